// Stands for the bokecc live SDK's replay.DWLiveReplay (closed SDK): the replay of a live room; the
// stand-in keeps the chosen playback speed, and its room is empty.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    private final RoomInfo roomInfo = new RoomInfo();
    private float speed = 1.0f;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
