/*
 * Adapts the shared HomeworkPublishDialog to the homework list. The base dialog reports through
 * PublishCallback, and the anonymous callback passed to super turns that report into
 * PublishListener.onPublish, using the workId, paperId and classId captured by the constructor.
 * The id, reminder and total time that the base reports are dropped.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.content.Context;
import android.view.View;

import com.obdera.webcast.R;
import com.obdera.yuanjian.homework.dialog.HomeworkPublishDialog;

/**
 * HomeworkPublishDialog for one homework: the times and text it collects go to the listener with
 * the homework's ids.
 */
public class PublishDialog extends HomeworkPublishDialog {

    public interface PublishListener {
        void onPublish(int workId, int paperId, String classid, String beginDate, String endDate, String content);
    }

    public PublishDialog(Context context, int theme, final int workId, final int paperId, final String classId,
                         final PublishListener listener, boolean sended, String begin, String end, String content, int reminder) {
        // workId is also given to the base as its id. begin, end, content and reminder are passed
        // to the base unchanged.
        super(context, theme, workId, new PublishCallback() {
            @Override
            public void onPublish(int id, String publishTime, String deadline, String text, String remind, String totalTime) {
                listener.onPublish(workId, paperId, classId, publishTime, deadline, text);
            }
        }, begin, end, content, reminder);
    }

    /** The layout's 显示答案 box is a paper's; the listener takes no such flag, so a homework's dialog shows none. */
    @Override
    public void setupWindow() {
        super.setupWindow();
        findViewById(R.id.reminder).setVisibility(View.GONE);
    }
}
