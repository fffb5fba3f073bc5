/*
 * A LinearLayout fixed to a horizontal row whose children sit on its bottom edge. It keeps its own
 * copy of the vertical gravity so the value can be read back.
 */
package com.brasavel.maxcares.activity.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The row of bars of a chart: horizontal, bars standing on the bottom edge.
 */
public class CharViewLinearLayout extends LinearLayout {
    private int verticalGravity = Gravity.BOTTOM;

    public CharViewLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setVerticalGravity(Gravity.BOTTOM);
    }

    public int getVerticalGravity() {
        return verticalGravity;
    }

    @Override
    public void setVerticalGravity(int verticalGravity) {
        this.verticalGravity = verticalGravity;
        // The value is also passed to LinearLayout, so the layout uses the same value that
        // getVerticalGravity reports.
        super.setVerticalGravity(verticalGravity);
    }
}
