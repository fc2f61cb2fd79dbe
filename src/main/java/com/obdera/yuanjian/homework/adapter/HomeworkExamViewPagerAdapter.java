/*
 * Builds one ViewPager page per question in questionGroups, each page a ListView of options with a
 * header and footer, and fills it from the question, its entry in questionMap and the answer state
 * held on the activity. In answering mode (activity.hasContent), option taps flow from onItemClick
 * through onOptionClick into activity.selectedAnswers and the options' status, and a single-choice
 * pick can post a delayed page turn. Otherwise the submitted results in doneQuestionIds2 and
 * questionResults2 decide the marks and the correct/wrong label. Question, answer and analysis
 * HTML goes to an ExamView when it contains table or img tags, and otherwise to a TextView through
 * the shared ImageGetter. setPrimaryItem records the shown page and sends its part title to the
 * handler.
 */
package com.obdera.yuanjian.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.BitmapUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.common.question.QuestionSheet;
import com.obdera.yuanjian.exam.adapter.OptionClickListener;
import com.obdera.yuanjian.exam.adapter.ViewPagerAdapter;
import com.obdera.yuanjian.faq.widget.ExamView;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.homework.entity.QuestionResult;
import com.obdera.yuanjian.homework.ui.HomeworkChapterExamActivity;

import java.io.File;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 习题PagerAdapter
 */
