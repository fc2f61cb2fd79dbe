/*
 * Binds question beans to the item_faq_board_new row layout through BaseQuickAdapter, sanitizing
 * title and content HTML before display. A tap goes to the OnFaqClickListener with the tapped
 * bean, and a long press goes to the caller's listener. The adapter also owns one ItemMenu, which
 * swaps a held row's background for a ring and later restores the old one. It can also drop
 * questions by id.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.obdera.yuanjian.R;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.second.module.FaqListItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

/**
 * 答疑板 list: one row per question, with its course, time and whether it is answered.
 */
class FaqBoardAdapter extends BaseQuickAdapter<FaqListItemBean.FaqListBean, BaseViewHolder> {

    interface OnFaqClickListener {
        void onFaqClick(FaqListItemBean.FaqListBean bean);
    }

    /** The ring drawn round a row while it is held (see FaqItemTouchCallback). */
    static class ItemMenu {
        private View item;
        private Drawable background;

        /**
         * Restores and forgets any row shown before, then keeps the new row's own background so
         * dismiss can put it back.
         */
        void show(View view) {
            dismiss();
            clear();
            item = view;
            background = view.getBackground();
            view.setBackgroundResource(R.drawable.faq_item_ring);
        }

        boolean isShowing() {
            return item != null;
        }

        void dismiss() {
            // Restores the background but keeps the row reference, so isShowing stays true until
            // clear runs.
            if (item != null) item.setBackground(background);
        }

        void clear() {
            item = null;
            background = null;
        }
    }

    private final ItemMenu itemMenu = new ItemMenu();

    FaqBoardAdapter(List<FaqListItemBean.FaqListBean> data, Context context, OnFaqClickListener clickListener,
                    OnItemLongClickListener longClickListener) {
        super(R.layout.item_faq_board_new, data);
        // getItem(position) looks the bean up at tap time, so the listener sees the current data
        // even after removals.
        setOnItemClickListener((adapter, view, position) -> clickListener.onFaqClick(getItem(position)));
        setOnItemLongClickListener(longClickListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaqListItemBean.FaqListBean item) {
        helper.setText(R.id.tv_title, RichContentHelper.sanitizeHtml(item.getTitle()));
        // Content is rendered as HTML after sanitizing; the title is sanitized but shown as plain
        // text.
        helper.setText(R.id.tv_content, Html.fromHtml(RichContentHelper.sanitizeHtml(item.getContent())));
        helper.setText(R.id.tv_course_name, item.getBoardName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // isAnswer 0 shows unanswered, and any other value shows answered.
        helper.setText(R.id.tv_state, item.getIsAnswer() == 0 ? "未回答" : "已回答");
    }

    ItemMenu getItemMenu() {
        return itemMenu;
    }

    void removeFaq(String faqId) {
        for (Iterator<FaqListItemBean.FaqListBean> it = getData().iterator(); it.hasNext(); ) {
            // Compares faqId with the string form of each bean's id and removes every match.
            if (faqId.equals(it.next().getFaqID() + "")) it.remove();
        }
        // A full refresh follows the removals made through the iterator.
        notifyDataSetChanged();
    }
}
