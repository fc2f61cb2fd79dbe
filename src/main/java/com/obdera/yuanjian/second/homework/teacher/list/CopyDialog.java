/*
 * Builds one CheckBox per class in onCreate and keeps them in boxes. The class id goes in each
 * box's tag and the name in its text. Cancel only dismisses. Confirm collects the tags of the
 * checked boxes, joins them with commas, dismisses, then calls the listener with workId and
 * paperId. With nothing checked the listener is still called, with an empty string.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obdera.yuanjian.R;

import java.util.ArrayList;

/**
 * Lists the other classes (id, name) a homework can be copied to; the checked ones go to the
 * listener as "id,id,...".
 */
public class CopyDialog extends Dialog {

    public interface CopyListener {
        void onCopy(int typeId, int paperId, String classid);
    }

    private int status;
    private int workId;
    private int paperId;
    /**
     * Each entry is {id, name}: element 0 becomes the tag and element 1 the label.
     */
    private ArrayList<String[]> classes;
    private CopyListener listener;
    /**
     * Filled in onCreate; confirm reads the checked state back from these boxes.
     */
    private ArrayList<CheckBox> boxes = new ArrayList<>();

    public CopyDialog(Context context, int theme, int status, int workId, int paperId, ArrayList<String[]> classes, CopyListener listener) {
        super(context, theme);
        this.status = status;
        this.workId = workId;
        this.paperId = paperId;
        this.classes = classes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teacher_homework_copy);
        LinearLayout classLayout = (LinearLayout) findViewById(R.id.copy_classes);
        for (String[] item : classes) {
            CheckBox box = new CheckBox(getContext());
            box.setText(item[1]);
            // The id rides on the tag so confirm can read it straight from the box.
            box.setTag(item[0]);
            boxes.add(box);
            classLayout.addView(box);
        }
        findViewById(R.id.copy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.copy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        ids.add((String) box.getTag());
                    }
                }
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                // For example, boxes tagged "12" and "15" both checked give "12,15".
                listener.onCopy(workId, paperId, TextUtils.join(",", ids));
            }
        });
    }
}
