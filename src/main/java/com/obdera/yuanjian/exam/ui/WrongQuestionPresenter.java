/*
 * Only a nested type is declared here, so nothing carries state or behaviour.
 */
package com.obdera.yuanjian.exam.ui;

/**
 * Holder of the course listener type the old teacher exam screen keeps; the listener has no members.
 */
class WrongQuestionPresenter {

    interface CourseListener {
    }
}