@SuppressLint("CutPasteId")
public class HomeworkExamViewPagerAdapter extends PagerAdapter implements
        OnItemClickListener, OptionClickListener {

    /**
     * 答题activity
     */
    private HomeworkChapterExamActivity activity;
    /**
     * 图片
     */
    private ImageGetter imageGetter;
    /**
     * Remote images fetched in the background, by url: null while one is on its way or failed
     */
    private HashMap<String, Drawable> remoteImages = new HashMap<String, Drawable>();
    /**
     * 图片路径
     */
    private String imageDir;
    /**
     * messageHandler
     */
    private Handler handler;
    /**
     * ViewPager页面的构建
     */
    private ArrayList<Question2> questionGroups;
    /**
     * 题号对应的习题数组
     */
    private HashMap<String, QuestionArray> questionMap;
    /**
     * 当前显示的View
     */
    private View currentView;

    /**
     * The lists and maps are kept by reference, so changes the activity makes to them show up in
     * pages built later.
     */
    public HomeworkExamViewPagerAdapter(ArrayList<Question2> questionGroups,
                                        HomeworkChapterExamActivity activity, HashMap<String, QuestionArray> questionMap,
                                        Handler handler) {
        this.questionGroups = questionGroups;
        this.activity = activity;
        this.handler = handler;
        this.questionMap = questionMap;

        // Local cache folder for downloaded images: the external storage root plus the imagepath
        // property from BaseConfig.
        this.imageDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator
                + BaseConfig.getInstance().getProperties()
                .getProperty("imagepath");

        // 处理图片: Html.fromHtml calls this on the thread that binds the page, so a remote image
        // is fetched once in the background and the texts showing it are set again when it is in.
        imageGetter = new ImageGetter() {
            // Urls containing "http" are cached under imageDir as the MD5 of the url plus ".gif",
            // so one url always maps to one file; anything else is read as a local file path.
            // Lookup order is the cached file, then remoteImages, then a new background fetch,
            // which returns null for now.
            @Override
            public Drawable getDrawable(final String url) {
                Drawable drawable = null;
                if (url.contains("http")) {
                    final String imagePath = imageDir + "/"
                            + Md5Util.md5HexUtf8(url) + ".gif";
                    if (new File(imagePath).isFile()) {
                        drawable = Drawable.createFromPath(imagePath);
                    } else if (remoteImages.containsKey(url)) {
                        drawable = remoteImages.get(url);
                    } else {
                        // Marking the url before execute stops later calls during the same bind
                        // from starting duplicate downloads of it.
                        remoteImages.put(url, null);
                        new AsyncTask<Void, Void, Drawable>() {
                            @Override
                            protected Drawable doInBackground(Void... params) {
                                // When external storage is not writable the image is streamed
                                // straight from the network and never cached.
                                if (!SdCardUtil.isExternalStorageWritable()) {
                                    URL imageUrl;
                                    try {
                                        imageUrl = new URL(url);
                                        return Drawable.createFromStream(
                                                imageUrl.openStream(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed network read yields null, so the image stays
                                        // missing instead of failing the whole text.
                                    }

                                } else {
                                    // With writable storage the image is first saved to imagePath,
                                    // so the next getDrawable finds it as a file; a failed
                                    // download returns null.
                                    if (BitmapUtils.downloadImage(url, imagePath)) {
                                        return Drawable.createFromPath(imagePath);
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Drawable fetched) {
                                // Runs on the UI thread, so the map is updated there. A null
                                // result is stored too, and that stops any further attempt for
                                // this url.
                                remoteImages.put(url, fetched);
                                if (fetched != null) {
                                    ViewPagerAdapter.showFetchedImage(
                                            activity.getWindow().getDecorView(), url, imageGetter);
                                }
                            }
                        }.execute();
                    }
                } else {
                    drawable = Drawable.createFromPath(url);
                }
                // Scales the drawn size to one and a half times the intrinsic size, e.g. a 100×40
                // image is drawn at 150×60; integer division drops any half pixel.
                if (drawable != null) {
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth() * 3 / 2,
                            drawable.getIntrinsicHeight() * 3 / 2);
                }
                return drawable;
            }
        };
    }

    /**
     * 根据viewPager的位置获取当前题目的题号和名称，如第2位置，返回“二、选择题”名称
     *
     * @param partNumber 位置索引
     * @return 题号和名称
     */
    private String buildTitle(int partNumber) {
        // The page's question id is the key into questionMap, whose entry carries the part index
        // and part name.
        String groupId = questionGroups.get(partNumber).getId();
        QuestionArray questionArray = questionMap.get(groupId);
        String currentPart = QuestionSheet.toChineseNumber(questionArray
                .getPartIndex())
                + "、" + questionArray.getPartName();
        return currentPart;
    }

    /**
     * 是否显示解析和题目结果
     *
     * @param holder   the holder
     * @param question 习题
     * @param enable   是否可以回答
     */
    private void bindAnalysis(QuestionViewHolder holder, Question2 question,
                              boolean enable) {

        // With enable false the result label and both dividers are hidden. With true only the
        // dividers are shown, and resultText keeps whatever bindQuestion set.
        if (enable) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.resultText.setVisibility(View.GONE); // 题目结果
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }

        // 题目解析和正确率
        if (question != null) {
            // The answer text goes into optionLayout; an empty or literal "null" answer becomes
            // "无".
            String originalAnalysis = question.getAnswer();// 直接显示原始的解析
            if (TextUtils.isEmpty(originalAnalysis)
                    || "null".equals(originalAnalysis)) {
                originalAnalysis = "无";
            }
            String htmlAnalysis = null;
            // Table or image markup, upper or lower case, goes to an ExamView; other HTML is
            // rendered into questionText through imageGetter. htmlAnalysis keeps the answer only
            // in the ExamView case.
            if (originalAnalysis.contains("<table")
                    || originalAnalysis.contains("<img")
                    || originalAnalysis.contains("<TABLE")
                    || originalAnalysis.contains("<IMG")) {
                ExamView examView = new ExamView(activity);
                examView.loadContent(originalAnalysis);
                holder.optionLayout.removeAllViews();
                holder.optionLayout.addView(examView);
                htmlAnalysis = originalAnalysis;
            } else {
                holder.questionText.setText(Html.fromHtml(originalAnalysis,
                        imageGetter, null));
                holder.optionLayout.removeAllViews();
                holder.optionLayout.addView(holder.questionText);
                htmlAnalysis = null;
            }

            // 没有解析时，只有含表格或图片的内容会再次显示，否则显示“无”
            String displayAnalysis = question.getAnalysis();
            if (TextUtils.isEmpty(displayAnalysis)
                    || "null".equals(displayAnalysis)) {
                if (htmlAnalysis != null) {
                    displayAnalysis = htmlAnalysis;
                } else {
                    displayAnalysis = "无";
                }
            }
            // 正确率
            if ("0".equals(question.getQuesCount())) {
                holder.rateText.setText("本题已被回答0次，正确率0%");
            } else {
                try {
                    float count1 = Float.parseFloat(question.getQuesRight());
                    float count2 = Float.parseFloat(question.getQuesCount());
                    float result = count1 / count2;
                    NumberFormat numberFormat = NumberFormat
                            .getNumberInstance();
                    numberFormat.setMaximumFractionDigits(2);
                    String fristNum = numberFormat.format(result * 100);
                    holder.rateText.setText("本题已被回答"
                            + question.getQuesCount() + "次，正确率" + fristNum
                            + "%");
                } catch (NumberFormatException e) {
                    holder.rateText.setText("本题已被回答0次，正确率0%");
                    e.printStackTrace();
                }
            }
            // 解析
            if (displayAnalysis.contains("<table")
                    || displayAnalysis.contains("<img")
                    || displayAnalysis.contains("<TABLE")
                    || displayAnalysis.contains("<IMG")) {
                ExamView examView = new ExamView(activity);
                examView.loadContent(displayAnalysis);
                holder.analysisLayout.removeAllViews();
                holder.analysisLayout.addView(examView);
            } else {
                holder.analysisText.setText(Html.fromHtml(displayAnalysis,
                        imageGetter, null));
                holder.analysisLayout.removeAllViews();
                holder.analysisLayout.addView(holder.analysisText);
            }
        }

    }

    /**
     * 实现选项点击的回调方法
     *
     * @param adapter  the adapter
     * @param question the question
     * @param position the position
     */
    @Override
    public void onOptionClick(HomeworkTextAdapter adapter, Question2 question,
                              int position) {

        // Rejects indices outside the option list. This covers taps on the list header (-1) and
        // the footer (equal to the size) once onItemClick has subtracted one.
        if (position < 0 || position >= question.getOptions().size()) {
            return;
        }
        // 如果是查看模式则不允许作答
        if (activity.hasContent) {
            // 选中单选或多选
            if (activity.selectedAnswers.get(question.getId()) != null) {

                // 如果点击了已选的选项，则取消选中
                if (activity.selectedAnswers.get(question.getId()).contains(
                        position)) {
                    // The cast to Integer makes remove take a value, not an index: with selections
                    // [2, 0], tapping option 0 removes the value 0 and leaves [2]. An emptied list
                    // is dropped from the map, so a missing key means unanswered.
                    activity.selectedAnswers.get(question.getId()).remove(
                            (Integer) position);
                    question.getOptions().get(position).setStatus(0);
                    if (activity.selectedAnswers.get(question.getId())
                            .isEmpty()) {
                        activity.selectedAnswers.remove(question.getId());
                    }
                }
                // 如果没有选中该选项，则选中该选项
                else {
                    // 单选，将原来的选项变为未选，选项应该遵守单选的逻辑
                    if (question.getQuesTypeId() == 1
                            || question.getQuesTypeId() == 3) {
                        if (!activity.selectedAnswers.get(question.getId())
                                .isEmpty()) {
                            question.getOptions()
                                    .get(activity.selectedAnswers.get(
                                            question.getId()).get(0))
                                    .setStatus(0);
                            activity.selectedAnswers.get(question.getId())
                                    .clear();
                        }
                    }
                    activity.selectedAnswers.get(question.getId()).add(
                            position);
                    question.getOptions().get(position).setStatus(3);
                }
            }
            // 没有选中选项
            else {
                // 第一次选中选项
                ArrayList<Integer> selectAnswers = new ArrayList<Integer>();
                selectAnswers.add(position);
                activity.selectedAnswers.put(question.getId(), selectAnswers);
                question.getOptions().get(position).setStatus(3);
            }
            // Redraws the option rows so the new statuses show at once.
            adapter.notifyDataSetChanged();
            // 根据状态并且自动加载下一页
            if (autoAdvance && question.getOptions().get(position).getStatus() != 0
                    && (question.getQuesTypeId() == 1 || question.getQuesTypeId() == 3)) {
                // 若开启自动翻页
                // 如果是单选后跳转到下一页
                activity.pageAdvanceHandler.sendEmptyMessageDelayed(1, 300);
            }

        }
    }

    /**
     * 自动加载下一页
     */
    public boolean autoAdvance = true;

    /**
     * 实现destroyItem方法
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object); // 移除页卡
    }

    /**
     * 获取当前显示的View
     */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return questionGroups == null ? 0 : questionGroups.size();
    }

    /**
     * Sets option statuses and the result label for one question, attaches a new
     * HomeworkTextAdapter over the options and fills the question text. It runs before
     * bindAnalysis, which may hide resultText again.
     */
    private void bindQuestion(QuestionViewHolder holder, Question2 question) {
        // 对试题结果进行初始化
        holder.resultText.setVisibility(View.GONE);

        // The questionMap entry gives the displayed question number used as the prefix of the
        // question text.
        QuestionArray questionArray = questionMap.get(question.getId());
        // 设置选项和解析
        ArrayList<Option2> options = (ArrayList<Option2>) question.getOptions();
        // 已保存答案
        if (activity.hasContent) {
            // Statuses are rebuilt from selectedAnswers on each bind, so a page the pager creates
            // again shows the same picks.
            for (int i = 0; i < options.size(); i++) {
                Option2 option = options.get(i);
                if (activity.selectedAnswers.get(question.getId()) != null) {
                    if (activity.selectedAnswers.get(question.getId())
                            .contains(i)) {
                        // 设置为已选状态
                        option.setStatus(3);
                    } else {
                        // 设置为未选状态
                        option.setStatus(0);
                    }
                } else {
                    // 设置为未选状态
                    option.setStatus(0);
                }
            }
        } else {
            // 已提交答案（显示对错结果，选项无法选择）
            int index = activity.doneQuestionIds2.indexOf(question.getId());
            // doneQuestionIds2 and questionResults2 are read as parallel lists: the id's position
            // in the first picks the result in the second. A question not in the list keeps its
            // statuses and gets no label.
            if (index >= 0) {
                QuestionResult result = activity.questionResults2.get(index);
                for (int i = 0; i < options.size(); i++) {
                    Option2 option = options.get(i);
                    // An option counts as chosen when its value occurs in the result's analysis
                    // string, e.g. analysis "AC" marks the options valued "A" and "C".
                    if (result.getAnalysis() != null
                            && result.getAnalysis().contains(option.getValue())) {
                        // 设置为已选状态
                        option.setStatus(3);
                    } else {
                        // 设置为未选状态
                        option.setStatus(0);
                    }
                }
                // The same analysis string is shown in scoreText unless it is null or the literal
                // "null".
                if (result.getAnalysis() != null
                        && !"null".equals(result.getAnalysis())) {
                    holder.resultLayout.setVisibility(View.VISIBLE);
                    holder.scoreText.setText(result.getAnalysis());
                } else {
                    holder.resultLayout.setVisibility(View.GONE);
                }
                holder.resultText.setVisibility(View.VISIBLE);
                // 回答正确
                if (result.getPartIndex() == 1) {
                    holder.resultText.setText("回答正确");
                    holder.resultText.setTextColor(0xff36791a);
                    // 回答部分正确
                } else if (result.getPartIndex() == 0) {
                    // For partIndex 0 the number parsed from getQuestionId decides the label:
                    // above zero reads as partly correct, and zero, negative or unparsable reads
                    // as wrong. Any partIndex other than 0 or 1 hides the label.
                    float quesScore = 0f;
                    try {
                        quesScore = Float.valueOf(result.getQuestionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (quesScore > 0) {
                        holder.resultText.setText("回答部分正确");
                        holder.resultText.setTextColor(0xffe0431c);
                    } else {
                        holder.resultText.setText("回答错误");
                        holder.resultText.setTextColor(0xffe0431c);
                    }
                } else {
                    holder.resultText.setVisibility(View.GONE);
                }
            }
        }
        // A new option adapter on each bind; it passes itself to onOptionClick so the rows can be
        // redrawn after a tap.
        HomeworkTextAdapter optionAdapter = new HomeworkTextAdapter(activity,
                options, question, this);
        holder.optionList.setVisibility(View.VISIBLE);
        holder.optionList.setAdapter(optionAdapter);


        // 设置题目内容和标题
        if (question.getContent() != null) {
            String source;
            try {
                // The displayed number is joined to the content, e.g. index 3 gives "3." before
                // the HTML. sourceText is filled first and then swapped for an ExamView when the
                // text holds table or image tags.
                source = questionArray.getQuestionIndex() + "."
                        + question.getContent();
                holder.sourceText.setText(Html
                        .fromHtml(source, imageGetter, null));
                if (source.contains("<table") || source.contains("<img")
                        || source.contains("<TABLE")
                        || source.contains("<IMG")) {
                    ExamView examView = new ExamView(activity);
                    examView.loadContent(source);
                    holder.questionLayout.removeAllViews();
                    holder.questionLayout.addView(examView);
                } else {
                    holder.questionLayout.removeAllViews();
                    holder.questionLayout.addView(holder.sourceText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If building the views throws, the text is set again so the page still shows the
                // question.
                source = questionArray.getQuestionIndex() + "."
                        + question.getContent();
                holder.sourceText.setText(Html
                        .fromHtml(source, imageGetter, null));
            }
        }
    }

    /**
     * Each page is inflated fresh. The header and footer are added before bindQuestion sets the
     * adapter, which ListView requires on older Android versions.
     */
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 将页卡添加到ViewPager中
        View view = LayoutInflater.from(activity).inflate(R.layout.module_com_question_item, null);
        // list view
        ListView optionList = (ListView) view.findViewById(R.id.option_list);
        // headerView
        View headerView = LayoutInflater.from(activity).inflate(R.layout.question_item_list_header, null);
        // footerView
        View footView = LayoutInflater.from(activity).inflate(R.layout.question_item_list_footer, null);
        optionList.addHeaderView(headerView);
        optionList.addFooterView(footView);
        optionList.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the options, the list takes focus and the soft
                // keyboard is hidden; failures there are only logged.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                    try {
                        if (activity.getCurrentFocus() != null) {
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        // A freshly inflated page normally has no tag, so the holder is built here and stored on
        // the view.
        QuestionViewHolder holder = (QuestionViewHolder) view.getTag();
        if (holder == null) {
            holder = new QuestionViewHolder();
            holder.optionList = (ListView) view.findViewById(R.id.option_list);
            // This adapter handles option taps itself through onItemClick.
            holder.optionList.setOnItemClickListener(this);
            holder.sourceText = (TextView) view.findViewById(R.id.source_text);
            holder.resultText = (TextView) view.findViewById(R.id.result_text);
            holder.questionText = (TextView) view.findViewById(R.id.question_text);
            holder.analysisText = (TextView) view.findViewById(R.id.analysis_text);
            holder.rateText = (TextView) view.findViewById(R.id.rate_text);
            holder.topDivider = view.findViewById(R.id.top_divider);
            holder.bottomDivider = view.findViewById(R.id.bottom_divider);
            holder.questionLayout = (LinearLayout) view.findViewById(R.id.question_layout_error);
            holder.optionLayout = (LinearLayout) view.findViewById(R.id.question_layout_error2);
            holder.analysisLayout = (LinearLayout) view.findViewById(R.id.question_layout_error3);
            holder.scoreText = (TextView) view.findViewById(R.id.score_text);
            holder.resultLayout = (LinearLayout) view.findViewById(R.id.result_layout);
            view.setTag(holder);
        }

        Question2 question = questionGroups.get(position);
        // Storing the question on the list lets onItemClick tell which question a tap belongs to.
        holder.optionList.setTag(question);

        bindQuestion(holder, question);

        // In answering mode only the page at activity.selectedOptionIndex keeps its dividers; the
        // other pages hide them and the result label. After submission every page shows the
        // dividers.
        if (activity.hasContent && activity.selectedOptionIndex != position) {
            bindAnalysis(holder, question, false);
        } else {
            bindAnalysis(holder, question, true);
        }
        container.addView(view, 0);// 添加到顶层

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion,
                            long id) {
        // 获取点击的question
        Question2 question = (Question2) parent.getTag();
        if (question == null) {
            return;
        }
        // 去掉headerView所占的位置
        int position = postion - 1;
        try {
            // Because of the header and footer, the list's adapter is a HeaderViewListAdapter, and
            // unwrapping it yields the HomeworkTextAdapter. Any failure in the cast or the click
            // handling is only logged.
            HomeworkTextAdapter adapter = (HomeworkTextAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            onOptionClick(adapter, question, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // Remembers the shown page for getCurrentView and tags it with its position, which
        // replaces the holder tag set in instantiateItem.
        currentView = (View) object;
        currentView.setTag(position);
        // 发送方消息更新习题标题显示
        Message msg = Message.obtain();
        // Message 1022 carries the part title from buildTitle to the handler given in the
        // constructor. It is sent each time the pager calls this method.
        msg.what = 1022;
        // 显示题目的标题
        msg.obj = buildTitle(position);
        handler.sendMessage(msg);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, since instantiateItem returns the view itself.
        return (view == object);
    }

    /**
     * Views of one page, found once in instantiateItem and then filled by bindQuestion and
     * bindAnalysis.
     */
    class QuestionViewHolder {
        public ListView optionList;
        public TextView sourceText;
        public TextView resultText;
        public LinearLayout questionLayout;
        public LinearLayout analysisLayout;
        public LinearLayout optionLayout;
        public TextView questionText;
        public TextView analysisText;
        public View topDivider;
        public View bottomDivider;
        public LinearLayout resultLayout;
        public TextView scoreText;
        public TextView rateText;
    }

}
