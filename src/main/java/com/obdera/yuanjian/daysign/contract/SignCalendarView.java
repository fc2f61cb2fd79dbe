/*
 * Callbacks for a sign calendar screen, covering clearing, loading, enabling signing, sign success
 * or failure, the sign dialog and marking signed days.
 */
package com.obdera.yuanjian.daysign.contract;

import java.util.List;

import com.obdera.yuanjian.player.callback.PlayerCallback;

public interface SignCalendarView extends PlayerCallback {
    void clearCalendar();

    void setSignEnabled(boolean enabled);

    void showCalendarLoading();

    void hideCalendarLoading();

    void onSignSuccess();

    void onSignFailure();

    void showSignDialog();

    void onLoadMonth();

    void onLoadSigns();

    <E> void showSignDays(List<E> days);
}
