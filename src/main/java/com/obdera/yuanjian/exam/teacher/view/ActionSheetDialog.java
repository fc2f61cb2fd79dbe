/*
 * Shows a grid of actions for one item and reports the tapped action to an ActionListener. Callers
 * set mode, item id and item type through the setters before show(). This matters because show()
 * builds a fresh adapter whose cell count and labels are read from mode. For each cell,
 * resolveAction picks the label from mode and position and sets the cell icon; the label, id and
 * type are then stored in an ActionItemTag on the cell view. onItemClick reads that tag back and
 * dispatches on the label string, so the labels in the mode switches must match the cases in
 * onItemClick exactly.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.widget.BaseDialog;
import com.obdera.webcast.R;
import com.obdera.yuanjian.scene.model.ActionItemTag;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;
import com.obdera.yuanjian.exam.widget.UnScrollGridView;

public class ActionSheetDialog extends BaseDialog implements android.widget.AdapterView.OnItemClickListener {

    private Context context;
    private UnScrollGridView actionGrid;
    private ActionAdapter adapter;
    private ActionListener actionListener;
    /**
     * Chooses the action set: "0" and "2" give two cells, "1" gives four, and any other value
     * gives an empty grid. It is read again each time the adapter counts or builds cells.
     */
    private String mode;
    /**
     * Like itemType, this is read when each cell view is built, not when the cell is tapped.
     */
    private String itemId;
    private String itemType;

    public ActionSheetDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Replaces any earlier adapter on every call, so the grid recounts its cells from the current
     * mode.
     */
    private void bindAdapter() {
        adapter = new ActionAdapter();
        actionGrid.setAdapter(adapter);
    }

    /**
     * Has no backing list. The count comes from getActionCount and each position's label from
     * resolveAction.
     */
    class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getActionCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so each call yields
            // a fresh view with its own tag.
            View view = View.inflate(context, R.layout.dialog_actionsheet_action_item, null);
            ImageView itemIcon = view.findViewById(R.id.tag_iv);
            TextView itemLabel = view.findViewById(R.id.tag_tv);
            // The empty string is the fallback label. A position with no case in its mode keeps
            // it, and its tag then matches no branch in onItemClick.
            String action = resolveAction(position, itemIcon,"");
            itemLabel.setText(action);
            ActionItemTag tag = new ActionItemTag();
            tag.setActionName(action);
            tag.setItemId(itemId);
            tag.setItemType(itemType);
            // onItemClick reads this tag back; without it, a tap returns early.
            view.setTag(tag);
            return view;
        }
    }

    /**
     * Returns the incoming label unchanged when mode matches no case. Example: mode "1" with
     * position 2 goes to actionForMode1, sets the icon and returns "转发".
     */
    private String resolveAction(int position, ImageView itemIcon, String action) {
        switch (mode) {
            case "0":
                action = actionForMode0(position, itemIcon, action);
                break;
            case "1":
                action = actionForMode1(position, itemIcon, action);
                break;
            case "2":
                action = actionForMode2(position, itemIcon, action);
                break;
        }
        return action;
    }

    /**
     * Same two actions as mode "0". The modes still differ downstream because onViewResult
     * receives mode as its last argument.
     */
    private String actionForMode2(int position, ImageView itemIcon, String action) {
        switch (position) {
            case 0:
                action = applyIconFor(itemIcon, "转发");
                break;
            case 1:
                action = applyIconFor(itemIcon, "查看结果");
                break;
        }
        return action;
    }

    private String actionForMode0(int position, ImageView itemIcon, String action) {
        switch (position) {
            case 0:
                action = applyIconFor(itemIcon, "转发");
                break;
            case 1:
                action = applyIconFor(itemIcon, "查看结果");
                break;
        }
        return action;
    }

    /**
     * Four actions in this order, matching the count of 4 that getActionCount returns for mode
     * "1".
     */
    private String actionForMode1(int position, ImageView itemIcon, String action) {
        switch (position) {
            case 0:
                action = applyIconFor(itemIcon, "删除");
                break;
            case 1:
                action = applyIconFor(itemIcon, "编辑");
                break;
            case 2:
                action = applyIconFor(itemIcon, "转发");
                break;
            case 3:
                action = applyIconFor(itemIcon, "推送");
                break;
        }
        return action;
    }

    /**
     * Sets the icon pair for a known label and returns the label unchanged, so callers assign and
     * decorate in one step. An unknown label leaves the icon as inflated.
     */
    private String applyIconFor(ImageView itemIcon, String action) {
        switch (action) {
            case "删除":
                SelectorDrawableUtil.setSelectorImage(context, itemIcon, R.drawable.assess_remove_icon, R.drawable.assess_remove_highlight_icon);
                break;
            case "编辑":
                SelectorDrawableUtil.setSelectorImage(context, itemIcon, R.drawable.assess_edit_icon, R.drawable.assess_edit_highlight_icon);
                break;
            case "转发":
                SelectorDrawableUtil.setSelectorImage(context, itemIcon, R.drawable.assess_release_icon, R.drawable.assess_release_highlight_icon);
                break;
            case "推送":
                SelectorDrawableUtil.setSelectorImage(context, itemIcon, R.drawable.assess_push_icon, R.drawable.assess_push_highlight_icon);
                break;
            case "查看结果":
                SelectorDrawableUtil.setSelectorImage(context, itemIcon, R.drawable.assess_result_icon, R.drawable.assess_result_highlight_icon);
                break;
        }
        return action;
    }

    /**
     * Runs from the constructor. The adapter is attached in show() rather than here, so setters
     * called after construction still take effect.
     */
    private void initView() {
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_actionsheet_actions, null);
        actionGrid = view.findViewById(R.id.action_grid);
        actionGrid.setOnItemClickListener(this);
        setContentView(view);
    }

    /**
     * Must agree with the per-mode switches: a count larger than their cases would produce cells
     * with the empty label.
     */
    public int getActionCount() {
        switch (mode) {
            case "0":
            case "2":
                return 2;
            case "1":
                return 4;
        }
        return 0;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * onEdit receives the whole tag; the other callbacks receive its id and type, and onViewResult
     * also receives the dialog's mode.
     */
    public interface ActionListener {

        void onEdit(ActionItemTag tag);

        void onForward(String id, String type);

        void onViewResult(String id, String type, String invokeFrom);

        void onPush(String id, String type);

        void onDelete(String id, String type);
    }

    /**
     * Dispatches on the label text of the tapped cell. This method does not dismiss the dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionItemTag tag = (ActionItemTag) view.getTag();
        if (tag == null) return;
        if (actionListener != null) {
            String action = tag.getActionName();
            switch (action) {
                case "编辑":
                    actionListener.onEdit(tag);
                    break;
                case "推送":
                    actionListener.onPush(tag.getItemId(), tag.getItemType());
                    break;
                case "转发":
                    actionListener.onForward(tag.getItemId(), tag.getItemType());
                    break;
                case "删除":
                    actionListener.onDelete(tag.getItemId(), tag.getItemType());
                    break;
                case "查看结果":
                    actionListener.onViewResult(tag.getItemId(), tag.getItemType(), mode);
                    break;
            }
        }
    }

    /**
     * Rebuilding the adapter before showing means each show reflects any mode, id or type set
     * since the previous one.
     */
    @Override
    public void show() {
        bindAdapter();
        super.show();
    }
}
