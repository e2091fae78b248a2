/*
 * Shows a dialog anchored to the bottom of the screen, 450 dp tall and full width, that hosts the
 * chat list for one live. newInstance stores the live id in the arguments, onCreate reads it back,
 * and onCreateView adds a MsgFragment built with that id as a child fragment. show commits the
 * dialog while allowing state loss, and it logs the error if the commit still fails.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.msg.MsgFragment;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

/**
 * ClassName: MsgDialog <br>
 *
 */
public class MsgDialog extends BaseLiveDialog {

    /**
     * Read from the arguments in onCreate, so it is set before onCreateView builds the child
     * fragment that uses it.
     */
    private long liveId;

    public static MsgDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        MsgDialog dialog = new MsgDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The layout can only be changed here, after the dialog's window exists; 450 is converted
        // from dp to pixels for the current screen density.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // Assumes the dialog was created through newInstance; without arguments this call has
        // nothing to read.
        liveId = getArguments().getLong("live_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_msg, null);
        // After recreation the child fragment manager restores the fragment under this tag, so the
        // check stops a second chat list from being stacked in the container.
        if (getChildFragmentManager().findFragmentByTag("ChatListFragment") == null) {
            addChatListFragment();
        }
        return view;
    }

    private void addChatListFragment() {
        getChildFragmentManager().beginTransaction().add(R.id.fl_chat_list_container,
                MsgFragment.newInstance(true, liveId, true), "ChatListFragment").commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing while allowing state loss lets the dialog be added even after the host saved
        // its state; any IllegalStateException that still occurs is logged, not thrown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("MsgDialog", e.getLocalizedMessage());
        }
    }
}
