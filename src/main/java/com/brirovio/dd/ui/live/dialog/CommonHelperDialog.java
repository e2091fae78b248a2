/*
 * Shows a bottom help sheet whose title and body come from two string resource ids. newInstance
 * stores the ids in the fragment arguments, and onCreate reads them back together with the
 * context. onCreateDialog then inflates the layout, binds the views, sets both texts and builds a
 * 480dp high bottom dialog. Tapping the back icon dismisses the sheet, even after state has been
 * saved.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.util.DimenUtils;

public class CommonHelperDialog extends BaseLiveDialog {

    private int titleResId;
    private int contentResId;
    private Context context;

    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;

    /**
     * The ids go into the arguments Bundle rather than fields, so they survive fragment
     * recreation; both must be valid string resource ids because setText(int) resolves them.
     */
    public static CommonHelperDialog newInstance(int title, int content) {
        Bundle args = new Bundle();
        args.putInt("titleResId", title);
        args.putInt("contentResId", content);
        CommonHelperDialog dialog = new CommonHelperDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here because onCreateDialog inflates with it, and it relies on
        // onCreate running first.
        context = getContext();
        titleResId = getArguments().getInt("titleResId");
        contentResId = getArguments().getInt("contentResId");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.dialog_common_help, null);
        unbinder = ButterKnife.bind(this, root);

        tvTitle.setText(titleResId);
        tvContent.setText(contentResId);

        // The root becomes a bottom dialog whose height is 480dp converted to pixels for the
        // current density.
        return createBottomDialog(root, DimenUtils.dp2px(480));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view being destroyed when onCreateDialog never bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
