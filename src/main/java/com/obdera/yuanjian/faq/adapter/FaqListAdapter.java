/*
 * Binds a list of FaqTeaObj rows to views inflated from select_graph_item and reuses them through
 * a ViewHolder kept in each view's tag. getView fills the text fields and picks one of three
 * target labels from questionID, faqFlag and pointName. It runs the RichContentHelper content
 * steps before it reads images, armPath and content. It also wires four click handlers: row and
 * collect taps go to the listener, audio taps go to the helper's playback, and toggle taps expand
 * or collapse the detail area. setListener must be called before the user can tap a row or the
 * collect icon, because those handlers call the listener directly.
 */
package com.obdera.yuanjian.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqTeaObj;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.image.util.RichContentHelper;

import java.util.List;

/**
 * 答疑板块公用的list adapter
 */
public class FaqListAdapter extends BaseAdapter {

    /**
     * The list is held by reference and replaced only by refreshItems; a null list is allowed and
     * counts as empty.
     */
    private List<FaqTeaObj> items;

    private Context context;
    private LayoutInflater inflater;
    /**
     * One helper per adapter, built from the constructor's context and shared by every row for
     * image, voice and preview work.
     */
    private RichContentHelper helper;
    /**
     * Only the exact string "Y" shows the flag icon; any other value, null included, hides it.
     */
    private String showFlag;

    /**
     * Receives row and collect taps; it stays null until setListener is called.
     */
    public FaqActionListener listener;

