/*
 * Holds the seven ids and names that the homework-making screen needs and turns them into an
 * explicit Intent for MakeHomeworkAct. The values are fixed at construction, so one instance can
 * build the same Intent any number of times.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.content.Context;
import android.content.Intent;

/**
 * 布置作业界面的启动 Intent：带上 MakeHomeworkExtras 读取的各项。
 */
public final class MakeHomeworkIntent {
    /**
     * Every field is stored as given, null included. A null is put as a null String extra, so the
     * key is still present.
     */
    private final String cwId;
    private final String cwareId;
    private final String classId;
    private final String chapterId;
    private final String outChapterId;
    private final String chapterName;
    private final String className;

    public MakeHomeworkIntent(String cwId, String cwareId, String classId, String chapterId,
                              String outChapterId, String chapterName, String className) {
        this.cwId = cwId;
        this.cwareId = cwareId;
        this.classId = classId;
        this.chapterId = chapterId;
        this.outChapterId = outChapterId;
        this.chapterName = chapterName;
        this.className = className;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, MakeHomeworkAct.class);
        // Extra keys are case-sensitive and use the "ID" spelling, so a reader asking for "cwId"
        // or "classId" would get null.
        intent.putExtra("cwID", cwId);
        intent.putExtra("cwareID", cwareId);
        intent.putExtra("classID", classId);
        intent.putExtra("chapterID", chapterId);
        intent.putExtra("outChapterID", outChapterId);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("className", className);
        return intent;
    }
}
