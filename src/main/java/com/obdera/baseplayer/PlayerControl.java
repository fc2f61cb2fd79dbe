package com.obdera.baseplayer;

/**
 * Playback commands that every BasePlayer must implement.
 */
public interface PlayerControl {

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 首次播放
     */
    void prepareAsync();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 设置音量
     */
    void setVolume(int volume);

    /**
     * 设置播放速度
     *
     * @param speed
     */
    void setSpeed(float speed);

    /**
     * 直接设置播放点
     *
     * @param pos
     */
    void seekTo(int pos);

    /**
     * 设置视频文件路径
     *
     * @param path
     */
    void setDataSource(String path);

}
