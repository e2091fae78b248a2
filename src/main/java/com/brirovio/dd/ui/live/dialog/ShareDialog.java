/*
 * Shows a bottom-sheet grid of share targets built from a list of type strings, with a default
 * list when none is given. onCreateDialog turns each string it recognises into a ShareItem with an
 * icon and a label and hands the items to ShareAdapter. A tap dismisses the dialog. The dialog
 * then passes the type string to an OnShareListener, or, when built with a ShareInfo instead, runs
 * the matching ShareHelper or clipboard action itself.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.widget.GridItemDecoration2;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseLiveDialog {
    @BindView(R.id.share_rv) RecyclerView mRv;
    private Unbinder unbinder;
    /**
     * Type strings in display order; null after the no-argument constructor.
     */
    private List<String> shareTypes;
    /**
     * When set, this takes priority over shareInfo in onItemClick.
     */
    private OnShareListener listener;
    private ShareInfo shareInfo;

    /**
     * Fragments are recreated through a public no-argument constructor. With this one, shareTypes,
     * listener and shareInfo stay null, so the grid is empty.
     */
    public ShareDialog() {

    }

    public ShareDialog(OnShareListener listener) {
        this(listener, null);
    }

    public ShareDialog(OnShareListener listener, List<String> shareTypes) {
        // A null listener is rejected at once, because this mode has no ShareInfo to fall back on.
        if (listener == null) {
            throw new RuntimeException("OnShareClickListener is null");
        }
        this.listener = listener;
        // Passing null selects the six default types; a supplied list is kept by reference as
        // given.
        if (shareTypes == null) {
            shareTypes = new ArrayList<>();
            shareTypes.add("INSTAGRAM");
            shareTypes.add("TWITTER");
            shareTypes.add("WHATSAPP");
            shareTypes.add("LINE");
            shareTypes.add("COPY_LINK");
            shareTypes.add("QR_CODE");
        }
        this.shareTypes = shareTypes;
    }

    /**
     * In this mode listener stays null, so onItemClick performs the share itself using shareInfo.
     */
    public ShareDialog(@NonNull ShareInfo shareInfo, List<String> shareTypes) {
        this.shareInfo = shareInfo;
        if (shareTypes == null) {
            shareTypes = new ArrayList<>();
            shareTypes.add("INSTAGRAM");
            shareTypes.add("TWITTER");
            shareTypes.add("WHATSAPP");
            shareTypes.add("LINE");
            shareTypes.add("COPY_LINK");
            shareTypes.add("QR_CODE");
        }
        this.shareTypes = shareTypes;
    }

    private void onItemClick(List<ShareItem> shareItems, BaseQuickAdapter adapter, View view, int position) {
        // Dismissing comes first, so the dialog closes whatever the action does.
        dismissAllowingStateLoss();

        if (listener != null) {
            // position indexes the same shareItems list the adapter was given, so it maps straight
            // back to the tapped cell.
            listener.onShareClick(shareItems.get(position).shareType);
        } else if (shareInfo != null) {
            switch (shareItems.get(position).shareType) {
                case "INSTAGRAM":
                    ShareHelper.shareToInstagram(getActivity(), shareInfo);
                    break;
                case "TWITTER":
                    ShareHelper.shareToTwitter(getActivity(), shareInfo);
                    break;
                case "WHATSAPP":
                    ShareHelper.shareToWhatsapp(getActivity(), shareInfo);
                    break;
                case "LINE":
                    ShareHelper.shareToLine(getActivity(), shareInfo);
                    break;
                case "COPY_LINK":
                    // Copies shareInfo.content under the clip label "link".
                    ClipboardUtil.copy(getActivity(), "link", shareInfo.content);
                    ToastUtils.showShortResId(R.string.copy_to_clipboard);
                    break;
                case "FACEBOOK":
                    ShareHelper.shareToFacebook(getActivity(), shareInfo);
                    break;
                case "QR_CODE":
                    break;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_share, null);
        unbinder = ButterKnife.bind(this, content);

        WeakListenerDialog dialog = createBottomDialog(content, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The grid has four columns with 16dp spacing. For example, the default list yields five
        // cells below: a full row of four and a second row with one.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRv.addItemDecoration(new GridItemDecoration2(DimenUtils.dp2px(16), 4, false));
        List<ShareItem> shareItems = new ArrayList<>();
        // The loop condition also guards against a null shareTypes. Empty strings and strings with
        // no case below add no cell, so the grid can hold fewer items than shareTypes.
        for (int i = 0; shareTypes != null && i < shareTypes.size(); i++) {
            if (TextUtils.isEmpty(shareTypes.get(i))) {
                continue;
            }
            switch (shareTypes.get(i)) {
                case "INSTAGRAM":
                    shareItems.add(new ShareItem(R.drawable.ic_share_instagram, getString(R.string.instagram), "INSTAGRAM"));
                    break;
                case "WHATSAPP":
                    shareItems.add(new ShareItem(R.drawable.ic_share_whatsapp, getString(R.string.whatsapp), "WHATSAPP"));
                    break;
                case "LINE":
                    shareItems.add(new ShareItem(R.drawable.ic_share_line, getString(R.string.line), "LINE"));
                    break;
                case "COPY_LINK":
                    shareItems.add(new ShareItem(R.drawable.ic_share_copylink, getString(R.string.copylink), "COPY_LINK"));
                    break;
                case "QR_CODE":
                    shareItems.add(new ShareItem(R.drawable.ic_share_qrcode, "QR Code", "QR_CODE"));
                    break;
            }
        }

        BaseQuickAdapter adapter = new ShareAdapter(shareItems);
        mRv.setAdapter(adapter);
        // The lambda captures shareItems so that onItemClick can look up the type at the tapped
        // position.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(shareItems, adapter1, view, position));

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRv through ShareDialog_ViewBinding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ShareDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Receives the raw type string of the tapped cell, such as "COPY_LINK".
     */
    public interface OnShareListener {
        void onShareClick(String type);
    }

    /**
     * One grid cell: an icon resource, the visible label and the type string reported on tap.
     */
    static class ShareItem {
        int iconRes;
        String label;
        String shareType;

        public ShareItem(int iconRes, String label, String shareType) {
            this.iconRes = iconRes;
            this.label = label;
            this.shareType = shareType;
        }
    }

    static class ShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

        public ShareAdapter(@Nullable List<ShareItem> data) {
            super(R.layout.item_share, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ShareItem item) {
            AppCompatTextView shareItemTv = helper.getView(R.id.share_item_tv);
            AppCompatImageView iv = helper.getView(R.id.iv);

            shareItemTv.setText(item.label);
            iv.setImageResource(item.iconRes);
        }
    }
}
