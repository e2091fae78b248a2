// Stand-in for android-snowfall (not served): a view that is either falling or stopped; no flakes are drawn here.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View {
    private boolean falling;

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopFalling() {
        falling = false;
        invalidate();
    }

    public void restartFalling() {
        falling = true;
        invalidate();
    }
}
