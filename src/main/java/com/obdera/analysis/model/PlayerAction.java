package com.obdera.analysis.model;

/**
 * 播放器操作行为
 */
public enum PlayerAction {
    /** 视频中改变视频速度的操作 */
    CHANGE_SPEED(0),
    /** 视频中快进的操作 */
    FAST_FORWARD(1),
    /** 视频中快退的操作 */
    FAST_BACKWARD(2),
    /** 视频中暂停的操作 */
    PAUSE(3),
    /** 视频中隐藏教师的操作 */
    HIDE_TEACHER(4),
    /** 视频中选择时间点的操作 */
    SELECT_TIME(5),
    /** 视频中改变视频效果的操作 */
    CHANGE_VIDEO_EFFECT(6),
    /** 视频中进行颜色设置的操作 */
    SET_COLOR(7),
    /** 视频中调到下一课件的操作 */
    NEXT_LECTURE(8),
    /** 视频中调到上一课件的操作 */
    LAST_LECTURE(9),
    /** 视频中全屏的操作 */
    FULL_SCREEN(10),
    /** 视频中拖动的操作 */
    DRAG(11),
    /** 视频中换皮肤切换的操作 */
    CHANGE_SKIN(12),
    /** 开始播放视频 */
    START_PLAY_VIDEO(13),
    /** 视频中继续播放的操作 */
    CONTINUE(14),
    /** 视频停止播放 */
    STOP_PLAY_VIDEO(15),
    /** 视频中显示教师的操作 */
    SHOW_TEACHER(16),
    /** 视频中改变音量的操作（声音） */
    VOLUME(17),
    /** 视频中自动调到下一课件 */
    NEXT_LECTURE_AUTO(18),
    /** 视频中把课件设为前景/背景 */
    SET_FRONT_OR_BG(19),
    /** 视频中取消全屏的操作 */
    EXIT_FULL_SCREEN(20);

    /**
     * Numeric code for each action, equal to its declaration position from 0 to 20. Reordering or
     * inserting constants without keeping this field changes the codes that callers read through
     * getCode.
     */
    private int code;

    PlayerAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
