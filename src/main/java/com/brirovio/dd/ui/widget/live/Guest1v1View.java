/*
 * Inflates the guest_1v1 layout into itself and keeps the connection state label and the shape
 * view as fields; the other views it looks up stay local to the constructor. The two public
 * setters act on that label, so they need the layout to contain guest_tv_connection_state.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;

public class Guest1v1View extends FrameLayout {
    private AppCompatTextView connectionStateText;
    private View shapeView;

    public Guest1v1View(@NonNull Context context) {
        this(context, null, 0);
    }

    public void setConnectionStateTips(int resId) {
        connectionStateText.setText(resId);
    }

    public void setConnectionStateVisible(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the label keeps its space in the layout.
        connectionStateText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public Guest1v1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Guest1v1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.guest_1v1, this);

        AppCompatTextView usernameText = view.findViewById(R.id.guest_tv_username);
        connectionStateText = view.findViewById(R.id.guest_tv_connection_state);

        FrameLayout guestFrame = view.findViewById(R.id.guest_fl_guest);
        AppCompatImageView guestCover = view.findViewById(R.id.guest_iv_guest_cover);
        AppCompatImageView guestAvatar = view.findViewById(R.id.guest_iv_guest_avatar);

        SVGAImageView soundwaveView = view.findViewById(R.id.guest_siv_soundwave);

        shapeView = view.findViewById(R.id.guest_v_shape);
    }
}
