/*
 * Full-screen dialog shown after a VIP purchase. It draws the current user's avatar with the given
 * headwear and a tip naming the level bought, and it closes on the OK tap. The level and headwear
 * travel in the fragment arguments, which onCreateDialog reads back, so the dialog shows the same
 * values when the system recreates it.
 */
package com.brirovio.dd.ui.me.vip.dialog;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class BuyVipSuccessfulDialog extends AppCompatDialogFragment {


    @BindView(R.id.vip_icon_mav)
    MainAvatarView avatarView;
    @BindView(R.id.vip_tip_tv)
    AppCompatTextView tipTv;

    private Unbinder unbinder;

    private Vip.Level level;
    private String headwear;

    /**
     * The level goes in as a Serializable and the headwear as a String, under the keys
     * onCreateDialog reads.
     */
    public BuyVipSuccessfulDialog(Vip.Level level,String headwear) {
        super();
        this.level = level;
        this.headwear = headwear;
        // Kept in the arguments too, so the dialog the system recreates shows the same level.
        Bundle args = new Bundle();
        args.putSerializable("level", level);
        args.putString("headwear", headwear);
        setArguments(args);
    }

    /**
     * Used when the system rebuilds the fragment, which restores the arguments set by the other
     * constructor so onCreateDialog still finds them.
     */
    public BuyVipSuccessfulDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if no arguments were ever set, as when only the empty
        // constructor was used.
        level = (Vip.Level) requireArguments().getSerializable("level");
        headwear = requireArguments().getString("headwear");
        View view = View.inflate(getActivity(), R.layout.dialog_open_vip_successful, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialogNoDim);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The style keeps the background undimmed.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The avatar comes from the current user, while the headwear comes from the caller.
        avatarView.setAvatar(UserManager.getInstance().getUser().getAvatar(),headwear);
        // Only vip1 and vip2 fill the tip, and any other level keeps the layout's own text. A null
        // level throws here.
        switch (level) {
            case vip1:
                tipTv.setText(String.format(getString(R.string.open_vip_successful), getString(R.string.vip1)));
                break;
            case vip2:
                tipTv.setText(String.format(getString(R.string.open_vip_successful), getString(R.string.vip2)));
                break;
            default:
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Tied to the OK view by the binding class. dismissAllowingStateLoss also works after the
     * state is saved, where a plain dismiss would throw.
     */
    @OnClick
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }
}
