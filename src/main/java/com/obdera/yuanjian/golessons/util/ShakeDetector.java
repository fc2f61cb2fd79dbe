/*
 * Reports shakes from the accelerometer. The constructor registers for sensor events at game rate.
 * onSensorChanged compares each accepted reading with the previous one and calls the listener when
 * the change per millisecond passes a threshold. The last time and axis values are the only state
 * kept between events. The listener must be set before a shake occurs, because onShake is called
 * without a null check; unregisterSensor stops the updates.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 晃一晃互动压力源
 */
public class ShakeDetector implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Threshold for the scaled speed computed in onSensorChanged.
     */
    private static final int SENSOR_SHAKE = 3000;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeDetector(Context context) {
        this.context = context;
        registerSensor();
    }

    // 加速度传感器改变时调用的函数
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - lastTime;
        // 时间间隔
        if (deltaTime < 70) {
            return;
        }
        lastTime = currentTime;
        // 获取传感器各方向加速度信息
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        // 保存现在的传感器值
        lastX = x;
        lastY = y;
        lastZ = z;
        // 计算位置的变化和速度
        // 速度 = 位移 / 时间 、位移 = sqrt((x2-x1)²+(y2-y1)²+(z2-z1)²)
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / deltaTime * 10000;
        // 判断是否超过阈值，若超过则摇一摇发生
        if (speed >= SENSOR_SHAKE) {
            shakeListener.onShake();
        }
    }

    /**
     * 注册感应器
     */
    public void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a SensorManager or an accelerometer nothing is registered, and no shake is ever
        // reported.
        if (null != sensorManager) {
            // 传入相应的传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (null != sensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME); // 这里用到的是游戏的频率
        }
    }

    /**
     * 解除感应器
     */
    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 当传感器精度改变时
    }

    // 抖动监听接口
    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener shakeListener;

    // 便于调用时候进行初始化
    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }
}
