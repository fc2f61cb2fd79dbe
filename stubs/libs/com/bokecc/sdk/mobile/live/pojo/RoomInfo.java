// Stands for the bokecc live SDK's pojo.RoomInfo (closed SDK): the live room's name.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private String name = "";

    public String getName() {
        return name;
    }
}
