/*
 * Centered dialog for writing a short paid message, sent either to this room or to all rooms.
 * newInstance stores the two prices and onCreate reads them back. onCreateDialog binds the layout,
 * disables sending and draws the current scope. Clicks on the two scope views switch sendScope and
 * redraw it. A click on the send view hands the scope and the text to the listener from
 * setSendListener; nothing is sent if no listener is set. Text changes update the counter and the
 * enabled state of the send view.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveItems;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

public class SendSpeakerDialog extends BaseLiveDialog {
    @BindView(R.id.speaker_all_rooms_tv)
    AppCompatTextView mAllRoomsTv;
    @BindView(R.id.speaker_content_count_tv)
    AppCompatTextView mContentCountTv;
    @BindView(R.id.speaker_content_edt)
    AppCompatEditText mContentEdt;
    @BindView(R.id.speaker_price_tv)
    AppCompatTextView mPriceTv;
    @BindView(R.id.speaker_send_ll)
    LinearLayoutCompat mSendLl;
    @BindView(R.id.speaker_this_room_tv)
    AppCompatTextView mThisRoomTv;

    /**
     * Price shown when the all-rooms scope is selected; stays 0 without arguments.
     */
    private int allRoomPrice;
    private SendSpeakerDialog.OnSendListener sendListener;
    /**
     * Starts at this room, and show resets it to this room each time.
     */
    private LiveItems sendScope = LiveItems.TRUMP_LIVE;
    private int thisRoomPrice;
    private Unbinder unbinder;



    /**
     * Sends the text as typed, with no trimming.
     */
    private void sendSpeaker() {
        if (sendListener != null) {
            sendListener.onSend(sendScope, mContentEdt.getText().toString());
        }
    }

    /**
     * The selected scope gets the shape_action background and white text; the other gets the
     * t_262529 color and no background (resource 0). The price view shows the selected scope's
     * price. For example, with thisRoomPrice 10 and allRoomPrice 100, choosing all rooms shows
     * "100".
     */
    private void updateScopeUi() {
        if (sendScope == LiveItems.TRUMP_LIVE) {
            mPriceTv.setText(String.valueOf(thisRoomPrice));

            mThisRoomTv.setBackgroundResource(R.drawable.shape_action);
            mThisRoomTv.setTextColor(Color.WHITE);

            mAllRoomsTv.setTextColor(getResources().getColor(R.color.t_262529));
            mAllRoomsTv.setBackgroundResource(0);
        } else {
            mPriceTv.setText(String.valueOf(allRoomPrice));

            mAllRoomsTv.setBackgroundResource(R.drawable.shape_action);
            mAllRoomsTv.setTextColor(Color.WHITE);

            mThisRoomTv.setTextColor(getResources().getColor(R.color.t_262529));
            mThisRoomTv.setBackgroundResource(0);
        }
    }
    public static SendSpeakerDialog newInstance(int thisRoomPrice, int allRoomPrice) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("thisRoomPrice", thisRoomPrice);
        fragmentArgs.putInt("allRoomPrice", allRoomPrice);
        SendSpeakerDialog send =  new SendSpeakerDialog();
        send.setArguments(fragmentArgs);
        return send;

    }

    public void setSendListener(SendSpeakerDialog.OnSendListener listener) {
        this.sendListener = listener;
    }

    @OnClick
    void onClick(View view) {
        // Any other id leaves the state unchanged.
        switch (view.getId()) {
            case R.id.speaker_all_rooms_tv:
                sendScope = LiveItems.TRUMP_WORLD;
                updateScopeUi();
                return;
            case R.id.speaker_send_ll:
                sendSpeaker();
                return;
            case R.id.speaker_this_room_tv:
                sendScope = LiveItems.TRUMP_LIVE;
                updateScopeUi();
                break;
        }

    }

    @OnTextChanged
    void onContentChange(Editable editable) {
        // Empty text disables the send view and resets the counter to "0/50".
        if (TextUtils.isEmpty(editable)) {
            mSendLl.setEnabled(false);
            mContentCountTv.setText("0/50");
            return;
        }
        mSendLl.setEnabled(true);
        // The counter shows length over 50; typing "hello" gives "5/50". The 50 is only shown
        // here, not enforced.
        mContentCountTv.setText(editable.length() + "/50");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data =  getArguments() ;
        // Without arguments both prices stay 0.
        if (data == null) {
            return;
        }
        thisRoomPrice = data.getInt("thisRoomPrice") ;
        allRoomPrice = data.getInt("allRoomPrice") ;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
         View layoutView = View.inflate(getActivity(), R.layout.dialog_live_speaker, null) ;
        unbinder = ButterKnife.bind (this, layoutView) ;
        // Both size arguments are 320dp converted to pixels.
        WeakListenerDialog dialog = createLiveDialog(layoutView, true, R.style.Dialog, DimenUtils.dp2px(320), DimenUtils.dp2px(320), Gravity.CENTER);
        // Starts disabled because the field is empty and no text change has fired yet.
        mSendLl.setEnabled(false);
        // Draws the scope once so the price and highlight match sendScope before the first click.
        updateScopeUi();
        return dialog ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Reset before adding, so a reused instance opens on this room.
            sendScope = LiveItems.TRUMP_LIVE;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // A commit that allows state loss avoids throwing after the host saves state; any
            // IllegalStateException is logged instead.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("SendSpeakerDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Receives the chosen scope and the message text when send is clicked.
     */
    public interface OnSendListener {
        void onSend(LiveItems liveItems,String content);
    }
}
