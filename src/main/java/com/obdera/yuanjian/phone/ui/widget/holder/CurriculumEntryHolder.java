/*
 * Inflates a single entry row whose button starts CurriculumHomeActivity from the context given to
 * the constructor. The holder keeps that context and binds the button's click once, at
 * construction.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.webcast.R;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;

public class CurriculumEntryHolder extends ItemViewHolder<Object, Object> implements View.OnClickListener{

    private Context context;

    public CurriculumEntryHolder(final Context context) {
        super(View.inflate(context, R.layout.curriculum_entry_layout, null));

        this.context = context;

        // The lookup runs on the inflated row, and the cast requires the view with this id in
        // curriculum_entry_layout to be a TextView.
        TextView entryButton = (TextView) itemView.findViewById(R.id.curriculum_enrty);

        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CurriculumHomeActivity.class);
                context.startActivity(intent);
            }
        });




    }

    @Override
    public void onClick(View v) {

    }
}
