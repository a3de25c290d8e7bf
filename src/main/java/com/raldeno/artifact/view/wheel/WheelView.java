/*
 * Vertical wheel picker drawn directly on a canvas. Touch input drags a pixel offset, scrollPos.
 * Every offset change goes through moveTo, which clamps the offset, recomputes currentItem as the
 * nearest row and reports changes to OnWheelChangedListener. On release, a Scroller fling or
 * settle is stepped every frame by the animation runnable, and settle snaps to the current row
 * before onScrollingFinished fires. setViewAdapter supplies the items and resets the wheel to item
 * 0.
 */
package com.raldeno.artifact.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：拖动滚动，松手或惯性结束后吸附到最近一项，不循环。
 * scrollPos is a pixel offset; settled it equals currentItem * rowHeight.
 */
public class WheelView extends View {
    /**
     * Settle animations last 200 ms. Frames are posted every 16 ms, about one per screen refresh
     * at 60 Hz.
     */
    private static final int SETTLE_DURATION = 200;
    private static final int FRAME_DELAY = 16;

    /**
     * rowHeight is 40dp in pixels, kept at least 1 so that converting an offset to a row never
     * divides by zero. The fling limits are in pixels per second.
     */
    private final int rowHeight, touchSlop, minFling, maxFling;
    private final TextPaint itemPaint, centrePaint;
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    // Main-looper handler rather than post(), so it also animates while detached.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * downY is where the touch went down and is used for the slop check. lastY is the previous
     * event's y and is used for the move delta.
     */
    private float scrollPos, downY, lastY;
    /**
     * dragging means the finger is moving the wheel. scrolling spans from onScrollingStarted to
     * onScrollingFinished, including any animation after release.
     */
    private boolean dragging, scrolling;
    private VelocityTracker velocityTracker;

    /** One frame of a fling or settle animation. */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the scroller's current position. Once the scroller is done,
            // settle either finishes or starts a short snap to the nearest row.
            if (scroller.computeScrollOffset()) {
                moveTo(scroller.getCurrY());
            }
            if (scroller.isFinished()) {
                settle();
            } else {
                handler.postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        rowHeight = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm)));
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xFF999999);
        centrePaint = new TextPaint(itemPaint);
        centrePaint.setColor(0xFF333333);
        centrePaint.setFakeBoldText(true);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, dm.density));
        scroller = new Scroller(context);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Replaces the items and goes back to item 0. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // moveTo clamps against the new item count, and onChanged fires only if the old current
        // item was not 0.
        setCurrentItem(0);
        requestLayout();
    }

    /** Jumps to the item (clamped), stopping any animation; fires onChanged if it changes. */
    private void setCurrentItem(int index) {
        handler.removeCallbacks(animation);
        scroller.forceFinished(true);
        // Clamps through itemAt: with 5 items, index 7 becomes row 4 at offset 4 * rowHeight, and
        // a negative index becomes row 0.
        moveTo(itemAt(index * (float) rowHeight) * rowHeight);
        // During a drag the gesture stays in control, so finishing is left to the release.
        if (!dragging) {
            finishScrolling();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemAt(float pos) {
        int count = getItemsCount();
        // Rounds to the nearest row. With rowHeight 80, offset 190 gives 2.375, which is row 2;
        // offset 200 gives 2.5, which rounds up to row 3.
        return count == 0 ? 0 : Math.max(0, Math.min(Math.round(pos / rowHeight), count - 1));
    }

    /** Sets the clamped offset; the current item becomes the row nearest the centre. */
    private void moveTo(float pos) {
        // The allowed range is 0 to (count - 1) * rowHeight, e.g. 0 to 720 for 10 rows of 80. An
        // empty wheel is pinned at 0.
        scrollPos = Math.max(0, Math.min(pos, Math.max(0, getItemsCount() - 1) * rowHeight));
        int old = currentItem;
        currentItem = itemAt(scrollPos);
        // Listeners hear once per call that changes the nearest row. A slow drag therefore reports
        // each row it passes, while a single large move reports one change.
        if (old != currentItem) {
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    /** Animates to the current item, or finishes at once when less than a pixel away. */
    private void settle() {
        int target = currentItem * rowHeight;
        // Offset 190 with current row 2 gives target 160, a 30px snap over SETTLE_DURATION. Within
        // a pixel of the target, the wheel snaps directly instead.
        if (Math.abs(target - scrollPos) < 1) {
            moveTo(target);
            finishScrolling();
            return;
        }
        int start = Math.round(scrollPos);
        scroller.startScroll(0, start, 0, target - start, SETTLE_DURATION);
        handler.postDelayed(animation, FRAME_DELAY);
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        float y = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (action == MotionEvent.ACTION_DOWN) {
            downY = lastY = y;
            // Touching a running fling stops it; the gesture continues the same scroll.
            dragging = scrolling;
            handler.removeCallbacks(animation);
            scroller.forceFinished(true);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // An empty wheel does not scroll.
            if (!dragging && getItemsCount() > 0 && Math.abs(y - downY) > touchSlop) {
                dragging = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the wheel has
                    // claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrolling = true;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
            }
            if (dragging) {
                moveTo(scrollPos + lastY - y); // finger up -> later items
                lastY = y;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.computeCurrentVelocity(1000, maxFling);
            // Negated because moving the finger up gives a negative y velocity but must increase
            // the offset. The magnitude is capped at maxFling pixels per second.
            int velocity = Math.round(-velocityTracker.getYVelocity());
            velocityTracker.recycle();
            velocityTracker = null;
            if (dragging) {
                dragging = false;
                int start = Math.round(scrollPos);
                if (action == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
                    // The fling is limited to the valid offset range, and its end point is then
                    // moved to the nearest row so that the animation lands on an item.
                    scroller.fling(0, start, 0, velocity, 0, 0, 0, Math.max(0, getItemsCount() - 1) * rowHeight);
                    scroller.setFinalY(itemAt(scroller.getFinalY()) * rowHeight);
                }
                // With no fling started, after a cancel, or when the fling ends where it began,
                // the wheel goes straight to settle. Otherwise frames run until the scroller
                // finishes.
                if (scroller.isFinished() || scroller.getFinalY() == start) {
                    scroller.forceFinished(true);
                    settle();
                } else {
                    handler.post(animation);
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is visibleItems rows, e.g. 5 * 80 = 400px. resolveSize then applies
        // the parent's constraint, which may reduce or replace it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(visibleItems * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centre = getHeight() / 2f, half = rowHeight / 2f;
        // 选中行上下两条分隔线
        canvas.drawLine(0, centre - half, getWidth(), centre - half, linePaint);
        canvas.drawLine(0, centre + half, getWidth(), centre + half, linePaint);
        // Only rows near the viewport are drawn, with one extra row on each side for partly
        // visible rows. For example, height 400 and offset 160 give rows 0 to 5, limited to the
        // last item.
        int first = Math.max(0, (int) ((scrollPos - centre) / rowHeight) - 1);
        int last = Math.min(count - 1, (int) ((scrollPos + centre) / rowHeight) + 1);
        for (int i = first; i <= last; i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                TextPaint paint = i == currentItem ? centrePaint : itemPaint;
                // Row i is drawn scrollPos pixels above its rest position, so the row at scrollPos
                // / rowHeight sits on the centre line. Subtracting half of ascent plus descent
                // centres the text vertically on that line.
                float y = centre + i * rowHeight - scrollPos - (paint.ascent() + paint.descent()) / 2f;
                canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, paint);
            }
        }
    }
}
