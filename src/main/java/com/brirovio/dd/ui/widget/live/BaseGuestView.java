package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A guest seat with a connection-state text; the subclass inflates its layout and sets the text
 * view.
 */
public class BaseGuestView extends FrameLayout {
    protected AppCompatTextView connectionStateText;

    public BaseGuestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * resId must be a string resource id.
     */
    public void setConnectionStateTips(int resId) {
        connectionStateText.setText(resId);
    }

    public void setConnectionStateVisible(boolean visible) {
        connectionStateText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
