/*
 * Adds setList, a second name for the inherited setLives, to WebCastListAdapter; everything else
 * is inherited unchanged.
 */
package com.obdera.yuanjian.live.adapter;

import android.content.Context;

import com.obdera.yuanjian.adapter2.WebCastListAdapter;
import com.obdera.yuanjian.webcast.bean.WebCastListBean;

import java.util.List;

/**
 * The live list of the webcast screen: the WebCastListAdapter rows, refilled through setList.
 */
public class LiveListAdapter extends WebCastListAdapter {

    public LiveListAdapter(Context context, List<WebCastListBean.Live> lives) {
        super(context, lives);
    }

    public void setList(List<WebCastListBean.Live> lives) {
        setLives(lives);
    }
}
