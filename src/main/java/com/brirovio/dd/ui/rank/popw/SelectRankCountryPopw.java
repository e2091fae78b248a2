/*
 * Popup window with one click handler that is shared by two country text views, which its binding
 * class wires up.
 */
package com.brirovio.dd.ui.rank.popw;

import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.dream.like.lite.R;

public class SelectRankCountryPopw extends PopupWindow {
    @OnClick({R.id.select_rank_country_tv_india, R.id.select_rank_country_tv_indonesia})
    void onClick(View view) {
        throw null;
    }
}
