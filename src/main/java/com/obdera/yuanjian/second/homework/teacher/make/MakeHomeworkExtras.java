/*
 * Copies MakeHomeworkAct's string launch extras into its fields, writing null for any key the
 * Intent lacks.
 */
package com.obdera.yuanjian.second.homework.teacher.make;

import android.content.Intent;
import android.os.Bundle;

/**
 * 布置作业界面Extras
 */
public final class MakeHomeworkExtras {

    public static void readExtras(Intent launchIntent, MakeHomeworkAct target) {
        // launchIntent must carry extras; getExtras() returns null otherwise, and the first
        // containsKey call would throw.
        Bundle extras = launchIntent.getExtras();
        if (extras.containsKey("cwID")) {
            // The cast requires each value that is present to be a String; a value of another type
            // throws ClassCastException.
            target.cwId = (String) extras.get("cwID");
        } else {
            // Every field is assigned on each call, so no value from an earlier read survives.
            target.cwId = null;
        }
        if (extras.containsKey("cwareID")) {
            target.cwareId = (String) extras.get("cwareID");
        } else {
            target.cwareId = null;
        }
        if (extras.containsKey("classID")) {
            target.classId = (String) extras.get("classID");
        } else {
            target.classId = null;
        }
        if (extras.containsKey("chapterID")) {
            target.chapterId = (String) extras.get("chapterID");
        } else {
            target.chapterId = null;
        }
        // outChapterID and chapterID are separate keys that fill outChapterId and chapterId.
        if (extras.containsKey("outChapterID")) {
            target.outChapterId = (String) extras.get("outChapterID");
        } else {
            target.outChapterId = null;
        }
        if (extras.containsKey("chapterName")) {
            target.chapterName = (String) extras.get("chapterName");
        } else {
            target.chapterName = null;
        }
        if (extras.containsKey("className")) {
            target.className = (String) extras.get("className");
        } else {
            target.className = null;
        }
    }
}
