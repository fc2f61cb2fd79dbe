/*
 * A popup menu of four actions for one homework row. The constructor inflates the menu layout and
 * routes every entry's click to this popup. onClick then closes the popup and calls the
 * MoreMenuListener method that matches the tapped entry, passing the item's ids, its flag and the
 * class. The item, typeId and classId are fixed when the popup is built, so each row needs its own
 * popup.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.HomeworkItem;

/**
 * The "more" menu of a homework row: edit, send, copy, delete. Each entry closes the menu and
 * hands the homework's ids to the listener.
 */
public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Each method gets ids read from the held HomeworkItem at the moment the entry is tapped, not
     * when the popup was built.
     */
    public interface MoreMenuListener {
        void onEdit(HomeworkItem hwItem, String cwareId, int typeId, int workId, int paperId, int flag, String classId);

        void onSend(HomeworkItem hwItem, int workId, int paperId, int flag, String classId);

        void onCopy(int typeId, int paperId, String classId);

        void onDelete(int workId, int paperId);
    }

    private HomeworkItem hwItem;
    private String typeId;
    private String classId;
    private MoreMenuListener listener;

    public MoreMenuPopup(Activity activity, HomeworkItem hwItem, String typeId, String classId, MoreMenuListener listener) {
        super(activity);
        this.hwItem = hwItem;
        this.typeId = typeId;
        this.classId = classId;
        this.listener = listener;
        // The layout is inflated with no parent, so its root's own layout params are dropped and
        // the WRAP_CONTENT size set below decides the popup's size.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_teacher_homework_more, null);
        view.findViewById(R.id.menu_edit).setOnClickListener(this);
        view.findViewById(R.id.menu_send).setOnClickListener(this);
        view.findViewById(R.id.menu_copy).setOnClickListener(this);
        view.findViewById(R.id.menu_delete).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets a tap outside the
        // menu or the back key dismiss it. The transparent ColorDrawable provides that background
        // without painting anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        // Because the menu closes first, it is already gone when the listener opens anything else.
        dismiss();
        int workId = hwItem.getWorkID();
        int paperId = hwItem.getPaperID();
        // A view id that matches none of the four entries falls through, and no listener method is
        // called.
        int id = v.getId();
        if (id == R.id.menu_edit) {
            listener.onEdit(hwItem, typeId, workId, workId, paperId, hwItem.getFlag(), classId);
        } else if (id == R.id.menu_send) {
            listener.onSend(hwItem, workId, paperId, hwItem.getFlag(), classId);
        } else if (id == R.id.menu_copy) {
            // the work is what is copied: its id goes as typeId
            listener.onCopy(workId, paperId, classId);
        } else if (id == R.id.menu_delete) {
            listener.onDelete(workId, paperId);
        }
    }
}
