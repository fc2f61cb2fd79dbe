/*
 * Hosts a question-list layout with back, close and share buttons, and creates an overview
 * presenter for quiz modes 6 and 7. onCreate takes the mode and labels from the static
 * ExamResultCache and then resets them, so each value is used by only one opening of the screen.
 * Leaving by the back key or either close button sets result code 1036 before finishing. The share
 * button writes a share file to external storage and opens the share board only if that file
 * exists.
 */
package com.obdera.yuanjian.store.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.result.model.ExamResultCache;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.phone.ui.widget.ShareBoardView;
import com.obdera.yuanjian.phone.util.ShareFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public class StoreQuestionListActivity extends BaseActivity implements View.OnClickListener{

    private LoadingLayout loadingLayout;
    public LoadErrLayout errorLayout;
    public Button shareButton;
    private int quizMode;
    private StoreQuestionListPresenter overviewPopup;
    private String pendingText = "";


    @Override
    public void onBackPressed() {
        // Uses the same result code as the close buttons, so the caller sees one code however the
        // screen is left.
        setResult(1036);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
            case R.id.btnRight1_5:
                setResult(1036);
                finish();
                break;
            case R.id.btnRight2_5:

                // The folder is the config property imagenomediapath under the external storage
                // root, and the file name comes from ShareFileUtil.
                Properties config = BaseConfig.getInstance().getProperties();
                String imageName = ShareFileUtil.getShareFileName();
                String appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + config.getProperty("imagenomediapath");
                File shareFile = new File(appPath, imageName);

                ShareFileUtil.prepareShareFile(activity,shareFile);
                // Existence is checked after prepareShareFile because that call returns nothing; a
                // missing file shows a failure toast instead of the share board.
                if (shareFile.exists()) {
                    ShareBoardView.show(this, shareFile.getAbsolutePath(), 0);
                } else {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_question_list);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        errorLayout = (LoadErrLayout) findViewById(R.id.err_layout);
        shareButton = (Button) findViewById(R.id.btnRight2_5);
        quizMode = ExamResultCache.getIndex();
        // Reset right after reading, so a later opening without a fresh setIndex gets mode 0 and
        // no overview.
        ExamResultCache.setIndex(0);
        TextView titlebarTextView = (TextView) findViewById(R.id.titlebarTextView);

        if (quizMode == 6 || quizMode == 7) {
            titlebarTextView.setText("做题概况");
            ArrayList<String> labels = ExamResultCache.getLabels();
            // Cleared after being handed to the presenter, so a later screen does not reuse these
            // labels.
            ExamResultCache.setLabels(null);
            overviewPopup = new StoreQuestionListPresenter(this, quizMode, labels);
        }

        Button btnBack = (Button) findViewById(R.id.backButton);
        ScreenUtil.expandTouchArea(btnBack, 20, 20, 80, 80);
        ImageButton btnRightMore = (ImageButton) findViewById(R.id.btnRight1_5);
        btnBack.setOnClickListener(this);
        btnRightMore.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The BaseActivity hooks are left empty; all setup runs in onCreate.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }
}
