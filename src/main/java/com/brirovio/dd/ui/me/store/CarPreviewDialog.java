/*
 * Shows a full-screen preview inside a dialog fragment. When a headwear URL is given, the current
 * user's avatar is drawn wearing it; otherwise a looping car animation plays in BigGiftView. The
 * three URLs travel from newInstance through the fragment arguments into fields in onCreate, and
 * onCreateDialog then picks the mode. The dialog gives the animation view its URLs through the
 * AnimationUrls getters and hears back through PlayListener: it hides the spinner on play and
 * closes on error. Tearing down the view posts the end of the full-screen preview on EventBus,
 * stops the animation and clears the view bindings.
 */
package com.brirovio.dd.ui.me.store;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.FullScreenPreviewEvent;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.live.AnimationUrls;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;

public class CarPreviewDialog extends AppCompatDialogFragment implements AnimationUrls,
		BigGiftView.PlayListener {
	@BindView(R.id.anim_view)
	BigGiftView animView;
	@BindView(R.id.iv_close)
	AppCompatImageView closeIv;
	@BindView(R.id.main_avatar_view)
	MainAvatarView avatarView;
	@BindView(R.id.loading_pb)
	ProgressBar loadingPb;
	private Unbinder unbinder;
	private String mp4Url;
	private String svgaUrl;
	private String headwearUrl;

	/**
	 * Any URL may be null, and the keys written here must match the ones read back in onCreate.
	 */
	public static CarPreviewDialog newInstance(String svgaUrl, String mp4Url, String headwearUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("svgaUrl", svgaUrl);
		bundle.putString("mp4Url", mp4Url);
		bundle.putString("headwearUrl", headwearUrl);

		CarPreviewDialog dialog = new CarPreviewDialog();
		dialog.setArguments(bundle);

		return dialog;
	}

	/**
	 * The spinner stays up until the view reports play(); addGift(this) lets the view pull the MP4
	 * and SVGA URLs from this dialog's getters.
	 */
	private void playAnim() {
		loadingPb.setVisibility(View.VISIBLE);
		animView.addGift(this);
	}

	@Override
	public String getMp4Url() {
		return mp4Url;
	}

	@Override
	public String getSvgaUrl() {
		return svgaUrl;
	}

	@Override
	public void onPlayError() {
		// A failed load shows a network error and closes the dialog, so the user is not left on a
		// spinner.
		ToastUtils.showShortResId(R.string.network_error);
		dismissAllowingStateLoss();
	}

	@Override
	public void onPlayProgress(long totalTimeSeconds) {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Without arguments all three URLs stay null, which sends onCreateDialog down the
		// animation path.
		if (arguments != null) {
			svgaUrl = arguments.getString("svgaUrl");
			mp4Url = arguments.getString("mp4Url");
			headwearUrl = arguments.getString("headwearUrl");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.dialog_car_preview, null);
		// Fields are bound here because they are used just below, before the dialog is returned.
		unbinder = ButterKnife.bind(this, view);

		Dialog dialog = new Dialog(getContext(), R.style.Dialog);
		dialog.setContentView(view);
		// Fills the whole window so the preview covers the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A headwear preview only shows the avatar; otherwise the car animation is played
		if (!TextUtils.isEmpty(headwearUrl)) {
			// The avatar comes from the user held by UserManager, and no animation is started in
			// this branch.
			avatarView.setAvatar(
					UserManager.getInstance().getUser().getAvatar(),
					headwearUrl);
		} else {
			animView.setLifecycleOwner(this);
			animView.setPlayListener(this);
			// Looping keeps the car animation running until the dialog is closed.
			animView.setLoop(true);
			animView.setVideoType(12);
			playAnim();
		}

		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Posted on every view teardown, whichever mode was shown.
		EventBus.getDefault().post(new FullScreenPreviewEvent(false));
		// Must run before unbind, which sets animView to null.
		animView.dismiss();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@OnClick
	public void onViewClicked() {
		dismissAllowingStateLoss();
	}

	@Override
	public void play() {
		// After unbind the bound fields are null, so a play callback that arrives late is ignored
		// instead of crashing.
		if (loadingPb != null) {
			loadingPb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPlayEnd() {
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment with commitAllowingStateLoss so that showing it after the host saved
		// its state does not throw; an IllegalStateException raised here is only logged, and the
		// dialog is then not shown.
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger2.logError("CarPreviewDialog", e.getLocalizedMessage());
		}
	}
}
