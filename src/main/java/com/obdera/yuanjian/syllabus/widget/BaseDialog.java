/*
 * Base for dialogs whose subclasses supply their content and set up their views inside onCreate.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Description : 共同的组件
 */
public abstract class BaseDialog extends Dialog implements DialogInterface {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContainerView runs before initView, and both run before super.onCreate, so initView
        // can look up views from the layout set just before it.
        setContainerView();
        initView();
        super.onCreate(savedInstanceState);
    }

    // 第三个参数不被使用
    public BaseDialog(Context context, int theme, int reserved) {
        super(context, theme);
    }

    abstract public void initView();

    public abstract void setContainerView();
}
