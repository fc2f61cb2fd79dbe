/*
 * A filter bar built from five DownSpreadComponent rows, a summary of question count and score,
 * and a filter icon. Each row gets a tag from 0 to 4 at inflation. The shared spreadListener reads
 * that tag to send a row tap to the matching FilterChangeListener callback. Callers wire the bar
 * in one of two ways. setFakeFilterViewListener sends row taps through spreadListener and icon
 * taps to onFilterIconClicked. setTrueFilterViewListener gives each row the caller's own
 * OnSpreadListener instead.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;

public class FilterQuesView extends LinearLayout {
    private Context context;
    private DownSpreadComponent dscChapter;
    private DownSpreadComponent dscPoint;
    private DownSpreadComponent dscQuesType;
    private DownSpreadComponent dscSelectQues;
    private DownSpreadComponent dscSelectedQuesAndCount;
    private RelativeLayout filterLayout;
    private TextView quesCountText;
    private TextView scoreText;
    private ImageView filerQues;
    private LinearLayout llQuesFilterLayout;
    /**
     * The target of spreadListener. While it is null, spreadListener ignores row taps.
     */
    FilterChangeListener filterQuesChangeListener;

    public FilterQuesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.filter_ques_layout, this, true);
        dscSelectQues = (DownSpreadComponent) findViewById(R.id.dsc_select_question);
        dscSelectedQuesAndCount = (DownSpreadComponent) findViewById(R.id.dsc_selected_question);
        dscChapter = (DownSpreadComponent) findViewById(R.id.dsc_chapter);
        dscPoint = (DownSpreadComponent) findViewById(R.id.dsc_points);
        dscQuesType = (DownSpreadComponent) findViewById(R.id.dsc_quesTypes);
        filterLayout = (RelativeLayout) findViewById(R.id.rl_ques_filter_summary);
        quesCountText = (TextView) findViewById(R.id.qustion_summary_num);
        scoreText = (TextView) findViewById(R.id.qustion_summary_score);
        filerQues = (ImageView) findViewById(R.id.ib_filter_question);
        SelectorDrawableUtil.setSelectorImage(context,filerQues, R.drawable.filter_question_purple, R.drawable.filter_question_purple_pressed);
        llQuesFilterLayout = (LinearLayout) findViewById(R.id.ll_ques_filter_layout);


        // These values must match the cases in spreadListener: 0 dscSelectQues, 1
        // dscSelectedQuesAndCount, 2 dscChapter, 3 dscPoint, 4 dscQuesType.
        dscSelectQues.setTag(0);
        dscSelectedQuesAndCount.setTag(1);
        dscChapter.setTag(2);
        dscPoint.setTag(3);
        dscQuesType.setTag(4);

        dscSelectQues.setTitle("题库选题");
        dscSelectedQuesAndCount.setTitle("已选题目");
        dscChapter.setTitle("章节");
        dscPoint.setTitle("知识点");
        dscQuesType.setTitle("题型");

        // The selected-count row reads as a label: the description shows the count, with no arrow,
        // no divider and its own title color. A tap still runs expand or collapse, which recolors
        // the title.
        dscSelectedQuesAndCount.setDescVisible(true);
        dscSelectedQuesAndCount.setArrowVisible(false);
        dscSelectedQuesAndCount.setDividerVisible(false);
        dscSelectedQuesAndCount.setDesc("(0)");
        dscSelectedQuesAndCount.setTitleColor(0xFFCCCCCC);
        // All five rows start with the down arrow, including the row whose arrow was just hidden.
        resetArrows(dscSelectQues, dscSelectedQuesAndCount, dscChapter, dscPoint, dscQuesType);
    }

    private void resetArrows(DownSpreadComponent... downSpreadComponents) {
        for (DownSpreadComponent downSpreadComponent : downSpreadComponents) {
            downSpreadComponent.setArrowDownIcon();
        }
    }


    /**
     * 收起章节、知识点、题型的布局展开
     */
    public void collapseChapterPointType() {
        // collapse does nothing on rows that are already collapsed, so this may be called at any
        // time.
        this.dscPoint.collapse();
        this.dscQuesType.collapse();
        this.dscChapter.collapse();
    }

    /**
     * 收起题库选题的布局展开
     */
    public void collapseSelectQues() {
        this.dscSelectQues.collapse();
    }
    /**
     * 收起已选题目的布局展开
     */
    public void collapseSelectedCount() {
        this.dscSelectedQuesAndCount.collapse();
    }

    /**
     * @param visibility [0|看到 |8|看不到]
     */
    public void setFilterVisibility(int visibility) {
        // Passed straight to View.setVisibility, so the value must be View.VISIBLE, View.INVISIBLE
        // or View.GONE.
        filterLayout.setVisibility(visibility);
    }

    /**
     * @param questionCount 题目数量
     * @param score         题目总分
     */
    public void setQuesSummary(int questionCount, float score) {
        // The float uses Java's default formatting, so a score of 5 shows as "5.0分".
        quesCountText.setText(questionCount + "道");
        scoreText.setText(score + "分");
    }


    public DownSpreadComponent getDscChapter() {
        return dscChapter;
    }

    public DownSpreadComponent getDscPoint() {
        return dscPoint;
    }

    public DownSpreadComponent getDscQuesType() {
        return dscQuesType;
    }

    public DownSpreadComponent getDscSelectQues() {
        return dscSelectQues;
    }

    public DownSpreadComponent getDscSelectedQuesAndCount() {
        return dscSelectedQuesAndCount;
    }

    public ImageView getFilerQues() {
        return filerQues;
    }

    public FilterChangeListener getFilterQuesChangeListener() {
        return filterQuesChangeListener;
    }

    public LinearLayout getLlQuesFilterLayout() {
        return llQuesFilterLayout;
    }

    /**
     * These setters only swap the field. The new row gets no tag, title or listener here.
     * spreadListener unboxes the tag of any row it serves, so such a row needs an Integer tag from
     * 0 to 4.
     */
    public void setDscChapter(DownSpreadComponent dscChapter) {
        this.dscChapter = dscChapter;
    }

    public void setDscPoint(DownSpreadComponent dscPoint) {
        this.dscPoint = dscPoint;
    }

    public void setDscQuesType(DownSpreadComponent dscQuesType) {
        this.dscQuesType = dscQuesType;
    }

    public void setDscSelectQues(DownSpreadComponent dscSelectQues) {
        this.dscSelectQues = dscSelectQues;
    }

    public void setDscSelectedQuesAndCount(DownSpreadComponent dscSelectedQuesAndCount) {
        this.dscSelectedQuesAndCount = dscSelectedQuesAndCount;
    }

    /**
     * 假筛选的监听
     * 只做筛选器的筛选器展开收起功能改变
     * 根据筛选器的tag回调不同的方法
     *
     * @param listener
     */
    public void setFakeFilterViewListener(FilterChangeListener listener) {
        // The field is set first so that spreadListener has a target once the rows are wired.
        setFilterQuesChangeListener(listener);

        //已选题的展开收缩监听
        dscSelectedQuesAndCount.setDownSpreadComponentListener(spreadListener);
        //题库选题监听
        dscSelectQues.setDownSpreadComponentListener(spreadListener);
        dscChapter.setDownSpreadComponentListener(spreadListener);
        dscPoint.setDownSpreadComponentListener(spreadListener);
        dscQuesType.setDownSpreadComponentListener(spreadListener);
        // The handler captures the listener argument, not the field, so a later
        // setFilterQuesChangeListener does not change where icon taps go.
        filerQues.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterIconClicked();
                }
            }
        });
    }

    public void setFilerQues(ImageView filerQues) {
        this.filerQues = filerQues;
    }

    public void setFilterQuesChangeListener(FilterChangeListener filterQuesChangeListener) {
        this.filterQuesChangeListener = filterQuesChangeListener;
    }

    /**
     * 设置已选题目的数目
     *
     * @param quesCount
     */
    public void setHasSeletedQuesCount(int quesCount) {
        // Wraps the count in parentheses, so 3 shows as "(3)", matching the "(0)" set in
        // initViews.
        dscSelectedQuesAndCount.setDesc("(" + quesCount + ")");
    }

    public void setLlQuesFilterLayout(LinearLayout llQuesFilterLayout) {
        this.llQuesFilterLayout = llQuesFilterLayout;
    }

    /**
     * 设置筛选器的筛选器展开收缩功能
     *
     * @param listener
     */
    public void setTrueFilterViewListener(DownSpreadComponent.OnSpreadListener listener) {
        // Each row holds one listener, so this replaces spreadListener. After that, row taps no
        // longer reach any FilterChangeListener callback.
        dscSelectedQuesAndCount.setDownSpreadComponentListener(listener);
        dscSelectQues.setDownSpreadComponentListener(listener);//题库选题监听
        dscChapter.setDownSpreadComponentListener(listener);
        dscPoint.setDownSpreadComponentListener(listener);
        dscQuesType.setDownSpreadComponentListener(listener);
    }


    /**
     * 筛选器状态变化监听
     * 如已选题目点击展开收起；题库选题展开收起
     */
    public interface FilterChangeListener {
        /**
         * Each toggle callback gets the row's toSpread unchanged, which is true when the tap asks
         * to expand.
         */
        void onPointToggled(boolean collapse);

        void onFilterIconClicked();

        void onChapterToggled(boolean collapse);

        /**
         * 已选题目的展开收缩监听
         *
         * @param collapse
         */
        void onSelectedToggled(boolean collapse);

        void onQuesTypeToggled(boolean collapse);

        /**
         * 该回调实现对题库选题的展开收缩监听
         *
         * @param collapse
         */
        void onSelectQuesToggled(boolean collapse);
    }

    /**
     * 根据不同的tag值回调不同的展开收缩方法
     */
    DownSpreadComponent.OnSpreadListener spreadListener = new DownSpreadComponent.OnSpreadListener() {
        @Override
        public void onSpreadChanged(View dscView, boolean toSpread) {

            if (null == filterQuesChangeListener) {//未设置监听时不处理
                return;
            }
            // The cast unboxes the Integer set in initViews. A tag outside 0 to 4 matches no case
            // and is ignored.
            int tag = (int) dscView.getTag();
            switch (tag) {
                case 0:
                    filterQuesChangeListener.onSelectQuesToggled(toSpread);
                    break;
                case 1:
                    filterQuesChangeListener.onSelectedToggled(toSpread);
                    break;
                case 2:
                    filterQuesChangeListener.onChapterToggled(toSpread);
                    break;
                case 3:
                    filterQuesChangeListener.onPointToggled(toSpread);
                    break;
                case 4:
                    filterQuesChangeListener.onQuesTypeToggled(toSpread);
                    break;
            }
        }
    };
}
