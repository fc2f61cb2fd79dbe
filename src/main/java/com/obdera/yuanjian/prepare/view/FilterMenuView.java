/*
 * Shows one level of the resource filter as a list. It inflates dialog_draw_menu, fills its
 * list_menu ListView with a ResourceListAdapter built from all four lists, menuType and the
 * current selection id, and on a tap marks that row and sends a Message to the handler. The
 * message's what is menuType. Its obj is the id of the tapped entry, taken from the list that
 * matches the type: 1 chapters, 2 points, 3 types, 4 detailTypes. The tapped position is used
 * directly as an index into that list.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.adapter.ResourceListAdapter;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;

import java.util.List;

public class FilterMenuView extends LinearLayout {

    private Context context;
    public View menuView;

    public FilterMenuView(Context context,
                          final Handler handler,
                          final List<GsonResouceType.CourseListEntity.ChapterListEntity> chapters,
                          final List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> points,
                          final List<GsonResouceType.DetailTypeListEntity> detailTypes,
                          final List<GsonResouceType.TypeListEntity> types, final int menuType,
                          String selectionId) {

        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller can attach it through getmMenuView; the popup
        // adds it to its menu layout.
        menuView = inflater.inflate(R.layout.dialog_draw_menu, null);
        ListView menuListView = (ListView) menuView.findViewById(R.id.list_menu);
        final ResourceListAdapter adapter = new ResourceListAdapter(this.context,
                chapters, points, detailTypes, types, menuType,
                selectionId);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                adapter.setSelectedPosition(position);
                Message msg = new Message();

                // Carrying menuType in what lets the receiving handler tell which filter level
                // changed.
                msg.what = menuType;// 一级目录的编号

                // A menuType outside 1 to 4 matches no case, and the message is sent with obj left
                // null.
                switch (menuType) {
                    case 1: // 章节
                        msg.obj = chapters.get(position).getChapterID();
                        // Only chapters also send the position, so the receiver can look up that
                        // chapter's point list by index.
                        msg.arg1 = position;// 当前位置
                        break;
                    case 2: // 节
                        msg.obj = points.get(position)
                                .getPointID();
                        break;
                    case 3: // 资源类型
                        msg.obj = types.get(position).getTypeIdID();
                        break;
                    case 4: // 详细类型
                        msg.obj = detailTypes.get(position)
                                .getTypeID();
                        break;
                }
                handler.sendMessage(msg);
            }

        });

    }

    /**
     * @return menuView
     */
    public View getmMenuView() {
        return menuView;
    }

}
