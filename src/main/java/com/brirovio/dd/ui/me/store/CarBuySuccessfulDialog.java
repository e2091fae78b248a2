/*
 * Shows a centred 320 by 320 dp dialog with a car's name and icon after a purchase. newInstance
 * stores the Car under the "car" argument. onCreate reads it together with the context, and
 * onCreateDialog inflates the layout, binds the views with ButterKnife and fills them, so
 * readArguments must run before bindData. The action button dismisses the dialog, and
 * onDestroyView releases the bindings.
 */
package com.brirovio.dd.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Car;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

/**
 * Description: 购买成功的对话框 <br>
 */
public class CarBuySuccessfulDialog extends AppCompatDialogFragment {
    /**
     * Set by CarBuySuccessfulDialog_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.car_img_iv)
    AppCompatImageView mIconIv;
    @BindView(R.id.car_name_tv)
    AppCompatTextView mNameTv;

    /**
     * Captured in onCreate. It builds the dialog and loads the icon.
     */
    private Context context;
    private Unbinder unbinder;
    private Car car;

    /**
     * With no arguments bundle, car stays null.
     */
    private void readArguments() {
        context = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one written in newInstance.
            car = arguments.getParcelable("car");
        }
    }

    /**
     * Needs both the bound views and the car from readArguments.
     */
    private void bindData() {
        mNameTv.setText(car.getName());
        GlideImageUtils.loadInto(context, car.getIcon(), mIconIv);
    }

    /**
     * Passes the car through the arguments bundle, so the fragment reads it back in onCreate,
     * including when the framework recreates the fragment from its saved arguments.
     */
    public static CarBuySuccessfulDialog newInstance(Car data) {
        Bundle args = new Bundle();
        args.putParcelable("car", data);

        CarBuySuccessfulDialog fragment = new CarBuySuccessfulDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No ids are given here; CarBuySuccessfulDialog_ViewBinding attaches this method to action_tv,
     * and the id check below confirms the source.
     */
    @OnClick
    void onActionClick(View v) {
        if (v.getId() == R.id.action_tv) {
            // Allowing state loss means a tap after the host has saved its state still closes the
            // dialog without throwing.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_buy_car_successful, null);
        unbinder = ButterKnife.bind(this, view);
        final WeakListenerDialog dialog = new WeakListenerDialog(context, R.style.BottomDialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // dp2px converts both sides to pixels, so the window is 320 dp square on any density.
        window.setLayout(DimenUtils.dp2px(320), DimenUtils.dp2px(320));
        window.setGravity(Gravity.CENTER);

        bindData();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where onCreateDialog never ran, so no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("CarBuySuccessfulDialog", e.getLocalizedMessage());
        }
    }
}
