package com.obdera.yuanjian.education.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.EducationClassListInfo.ClasstListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** NewEducateActivity's class list: ChooseClassAdapter binds item_choose_class rows and reports clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChooseClassAdapterTest {

    @Test
    public void bindsItemsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<ClasstListInfo> classes = new ArrayList<>();
        for (String name : new String[]{"一班", "二班"}) {
            ClasstListInfo c = new ClasstListInfo();
            c.setClassName(name);
            classes.add(c);
        }
        classes.get(1).setSelect(true);
        ChooseClassAdapter adapter = new ChooseClassAdapter(R.layout.item_choose_class, classes);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("一班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_show)).getText().toString());
        assertEquals("二班", ((TextView) list.getChildAt(1).findViewById(R.id.tv_show)).getText().toString());
        assertEquals(R.mipmap.p1_select_btn, iconOf(list.getChildAt(0)));
        assertEquals(R.mipmap.p1_selected_btn, iconOf(list.getChildAt(1)));

        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }

    private static int iconOf(View row) {
        ImageView icon = row.findViewById(R.id.iv_select);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
