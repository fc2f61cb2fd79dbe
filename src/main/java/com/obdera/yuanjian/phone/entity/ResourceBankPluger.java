/*
 * Entry that logs "t102" and opens ResourceAndActionBankAct with mode "1". ActionBankPluger opens
 * the same screen with "2", and the install and new-content hooks do nothing here.
 */
package com.obdera.yuanjian.phone.entity;

import android.content.Context;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.prepare.ui.ResourceAndActionBankAct;
import com.statistics.event.ActionTracker;

/**
 * 功能：资源库--插件
 *
 */
public class ResourceBankPluger extends Pluger {


    public ResourceBankPluger(String name, String path) {
        super();
        this.name = name;
        this.path = path;
        this.imageResource =  R.drawable.home_zyk;
    }

    @Override
    public void start(Context act) {
        ActionTracker.onEvent(act, "t102");
        ResourceAndActionBankAct.start(act, "1", null, 0, null);

    }

    @Override
    public void Install() {
    }

    @Override
    public void CheckHasNew() {
    }

}
