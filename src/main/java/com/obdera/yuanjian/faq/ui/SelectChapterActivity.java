/*
 * Lets the user pick a chapter and enter a page, question or section number for a category before
 * opening the question-asking screen. initData reads the category from the intent, and loadData
 * sets the title and calls loadChapters, which checks the network and asks ChapterLoader for the
 * chapter data. chapterCallback stores the returned code and passes each FaqInfo entry to
 * applyMode, which reveals the matching input rows; when no entries come back, resultHandler opens
 * the ask page on its own after a short delay. The next button calls validateAndSubmit, which
 * copies only the visible rows into the shared fields. buildChapterInput then packs those fields,
 * and openAskPage sends them to FaqAskPortraitActivity.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obdera.frame.log.LogUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.Category;
import com.obdera.yuanjian.faq.entity.ChapterInfo;
import com.obdera.yuanjian.faq.entity.ChapterInput;
import com.obdera.yuanjian.faq.entity.FaqChapterInfo;
import com.obdera.yuanjian.faq.entity.FaqInfo;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.widget.Callback;
import com.obdera.yuanjian.faq.widget.ChapterContentView;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.faq.widget.ChapterPopup;

import java.util.List;

/**
 * Description : 选择章节，页码，题号，小节页面
 */
@SuppressLint("HandlerLeak")
public class SelectChapterActivity extends BaseUIActivity {
    /**
     * Read from the "category" intent extra in initData, which dereferences it at once, so the
     * extra is required; loadData and loadChapters use it later.
     */
    private Category category;
    private ChapterLoader chapterLoader;
    private ChapterPopup chapterPopup;
    private String chapterId;
    /**
     * Starts as "" so that openAskPage's empty check and buildChapterInput work when no chapter
     * was ever chosen.
     */
    private String chapterName = "";
    /**
     * Server-supplied code from the chapter response, passed to the ask page under the "code"
     * extra.
     */
    private String faqCode;
    /**
     * The page, question and section values are filled only by validateAndSubmit, and only when
     * their rows are visible; otherwise they stay null and buildChapterInput turns them into "".
     */
    private String pageNum;
    private String questionNum;
    private String measureNum;
    private ChapterContentView contentView;
    /**
     * Set only in applyMode when some entry has modeView 0; it is the data list for the chapter
     * popup.
     */
    private List<ChapterInfo> chapterList;
    private List<FaqInfo> faqInfoList;
    /**
     * Breadcrumb title, e.g. "Math>Algebra"; openAskPage extends it to "Math>Algebra>Chapter 1"
     * when a chapter was chosen.
     */
    private String faqTitle;

