/*
 * Builds a full-screen filter popup that lists six question categories and reports the chosen one
 * to a ResultListener. The constructor inflates the layout and adds one row per key. It then
 * configures the window and binds click handlers to the rows already added, so addOptionViews must
 * run before bindOptionClicks. optionKeys and optionLabels are parallel arrays read by the same
 * index. A row click sends the key to onSuccess and the label to onError, then dismisses; the
 * cancel button only dismisses.
 */
package com.obdera.yuanjian.store.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.request.ResultListener;

/**
 * 处理收藏题筛选
 *
 */
public class FilterPopupWindow extends PopupWindow {

    private LinearLayout optionContainer;
    private Context context;
    /**
     * Holds this window so the anonymous listeners below can call dismiss on it.
     */
    private PopupWindow self;
    private View contentView;
    /**
     * Each key's label sits at the same index in optionLabels; both arrays must keep equal length,
     * because rows are made from optionKeys.length and clicks read both arrays.
     */
    private String[] optionKeys = {"0", "1", "2", "3", "4", "5"};
    private String[] optionLabels = {"全部收藏题", "知识点测试", "课后作业", "随堂测", "阶段性测试", "模拟试题"};
    private ResultListener listener;

    public FilterPopupWindow(Context context, ResultListener listener) {
        this.context = context;
        self = this;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_item, null);
        optionContainer = (LinearLayout) contentView.findViewById(R.id.options_container);
        LinearLayout cancel = (LinearLayout) contentView.findViewById(R.id.btnCancel);

        addOptionViews(context);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置弹出窗体的高
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x44000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        setTouchable(true);
        // Focusable lets the popup receive key events, so the back key closes it.
        setFocusable(true);

        // Consumes ACTION_OUTSIDE touches so they stop here and do not reach the window's own
        // touch handling; every other event is passed on by returning false.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                self.dismiss();
            }
        });
        bindOptionClicks();
    }

    /**
     * 添加选项View
     */
    private void addOptionViews(Context context) {
        for (int i = 0; i < optionKeys.length; i++) {
            View optionItem = View.inflate(context, R.layout.filter_option_item, null);
            TextView optionName = (TextView) optionItem.findViewById(R.id.option_name);
            optionName.setText(optionLabels[i]);
            View divider = optionItem.findViewById(R.id.divider);
            // Only the last row hides its divider, so no line appears under the final option;
            // INVISIBLE keeps the divider's space, so all rows stay the same height.
            if (i == optionKeys.length - 1) {
                divider.setVisibility(View.INVISIBLE);
            }
            optionContainer.addView(optionItem);
        }
    }

    /**
     * 绑定选项点击事件
     */
    private void bindOptionClicks() {
        // Child i is taken as option i, so this relies on the container's children being the rows
        // added above, in order; for example, tapping the third row sends "2" and the third label.
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            // Copied into a final local so each anonymous listener captures its own row index.
            final int index = i;
            optionContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置值返回
                    listener.onSuccess(optionKeys[index]);
                    listener.onError(optionLabels[index]);
                    self.dismiss();
                }
            });
        }
    }

}
