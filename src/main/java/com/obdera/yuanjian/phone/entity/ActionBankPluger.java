/*
 * Home-screen entry that, when started, logs the "t103" event and opens ResourceAndActionBankAct
 * with mode "2". ResourceBankPluger opens the same screen with "1", and the install and
 * new-content hooks do nothing here.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.statistics.event.ActionTracker;

/**
 * 功能：活动库--插件
 *
 */
public class ActionBankPluger extends Pluger {


    public ActionBankPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.imageResource = R.drawable.home_hdk;
    }

    @Override
    public void start(Context act) {
        ActionTracker.onEvent(act, "t103");
        ResourceAndActionBankAct.start(act, "2", null, 0, null);

    }

    @Override
    public void Install() {
    }

    @Override
    public void CheckHasNew() {
    }

}
