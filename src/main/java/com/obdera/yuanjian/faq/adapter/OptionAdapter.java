/*
 * Lists the options of the exam question a FAQ cites. Each row joins the option's label and text
 * and renders the result as HTML, reusing rows the list passes back.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.DetialQuesOption;

import java.util.List;

/** The options of the exam question a FAQ is about: "A. text". */
public class OptionAdapter extends BaseAdapter {

    private final List<DetialQuesOption> options;
    private final Context context;

    public OptionAdapter(List<DetialQuesOption> options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is not reached for it.
        return options == null ? 0 : options.size();
    }

    @Override
    public DetialQuesOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(context, R.layout.faq_detail_ques_option, null);
        // Label and text are joined before Html.fromHtml, so markup in either is rendered. For
        // example, label "A" and text "<b>2</b>" show "A. 2" with the 2 in bold.
        DetialQuesOption option = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_option))
                .setText(Html.fromHtml(option.getQuesValue() + ". " + option.getQuesOption()));
        return convertView;
    }
}
