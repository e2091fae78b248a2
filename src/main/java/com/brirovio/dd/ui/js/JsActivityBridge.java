/*
 * Exposes two JavaScript calls that let a web page close its host or open the wallet screen. The
 * host may be a FragmentActivity or an AppCompatDialogFragment; any other object makes both calls
 * do nothing.
 */
package com.brirovio.dd.ui.js;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;

/**
 * js通信
 **/
public class JsActivityBridge {

    /**
     * Held strongly as an untyped Object; each call checks its type.
     */
    private Object host;

    public JsActivityBridge(Object host) {
        this.host = host;
    }

    @JavascriptInterface
    public void quit() {
        // An activity is finished, while a dialog fragment is dismissed without requiring saved
        // state.
        if (host instanceof FragmentActivity) {
            ((FragmentActivity) host).finish();
        } else if (host instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) host).dismissAllowingStateLoss();
        }
    }

    @JavascriptInterface
    public void recharge() {
        if (host instanceof FragmentActivity) {
            ((FragmentActivity) host).startActivity(WalletActivity.createIntent((FragmentActivity) host, false));
        } else if (host instanceof AppCompatDialogFragment) {
            ((AppCompatDialogFragment) host).startActivity(
                    WalletActivity.createIntent(((AppCompatDialogFragment) host).getContext(), false));
        }
    }

}
