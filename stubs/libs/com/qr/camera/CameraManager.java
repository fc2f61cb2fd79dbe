// Stands for the zxing sample scan module's com.qr.camera.CameraManager: here only the torch of the
// first camera that has a flash (the stand-in scan screen opens no camera preview).
package com.qr.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

public final class CameraManager {
    private static final String TAG = "CameraManager";
    private final Context context;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void turnLightOn() {
        setTorch(true);
    }

    public void turnLightOff() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        android.hardware.camera2.CameraManager cameras =
                (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameras == null) {
            return;
        }
        try {
            for (String id : cameras.getCameraIdList()) {
                Boolean flash = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameras.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "torch not available", e);
        }
    }
}
