/*
 * Shows a bottom sheet with male and female options and reports the tapped option to a listener
 * before closing. Callers set the current gender and the listener before showing. The gender is
 * read once in onCreateDialog to mark the matching option as selected. Views are bound in
 * onCreateDialog and released in onDestroyView through the stored unbinder. show adds the fragment
 * with a commit that allows state loss, and it logs a failed transaction instead of throwing.
 */
package com.brirovio.dd.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.app.util.Logger2;

public class ChooseGenderDialog extends DialogFragment {

    @BindView(R.id.tv_male)
    AppCompatTextView mMaleTv;
    @BindView(R.id.tv_female)
    AppCompatTextView mFemaleTv;

    private GenderSelectListener listener;
    private Unbinder unbinder;
    private Gender gender;
    
    public ChooseGenderDialog() {

    }

    public void setGender(Gender gender){
        this.gender = gender;
    }

    public void setListener(GenderSelectListener listener){
        this.listener = listener;
    }

    /**
     * When no listener is set, the tap is ignored and the dialog stays open. Otherwise the
     * listener receives the gender first, and the dialog is then dismissed regardless of saved
     * state.
     */
    @OnClick({R.id.tv_male, R.id.tv_female})
    void onClick(View view){
        if(null == listener) return;
        switch (view.getId()){
            case R.id.tv_male:
                listener.onGenderSelected(Gender.male);
                break;
            case R.id.tv_female:
                listener.onGenderSelected(Gender.female);
                break;
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_gender_choose, null);
        unbinder = ButterKnife.bind(this, root);


        // The BottomDialog style, together with the full-width layout and bottom gravity set
        // below, pins the sheet to the bottom of the screen.
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // A null gender leaves both options unselected.
        if(null != gender){
            mMaleTv.setSelected(gender == Gender.male);
            mFemaleTv.setSelected(gender == Gender.female);
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateDialog never ran, and this check skips unbinding in that
        // case. Calling unbind a second time on the same binding would throw.
        if(null != unbinder){
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ChooseGender", e.getLocalizedMessage());
        }
    }

    public interface GenderSelectListener{
        void onGenderSelected(Gender gender);
    }
}
