/*
 * Preloads three raw sound resources into a SoundPool and plays them by index, at a volume scaled
 * to the current music volume. The constructor loads every sound and keeps the returned ids in
 * soundStreamIds, in the same order as soundResIds. play looks a sound up by that index. release
 * stops, frees the pool and drops all references, so play must not be called afterwards.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.obdera.yuanjian.R;

/**
 * 音效播放工具类
 */
public class SoundPoolPlayer {
    private static final String TAG = "SoundPoolPlayer";

    /**
     * 用于加载和播放音效的SoundPool
     */
    private SoundPool soundPool;

    private int[] soundStreamIds;// 音效文件音效ID的存放数组
    /**
     * Position in this array is the index that play takes: 0, 1 or 2.
     */
    private static final int[] soundResIds = new int[]{R.raw.sign_succes, R.raw.sign_failure, R.raw.not_sign};// 音效的Resource文件ID的存放数组

    /**
     * 获取AudioManager的引用
     */
    private AudioManager audioManager;

    public SoundPoolPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Allows up to 4 sounds at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);// 第一个参数是最多音效个数

        soundStreamIds = new int[soundResIds.length];
        for (int i = 0; i < soundResIds.length; i++) {
            // load returns an id at once and decodes in the background, so a play call right after
            // construction may produce no sound.
            soundStreamIds[i] = soundPool.load(context, soundResIds[i], 1);// 资源ID存放数组，循环调用，加载资源
        }
    }

    /**
     * 按照下标播放音效，下标为-1时不播放
     *
     * @param index
     */
    public void play(int index) {
        if (index == -1) {

        } else {
            float audioCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音频流的当前音量
            float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音频流的最大音量
            // 音效Size的计算
            float volumnRatio = audioCurrentVolume / audioMaxVolumn;
            // An out-of-range index plays nothing, but the volume line below is still logged.
            if (index < 0 || index > (soundResIds.length - 1)) {// 超出界限时不播放
            } else {
                soundPool.play(soundStreamIds[index], volumnRatio, volumnRatio, 1, 0, 1f);// 播放
            }
            Log.v(TAG, String.format("当前音量:%f,系统最大音量:%f,音量为:%f.", audioCurrentVolume, audioMaxVolumn, volumnRatio));
        }
    }

    /**
     * SoundPool回收
     */
    public void release() {
        stopAll();
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        soundStreamIds = null;
        audioManager = null;
    }

    /**
     * 停止所有音效
     */
    public void stopAll() {
        if (soundPool != null && soundStreamIds != null) {
            for (int i = 0; i < soundStreamIds.length; i++) {
                soundPool.stop(soundStreamIds[i]);
            }
        }
    }
}
