/*
 * Describes the playback setup for a stream: URL, width and height, bitrate, frame rate, codec,
 * CDN host, player type and player version, all Strings that start null. Each field has only a
 * setter in this class, and values are stored exactly as passed with no unit or format check.
 */
package com.obdera.analysis.model;

/**
 * 播放器配置
 *
 */
public class PlayerConfig {
    /**
     * 流地址
     */
    private String streamUrl;


    /**
     * 分辨率宽
     */
    private String screenWidth;
    /**
     * 分辨率高
     */
    private String screenHeight;
    /**
     * 码率
     */
    private String bitrate;
    /**
     * 帧率
     */
    private String fps;
    /**
     * 视频编码格式
     */
    private String codec;
    /**
     * CDN域名
     */
    private String cdnHost;
    /**
     * 播放器内核类型
     */
    private String playerType;
    /**
     * 播放器版本号
     */
    private String playerVersion;

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }


    /**
     * Width and height are set separately, so the pair can be half filled; nothing checks that
     * both are present.
     */
    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }
}
