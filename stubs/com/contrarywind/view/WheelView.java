// Stand-in for the contrarywind WheelView library (not served): a working wheel picker.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows the adapter's items in rows, the current one in the middle between two divider lines.
 * Dragging up or down moves the current item by whole rows; the listener hears the new index.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.BLACK);
        outPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        setTextSize(16f);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
    }

    /** In sp. */
    public float getTextSize() {
        return centerPaint.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
    }

    /** In sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int rowHeight() {
        return (int) (centerPaint.getTextSize() * 2);
    }

    /** The index [offset] rows from the current one, or -1 past the ends of a wheel that is not cyclic. */
    private int indexAt(int offset) {
        int n = count();
        int i = currentItem + offset;
        if (n == 0) {
            return -1;
        }
        if (cyclic) {
            return ((i % n) + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(rowHeight() * VISIBLE, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        int middle = getHeight() / 2;
        canvas.drawLine(0, middle - row / 2f, getWidth(), middle - row / 2f, dividerPaint);
        canvas.drawLine(0, middle + row / 2f, getWidth(), middle + row / 2f, dividerPaint);
        for (int offset = -VISIBLE / 2; offset <= VISIBLE / 2; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            Paint paint = offset == 0 ? centerPaint : outPaint;
            float x = (getWidth() - paint.measureText(text)) / 2;
            float y = middle + offset * row + paint.getTextSize() / 3;
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Drags move the wheel by whole rows, rounded, and it stops when the finger lifts, with no
     * fling or settling animation. The library's wheel keeps turning after a fling and tells its
     * listener only after it settles; here the listener hears the index as soon as the finger
     * lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int rows = Math.round((downY - event.getY()) / rowHeight());
                int target = downItem + rows;
                int n = count();
                if (n > 0) {
                    target = cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(n - 1, target));
                }
                currentItem = target;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(currentItem);
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
