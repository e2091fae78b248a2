/*
 * Bridges a PK invite progress view to a live fragment: a finished countdown restarts the
 * fragment's live state, and each tick goes on to PkInviteUtils.
 */
package com.brirovio.dd.ui.live.fragment;

import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.PkInviteUtils;

public final class PkInviteTimeoutListener implements PkInviteProgressView.ProgressListener {
    public final LiveFragment fragment;

    public PkInviteTimeoutListener(LiveFragment liveFragment) {
        this.fragment = liveFragment;
    }

    @Override
    public final void onProgressFinished() {
        this.fragment.restartLiveState();
    }

    @Override
    public void onProgressTick(long millis) {
        PkInviteUtils.notifyProgress(this, millis);
    }
}
