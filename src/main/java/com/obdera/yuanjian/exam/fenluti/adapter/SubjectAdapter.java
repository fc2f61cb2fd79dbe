/*
 * Feeds one column of the subject picker. Each row is a TextView with the subject's name. The row
 * is coloured by whether its subject equals the entry stored in the shared selectedMap under this
 * adapter's mapKey. When showArrow is set and the subject has children, a dropdown icon is drawn
 * on the right. The dialog owns both the map and the list: it mutates them in place and then calls
 * notifyDataSetChanged, so getView recolours the rows.
 */
package com.obdera.yuanjian.exam.fenluti.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.fenluti.bean.Subject;

import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    /**
     * This may be null, and getCount then reports zero rows.
     */
    private List<Subject> subjects = null;
    private Context context;
    private boolean showArrow;
    /**
     * The map is shared with the dialog and holds one selected subject per level. mapKey picks
     * this column's entry.
     */
    private HashMap<String, Subject> selectedMap;
    private String mapKey;

    public SubjectAdapter(Context context, List<Subject> subjects, boolean showArrow,
                          HashMap<String, Subject> selectedMap, String mapKey) {
        this.context = context;
        this.subjects = subjects;
        this.showArrow = showArrow;
        this.selectedMap = selectedMap;
        this.mapKey = mapKey;
    }

    /**
     * setCompoundDrawables draws a drawable only if its bounds are already set, so the bounds are
     * sized to the drawable's minimum size first. The call also replaces any left, top and bottom
     * drawables with none.
     */
    private void applyDrawable(TextView nameTextView, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameTextView.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Leaf subjects end up with no compound drawables, since a null or empty children list clears
     * all four. Any other list puts res on the right.
     */
    private void applyDrawableIfNotEmpty(TextView nameTextView, List<Subject> children, int res) {
        if (children == null) {
            nameTextView.setCompoundDrawables(null, null, null, null);
        } else {
            if (children.size() == 0) {
                nameTextView.setCompoundDrawables(null, null, null, null);
            } else {
                applyDrawable(nameTextView, res);
            }
        }
    }


    /**
     * The row is compared with this level's selection using Subject.equals, which matches on name
     * and sequence. Both branches set a text colour so that a recycled row never keeps the
     * previous row's colour. A selected row gets the selected arrow only when showArrow is set and
     * the subject has children.
     */
    private void applySelectedStyle(TextView nameTextView, Subject subject) {
        Subject selected = selectedMap.get(mapKey);
        if (selected != null && selected.equals(subject)) {
            nameTextView.setTextColor(0xff7ec900);

            List<Subject> children = selected.getChildren();
            if (showArrow) {
                applyDrawableIfNotEmpty(nameTextView, children, R.drawable.paper_icon_dropdown_down_selected);
            }
        } else {
            nameTextView.setTextColor(0xff535252);
        }
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects == null ? null : subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectHolder subjectHolder;
        // Recycled rows reuse the cached TextView from the tag instead of looking it up again.
        if (convertView == null) {
            subjectHolder = new SubjectHolder();
            convertView = View.inflate(context, R.layout.exam_item_subject, null);
            subjectHolder.nameView = convertView.findViewById(R.id.name_view);
            convertView.setTag(subjectHolder);
        } else {
            subjectHolder = (SubjectHolder) convertView.getTag();
        }
        Subject subject = subjects.get(position);

        // The net effect of these two calls is the normal arrow only for subjects with children,
        // because the second call either sets that same icon or clears every drawable.
        if (showArrow) {
            applyDrawable(subjectHolder.nameView, R.drawable.paper_icon_dropdown_super);
            applyDrawableIfNotEmpty(subjectHolder.nameView, subject.getChildren(),
                    R.drawable.paper_icon_dropdown_super);
        } else {
            // Drawables are cleared explicitly because a recycled row may still carry an arrow.
            subjectHolder.nameView.setCompoundDrawables(null, null, null, null);
        }
        // This runs after the arrow step so that the selected arrow replaces the normal one on the
        // selected row.
        applySelectedStyle(subjectHolder.nameView, subject);

        subjectHolder.nameView.setText(subject.getName());
        return convertView;
    }

    class SubjectHolder {
        TextView nameView;
    }
}
