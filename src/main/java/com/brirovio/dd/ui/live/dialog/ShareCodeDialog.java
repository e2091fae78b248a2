/*
 * Shows a bottom-sheet card with a user's cover image, name, id and a QR code of a share link, and
 * saves that card as a PNG. newInstance packs the four values into arguments, onCreate copies them
 * into fields, and onCreateDialog binds the views and fills them. The QR bitmap is drawn only
 * after layout. Tapping save builds a file name from the card's content and reports success at
 * once if that image already exists; otherwise it draws the card into a bitmap and writes it on a
 * worker thread. Each outcome is reported through notifyShareStatus to the first pooled WebView
 * and to EventBus.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.en.download.util.DownloadUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brirovio.dd.event.ShareStatusEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.webview.WebViewPool;
import com.brirovio.app.util.BitmapSaver;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;

import java.io.File;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;

public class ShareCodeDialog extends BaseLiveDialog {
    @BindView(R.id.iv_cover) AppCompatImageView mCoverIv;
    @BindView(R.id.tv_name) AppCompatTextView mNameTv;
    @BindView(R.id.tv_id) AppCompatTextView mIdTv;
    @BindView(R.id.iv_code) AppCompatImageView mCodeIv;
    @BindView(R.id.ll_share_card) LinearLayoutCompat mShareCardLl;
    private Unbinder unbinder;
    private String coverUrl;
    private String userName;
    private String shareUrl;
    private long userId;

    // Crops the matrix to its enclosing rectangle, dropping the surrounding white border.
    private BitMatrix deleteWhite(BitMatrix matrix) {
        // rec holds the left, top, width and height of the dark area, and the copy reads from that
        // left/top offset so the result starts at the first dark module.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    private void renderQrCode() {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Error correction level L is the lowest QR level, which leaves the most room for
            // data; the one-module margin is then cut away by deleteWhite.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, "L");
            hints.put(EncodeHintType.MARGIN, "1");
            // The measured size is the target the encoder scales the modules to, and it is only
            // known after layout, which is why populateViews posts this call.
            int imgw = mCodeIv.getMeasuredWidth();
            int imgh = mCodeIv.getMeasuredHeight();
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(shareUrl, BarcodeFormat.QR_CODE, imgw, imgh, hints);
            encode = deleteWhite(encode);
            int w = encode.getWidth();
            int h = encode.getHeight();
            // Pixels are row-major with stride w, matching the setPixels call below. Dark modules
            // are opaque black; light ones are transparent, so the card background shows through.
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) {
                        data[y * w + x] = Color.BLACK;
                    } else {
                        data[y * w + x] = Color.TRANSPARENT;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(data, 0, w, 0, 0, w, h);
            mCodeIv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void populateViews() {
        mNameTv.setText(userName);
        // R.string.uid is used as a format pattern, with userId as its only argument.
        mIdTv.setText(String.format(getString(R.string.uid), userId));
        GlideImageUtils.loadWithAllCorners(getContext(), coverUrl, 24, 0, 0, mCoverIv);
        // The QR size comes from the laid-out view, so it is rendered after the first layout.
        mCodeIv.post(() -> {
            // mCodeIv is null here if onDestroyView unbound the views before this posted call ran,
            // so the check stops rendering into a torn-down dialog.
            if (mCodeIv != null) {
                renderQrCode();
            }
        });
    }

    private void onImageSaved(Uri uri) {
        // The save result arrives asynchronously and the dialog may already be gone; in that case
        // the result is dropped with no notification or toast.
        if (!isAdded() || isDetached()) {
            return;
        }

        if (uri != null) {
            onSaveSuccess();
        } else {
            notifyShareStatus(false);
            ToastUtils.showShortResId(R.string.failed_to_save_photo);
        }
    }

    /**
     * Captures the card at its current laid-out size on the main thread, saves it on a ThreadUtils
     * worker and then posts the result back to the main thread.
     */
    private void saveShareCard(String fileName) {
        Bitmap bitmap = Bitmap.createBitmap(mShareCardLl.getWidth(), mShareCardLl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mShareCardLl.draw(canvas);
        // The context is read here on the main thread, so the worker never calls getContext, which
        // returns null once the fragment is detached.
        Context context = getContext();

        ThreadUtils.getInstance().execute(() -> {
            // The bitmap is not touched again after this hand-off. The "CodePicture" folder
            // matches the path that onSaveClick checks on older Android versions.
            Uri uri = BitmapSaver.saveBitmapAndRecycle(context, bitmap, fileName, "CodePicture");
            ThreadUtils.getInstance().runOnMainThread(() -> onImageSaved(uri));
        });
    }

    public static ShareCodeDialog newInstance(String coverUrl, String userName, String shareUrl, long userId) {
        ShareCodeDialog shareCodeDialog = new ShareCodeDialog();
        Bundle args = new Bundle();
        // These keys must match the ones that onCreate reads back.
        args.putString("cover", coverUrl);
        args.putString("name", userName);
        args.putString("shareUrl", shareUrl);
        args.putLong("id", userId);
        shareCodeDialog.setArguments(args);
        return shareCodeDialog;
    }

    private void onSaveClick() {
        DownloadUtils instance = DownloadUtils.INSTANCE;
        // The name depends on every field shown on the card. A card saved earlier with the same
        // content is found by the checks below and reported as a success without saving again.
        String fileName = instance.md5(coverUrl + userName + shareUrl + userId) + "_code2" + ".png";
        // The same cover, name, link and id always give the same md5 result plus "_code2.png". On
        // Android Q and later that name is looked up in MediaStore by display name; before Q it is
        // checked as a file under the shared Pictures path.
        if (BitmapSaver.isAndroidQOrLater()) {
            Uri picture = instance.queryUri(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_display_name= ?", new String[]{fileName});
            if (picture != null) {
                onSaveSuccess();
                return;
            }
        } else {
            File file = new File(BitmapSaver.picturesDirPath, "CodePicture/" + fileName);
            if (file.exists()) {
                onSaveSuccess();
                return;
            }
        }
        saveShareCard(fileName);
    }

    private void onSaveSuccess() {
        // Listeners are notified first, then the toast shows, then the dialog is dismissed;
        // dismissAllowingStateLoss does not throw if state is already saved.
        notifyShareStatus(true);
        ToastUtils.showShortResId(R.string.save_photo_successful);
        dismissAllowingStateLoss();
    }

    private void notifyShareStatus(boolean success) {
        // The JavaScript callback goes only to the first WebView in the pool and is skipped when
        // the pool is empty. The EventBus event below is posted either way.
        WebView firstWebView = WebViewPool.getFirstWebView();
        if (firstWebView != null) {
            if (success) {
                firstWebView.evaluateJavascript("javascript:window.shareStatus(true)", null);
            } else {
                firstWebView.evaluateJavascript("javascript:window.shareStatus(false)", null);
            }
        }

        EventBus.getDefault().post(new ShareStatusEvent(success));
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    void onClick(View view) {
        // Both ids are wired by ShareCodeDialog_ViewBinding; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_save:
                onSaveClick();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle built by newInstance; a dialog created any other way has no arguments
        // to read.
        coverUrl = getArguments().getString("cover");
        userName = getArguments().getString("name");
        shareUrl = getArguments().getString("shareUrl");
        userId = getArguments().getLong("id");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(getContext(), R.layout.dialog_share_code, null);
        // Binding must come before populateViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this, content);

        WeakListenerDialog dialog = createBottomDialog(content, ScreenUtils.getWindowMaxHeight(getActivity()));

        populateViews();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // unbind nulls the view fields, which the posted QR render checks for.
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // commitAllowingStateLoss lets the dialog show after the host has saved its state. Other
        // IllegalStateExceptions, such as from adding an already-added fragment, are logged and
        // ignored.
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ShareCodeDialog", e.getLocalizedMessage());
        }
    }
}
