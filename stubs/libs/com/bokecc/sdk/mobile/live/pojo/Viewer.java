// Stands for the bokecc live SDK's pojo.Viewer (closed SDK): the signed-in viewer.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
    private String id = "";

    public String getId() {
        return id;
    }
}
