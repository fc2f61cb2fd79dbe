// Stands for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (not served): a media player's
// callbacks, as players built on it report them.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
