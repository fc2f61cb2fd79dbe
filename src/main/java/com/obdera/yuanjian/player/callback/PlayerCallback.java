/*
 * Callbacks through which a player reports stop, an error message, completion, loaded data and
 * pause.
 */
package com.obdera.yuanjian.player.callback;

import java.util.List;

public interface PlayerCallback extends PlayerListener{

    //停止
    public void onStop();
    //播放错误
    public void onError(String msg);
    //播放结束
    public void onComplete();

    public <E> void onDataLoaded(List<E> list);

    public void onPause2();

}
