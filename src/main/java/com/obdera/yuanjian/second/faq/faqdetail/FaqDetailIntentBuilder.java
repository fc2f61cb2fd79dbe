/*
 * Moves the five extras of the detail screen in both directions. build writes them under fixed
 * keys, and inject reads the same keys back into FaqDetailNewAct's fields. A key renamed in one
 * method must be renamed in the other.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens FaqDetailNewAct and fills the screen's fields back from it. The
 * board id travels as courseId, the topic id as majorId, and the question id (for a question asked
 * about an exercise, type 0) as chapterId.
 */
public class FaqDetailIntentBuilder {

    private final String faqId;
    private final String courseId;
    private final String majorId;
    private final Integer type;
    private String chapterId;

    public FaqDetailIntentBuilder(String faqId, String courseId, String majorId, Integer type) {
        this.faqId = faqId;
        this.courseId = courseId;
        this.majorId = majorId;
        this.type = type;
    }

    /**
     * Optional. Without this call chapterId stays null and is written as a null extra. For
     * example, 42 is stored as "42".
     */
    public FaqDetailIntentBuilder setQuestionId(int questionId) {
        this.chapterId = questionId + "";
        return this;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, FaqDetailNewAct.class);
        intent.putExtra("faqId", faqId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("majorId", majorId);
        intent.putExtra("chapterId", chapterId);
        // Because type is an Integer, Java picks the Serializable overload of putExtra. That is
        // why inject reads it back with getSerializableExtra and a cast, and a null type stays
        // null.
        intent.putExtra("type", type);
        return intent;
    }

    public static void inject(Intent intent, FaqDetailNewAct activity) {
        activity.faqId = intent.getStringExtra("faqId");
        activity.courseId = intent.getStringExtra("courseId");
        activity.majorId = intent.getStringExtra("majorId");
        activity.chapterId = intent.getStringExtra("chapterId");
        activity.type = (Integer) intent.getSerializableExtra("type");
    }
}
