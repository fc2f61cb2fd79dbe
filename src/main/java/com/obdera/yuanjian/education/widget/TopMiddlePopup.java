/*
 * Shows a drop-down list under an anchor view and dismisses it on a release below or beside its
 * list panel. The three-argument constructor inflates the layout, finds the list and the panel,
 * attaches the item click listener, then sets up the window and its touch handling. The adapter is
 * created on the first show and reused after that.
 */
package com.obdera.yuanjian.education.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.yuanjian.education.R;
import com.obdera.yuanjian.education.adapter.ClassNameAdapter;

import java.util.List;

public class TopMiddlePopup extends PopupWindow {

    private View myMenuView;// ListView的界面

    private Context myContext = null;

    private ListView myLv;

    private LinearLayout popupLL;

    private List<?> myItems;// ListView的数据源

    public ClassNameAdapter adapter;// ListView的适配器

    /**
     * Starts true so that the first show builds the adapter. Nothing here sets it back to true, so
     * later shows keep the first adapter and its items.
     */
    private boolean myIsDirty = true;

    private LayoutInflater inflater = null;

    private AdapterView.OnItemClickListener myOnItemClickListener;// 监听器

    public TopMiddlePopup(Context context) {
    }

    private void initWidget() {
        myLv = (ListView) myMenuView.findViewById(R.id.main_popup_lv);

        popupLL = (LinearLayout) myMenuView.findViewById(R.id.main_popup_ll);

        // The listener passed to the constructor is attached here once.
        myLv.setOnItemClickListener(myOnItemClickListener);
    }

    private void setPopup() {
        // 设置此弹出窗口的视图
        this.setContentView(myMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口外部可点击
        this.setOutsideTouchable(true);
        // 设置弹出窗口动画
        this.setAnimationStyle(R.style.AnimationPopup);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置弹出窗的背景
        this.setBackgroundDrawable(dw);

        myMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popupLL.getBottom();
                int left = popupLL.getLeft();
                int right = popupLL.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();

                // The decision is made only on ACTION_UP. E.g. with the panel spanning x 0 to 1080
                // and ending at y 600, a release at y 900 dismisses the popup and one at y 300
                // does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 如果触摸位置在窗口外面则销毁
                    if (y > height || x < left || x > right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the background view.
                return true;
            }
        });
    }

    public void show(View v) {
        if (myIsDirty) {
            myIsDirty = false;
            adapter = new ClassNameAdapter(myContext, myItems);
            myLv.setAdapter(adapter);

        }
        // 显示窗口
        this.showAsDropDown(v, 0, 0); // 以下拉方式显示popupwindow
    }

    public TopMiddlePopup(Context context, AdapterView.OnItemClickListener imOnItemClickListener, List<?> items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.fragment_study_type_class, null);

        this.myContext = context;
        this.myItems = items;
        this.myOnItemClickListener = imOnItemClickListener;

        // initWidget needs myMenuView already inflated. It fills myLv and popupLL, which show and
        // the touch handler use later.
        initWidget();
        setPopup();
    }
}
