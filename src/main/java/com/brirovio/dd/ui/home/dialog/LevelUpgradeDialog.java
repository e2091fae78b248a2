/*
 * Shows a full-screen dialog that plays a level-upgrade SVGA animation with the new level drawn
 * into it, then dismisses itself when the animation finishes. The level travels through the
 * fragment arguments: newInstance stores it and onCreate reads it back. After binding the
 * animation view, onCreateDialog builds the dynamic text, starts loading and then attaches the
 * finish callback. show adds the fragment with a commit that tolerates state loss and logs any
 * IllegalStateException.
 */
package com.brirovio.dd.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

public class LevelUpgradeDialog extends AppCompatDialogFragment {

    private Unbinder unbinder;
    /**
     * Read from the arguments in onCreate; the formatted text uses it when the dialog is built.
     */
    private int level;
    private Context context;
    @BindView(R.id.level_upgrade_siv_level_upgrade)
    SVGAImageView mLevelUpgradeSiv;

    /**
     * Draws the level as white 16 dp text in the Gilroy heavy italic face, in place of the
     * animation image keyed levelnum, then hands the entity and the asset path to the loader;
     * mLevelUpgradeSiv must already be bound.
     */
    private void showLevelUpgradeSvga() {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        String imageKey = "levelnum";
        TextPaint paint = new TextPaint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(DimenUtils.dp2px(16));
        paint.setTypeface(GilroyHeavyItalicTextView.FONT);
        dynamicEntity.setDynamicText(String.format(getContext().getString(R.string.level_format), this.level), paint, imageKey);
        GlideImageUtils.loadSvga("svga/level_upgrade.svga", mLevelUpgradeSiv, dynamicEntity);
    }

    /**
     * Use this factory: onCreate reads the level from the arguments it sets.
     */
    public static LevelUpgradeDialog newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        LevelUpgradeDialog dialog = new LevelUpgradeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 if the key is absent.
        level = getArguments().getInt("level");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The context is stored in the field here and reused for the Dialog.
        View view = View.inflate(context = getContext(), R.layout.dialog_level_upgrade, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must come after the bind call, because showLevelUpgradeSvga writes into
        // mLevelUpgradeSiv; it also relies on the level read in onCreate.
        showLevelUpgradeSvga();
        setSvgaCallback();
        return dialog;
    }

    /**
     * Of these callbacks only onFinished acts. It dismisses with state loss allowed, so it can fire
     * after state is saved.
     */
    private void setSvgaCallback() {
        mLevelUpgradeSiv.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                dismissAllowingStateLoss();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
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
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
            // Only the message is logged, and the dialog is not added.
            Logger2.logError("LevelUpgradeDialog", ise.getLocalizedMessage());
        }
    }
}
