/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.obdera.yuanjian.exam.ui;

public interface ExamMarker {
}
