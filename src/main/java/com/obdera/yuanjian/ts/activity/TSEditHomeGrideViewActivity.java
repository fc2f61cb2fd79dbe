/*
 * Lets the user reorder home-screen menu entries by long-press dragging in a HandyGridView and
 * saves the order per role. onCreate loads the saved entries for the teacher or student key and
 * binds them to HomeGridAdapter. When a dragged item is released, saveGridLayout writes the items
 * list back as groups of six. The adapter is built on the same items list that saveGridLayout
 * reads its order from.
 */
package com.obdera.yuanjian.ts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.util.SpUtil;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.adapter.HomeGridAdapter;
import com.obdera.yuanjian.ts.bean.TSEditHomeGrideViewBean;
import com.obdera.yuanjian.ts.view.handygridview.HandyGridView;
import com.obdera.yuanjian.ts.view.handygridview.listener.ItemCapturedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//首页菜单栏
public class TSEditHomeGrideViewActivity extends ZSGXBaseActivity {

    private HandyGridView gridView;
    private HomeGridAdapter gridAdapter;
    /**
     * Shared with the adapter; loadGridItems appends to this list and returns the same object.
     */
    private List<TSEditHomeGrideViewBean> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsedit_home_gride_view);

        gridView = (HandyGridView) findViewById(R.id.grid_hands);
        items = loadGridItems();

        gridAdapter = new HomeGridAdapter(TSEditHomeGrideViewActivity.this, items);
        gridView.setAdapter(gridAdapter);
        gridView.setMode(HandyGridView.Mode.LONG_PRESS);
        gridView.setAutoOptimize(false);
        gridView.setScrollSpeed(750);

        // 返回是否消费长按事件
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press; that happens only when the grid is
                // neither dragging nor in touch mode and the adapter does not mark the position
                // fixed.
                return !gridView.isDragMode() && !gridView.isTouchMode() && !gridAdapter.isFixed(position);
            }
        });
        gridView.setOnItemCapturedListener(new ItemCapturedListener() {

            @Override
            public void onItemCaptured(View view, int position) {
                // The captured item is drawn at 120% while held and set back to 100% on release.
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);

            }

            @Override
            public void onItemReleased(View view, int position) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                // 保存排序
                saveGridLayout();

            }
        });


    }

    // 保存排列结果
    private void saveGridLayout() {
        List<Map<String, String>> list=new ArrayList<>();
        List<List<Map<String, String>>> resultList=new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("tag", items.get(i).tag);
            map.put("str", items.get(i).name);
            map.put("ico", items.get(i).image);
            // A new group starts only once the current one already holds six, so 14 items become
            // groups of 6, 6 and 2.
            if (list.size() == 6) {
                resultList.add(list);
                list = new ArrayList<>();
            }
            list.add(map);
        }
        // The last, possibly partial group is always added; with zero items the stored value is
        // one empty group.
        resultList.add(list);
        String result = JSON.toJSONString(resultList);
        // Both roles write under the same "tHome" store with different keys, so teachers and
        // students each keep their own order.
        if (PageExtra.isTeacher()) {
            // 老师
            SpUtil.putString("tHome", "tHome_tea", result);
        } else {
            // 学生
            SpUtil.putString("tHome", "tHome_stu", result);
        }
    }

    // 加载已保存Items
    private List<TSEditHomeGrideViewBean> loadGridItems() {
        String json;
        if (PageExtra.isTeacher()) {
            // 老师
            json = SpUtil.getString("tHome", "tHome_tea");
        } else {
            // 学生
            json = SpUtil.getString("tHome", "tHome_stu");
        }
        try {
            // Expects the layout saveGridLayout writes: an array of groups of objects with ico,
            // str and tag. The grouping is dropped here and every entry goes into one flat list.
            JSONArray jsArray = new JSONArray(json);
            for (int i = 0; i < jsArray.length(); i++) {
                JSONArray childArray = jsArray.getJSONArray(i);
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject jsonObject = childArray.getJSONObject(j);
                    TSEditHomeGrideViewBean bean = new TSEditHomeGrideViewBean(jsonObject.getString("ico"), jsonObject.getString("str"),jsonObject.getString("tag"));
                    items.add(bean);
                }
            }
        } catch (JSONException e) {
            // A malformed value or a missing key throws JSONException, which ends the loading;
            // entries read before the error stay in items.
            e.printStackTrace();
        }
        return items;
    }
}
