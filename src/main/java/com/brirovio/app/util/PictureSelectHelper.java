/*
 * Wraps the PictureSelector library to take or pick a single image, compressed and optionally
 * cropped square, and hands the resulting file to a callback. The caller constructs the helper on
 * an activity or fragment, sets the callback and calls openCamera or openGallery. The caller then
 * forwards its onActivityResult here. The request codes passed to forResult are the ones
 * onActivityResult checks.
 */
package com.brirovio.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.brirovio.dd.util.image.ImageLoadEngine;

import java.io.File;
import java.util.List;

public class PictureSelectHelper {

    private Context context;
    private PictureSelector pictureSelector;

    private ImageSelectCallback callback;
    public interface ImageSelectCallback {
        void onImageSelected(File file);
    }

    public PictureSelectHelper(FragmentActivity context) {
        this.context = context;
        pictureSelector = PictureSelector.create(context);
    }

    public PictureSelectHelper(Fragment fragment) {
        // Construct only after the fragment is attached. Otherwise getContext yields null, and
        // clearCache uses this context.
        this.context = fragment.getContext();
        pictureSelector = PictureSelector.create(fragment);
    }

    private PictureSelectionModel buildSelectionModel(boolean simple, boolean useCrop) {
        PictureSelectionModel selectionModel;
        // 构建选择模块
        if (simple) {
            // simple selects the camera route; the settings below apply to both routes.
            selectionModel = pictureSelector.openCamera(PictureMimeType.ofImage());
        } else {
            selectionModel = pictureSelector.openGallery(PictureMimeType.ofImage());
        }

        // When useCrop is set, cropping is locked to a 1:1 ratio with output quality 60. Single
        // selection mode is why onActivityResult reads only the first entry.
        selectionModel.isCamera(false)
                .isPreviewImage(true)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .isCompress(true)
                .minimumCompressSize(100)
                .isEnableCrop(useCrop)
                .cutOutQuality(60)
                .rotateEnabled(false)
                .imageEngine(ImageLoadEngine.getInstance())
                .withAspectRatio(1, 1);

        return selectionModel;
    }

    public void clearCache() {
        PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
    }

    public void setCallback(ImageSelectCallback callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results pass whatever the result code is, while camera results need RESULT_OK.
        // An empty list or a null callback does nothing.
        if ( requestCode == PictureConfig.CHOOSE_REQUEST
                || (requestCode == PictureConfig.REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
        ) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty() && callback != null) {
                String realPath;
                LocalMedia media = selectList.get(0);

                // The most processed file wins: the compressed file first, then the cropped one,
                // else the original. On Q and later the original is read from the Android Q copy
                // path.
                if (media.isCompressed()) {
                    realPath = media.getCompressPath();
                } else if (media.isCut()) {
                    realPath = media.getCutPath();
                } else {
                    if (BitmapSaver.isAndroidQOrLater()) {
                        realPath = media.getAndroidQToPath();
                    } else {
                        realPath = media.getPath();
                    }
                }

                callback.onImageSelected(new File(realPath));
            }
        }
    }

    public void openCamera(boolean useCrop) {
        PictureSelectionModel selectionModel = buildSelectionModel(true, useCrop);
        selectionModel.forResult(PictureConfig.REQUEST_CAMERA);
    }

    public void openGallery(boolean useCrop) {
        PictureSelectionModel selectionModel = buildSelectionModel(false, useCrop);
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }

}
