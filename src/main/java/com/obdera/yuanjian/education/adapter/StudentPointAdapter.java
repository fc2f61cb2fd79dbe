/*
 * Adapts a list of ListPointObj to rows showing a student's icon, name, class name and score. Each
 * row's score view is enabled or disabled by the flag given to the constructor. Tapping a score
 * reports the row position to the listener set through setListener. How the score text is
 * formatted depends on the global ModelApplication.audioPath.
 */
package com.obdera.yuanjian.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.education.bean.ListPointObj;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class StudentPointAdapter extends BaseAdapter {
    private Context context;
    private List<ListPointObj> items;
    private LayoutInflater inflater;
    /**
     * Fixed at construction and applied to every row's score view in getView.
     */
    private boolean enabled;
    public StudentPointAdapter(Context context, List<ListPointObj> items,boolean enabled) {
        this.items = items;
        this.context = context;
        this.enabled = enabled;
        // The field has no initializer, so this test always passes and the inflater is always
        // built from the given context.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Must be set before a score is tapped, because the click handler calls it without a null
     * check.
     */
    public OnItemClickListener listener;

    /**
     * Receives the list position of the row whose score view was tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow list order rather than item identity.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ListPointObj obj = items.get(position);
        // A new row is inflated on every call and convertView is not reused, so no views or
        // listeners carry over from an earlier row.
        convertView = inflater.inflate(R.layout.student_point_item,null);
        CircleImageView iconImageView = (CircleImageView) convertView.findViewById(R.id.img_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_student_name);
        TextView classView = (TextView) convertView.findViewById(R.id.tv_student_classname);
        TextView pointView = (TextView) convertView.findViewById(R.id.tv_user_point);
        if (enabled) {
            pointView.setEnabled(true);
        }else{
            pointView.setEnabled(false);
        }
        // When audioPath equals "1", the score content is shown as it is. Any other value,
        // including null, sends both audioPath and the content to ExamHelper.normalizeGrade.
        if ("1".equals(ModelApplication.audioPath)) {
            pointView.setText(obj.getScoreContent());
        }else{
            pointView.setText(ExamHelper.normalizeGrade(ModelApplication.audioPath, obj.getScoreContent()));
        }
        nameView.setText(obj.getFullname());
        classView.setText(obj.getClassName());
        // The handler captures the final position, so each row reports its own index.
        pointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        // A non-blank URL is loaded by Picasso, scaled to fit and centre-cropped, with the default
        // icon shown while loading and on error. A blank URL sets the default icon directly.
        if (!StringUtil.isBlank(obj.getIconurl())) {
            Picasso.with(context).load(obj.getIconurl()).fit().centerCrop().placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(iconImageView);
        }else{
            iconImageView.setImageResource(R.drawable.default_user_icon);
        }
        return convertView;
    }
}
