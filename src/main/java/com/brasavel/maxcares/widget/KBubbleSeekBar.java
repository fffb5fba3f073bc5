/*
 * A SeekBar that installs its own change listener in the constructor and forwards its events to
 * one OnProgressChangedListener. Every progress change, from the user or from code, calls
 * onProgressChanged and then getProgressOnFinally with the same arguments. Lifting the finger
 * calls getProgressOnActionUp with the current progress. The float argument always equals the
 * integer progress, because the int is passed for both.
 */
package com.brasavel.maxcares.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over android:min to android:max with a float progress and a three-part listener: each
 * change, the value when the finger lifts, and the final value of every change.
 */
public class KBubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener onProgressChangedListener;

    public KBubbleSeekBar(Context context) {
        this(context, null);
    }

    public KBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The seek bar holds a single change listener, so any later setOnSeekBarChangeListener
        // call replaces this forwarder, and OnProgressChangedListener then hears nothing.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With no listener set, the events are dropped.
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged(KBubbleSeekBar.this, progress, progress, fromUser);
                    onProgressChangedListener.getProgressOnFinally(KBubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            // The start of a touch is not forwarded.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(KBubbleSeekBar.this, getProgress(), getProgress());
                }
            }
        });
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    /**
     * Rounds half up before setting, so 2.5 gives 3 and -2.5 gives -2. The bar then keeps the
     * value within its min and max.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }
}
