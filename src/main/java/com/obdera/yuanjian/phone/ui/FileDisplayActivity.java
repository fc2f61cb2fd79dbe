/*
 * Shows a local file whose path arrives as the "path" extra. onCreate sets the layout and calls
 * initViews. initViews wires the back button, registers a listener on the SuperFileView2, stores
 * the path and then calls show on the view. The listener's onGetFilePath displays the file, and
 * openWithOtherApp hands the file to another app through an intent from FileIntentFactory and
 * closes this page. onDestroy releases the view.
 */
package com.obdera.yuanjian.phone.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.phone.ui.widget.SuperFileView2;
import com.obdera.yuanjian.prepare.util.FileIntentFactory;
import com.pritaren.websocketclient.R;

import java.io.File;

/**
 *   文件展示页面
 */
public class FileDisplayActivity extends AppCompatActivity {

    SuperFileView2 fileView;
    /**
     * Set only from initViews through setFilePath; both listener methods build a File from it.
     */
    String filePath;
    private String logTag = "FileDisplayActivity";

    private String getFilePath() {
        return filePath;
    }

    private void showFile(SuperFileView2 fileView) {
        // initViews closes the page before a null filePath can reach the File constructor.
        fileView.displayFile(new File(getFilePath()));
    }

    public void initViews() {
        TextView leftButton = (TextView)findViewById(R.id.bar_left);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileDisplayActivity.this.finish();
            }
        });
        fileView= findViewById(com.obdera.webcast.R.id.pdfView);
        fileView.setOnGetFilePathListener(new SuperFileView2.FileViewListener()
        {
            @Override
            public void openWithOtherApp(){
                // Starts the external viewer, then closes this page.
                startActivity(FileIntentFactory.getOpenFileIntent(new File(getFilePath()),FileDisplayActivity.this));
                FileDisplayActivity.this.finish();
            }

            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                showFile(mSuperFileView2);
            }

        });
        // The local variable hides the field; only a non-empty "path" is stored, and without one
        // the page closes, as no File can be built from null.
        String filePath = (String) getIntent().getSerializableExtra("path");
        if (!TextUtils.isEmpty(filePath))
            setFilePath(filePath);
        else {
            finish();
            return;
        }
        // Reached only after a non-empty path has been stored, so the listener callbacks always
        // have a path to build a File from.
        fileView.show();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdera.webcast.R.layout.activity_book_details);
        initViews();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // fileView is null if the layout has no pdfView, and release is skipped in that case.
        if (fileView!=null)
            fileView.release();
    }
}