    @Override
    protected View createContentView() {
        contentView = new ChapterContentView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.getView().setLayoutParams(params);
        return contentView.getView();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        contentView.init();
        // Retry hides the error view and repeats the whole load, including the network check.
        setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showErrorView(false);
                loadChapters();
            }
        });
    }

    @Override
    protected void initData() {
        chapterLoader = new ChapterLoader(context);
        category = (Category) getIntent().getSerializableExtra("category");
        faqTitle = getIntent().getStringExtra("CourseName") + ">" + category.getName();
    }

    @Override
    protected void loadData() {
        titleBar.setTitle(category.getName());
        titleBar.show();
        loadChapters();
    }

    /**
     * 加载章节
     */
    private void loadChapters() {
        // When offline, no request is made; the error view is shown instead, and its retry
        // listener calls back into this method.
        boolean isConnectNet = NetUtil.isNetConnected(context);
        if (isConnectNet) {
            showLoadingView();
            // The category is set on the loader each time before load, so a retry asks for the
            // same category.
            chapterLoader.setCategory(category);
            chapterLoader.load(chapterCallback);
        } else {
            hideLoadingView();
            showErrorView(true);
        }
    }

    @Override
    protected void closeWithAnim() {
        finish();
        hideKeyboard();
        overridePendingTransition(0, R.anim.activity_left_out);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_chapter: // 选择章节
                hideKeyboard();
                showChapterPopup();
                break;
            case R.id.bt_next: // 下一步
                validateAndSubmit();
                break;
        }
        // Every click, whether or not it matched a case above, is then passed on to the base
        // class.
        super.onClick(v);
    }

    /**
     * 显示章节选择弹窗
     */
    private void showChapterPopup() {
        // Any existing popup is dismissed and dropped, so each tap builds a fresh popup over the
        // current chapterList.
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
                chapterPopup = null;
            }
            chapterPopup = null;
        }
        if (chapterPopup == null) {
            chapterPopup = new ChapterPopup(context, chapterList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed first; the chosen id and name are then stored, and the
                    // name is shown in the chapter field, where validateAndSubmit later reads it
                    // back.
                    chapterPopup.dismiss();
                    chapterPopup = null;
                    ChapterInfo data = (ChapterInfo) parent.getItemAtPosition(position);
                    chapterId = data.getChapterID();
                    chapterName = data.getChapterName();
                    contentView.setChapterText(chapterName);
                }
            });
            if (!chapterPopup.isShowing()) {
                chapterPopup.showAtLocation(contentView.getAnchorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 章节加载接口回调
     */
    private Callback<FaqChapterInfo> chapterCallback = new Callback<FaqChapterInfo>() {
        @Override
        public void onFailure() {
            hideLoadingView();
            showErrorView(true);
        }

        @Override
        public void onSuccess(FaqChapterInfo t) {
            hideLoadingView();
            // The code is stored even when the entry list turns out to be empty, so the ask page
            // still receives it.
            faqCode = t.getCode();
            LogUtil.info(tag, "code " + faqCode);
            faqInfoList = t.getFaqInfoList();
            // With no entries there are no rows to fill in, so after 300 ms resultHandler goes
            // straight to the ask page.
            if (faqInfoList == null || faqInfoList.size() <= 0) {
                resultHandler.sendEmptyMessageDelayed(65, 300);
            } else {
                // Every entry is applied in turn, so several rows can end up visible together.
                for (int i = 0; i < faqInfoList.size(); i++) {
                    applyMode(i, t);
                }
            }

        }
    };

    private void applyMode(int i, FaqChapterInfo t) {
        // modeView 0 marks chapter mode; the chapter list is taken from the response and the
        // chapter row is shown.
        if (faqInfoList.get(i).getModeView() == 0) {
            chapterList = t.getChapterInfolist();
            contentView.showChapterRow();
        }
        String modeName = faqInfoList.get(i).getModeName();
        // The name check is separate from the modeView check, so one entry can reveal two rows; an
        // unrecognised or empty name reveals nothing here.
        if (modeName != null && !"".equals(modeName)) {
            if ("页码".equals(modeName)) {
                contentView.showPageRow();
            } else if ("题号".equals(modeName)) {
                contentView.showQuestionRow();
            } else if ("节".equals(modeName)) {
                contentView.showSectionRow();
            }
        }
    }

    /**
     * 创建节点信息并跳转提问界面
     */
    protected void openAskPage() {
        // The chapter is appended only if one was selected; an empty name leaves the title
        // unchanged.
        if (!"".equals(chapterName)) {
            faqTitle = faqTitle + ">" + chapterName;
        }
        FaqQuestion question = new FaqQuestion();
        question.setCategoryID("" + category.getId());
        question.setCourseID(category.getCourseID() + "");
        question.setFaqType("1");
        ChapterInput chapterInput = buildChapterInput();
        Intent intent = new Intent(this, FaqAskPortraitActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("chapterInput", chapterInput);
        intent.putExtra("question", question);
        intent.putExtra("code", faqCode);
        intent.putExtra("faqTitle", faqTitle);
        // This screen finishes right after launching, returning RESULT_OK to its own caller at
        // once.
        startActivityForResult(intent, 1234);
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.zoom_enter, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the ask page reports OK, the same result is passed back to this screen's caller and
        // the screen closes.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 创建节点信息对象
     *
     * @return 节点对象
     */
    private ChapterInput buildChapterInput() {
        ChapterInput chapterInput = new ChapterInput();
        // Each field falls back to "" whenever StringUtil.isNotNull rejects the value, so the
        // ChapterInput never carries a null from here.
        if (StringUtil.isNotNull(chapterName)) {
            chapterInput.setChapterName(chapterName);
        } else {
            chapterInput.setChapterName("");
        }
        if (StringUtil.isNotNull(chapterId)) {
            chapterInput.setChapterNum(chapterId);
        } else {
            chapterInput.setChapterNum("");
        }
        if (StringUtil.isNotNull(pageNum)) {
            chapterInput.setPageNum(pageNum);
        } else {
            chapterInput.setPageNum("");
        }
        if (StringUtil.isNotNull(questionNum)) {
            chapterInput.setQuestionNum(questionNum);
        } else {
            chapterInput.setQuestionNum("");
        }
        if (StringUtil.isNotNull(measureNum)) {
            chapterInput.setMeasureNumber(measureNum);
        } else {
            chapterInput.setMeasureNumber("");
        }
        return chapterInput;
    }

    /**
     * 题号校验回调
     */
    private Callback<String> questionNumCallback = new Callback<String>() {

        @Override
        public void onSuccess(String t) {
            dismissProgressDialog();
            // Only the reply "1" counts as a valid question number; any other reply, or a failed
            // call, shows the same invalid-number alert.
            if ("1".equals(t)) {
                openAskPage();
            } else {
                ToastUtil.showAlert(context, "题号不合法，请重新输入");

            }
        }

        @Override
        public void onFailure() {
            dismissProgressDialog();
            ToastUtil.showAlert(context, "题号不合法，请重新输入");
        }
    };

    /**
     * 下一步按钮的事件处理
     */
    private void validateAndSubmit() {
        // Only visible rows are read and checked, in the order chapter, page, question, section;
        // the first failure shows a toast and returns without leaving the screen.
        if (contentView.getChapterRow().getVisibility() == View.VISIBLE) {
            chapterName = contentView.getChapterText();
            if (!StringUtil.isNotNull(chapterName)) {
                ToastUtil.showToast(context, "请选择章节");
                return;
            }
        }
        if (contentView.getPageRow().getVisibility() == View.VISIBLE) {
            pageNum = contentView.getPageText();
            // The length limit is checked before emptiness: "123456" fails with the wrong-page
            // toast, while "" passes this check and fails on the next one.
            int length = pageNum.length();
            if (length < 0 || length > 5) {
                ToastUtil.showToast(context, "请输入正确的页码");
                return;
            }
            if (!StringUtil.isNotNull(pageNum)) {
                ToastUtil.showToast(context, "请输入页码");
                return;
            }
        }

        if (contentView.getQuestionRow().getVisibility() == View.VISIBLE) {
            questionNum = contentView.getQuestionText();
            // The question number may have at most 6 characters, e.g. "1234567" is rejected.
            int length = questionNum.length();
            if (length < 0 || length > 6) {
                ToastUtil.showToast(context, "请输入正确的题号");
                return;
            }
            if (!StringUtil.isNotNull(questionNum)) {
                ToastUtil.showToast(context, "请输入题号");
                return;
            }
        }

        if (contentView.getSectionRow().getVisibility() == View.VISIBLE) {
            // The section number is checked only for being empty, with no length limit.
            measureNum = contentView.getSectionText();
            if (!StringUtil.isNotNull(measureNum)) {
                ToastUtil.showToast(context, "请输入小节号");
                return;
            }
        }
        hideKeyboard();
        openAskPage();
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message contents are ignored; any message opens the ask page, then sets
            // RESULT_OK and closes this screen.
            openAskPage();
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like closeWithAnim and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
            finish();
            hideKeyboard();
            overridePendingTransition(0, R.anim.activity_left_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
