/*
 * Adapts a PkMatchDialog to the progress callbacks of PkInviteProgressView. When the progress
 * finishes it calls the dialog's resumeProgress, and each tick is handed, with this listener and
 * the time, to PkInviteUtils.notifyProgress.
 */
package com.brirovio.dd.ui.live.dialog;

import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.PkInviteUtils;

public final class PkMatchInviteListener implements PkInviteProgressView.ProgressListener {
    public final PkMatchDialog matchDialog;

    public PkMatchInviteListener(PkMatchDialog matchDialog) {
        this.matchDialog = matchDialog;
    }

    @Override
    public final void onProgressFinished() {
        matchDialog.resumeProgress();
    }

    @Override
    public void onProgressTick(long time) {
        PkInviteUtils.notifyProgress(this, time);
    }
}
