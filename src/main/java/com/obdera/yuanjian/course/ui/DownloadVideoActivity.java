/*
 * Hosts the download video list in a DownloadVideoFragment and hands it the course values this
 * screen receives as intent extras. initViews reads the extras and sets the title, initOthers
 * reuses a fragment already in the container or adds a new one with those values as arguments, and
 * the back key is routed to the fragment instead of closing the screen.
 */
package com.obdera.yuanjian.course.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.pritaren.websocketclient.R;

/**
 * 功能：点击'下载'之后视频列表页面
 */
public class DownloadVideoActivity extends BaseUIFragmentActivity {

    /**
     * 视频下载界面的fragment
     */
    private DownloadVideoFragment videoFragment;
    /**
     * 课程名
     */
    private String classTitle;
    /**
     * 课件id
     */
    private String cwareID;
    /**
     * cware路径
     */
    private String cwareurl;
    /**
     * cwid
     */
    private String cwid;
    private String boardID;
    /**
     * 课程id
     */
    private String courseID;

    /**
     * 科目名
     */
    private String eduSubjectName;
    /**
     * 老师名
     */
    private String teacherName;

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViews() {
        // An absent extra leaves its field null, and that null is passed on unchanged to the
        // fragment.
        classTitle = getIntent().getStringExtra("classTitle");
        cwareID = getIntent().getStringExtra("cwareID");
        cwareurl = getIntent().getStringExtra("cwareurl");
        cwid = getIntent().getStringExtra("cwid");
        boardID = getIntent().getStringExtra("boardID");
        courseID = getIntent().getStringExtra("courseID");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
        teacherName = getIntent().getStringExtra("teacherName");
        titleBar.setTitle(classTitle);
    }

    @Override
    protected void initOthers() {
        // The fragment is added only when the container does not already hold one, e.g. one
        // restored after the activity was recreated.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.download_video_fragment) instanceof DownloadVideoFragment) {
            videoFragment = (DownloadVideoFragment) fm.findFragmentById(R.id.download_video_fragment);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        videoFragment = new DownloadVideoFragment();
        // Argument keys match the intent extra names one for one, so the fragment reads the same
        // keys this activity received.
        Bundle bundle = new Bundle();
        bundle.putString("classTitle", classTitle);
        bundle.putString("cwareID", cwareID);
        bundle.putString("cwareurl", cwareurl);
        bundle.putString("cwid", cwid);
        bundle.putString("boardID", boardID);
        bundle.putString("courseID", courseID);
        bundle.putString("eduSubjectName", eduSubjectName);
        bundle.putString("teacherName", teacherName);
        videoFragment.setArguments(bundle);
        transaction.add(R.id.download_video_fragment, videoFragment);
        transaction.commit();
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_download_video, null);
    }

    @Override
    protected void onBarLeftClick() {
        // Runs the base handler, then always finishes this activity.
        super.onBarLeftClick();
        this.finish();
    }


    /**
     * The back key is always consumed and handed to the fragment's onBackPressedOrDismiss, so
     * whether back leaves the screen depends on that method; videoFragment is assigned in
     * initOthers, which must have run first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            videoFragment.onBackPressedOrDismiss();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
