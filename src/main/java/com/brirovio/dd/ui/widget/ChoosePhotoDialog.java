/*
 * Shows a full-width dialog pinned to the bottom of the screen with two text options, take photo
 * and choose from album, and passes a tap on either to the listener the caller registered. Callers
 * set the listeners before show(). onCreateDialog inflates the layout, binds both views through
 * ChoosePhotoDialog_ViewBinding and applies the visibility flags. Every tap, whether a listener
 * handles it or not, ends in dismissAllowingStateLoss. onDestroyView releases the binding.
 */
package com.brirovio.dd.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;

public class ChoosePhotoDialog extends AppCompatDialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.choose_photo_tv_take_photo)
    AppCompatTextView mTakePhotoTv;
    @BindView(R.id.choose_photo_tv_from_album)
    AppCompatTextView mFromAlbumTv;
    /**
     * Both flags start true and are read once in onCreateDialog, so an option is shown unless its
     * flag is false by then.
     */
    private boolean showTakePhoto = true;
    private boolean showFromAlbum = true;
    private View.OnClickListener fromAlbumListener;
    private View.OnClickListener takePhotoListener;

    public static ChoosePhotoDialog newInstance() {
        return new ChoosePhotoDialog();
    }

    public void setFromAlbumListener(View.OnClickListener fromAlbumListener) {
        this.fromAlbumListener = fromAlbumListener;
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    /**
     * The binding routes clicks from both option views here. A null listener means the tap only
     * closes the dialog. The allowing-state-loss dismiss avoids an exception when the host has
     * already saved its state.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_photo_tv_from_album:
                if (fromAlbumListener != null) {
                    fromAlbumListener.onClick(v);
                }
                break;
            case R.id.choose_photo_tv_take_photo:
                if (takePhotoListener != null) {
                    takePhotoListener.onClick(v);
                }
                break;
            default:
                break;
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View vCont = View.inflate(getActivity(), R.layout.dialog_choose_photo, null);
        // Binding must come before the visibility calls below, which would otherwise act on null
        // view fields.
        unbinder = ButterKnife.bind(this, vCont);
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(vCont);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mTakePhotoTv.setVisibility(showTakePhoto ? View.VISIBLE : View.GONE);
        mFromAlbumTv.setVisibility(showFromAlbum ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateDialog never ran. unbind clears the view fields and
        // their click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss instead of a plain commit, so showing it
     * after the host saved its state does not throw. Any IllegalStateException that still occurs
     * is printed, and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction tt = manager.beginTransaction();
            tt.add(this, tag);
            tt.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