    public FaqListAdapter(Context context, List<FaqTeaObj> items, String showFlag) {
        this.items = items;
        this.context = context;
        this.showFlag = showFlag;

        helper = new RichContentHelper(context);

        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    public void setListener(FaqActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two user actions the adapter does not handle itself; onCollectChanged gets
     * the item's faqID and topicID plus the requested collect value 1 or 2.
     */
    public interface FaqActionListener {
        void onCollectChanged(int faqID, int topicID, int isCollect);

        void onItemClick(FaqTeaObj item);
    }

    /**
     * Replaces the whole backing list and asks the list view to redraw; rows then rebind from the
     * new items through getView.
     */
    public void refreshItems(List<FaqTeaObj> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so getView and getItem are never asked for a
        // position while items is null.
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FaqTeaObj item = items.get(position);
        // A null entry leaves the row unbound and returns whatever recycled view was passed in.
        if (item == null) {
            return convertView;
        }

        final ViewHolder finalHolder;
        if (convertView == null) {
            finalHolder = new ViewHolder();

            // Inflates with no parent, so the layout root's own layout params are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.select_graph_item, null);
            finalHolder.container = (RelativeLayout) convertView.findViewById(R.id.faq_list_item_container);

            finalHolder.nameView = (TextView) convertView.findViewById(R.id.faq_list_item_name);
            finalHolder.timeView = (TextView) convertView.findViewById(R.id.faq_list_item_time);
            finalHolder.titleView = (TextView) convertView.findViewById(R.id.faq_list_item_title);
            finalHolder.subtitleView = (TextView) convertView.findViewById(R.id.faq_select_text);
            finalHolder.contentView = (TextView) convertView.findViewById(R.id.faq_list_item_content);

            finalHolder.targetView = (TextView) convertView.findViewById(R.id.faq_list_item_target);
            finalHolder.pointView = (TextView) convertView
                    .findViewById(R.id.faq_list_item_point_info);
            finalHolder.imagesView = (MultiImageView) convertView
                    .findViewById(R.id.faq_list_item_images);

            finalHolder.audioLayout = (RelativeLayout) convertView
                    .findViewById(R.id.faq_select_audio_layout);
            finalHolder.toggleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.faq_list_item_toggle);

            finalHolder.iconView = (ImageView) convertView.findViewById(R.id.faq_select_play_view);
            finalHolder.collectView = (ImageView) convertView
                    .findViewById(R.id.faq_list_item_collect);
            finalHolder.flagView = (ImageView) convertView.findViewById(R.id.faq_list_item_flag);
            finalHolder.arrowView = (ImageView) convertView.findViewById(R.id.faq_list_item_arrow);
            finalHolder.answeredView = (ImageView) convertView.findViewById(R.id.faq_list_item_answered);

            finalHolder.detailView = convertView.findViewById(R.id.faq_list_item_detail);

            // The holder goes into the tag so that a recycled convertView skips every findViewById
            // on later calls.
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) convertView.getTag();
        }

        finalHolder.nameView.setText(item.getFullname());
        // Drops the last three characters of the creation time string; a 19-character value
        // becomes its first 16. A value shorter than three characters makes substring throw.
        finalHolder.timeView.setText(item.getCreateTime().substring(0, item.getCreateTime().length() - 3));
        finalHolder.titleView.setText(item.getTitle());     // 设置标题

        // A non-empty questionID with faqFlag 0 takes the test branch even when pointName is set.
        // Only the knowledge-point branch enables the toggle and shows the arrow, and it is the
        // only branch that sets pointView text.
        if (!TextUtils.isEmpty(item.getQuestionID()) && item.getFaqFlag() == 0) {
            finalHolder.arrowView.setVisibility(View.GONE);
            finalHolder.toggleLayout.setEnabled(false);
            finalHolder.targetView.setText("针对" + item.getBoardName() + "试题");
        } else if (!TextUtils.isEmpty(item.getPointName())) {
            finalHolder.arrowView.setVisibility(View.VISIBLE);
            finalHolder.toggleLayout.setEnabled(true);
            finalHolder.targetView.setText("针对" + item.getBoardName() + "知识点");
            finalHolder.pointView.setText("知识点：" + item.getPointName() + " | 提问总量：" + item.getPointNum());
        } else {
            finalHolder.arrowView.setVisibility(View.GONE);
            finalHolder.toggleLayout.setEnabled(false);
            finalHolder.targetView.setText("针对" + item.getBoardName() + "课程");
        }

        if ("Y".equals(showFlag)) {
            finalHolder.flagView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between the two modes.
            finalHolder.flagView.setVisibility(View.INVISIBLE);
        }

        // 设置是否有回复
        if (item.getIsAnswer() == 0) {
            finalHolder.answeredView.setVisibility(View.VISIBLE);
        } else {
            finalHolder.answeredView.setVisibility(View.GONE);
        }

        // 设置收藏
        if (item.getIsCollect() == 0) {
            finalHolder.collectView.setImageResource(R.drawable.faq_collect_normal);
        } else {
            finalHolder.collectView.setImageResource(R.drawable.faq_collect_selected);
        }

        String content = item.getContent();

        // 文本
        if (RichContentHelper.containsImgTag(content)) {
            helper.processTeaContentImages(item);
        }

        // 图片
        final List<String> images = item.getImages();
        // A null or empty list hides the grid. The click listener captures this row's list, so a
        // tap at index 2 previews the third image of the list bound at that moment.
        if (images != null && images.size() > 0) {
            finalHolder.imagesView.setVisibility(View.VISIBLE);
            finalHolder.imagesView.setList(images);
            finalHolder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    helper.openImagePreview(images, position);
                }
            });
        } else {
            finalHolder.imagesView.setVisibility(View.GONE);
        }

        // 音频
        if (RichContentHelper.containsVoiceTag(content)) {
            helper.extractTeaVoice(item);
        }

        String voice = item.getArmPath();
        // Both a blank path and the literal text "null" count as no audio.
        if (StringUtil.isBlank(voice) || "null".equals(voice)) {
            finalHolder.audioLayout.setVisibility(View.GONE);
        } else {
            finalHolder.audioLayout.setVisibility(View.VISIBLE);
        }

        // Reads getContent again instead of the local content captured before the helper calls,
        // then renders it as HTML.
        finalHolder.contentView.setText(Html.fromHtml(item.getContent()));

        // 播放音频
        finalHolder.audioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.playTeaVoice(finalHolder.iconView, item, finalHolder.subtitleView);
            }
        });

        // 进入详情
        finalHolder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        // 收藏
        finalHolder.collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state: 0 requests 1, any other value requests
                // 2. The icon only changes when the row is bound again with updated data.
                if (item.getIsCollect() == 0) {
                    listener.onCollectChanged(item.getFaqID(), item.getTopicID(), 1);
                } else {
                    listener.onCollectChanged(item.getFaqID(), item.getTopicID(), 2);
                }
            }
        });

        // 展开详情
        finalHolder.toggleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.detailView.getVisibility() == View.VISIBLE) {
                    finalHolder.pointView.setVisibility(View.GONE);
                    finalHolder.detailView.setVisibility(View.GONE);

                    finalHolder.arrowView.setImageResource(R.drawable.faq_arrow_right);
                } else {
                    finalHolder.pointView.setVisibility(View.VISIBLE);
                    finalHolder.detailView.setVisibility(View.VISIBLE);

                    finalHolder.arrowView.setImageResource(R.drawable.faq_arrow_down);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row; fields are filled in getView and read on
     * every later bind of the same view.
     */
    class ViewHolder {
        RelativeLayout container;

        TextView nameView;
        TextView timeView;
        TextView titleView;
        TextView subtitleView;
        TextView contentView;

        TextView targetView;
        TextView pointView;

        MultiImageView imagesView;

        RelativeLayout audioLayout;
        RelativeLayout toggleLayout;

        ImageView iconView;
        ImageView collectView;
        ImageView flagView;
        ImageView arrowView;
        private ImageView answeredView;

        View detailView;
    }
}
