/*
 * Builds a small confirmation dialog entirely in code: a centred message, chosen from style and
 * mode, sits above a row of two equal-width buttons. Construction does all the work through
 * buildViews, so the public view fields are filled as soon as the constructor returns. Cancel only
 * dismisses. Confirm reports to the DialogListener set by setListener and then dismisses. It
 * passes the question and position in mode 5, and the entity and position otherwise.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.prepare.entity.Question;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;

/**
 * 备课/课堂中的确认对话框：加入活动、删除活动、删除任务，以及删除问卷中的一道题（模式 5）。
 * 调用方可在 show() 之后替换 confirmView 的点击处理。
 */
public class ActivityDialog extends Dialog {
    /** 确认将活动加入课堂 */
    public static final int DEFAULT_STYLE = 0;
    /** 确认删除任务 */
    public static final int STYLE = 1;
    /** 确认删除活动 */
    public static final int MODE_DELETE = 2;
    /** 确认删除问卷中的题目 */
    private static final int MODE_QUESTION = 5;

    /**
     * style picks the message; mode 5 overrides it and also changes which callback confirm makes.
     */
    private final int style;
    private final int mode;
    /**
     * Only the second constructor fills entity, question and position. After the first, entity is
     * null, so confirm never calls onAddDetail, and a mode-5 confirm passes a null question with
     * position 0.
     */
    private GsonLesson.ActivityListEntity entity;
    private Question question;
    private int position;
    private DialogListener listener;

    public TextView messageView;
    public TextView cancelView;
    /** The confirm button; confirmButton is the same view. */
    public TextView confirmView;
    public TextView confirmButton;

    /**
     * Uses the default dialog theme; style comes from the caller, while entity, question and
     * position stay unset.
     */
    public ActivityDialog(Context context, int style, int mode) {
        super(context);
        this.style = style;
        this.mode = mode;
        buildViews(context);
    }

    /**
     * Themed variant: style is fixed to DEFAULT_STYLE, so outside mode 5 the message is always the
     * add-to-class prompt.
     */
    public ActivityDialog(Context context, int theme, int mode, GsonLesson.ActivityListEntity entity,
                          Question question, int position) {
        super(context, theme);
        this.style = DEFAULT_STYLE;
        this.mode = mode;
        this.entity = entity;
        this.question = question;
        this.position = position;
        buildViews(context);
    }

    private void buildViews(Context context) {
        // Must run before setContentView at the end of this method, because window features can't
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to pixels for the current density, e.g. 32 px at density 2.0; used for the
        // root and message padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#FF333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        messageView.setText(message());
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = button(context, "取消", "#FF999999");
        confirmView = button(context, "确定", "#FF2A8FE8");
        // Both public names point at one TextView, so a click listener set through either one
        // replaces the other.
        confirmButton = confirmView;
        // Width 0 with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // mode is tested first, so in mode 5 any entity given is ignored.
                    if (mode == MODE_QUESTION) {
                        listener.onOptionSelected(question, 0, position);
                    } else if (entity != null) {
                        listener.onAddDetail(entity, position);
                    }
                }
                // Dismisses whether or not a listener ran.
                dismiss();
            }
        });
        setContentView(root);
    }

    private static TextView button(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // These paddings are raw pixels, unlike the density-based pad used for the root and
        // message.
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    /**
     * Mode 5 wins over style. Otherwise style 1 asks about a task and style 2 about an activity,
     * and any other value, 0 included, falls back to the add-to-class text.
     */
    private String message() {
        if (mode == MODE_QUESTION) {
            return "确定删除该题目？";
        }
        switch (style) {
            case STYLE:
                return "确定删除该任务？";
            case MODE_DELETE:
                return "确定删除该活动？";
            default:
                return "确定将该活动加入课堂？";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside dismisses the dialog the same way cancel does, with no listener call.
        setCanceledOnTouchOutside(true);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks of the dialog's confirm button; implementers override what they use.
     */
    public static abstract class DialogListener {
        public void onAddDetail(GsonLesson.ActivityListEntity entity, int position) {
        }

        public void onActivitySelected(GsonLesson.ActivityListEntity entity, int position) {
        }

        public void onQuestionChecked(Question question, int detailPosition, int questionPosition) {
        }

        public void onOptionSelected(Question question, int position, int questionPosition) {
        }
    }
}
