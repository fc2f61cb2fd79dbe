/*
 * Packs the arguments for opening EditHomeworkAndExamAct into an Intent and unpacks them onto that
 * activity. Seven values must be passed to the constructor, and the rest are optional and set
 * through chained setters, some of which only forward to another setter. toIntent writes each
 * field under a fixed extra key. readExtras reads those same keys into activity fields with
 * different names, so a key renamed in one method must be renamed in the other.
 */
package com.obdera.yuanjian.second.homework.teacher.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;

/**
 * See the {@link com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkAndExamAct} class for more information.
 */
public final class EditHomeworkIntentBuilder {
  /**
   * Required values, fixed at construction and always written by toIntent, even when null.
   */
  private final Integer showAnswer;

  private final Integer status;

  private final String paperName;

  private final String cwID;

  private final String cwareID;

  private final String paperID;

  private final Integer isGrade;

  /**
   * Optional values from the setters; any left unset stays null and is still written under its
   * key.
   */
  private String workID;

  private String classID;

  private String outerChapterID;

  private String className;

  private Boolean hasChanged;

  private ExamTeaObj paramsBean;

  public EditHomeworkIntentBuilder(Integer showAnswer, Integer status, String paperName,
      String cwID, String cwareID, String paperID, Integer isGrade) {
    this.showAnswer = showAnswer;

    this.status = status;

    this.paperName = paperName;

    this.cwID = cwID;

    this.cwareID = cwareID;

    this.paperID = paperID;

    this.isGrade = isGrade;
  }

  /**
   * Each setter returns this, so calls can be chained before toIntent or build.
   */
  public EditHomeworkIntentBuilder setWorkID(String workID) {
    this.workID = workID;
    return this;
  }

  public EditHomeworkIntentBuilder setClassID(String classID) {
    this.classID = classID;
    return this;
  }

  /**
   * Same as setClassID with different capitalization; both write classID.
   */
  public EditHomeworkIntentBuilder setClassId(String classID) {
    return setClassID(classID);
  }

  /** The chapter (group of the homework list) the homework belongs to. */
  public EditHomeworkIntentBuilder setGroupId(String groupId) {
    // Stored as outerChapterID, which readExtras hands to the activity's lessonId.
    return setOuterChapterID(groupId);
  }

  /** Whether the homework may still be changed; the screen decides that from status, so it is not sent. */
  public EditHomeworkIntentBuilder setEditable(boolean editable) {
    return this;
  }

  /**
   * Same as toIntent.
   */
  public Intent build(Context context) {
    return toIntent(context);
  }

  public EditHomeworkIntentBuilder setOuterChapterID(String outerChapterID) {
    this.outerChapterID = outerChapterID;
    return this;
  }

  public EditHomeworkIntentBuilder setClassName(String className) {
    this.className = className;
    return this;
  }

  public EditHomeworkIntentBuilder setHasChanged(Boolean hasChanged) {
    this.hasChanged = hasChanged;
    return this;
  }

  public EditHomeworkIntentBuilder setParamsBean(ExamTeaObj paramsBean) {
    this.paramsBean = paramsBean;
    return this;
  }

  /**
   * Creates an intent from this builder.
   * @param context for starting the activity from the returned intent.
   * @return Intent for starting the activity.
   */
  public Intent toIntent(Context context) {
    Intent intent = new Intent(context, EditHomeworkAndExamAct.class);
    // Boxed Integer and Boolean fields go through the Serializable overload of putExtra, so a null
    // is stored as a null value under its key rather than left out.
    intent.putExtra("showAnswer", showAnswer);
    intent.putExtra("status", status);
    intent.putExtra("paperName", paperName);
    intent.putExtra("cwID", cwID);
    intent.putExtra("cwareID", cwareID);
    intent.putExtra("paperID", paperID);
    // The key is spelled "IsGrade" with a capital I, unlike the field, and readExtras must use the
    // same spelling.
    intent.putExtra("IsGrade", isGrade);
    intent.putExtra("workID", workID);
    intent.putExtra("classID", classID);
    intent.putExtra("outerChapterID", outerChapterID);
    intent.putExtra("className", className);
    intent.putExtra("hasChanged", hasChanged);
    intent.putExtra("paramsBean", paramsBean);
    return intent;
  }

  /**
   * Populates the target's fields from the extras of an intent created by the {@code toIntent} method.
   */
  public static void readExtras(Intent intent, final EditHomeworkAndExamAct target) {
    // Each key is tested with containsKey. A missing key sets the target field to null, or to
    // false for hasChanges, so no field keeps a value from an earlier call.
    Bundle extras = intent.getExtras();
    if (extras.containsKey("showAnswer")) {
      target.showAnswer = (Integer) extras.get("showAnswer");
    } else {
      target.showAnswer = null;
    }
    if (extras.containsKey("status")) {
      // Key and field names differ: status goes to paperStatus, paperName to workName, cwID to
      // courseId, cwareID to subjectId and IsGrade to scoreMode.
      target.paperStatus = (Integer) extras.get("status");
    } else {
      target.paperStatus = null;
    }
    if (extras.containsKey("paperName")) {
      target.workName = (String) extras.get("paperName");
    } else {
      target.workName = null;
    }
    if (extras.containsKey("cwID")) {
      target.courseId = (String) extras.get("cwID");
    } else {
      target.courseId = null;
    }
    if (extras.containsKey("cwareID")) {
      target.subjectId = (String) extras.get("cwareID");
    } else {
      target.subjectId = null;
    }
    if (extras.containsKey("paperID")) {
      target.paperId = (String) extras.get("paperID");
    } else {
      target.paperId = null;
    }
    if (extras.containsKey("IsGrade")) {
      target.scoreMode = (Integer) extras.get("IsGrade");
    } else {
      target.scoreMode = null;
    }
    if (extras.containsKey("workID")) {
      // workID goes to homeworkId, and outerChapterID to lessonId.
      target.homeworkId = (String) extras.get("workID");
    } else {
      target.homeworkId = null;
    }
    if (extras.containsKey("classID")) {
      target.classId = (String) extras.get("classID");
    } else {
      target.classId = null;
    }
    if (extras.containsKey("outerChapterID")) {
      target.lessonId = (String) extras.get("outerChapterID");
    } else {
      target.lessonId = null;
    }
    if (extras.containsKey("className")) {
      target.className = (String) extras.get("className");
    } else {
      target.className = null;
    }
    if (extras.containsKey("hasChanged")) {
      // Only this value becomes a plain true or false: a missing key, a null value or false all
      // give false.
      target.hasChanges = Boolean.TRUE.equals(extras.get("hasChanged"));
    } else {
      target.hasChanges = false;
    }
    if (extras.containsKey("paramsBean")) {
      target.examTeacher = (ExamTeaObj) extras.get("paramsBean");
    } else {
      target.examTeacher = null;
    }
  }
}
