/*
 * Shows a form for one choice question, with a title, a single or multiple choice toggle and
 * editable option rows, used either to add new questions or to modify one passed in through the
 * launch intent. The intent's "type" picks the mode in initViews, and initData then fills the
 * title bar and builds the option rows from that mode, so initViews must run before initData, and
 * initOthers must run after the views are found. Option rows are kept in optionTexts, optionViews
 * and the container, added and removed together. On the right button the form is checked; then the
 * edited question goes back in the result intent, or every question gathered in add mode is
 * appended to AddVoteActivity.questions before the screen closes.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.prepare.entity.Question;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AddQuestionActivity extends BaseActivity {


    private LinearLayout singleChoiceLayout;
    private ImageView singleChoiceIcon;

    private LinearLayout multiChoiceLayout;
    private ImageView multiChoiceIcon;

    private TextView indexView;
    private EditText titleInput;
    private ImageView clearTitleButton;

    private LinearLayout optionsContainer;
    private TextView addOptionButton;
    private TextView submitButton;

    /**
     * Option inputs in row order; position i matches optionViews position i, and collectOptions
     * reads from this list.
     */
    private List<TextView> optionTexts = new ArrayList<TextView>();
    private List<View> optionViews = new ArrayList<View>();
    private Question currentQuestion;
    /**
     * In modify mode this starts as the question's own option list; each call to validateInput
     * replaces it with the rows collected from the screen.
     */
    private List<Option2> options = new ArrayList<Option2>();

    /**
     * Questions saved in this screen, either with the submit button or by the right button in add
     * mode.
     */
    private List<Question> questions = new ArrayList<Question>();

    private Context context;
    /**
     * Question number shown as "n."; in add mode it is raised by one before display, so an
     * incoming index of 3 shows "4.".
     */
    private int index;

    // 1 = add a new question, 2 = modify an existing one
    private int type = 0;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    @Override
    protected void initViews() {

        context = this;

        // In add mode the caller's index is the count before the new question; in modify mode it
        // is the position echoed back in the result.
        index = getIntent().getIntExtra("index", 0);
        // Only 1 means add; any other value, including the missing-extra default 0, is handled as
        // modify and stored as 2.
        type = getIntent().getIntExtra("type", 0);


        if (type == 1) {
            type = 1;
            currentQuestion = new Question();
        } else {
            currentQuestion = (Question) getIntent().getSerializableExtra("question");
            if (currentQuestion != null) {
                // Prefilled rows read from this list, and initData creates one row for each entry.
                options = currentQuestion.getOptions();
            }
            type = 2;
        }

    }

    @Override
    protected void initConfig() {


        setContentView(R.layout.activity_add_question);
    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void initData() {

        titleView = (TextView) findViewById(R.id.titlebarTextView);

        leftButton = (TextView) findViewById(R.id.leftButton);
        Drawable lelftDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_back, getTheme());
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's natural size
        // is used here.
        int lw = lelftDrawable.getMinimumWidth();
        int lh = lelftDrawable.getMinimumHeight();
        lelftDrawable.setBounds(0, 0, lw, lh);
        leftButton.setCompoundDrawables(lelftDrawable, null, null, null);

        rightButton = (TextView) findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.bg_finish);
        // Text is cleared so the button shows only its background image.
        rightButton.setText("");


        ScreenUtil.expandTouchArea(leftButton,80,80,80,80);


        singleChoiceLayout = (LinearLayout) findViewById(R.id.single_choice_layout);
        singleChoiceIcon = (ImageView) findViewById(R.id.single_choice_icon);

        multiChoiceLayout = (LinearLayout) findViewById(R.id.multi_choice_layout);
        multiChoiceIcon = (ImageView) findViewById(R.id.multi_choice_icon);

        indexView = (TextView) findViewById(R.id.index);
        titleInput = (EditText) findViewById(R.id.title_input);
        clearTitleButton = (ImageView) findViewById(R.id.clear_title_button);
        ScreenUtil.expandTouchArea(clearTitleButton,40,40,40,40);

        optionsContainer = (LinearLayout) findViewById(R.id.options_container);
        addOptionButton = (TextView) findViewById(R.id.add_option_button);
        submitButton = (TextView) findViewById(R.id.submit_question_button);

        if (type == 1) {
            index++;
            indexView.setText(index + ".");
            titleView.setText("添加问题");
            currentQuestion.setType(1);

        } else {
            indexView.setText(index + ".");
            titleView.setText("修改问题");
            // Modify mode edits a single question, so the button that saves one question and
            // starts another is hidden.
            submitButton.setVisibility(View.GONE);
            titleInput.setText(currentQuestion.getTitle());
            setQuestionType(currentQuestion.getType());
        }

        // A new question, or one with no options, gets four blank rows; a question with 3 options
        // gets exactly 3 prefilled rows.
        int optionCount = options.size();
        optionCount = optionCount == 0 ? 4 : optionCount;
        for (int i = 0; i < optionCount; i++) {
            addOptionView(i, 1);
        }

    }

    /**
     * Shows the title's clear button only while the title has text.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (titleInput.getText().toString().length() > 0) {
                clearTitleButton.setVisibility(View.VISIBLE);
            } else {
                clearTitleButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initOthers() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleChoiceLayout.setOnClickListener(this);
        multiChoiceLayout.setOnClickListener(this);
        clearTitleButton.setOnClickListener(this);
        addOptionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleInput.addTextChangedListener(titleWatcher);
    }

    /**
     * index is used only to pick the option that prefills the row; status 1 marks the first rows
     * built by initData, status 2 a row added with the button.
     */
    private void addOptionView(int index, int status) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_option, null);
        final EditText optionInput = (EditText) itemView.findViewById(R.id.option_input);
        final ImageView clearButton = (ImageView) itemView.findViewById(R.id.clear_option_button);
        ScreenUtil.expandTouchArea(clearButton,40,40,40,40);
        // Prefill only the initial rows when an existing question is being modified
        if (status == 1 &&
                type == 2 && options.size() > 0) {
            // Safe from range errors here because initData creates exactly options.size() rows in
            // modify mode.
            optionInput.setText(options.get(index).getValue());
        }
        optionTexts.add(optionInput);
        optionViews.add(itemView);
        optionsContainer.addView(itemView);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing an already empty row does nothing, so the hint and visibility are only
                // reset when there was text.
                if (optionInput.getText().toString().length() > 0) {
                    optionInput.setText("");
                    optionInput.setHint("请输入选项");
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        optionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (optionInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns true when the input is rejected, after showing a toast, and false when it passes.
     * The title and options are written onto currentQuestion as each check passes, so a failure on
     * options still leaves the new title stored.
     */
    private boolean validateInput() {
        if (!EmptyChecker.isNotEmpty(titleInput.getText().toString())) {
            ToastUtil.showToast(context, "请输入问题");
            return true;
        }
        currentQuestion.setTitle(titleInput.getText().toString());

        options = collectOptions();
        // Blank rows are already dropped, so two rows with text are needed no matter how many rows
        // are shown.
        if (options == null || options.size() < 2) {
            ToastUtil.showToast(context, "请输入至少两个选项");
            return true;
        }
        currentQuestion.setOptions(options);
        for (int i = 0; i < options.size(); i++) {
            String optionText = options.get(i).getValue();
            if (EmptyChecker.isNotEmpty(optionText) && EmptyChecker.isNotEmpty("") && "".equals(optionText)) {
                ToastUtil.showToast(context, "选项内容重复");
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a fresh option list from the rows that have text, skipping blanks and keeping row
     * order.
     */
    private List<Option2> collectOptions() {
        List<Option2> options = new ArrayList<Option2>();
        for (int i = 0; i < optionTexts.size(); i++) {
            String optionText = optionTexts.get(i).getText().toString();
            if (EmptyChecker.isNotEmpty(optionText)) {
                Option2 opt = new Option2();
                // Ids count only the kept options, so rows "A", "", "C" give ids 1 and 2 with
                // values A and C.
                opt.setId(options.size() + 1);
                opt.setValue(optionText);
                options.add(opt);
            }
        }
        return options;
    }

    /**
     * The parameter hides the type field, which stays the screen mode; any value other than 1
     * selects multiple choice.
     */
    private void setQuestionType(int type) {
        if (type == 1) {
            currentQuestion.setType(1);
            singleChoiceIcon.setImageResource(R.drawable.s_btn_selected);
            multiChoiceIcon.setImageResource(R.drawable.s_btn_unselect);
        } else {
            currentQuestion.setType(2);
            multiChoiceIcon.setImageResource(R.drawable.s_btn_selected);
            singleChoiceIcon.setImageResource(R.drawable.s_btn_unselect);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.leftButton:
                finish();
                break;
            case R.id.rightButton:

                // True only in add mode when at least one question is already saved and the form
                // is left with no title and no option text. In that case the screen closes with
                // the saved questions and skips validation.
                boolean formEmpty = type == 1 && !questions.isEmpty()
                        && !EmptyChecker.isNotEmpty(titleInput.getText().toString())
                        && collectOptions().isEmpty();
                // Because of short-circuit evaluation, validateInput runs and may show a toast
                // only when the form is not in that empty state.
                if (formEmpty || !validateInput()) {
                    if (!formEmpty) {
                        questions.add(currentQuestion);
                    }
                    Intent intent = new Intent();
                    // Modify mode returns the position, mode and edited question to the caller.
                    // Add mode puts only the mode in the intent and passes the questions through
                    // the static list instead.
                    if (type == 2) {
                        intent.putExtra("index", index);
                        intent.putExtra("type", type);
                        intent.putExtra("question", currentQuestion);
                    }else {
                        intent.putExtra("type", type);
                        AddVoteActivity.questions.addAll(questions);
                    }
                    setResult(RESULT_OK, intent);
                    ResourceOpenHelper.getInstance().hideKeyboard(this);
                    finish();
                }
                break;

            case R.id.submit_question_button:
                // Saves the current question and resets the form for the next one, keeping the
                // type and index of the new question in step with the screen.
                if (!validateInput()) {
                    questions.add(currentQuestion);
                    currentQuestion = new Question();
                    index++;
                    setQuestionType(1);
                    currentQuestion.setType(1);
                    currentQuestion.setIndex(index);

                    indexView.setText(index + ".");
                    titleInput.setText("");
                    titleInput.setHint("请输入问题");

                    // Clear the first four option rows and drop the extra ones, last first
                    for (int i = optionTexts.size() - 1; i >= 0; i--) {
                        if (i < 4) {
                            optionTexts.get(i).setText("");
                            optionTexts.get(i).setHint("请输入选项");
                        } else {
                            try {
                                optionTexts.remove(i);
                                optionViews.remove(i);
                                optionsContainer.removeViewAt(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            case R.id.clear_title_button:
                if (titleInput.getText().toString().length() > 0) {
                    titleInput.setText("");
                    titleInput.setHint("请输入问题");
                    clearTitleButton.setVisibility(View.GONE);
                }
                break;

            case R.id.add_option_button:
                LogUtils.logError("-->" + options.size());
                // Status 2 means the new row is never prefilled, so the index passed here has no
                // effect on its content.
                addOptionView(options.size() + 1, 2);
                break;

            case R.id.single_choice_layout:
                setQuestionType(1);
                break;

            case R.id.multi_choice_layout:
                setQuestionType(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hides the keyboard when the screen is destroyed without going through the right
        // button.
        ResourceOpenHelper.getInstance().hideKeyboard(this);
    }

    @Override
    protected void releaseResources() {

    }

}
