// Stands for the bokecc live SDK's DWLive (closed SDK): the live room. The stand-in room has no
// stream: start puts the player on the surface and reports the live as not yet begun (PREPARING).
// The room, template and viewer are empty, and the document calls do nothing.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {
    public enum PlayStatus {
        PREPARING,
        PLAYING
    }

    private static final DWLive INSTANCE = new DWLive();

    private final RoomInfo roomInfo = new RoomInfo();
    private final TemplateInfo templateInfo = new TemplateInfo();
    private final Viewer viewer = new Viewer();
    private DWLiveListener listener;
    private DWLivePlayer player;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.listener = listener;
        this.player = player;
    }

    public void start(Surface surface) {
        if (player == null) {
            return;
        }
        player.setSurface(surface);
        if (listener != null) {
            listener.onLiveStatus(PlayStatus.PREPARING);
        }
    }

    /** The stand-in room has a single line, so there is no other source to switch to. */
    public void changePlaySource(int position) {
    }

    /** The stand-in room has no other viewers: a public chat message comes back to this one only. */
    public void sendPublicChatMsg(String msg) {
        if (listener != null) {
            listener.onPublicChatMessage(new ChatMessage(viewer.getId(), msg));
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void onDestroy() {
        listener = null;
        player = null;
    }

    public void docApplyNewConfig(Configuration newConfig) {
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public Viewer getViewer() {
        return viewer;
    }
}
