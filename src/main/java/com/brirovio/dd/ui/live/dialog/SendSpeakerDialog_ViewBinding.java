/*
 * Connects SendSpeakerDialog's views and handlers. Three views send clicks to onClick, and the
 * edit text gets a TextWatcher that forwards to onContentChange. The count and price views are
 * plain fields. Each view that gets a listener is kept, together with the watcher, so unbind can
 * detach what was attached. unbind can run once; a second call throws because target is already
 * null.
 */
package com.brirovio.dd.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SendSpeakerDialog_ViewBinding implements Unbinder {
    private SendSpeakerDialog target;

    /**
     * These views are held only to remove their click listeners in unbind.
     */
    private View allRoomsView;
    private View thisRoomView;
    private View contentView;
    /**
     * The same watcher instance is kept, because it must be passed back to
     * removeTextChangedListener.
     */
    private TextWatcher contentTextWatcher;
    private View sendView;

    @UiThread
    public SendSpeakerDialog_ViewBinding(final SendSpeakerDialog target, View source) {
        this.target = target;

        View view;
        // Found once and then cast, since this view is both a field and a click source.
        view = Utils.findRequiredView(source, R.id.speaker_all_rooms_tv, "field 'mAllRoomsTv' and method 'onClick'");
        target.mAllRoomsTv = Utils.castView(view, R.id.speaker_all_rooms_tv, "field 'mAllRoomsTv'", AppCompatTextView.class);
        allRoomsView = view;
        // Debounced, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.speaker_this_room_tv, "field 'mThisRoomTv' and method 'onClick'");
        target.mThisRoomTv = Utils.castView(view, R.id.speaker_this_room_tv, "field 'mThisRoomTv'", AppCompatTextView.class);
        thisRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The edit text is both a field and the source of text-change events.
        view = Utils.findRequiredView(source, R.id.speaker_content_edt, "field 'mContentEdt' and method 'onContentChange'");
        target.mContentEdt = Utils.castView(view, R.id.speaker_content_edt, "field 'mContentEdt'", AppCompatEditText.class);
        contentView = view;
        // Only afterTextChanged forwards, so onContentChange sees the whole text after each edit;
        // the other two callbacks do nothing.
        contentTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {
                target.onContentChange(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view).addTextChangedListener(contentTextWatcher);
        // The count and price views only fill fields and get no listeners.
        target.mContentCountTv = Utils.findRequiredViewAsType(source, R.id.speaker_content_count_tv, "field 'mContentCountTv'", AppCompatTextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.speaker_price_tv, "field 'mPriceTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.speaker_send_ll, "field 'mSendLl' and method 'onClick'");
        // The send view is bound like the scope views and goes to the same onClick, which tells
        // them apart by id.
        target.mSendLl = Utils.castView(view, R.id.speaker_send_ll, "field 'mSendLl'", LinearLayoutCompat.class);
        sendView = view;
        // Debounced like the other click listeners, so a rapid second tap on send is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendSpeakerDialog sendSpeakerDialog = this.target;
        if (sendSpeakerDialog != null) {
            // Clearing target first is what makes a later unbind call throw.
            this.target = null;
            sendSpeakerDialog.mAllRoomsTv = null;
            sendSpeakerDialog.mThisRoomTv = null;
            sendSpeakerDialog.mContentEdt = null;
            sendSpeakerDialog.mContentCountTv = null;
            sendSpeakerDialog.mPriceTv = null;
            sendSpeakerDialog.mSendLl = null;
            this.allRoomsView.setOnClickListener(null);
            this.allRoomsView = null;
            this.thisRoomView.setOnClickListener(null);
            this.thisRoomView = null;
            ((TextView) this.contentView).removeTextChangedListener(this.contentTextWatcher);
            // Nulled only after the watcher was removed with this exact instance.
            this.contentTextWatcher = null;
            this.contentView = null;
            this.sendView.setOnClickListener(null);
            this.sendView = null;
            return;
        }
        // Reached only on a second unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
