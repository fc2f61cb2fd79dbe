/*
 * Adapts a list of BtnTwoObj items to rows that each show a name and an icon: a picture icon for
 * type 2 and a voice icon otherwise. Rows are recycled, and each row keeps a ViewHolder in its tag
 * so child lookups happen once per row.
 */
package com.obdera.yuanjian.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;

import java.util.List;

public class BtnTwoAdapter extends BaseAdapter {

    private List<BtnTwoObj> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Creates the inflater once from the given context; every new row inflates through it.
     */
    public BtnTwoAdapter(Context context,List<BtnTwoObj> items) {
        this.items = items;
        this.context = context;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list both report zero rows, so a null list shows nothing instead of
        // failing here.
        if (items != null && !items.isEmpty()) {
            return items.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView nameView;
        private ImageView iconView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BtnTwoObj btnTwoObj = items.get(position);
        // A null entry returns the passed-in view untouched, so that row is left unbound.
        if (btnTwoObj == null) {
            return view;
        }
        ViewHolder holder = null;

        // Only a new row inflates and looks up its children; a recycled row takes its holder from
        // the tag, which saves the findViewById calls on each scroll.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.yr_homework_item_two, null);
            holder.nameView = (TextView) view
                    .findViewById(R.id.yr_teacher_name2);
            holder.iconView = (ImageView) view
                    .findViewById(R.id.yr_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(btnTwoObj.getVbName());
        // vbType 2 picks the picture icon; any other value, e.g. 0 or 1, falls through to the
        // voice icon.
        if(btnTwoObj.getVbType()==2){
            holder.iconView.setImageResource(R.drawable.yr_pictures);
        }else {
            holder.iconView.setImageResource(R.drawable.yr_voice);
        }

        return view;
    }

}
