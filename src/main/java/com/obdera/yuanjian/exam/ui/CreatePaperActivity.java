package com.obdera.yuanjian.exam.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.exam.entity.KnowPointObj;
import com.obdera.yuanjian.exam.entity.QuestionTypeObj;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建试卷: the teacher names a paper, sets its total score and how many questions of each question
 * type of the current course (ExamPaperPresenterImpl) it takes, optionally with knowledge points
 * per type (KnowledgePointActivity), then creates it and goes on to publish it (SendPaperActivity).
 * Started from the teacher's exam lists, optionally with the paper's classes under "classList"; the course is the one
 * TeaExamActivity keeps in ModelApplication.tempDirName (cwID) and appName (cwareID), which KnowledgePointActivity
 * reads too, or else the one ExamTeaActivity keeps in ModelApplication.cwId and cwareId.
 */
public class CreatePaperActivity extends BaseUIFragmentActivity implements ExamPaperView {

    private static final int REQUEST_POINTS = 1;

    private ExamPaperPresenter presenter;
    private EditText nameView;
    private EditText scoreView;
    private LinearLayout typesLayout;
    /** quesTypeID → the row's count field */
    private final Map<String, EditText> countViews = new HashMap<>();
    /** quesTypeID → the knowledge points chosen for it */
    private final Map<String, List<KnowPointObj>> points = new HashMap<>();
    private String paperName;
    private String cwId;

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_create_paper, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("创建试卷");
        nameView = (EditText) findViewById(R.id.et_create_paper_name);
        scoreView = (EditText) findViewById(R.id.et_create_paper_score);
        typesLayout = (LinearLayout) findViewById(R.id.ll_create_paper_types);
        findViewById(R.id.tv_create_paper_next).setOnClickListener(this);
        boolean fromCourse = !TextUtils.isEmpty(ModelApplication.tempDirName);
        cwId = fromCourse ? ModelApplication.tempDirName : ModelApplication.cwId;
        presenter = new ExamPaperPresenterImpl(this, this, cwId, fromCourse ? ModelApplication.appName : ModelApplication.cwareId);
        presenter.refreshQuestionTypes();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_create_paper_next) {
            createPaper();
        }
    }

    @Override
    public void showQuestionTypes(List<QuestionTypeObj> questions) {
        typesLayout.removeAllViews();
        countViews.clear();
        for (final QuestionTypeObj type : questions) {
            View row = View.inflate(this, R.layout.item_create_paper_type, null);
            ((TextView) row.findViewById(R.id.tv_create_paper_type_name)).setText(type.getQuesTypeName());
            countViews.put(type.getQuesTypeID(), (EditText) row.findViewById(R.id.et_create_paper_type_num));
            row.findViewById(R.id.tv_create_paper_type_points).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CreatePaperActivity.this, KnowledgePointActivity.class);
                    intent.putExtra("quesTypeID", type.getQuesTypeID());
                    startActivityForResult(intent, REQUEST_POINTS);
                }
            });
            typesLayout.addView(row);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_POINTS && resultCode == RESULT_OK && data != null) {
            String typeId = data.getStringExtra("quesTypeID");
            if (data.getBooleanExtra("flag", false)) {
                points.put(typeId, (List<KnowPointObj>) data.getSerializableExtra("list_point"));
            } else {
                points.remove(typeId);
            }
        }
    }

    /** Checks the input and asks the presenter to create the paper. */
    private void createPaper() {
        paperName = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(paperName)) {
            ToastUtil.showToast(this, "请输入试卷名称");
            return;
        }
        double score;
        try {
            score = Double.parseDouble(scoreView.getText().toString().trim());
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score <= 0) {
            ToastUtil.showToast(this, "请输入试卷总分");
            return;
        }
        JSONArray typeNums = new JSONArray();
        JSONArray pointList = new JSONArray();
        try {
            for (Map.Entry<String, EditText> entry : countViews.entrySet()) {
                String num = entry.getValue().getText().toString().trim();
                if (TextUtils.isEmpty(num) || Integer.parseInt(num) <= 0) {
                    continue;
                }
                typeNums.put(new JSONObject().put("quesTypeID", entry.getKey()).put("num", Integer.parseInt(num)));
                List<KnowPointObj> chosen = points.get(entry.getKey());
                if (chosen != null) {
                    for (KnowPointObj point : chosen) {
                        pointList.put(new JSONObject().put("quesTypeID", entry.getKey()).put("pointID", point.getPointID()));
                    }
                }
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, "题目数量不正确");
            return;
        }
        if (typeNums.length() == 0) {
            ToastUtil.showToast(this, "请设置题目数量");
            return;
        }
        presenter.createSplitScorePaper(cwId, "0", paperName, pointList.toString(),
                typeNums.toString(), score);
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPaperCreated(String paperId) {
        ExamTeaObj paper = new ExamTeaObj();
        paper.setPaperID(Integer.parseInt(paperId));
        paper.setPaperName(paperName);
        Object classList = getIntent().getSerializableExtra("classList");
        if (classList instanceof List) {
            paper.setClassList((List<ExamTeaObj.ClassListBean>) classList);
        }
        SendPaperActivity.launch(this, paper);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onLoaded();
        }
        super.onDestroy();
    }
}
