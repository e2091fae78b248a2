/*
 * Shows one image, named by the picData argument, in a PhotoView and lets the user save it to the
 * gallery. Glide loads the image when the lazy base class calls lazyLoadData, and the bitmap is
 * kept in a field that both redisplay and saving read. A long press checks storage permission and
 * requests it under code 1 when missing, then opens a confirm dialog whose OK button saves on the
 * IO dispatcher. A single tap finishes the host activity.
 */
package com.brirovio.dd.ui.photo

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dream.like.lite.R
import com.luck.picture.lib.photoview.PhotoView
import com.brirovio.app.util.BitmapSaver
import com.brirovio.app.util.PermissionUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.widget.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoViewerFragment : LazyFragment() {

    private var bitmap: Bitmap? = null
    private var photoView: PhotoView? = null
    private var progressBar: ProgressBar? = null
    private var picData = ""

    companion object {

        fun newInstance(picData: String): PhotoViewerFragment {
            val args = Bundle().apply {
                putString("picData", picData)
            }
            return PhotoViewerFragment().apply { arguments = args }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_picture

    override fun initData(savedInstanceState: Bundle?) {
        // Saved state comes before arguments so a recreated fragment keeps its image source; a
        // missing key gives an empty string.
        picData = if (savedInstanceState == null) {
            arguments!!.getString("picData", "")
        } else {
            savedInstanceState.getString("picData", "")
        }
    }

    override fun initViews(view: View?) {
        photoView = view?.findViewById(R.id.mIv)
        progressBar = view?.findViewById(R.id.loading)
        photoView?.apply {
            // Does nothing until a bitmap has loaded. Returning true consumes the press, so the
            // tap listener does not also finish the activity.
            setOnLongClickListener {
                if (bitmap != null) {
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (PermissionUtils.hasAllPermissions(this@PhotoViewerFragment.context, permissions)) {
                        showSaveImageDialog()
                    } else {
                        PermissionUtils.requestFragmentPermissions(
                            this@PhotoViewerFragment,
                            permissions,
                            1
                        )
                    }
                }
                true
            }
            setOnClickListener {
                activity?.finish()
            }
        }
    }

    override fun lazyLoadData() {
        // A kept bitmap that is not recycled is shown without reloading; otherwise Glide fetches
        // it and the progress bar hides once it arrives.
        if (bitmap == null || bitmap!!.isRecycled) {
            GlideImageUtils.loadBitmap(
                context, picData,
                object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        progressBar?.visibility = View.INVISIBLE
                        bitmap = resource
                        photoView?.setImageBitmap(bitmap)
                    }
                }
            )
        } else {
            progressBar?.visibility = View.INVISIBLE
            photoView?.setImageBitmap(bitmap)
        }
    }

    override fun onDestroy() {
        photoView?.setImageBitmap(null)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 matches the request made from the long-press handler; any other code is ignored
        // here.
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(*grantResults)) {
                showSaveImageDialog()
            } else {
                ToastUtils.showShortResId(R.string.not_permission)
            }
        }
    }

    /**
     * picData goes into the bundle that initData reads on recreation; the inherited isDataLoaded
     * flag is then cleared.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("picData", picData)
        super.onSaveInstanceState(outState)
        isDataLoaded = false
    }

    private fun showSaveImageDialog() {
        ConfirmDialog.newInstance(true).apply {
            setMessage(this@PhotoViewerFragment.getString(R.string.save_the_photo))
            setCancelListener { dismissDialog(this, it) }
            setOkListener { saveImage(this, it) }
        }.show(childFragmentManager, "saveImageDialog")
    }

    private fun dismissDialog(dialog: ConfirmDialog, view: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Dismisses the dialog first, then writes the bitmap off the main thread under a
     * millisecond-timestamp name and shows a toast on the main thread; a null URI means the save
     * failed. lifecycleScope cancels the work if the fragment is destroyed.
     */
    private fun saveImage(dialog: ConfirmDialog, view: View) {
        dialog.dismissAllowingStateLoss()
        lifecycleScope.launch(Dispatchers.Main) {
            val uri = withContext(Dispatchers.IO) {
                BitmapSaver.saveBitmapToGallery(
                    context,
                    bitmap,
                    "${System.currentTimeMillis()}.png",
                    "show",
                    false
                )
            }
            if (uri == null) {
                ToastUtils.showShortText(getString(R.string.failed_to_save_photo))
            } else {
                ToastUtils.showShortText(getString(R.string.save_photo_successful))
            }
        }
    }
}
