/*
 * Dialog whose show, cancel, dismiss and key listener setters wrap each listener with the weak
 * wrappers from DialogListeners before handing it to the base Dialog. A listener that captures an
 * activity or fragment therefore does not stay reachable through the dialog, and callers must keep
 * the listener referenced themselves.
 */
package com.brirovio.app.ui.dialogfix;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeakListenerDialog extends Dialog {
    public WeakListenerDialog(@NonNull Context context) {
        super(context);
    }

    public WeakListenerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        // A null argument still installs a wrapper, and that wrapper's callback does nothing.
        super.setOnShowListener(DialogListeners.wrapShowListener(listener));
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(DialogListeners.wrapCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(DialogListeners.wrapDismissListener(listener));
    }

    @Override
    public void setOnKeyListener(@Nullable OnKeyListener listener) {
        super.setOnKeyListener(DialogListeners.wrapKeyListener(listener));
    }
}
