/*
 * A full-screen popup that lists the given classes through ClassListAdapter and closes when its
 * container layout is tapped.
 */
package com.obdera.yuanjian.classselect;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.webcast.R;
import com.obdera.yuanjian.course.adapter.ClassListAdapter;
import com.obdera.yuanjian.sign.entity.ClassBean;

import java.util.List;

public class ClassSelectPopup extends PopupWindow {

    private ListView listView;
    private View contentView;
    private Context context;
    private LinearLayout container;
    private List<ClassBean> classBeans;

    public ClassSelectPopup(Context context, List<ClassBean> classBeans) {
        super(context);
        this.context = context;
        this.classBeans = classBeans;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the width and height set below decide the popup's size.
        contentView = inflater.inflate(R.layout.popup_class_list, null);
        listView = (ListView) contentView.findViewById(R.id.lv_class_item);
        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        // initList and bindClose use listView and container, so both lookups must come first.
        initList();
        bindClose();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the parent, so the container spans the screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initList() {
        ClassListAdapter adapter = new ClassListAdapter(context, classBeans);
        listView.setAdapter(adapter);

    }

    private void bindClose() {
        // A tap on the container layout dismisses the popup.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

}
