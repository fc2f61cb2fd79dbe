/*
 * Ties a DecimalInputFilter to its outer DecimalEditText through qualified super, since the inner
 * class needs that instance.
 */
package com.obdera.yuanjian.exam.teacher.view;

class DefaultDecimalInputFilter extends DecimalEditText.DecimalInputFilter {
    final DecimalEditText decimalEditText;

    DefaultDecimalInputFilter(DecimalEditText decimalEditText) {
        decimalEditText.super();
        this.decimalEditText = decimalEditText;
    }
}
