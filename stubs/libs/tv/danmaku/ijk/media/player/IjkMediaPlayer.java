// Stands for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served). The stand-in players
// play through android.media.MediaPlayer, so there are no native libraries to load.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }
}
