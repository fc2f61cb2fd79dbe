package com.obdera.yuanjian.exam.ui;

/**
 * Holder of the exam model's listener type; like {@link ExamMarker}, the listener has no members.
 */
class ExamModel {

    interface ModelListener extends ExamMarker {
    }
}
