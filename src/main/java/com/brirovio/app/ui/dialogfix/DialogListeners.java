/*
 * Lets dialog callbacks reach a listener without the dialog keeping that listener alive. Each
 * static wrap method builds a fresh wrapper around the given listener. The dialog stores the
 * wrapper, and the wrapper forwards each callback only while some other strong reference still
 * keeps the listener reachable. Once the listener has been garbage collected, or if null was
 * wrapped, show, cancel and dismiss callbacks are dropped and key events report as not handled.
 */
package com.brirovio.app.ui.dialogfix;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnShowListener;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

// Wrappers that hold the real dialog listener only through a weak reference.
public class DialogListeners {
    /**
     * Each call returns a new wrapper, so wrapping the same listener twice gives two distinct
     * objects around one referent.
     */
    public static OnShowListener wrapShowListener(OnShowListener listener) {
        return new WeakShowListener(listener);
    }

    public static OnCancelListener wrapCancelListener(OnCancelListener listener) {
        return new WeakCancelListener(listener);
    }

    public static OnDismissListener wrapDismissListener(OnDismissListener listener) {
        return new WeakDismissListener(listener);
    }

    public static OnKeyListener wrapKeyListener(OnKeyListener listener) {
        return new WeakKeyListener(listener);
    }

    public static class WeakShowListener implements OnShowListener {
        /**
         * Weak so the wrapper never extends the listener's lifetime; the caller must hold its own
         * reference for callbacks to keep arriving.
         */
        private WeakReference<OnShowListener> listenerRef;

        public WeakShowListener(OnShowListener listener) {
            listenerRef = new WeakReference<OnShowListener>(listener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Read the referent once into a local, which keeps it strongly reachable across both
            // the null check and the call that follows.
            OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }

    public static class WeakCancelListener implements OnCancelListener {
        private WeakReference<OnCancelListener> listenerRef;

        public WeakCancelListener(OnCancelListener listener) {
            listenerRef = new WeakReference<OnCancelListener>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public static class WeakDismissListener implements OnDismissListener {
        private WeakReference<OnDismissListener> listenerRef;

        public WeakDismissListener(OnDismissListener listener) {
            listenerRef = new WeakReference<OnDismissListener>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    public static class WeakKeyListener implements OnKeyListener {
        private WeakReference<OnKeyListener> listenerRef;

        public WeakKeyListener(OnKeyListener listener) {
            listenerRef = new WeakReference<OnKeyListener>(listener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            OnKeyListener listener = listenerRef.get();
            if (listener != null) {
                return listener.onKey(dialog, keyCode, event);
            }
            // Returning false tells the dialog the key was not consumed, so with no live listener
            // the dialog's own key handling still applies.
            return false;
        }
    }
}
