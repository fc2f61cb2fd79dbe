/*
 * Builds a fixed column of five rows around the current item, each row a view from the adapter,
 * and rebuilds every row whenever the current item, the adapter or the cyclic flag changes.
 * Vertical drags become whole-row steps through setCurrentItem, which clamps or wraps the index
 * and notifies change listeners. A release without a drag maps the touched row back to an item and
 * notifies click listeners. onDraw only adds two separator lines around the middle row, because
 * the rows themselves are child views. Listeners are called on copies of their lists, so a
 * listener may add listeners while being notified.
 */
package com.obdera.yuanjian.phone.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a column of items with the current one in the middle. Dragging turns it item
 * by item (wrapping around when cyclic), a tap on an item reports that item.
 */
public class WheelView extends LinearLayout {

    /**
     * Odd, so that one row sits in the middle with half = 2 rows above and below it. Touch
     * handling, layout and drawing all divide the height by this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private boolean drawShadows = true;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.parseColor("#CCCCCC"));
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index in range for the new adapter: with 3 items a current 7 becomes 2. With
        // an empty or null adapter, min gives -1 and max lifts it back to 0.
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        rebuild();
    }

    public WheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps negative indexes too: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4, and 6
            // gives 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Listeners see the rows already rebuilt and receive both the old and the new index.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        } else {
            // Setting the same index still rebuilds, which refreshes the rows after the adapter's
            // content changes.
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** the item shown at a row offset from the middle, or -1 for an empty row */
    private int itemAt(int offset) {
        int count = itemsCount();
        int index = currentItem + offset;
        if (count == 0) {
            return -1;
        }
        // Cyclic example: with 5 items, current 0 and offset -2 show item 3. Without cycling, the
        // same row is -1 and becomes a blank placeholder.
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void rebuild() {
        // All rows are discarded and recreated from the adapter, with null passed as the view to
        // reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = itemAt(offset);
            View row = index < 0 ? null : adapter.getItem(index, null, this);
            if (row == null) {
                // The blank view keeps the row's slot, so the current item stays in the middle row
                // near either end of the list.
                row = new View(getContext());
            }
            // The middle row is opaque; the other rows are dimmed to 0.5 with shadows or to 0.8
            // without.
            row.setAlpha(offset == 0 ? 1f : (drawShadows ? 0.5f : 0.8f));
            // Height 0 with weight 1 splits the height evenly into VISIBLE_ITEMS rows, matching
            // the row height that touch handling and onDraw compute.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch goes to the wheel's own onTouchEvent instead of to the row views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        // At least 1, so the division in MOVE never uses a zero height before layout.
        float rowHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over a gesture that started on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                // A finger moving up gives a positive delta, which moves to later items.
                float delta = lastY - event.getY();
                int steps = (int) (delta / rowHeight);
                if (steps != 0) {
                    // Only the whole rows consumed are taken from lastY, so the remainder carries
                    // into the next move. Example: rowHeight 40 and the finger 100 px up give
                    // steps 2; lastY moves by 80 and 20 px stay pending.
                    lastY -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // On a tap, the row under the finger, relative to the middle, picks the item:
                    // with height 200, a tap at y 30 is row 0, which is offset -2.
                    int row = (int) (event.getY() / rowHeight);
                    int index = itemAt(row - VISIBLE_ITEMS / 2);
                    if (index >= 0) {
                        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        float top = rowHeight * (VISIBLE_ITEMS / 2);
        // The lines mark the top and bottom of the middle row: with height 200 they are at y 80
        // and y 120.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
    }
}
