// Stands for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (not served): loads the native
// libraries by name.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
