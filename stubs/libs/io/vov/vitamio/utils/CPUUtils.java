// Stands for Vitamio's io.vov.vitamio.utils.CPUUtils (closed player SDK): whether this device can use
// the player, and the pixel and chroma formats for it. The stand-in player is the system one, which
// every device has, and it draws in RGBA_8888.
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {
    public static boolean isVitamioSupport() {
        return true;
    }

    public static void setPixelFormat(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void setVideoChroma(MediaPlayer mediaPlayer) {
        mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
    }
}
