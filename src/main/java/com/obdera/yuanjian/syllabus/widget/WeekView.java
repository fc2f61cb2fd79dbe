/*
 * Draws the whole timetable in onDraw. It reads the slot count and lesson list from the two data
 * listeners, lays out a label column plus equal day columns and rows, and draws each lesson as a
 * rounded block with wrapped text. Each drawn lesson and its rect are kept in two parallel lists,
 * which the gesture detector searches to report taps and long presses. The setters invalidate so
 * the next draw applies them.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.yuanjian.course.LessonTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The week timetable: a column per day (Monday first) and a row per lesson slot, with each lesson
 * drawn as a coloured block over its slots. The lessons come from the MonthChangeListener and the
 * slots from the TimeChangeListener each time the view draws; a tap or long press on a block
 * reports its lesson.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    public interface MonthChangeListener {
        List<WeekViewEvent> onMonthChange();
    }

    public interface TimeChangeListener {
        List<LessonTime> onTimeChange();
    }

    /** hears how many day columns are shown */
    public interface SyllabusNumListener {
        void onSyllabusNum(int courseNum);
    }

    /**
     * Row count used when the TimeChangeListener is unset or returns null or an empty list.
     */
    private static final int DEFAULT_SLOTS = 12;

    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Parallel to drawnRects, so index i in both lists is the same block. Both lists are rebuilt
     * on every draw, so hits match what is on screen.
     */
    private final List<WeekViewEvent> drawnEvents = new ArrayList<>();
    private final List<RectF> drawnRects = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private MonthChangeListener monthChangeListener;
    private TimeChangeListener timeChangeListener;
    private SyllabusNumListener syllabusNumListener;
    private int numberOfVisibleDays = 7;
    private int columnGap = 2;
    private int textSize = 24;
    private int eventTextSize = 24;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down event so the detector receives the rest of the gesture and can
                // recognise taps and long presses.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = hit(e.getX(), e.getY());
                if (index >= 0 && eventClickListener != null) {
                    eventClickListener.onEventClick(drawnEvents.get(index), drawnRects.get(index));
                }
                return index >= 0;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = hit(e.getX(), e.getY());
                if (index >= 0 && eventLongPressListener != null) {
                    eventLongPressListener.onEventLongPress(drawnEvents.get(index), drawnRects.get(index));
                }
            }
        });
    }

    public void setOnEventClickListener(EventClickListener listener) {
        this.eventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        this.eventLongPressListener = listener;
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setTimeChangeListener(TimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    public void setmSyllabusNumListener(SyllabusNumListener listener) {
        this.syllabusNumListener = listener;
    }

    public void setNumberOfVisibleDays(int days) {
        // Clamped to 1..7, so 9 gives 7 and 0 gives 1.
        this.numberOfVisibleDays = Math.max(1, Math.min(7, days));
        invalidate();
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setEventTextSize(int eventTextSize) {
        this.eventTextSize = eventTextSize;
        invalidate();
    }

    private int hit(float x, float y) {
        // Searches from the last drawn block, which is painted on top, so a tap on overlapping
        // blocks goes to the visible one.
        for (int i = drawnRects.size() - 1; i >= 0; i--) {
            if (drawnRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** once laid out, tells how many day columns are shown */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (syllabusNumListener != null) {
            // Reports only on size changes; a later setNumberOfVisibleDays call does not notify
            // the listener.
            syllabusNumListener.onSyllabusNum(numberOfVisibleDays);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LessonTime> slots = timeChangeListener != null ? timeChangeListener.onTimeChange() : null;
        // Only the number of slots is used, not their times.
        int slotCount = slots != null && !slots.isEmpty() ? slots.size() : DEFAULT_SLOTS;
        // The left column for slot numbers is 2.5 text sizes wide. With textSize 24 it is 60 px,
        // and a 760 px wide view leaves (760-60)/7 = 100 px per day.
        float labelWidth = textSize * 2.5f;
        float columnWidth = (getWidth() - labelWidth) / numberOfVisibleDays;
        float rowHeight = getHeight() / (float) slotCount;

        // slot numbers and grid
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < slotCount; i++) {
            float top = i * rowHeight;
            String label = String.valueOf(i + 1);
            // Centres the label in the label column and in its row. ascent is negative, so
            // subtracting half of ascent+descent moves the baseline down to the middle.
            canvas.drawText(label, (labelWidth - textPaint.measureText(label)) / 2,
                    top + rowHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
        }
        // Draws one more line than there are days, closing the right edge of the last column.
        for (int d = 0; d <= numberOfVisibleDays; d++) {
            float x = labelWidth + d * columnWidth;
            canvas.drawLine(x, 0, x, getHeight(), linePaint);
        }

        // lessons
        drawnEvents.clear();
        drawnRects.clear();
        List<WeekViewEvent> events = monthChangeListener != null ? monthChangeListener.onMonthChange() : null;
        if (events == null) {
            return;
        }
        textPaint.setTextSize(eventTextSize);
        for (WeekViewEvent event : events) {
            int day = event.getDayID() - 1;
            // Lessons whose day falls outside the shown columns are skipped, for example dayID 7
            // when 5 days are visible.
            if (day < 0 || day >= numberOfVisibleDays) {
                continue;
            }
            int start = Math.max(0, event.getStartIndex());
            // Every block spans at least one row, so start 2 and end 2 become rows 2 to 3. The
            // rect is inset by columnGap on all sides: with rowHeight 50 and gap 2, start 2 and
            // end 4 give top 102 and bottom 198.
            int end = Math.max(start + 1, event.getEndIndex());
            RectF rect = new RectF(labelWidth + day * columnWidth + columnGap, start * rowHeight + columnGap,
                    labelWidth + (day + 1) * columnWidth - columnGap, end * rowHeight - columnGap);
            // A colour of 0 means unset and falls back to the default fill.
            eventPaint.setColor(event.getColor() != 0 ? event.getColor() : Color.parseColor("#EEE8FB"));
            canvas.drawRoundRect(rect, 6, 6, eventPaint);
            // The same rule applies to the text colour, which drawLines reads from textPaint.
            textPaint.setColor(event.getTextColor() != 0 ? event.getTextColor() : Color.parseColor("#7B5BD6"));
            drawLines(canvas, rect, event);
            drawnEvents.add(event);
            drawnRects.add(rect);
        }
    }

    /** course name then room, wrapped into the block */
    private void drawLines(Canvas canvas, RectF rect, WeekViewEvent event) {
        // A null name becomes empty, and the room is added after "@" only when it has text.
        String text = (event.getSchoolCourseName() == null ? "" : event.getSchoolCourseName())
                + (TextUtils.isEmpty(event.getRoomName()) ? "" : "@" + event.getRoomName());
        float lineHeight = textPaint.getTextSize() * 1.2f;
        float y = rect.top + lineHeight;
        int startChar = 0;
        // Stops once all the text is drawn or the next baseline would fall below the block.
        while (startChar < text.length() && y <= rect.bottom) {
            // Counts how many characters fit in the block width less 8 px, leaving 4 px of padding
            // on each side.
            int count = textPaint.breakText(text, startChar, text.length(), true, rect.width() - 8, null);
            // A block narrower than one character fits none, and breaking out here avoids looping
            // forever.
            if (count <= 0) {
                break;
            }
            canvas.drawText(text, startChar, startChar + count, rect.left + 4, y, textPaint);
            startChar += count;
            y += lineHeight;
        }
    }
}
