/*
 * Bottom-anchored dialog fragment, full width and 450dp tall, that hosts a ChatFragment for one
 * chat user. onCreate reads the user and the live flag from arguments, onCreateView inflates the
 * container layout and adds the child fragment on first creation only, and onActivityCreated sizes
 * and positions the dialog window. show commits its own transaction with state loss allowed and
 * logs an IllegalStateException instead of throwing it.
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
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.ui.msg.ChatFragment;

public class ChatDialog extends AppCompatDialogFragment {
    private ChatUser chatUser;
    private boolean live;

    /**
     * Uses the child fragment manager and the tag "chatFragment". commitAllowingStateLoss avoids
     * the exception a normal commit throws after the host state is saved.
     */
    private void addChatFragment() {
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.chat_container_fl, ChatFragment.newInstance(chatUser, live), "chatFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this callback the dialog has been created, so its window exists and can be given a
        // fixed height and bottom gravity.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(450));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        Bundle args = getArguments();
        if (args != null) {
            chatUser = args.getParcelable("chat_user");
            live = args.getBoolean("isLive");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat, null);
        // On recreation the child fragment manager restores the earlier ChatFragment itself, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addChatFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ChatDialog", e.getLocalizedMessage());
        }
    }
}
