/*
 * Loads an image with Glide into a crop view, lets the user pick a free or fixed aspect ratio from
 * a horizontal list, and on save writes the cropped bitmap as JPEG on a background thread. It then
 * opens the saved file in ImageActivity and closes itself. The loading indicator shown before the
 * Glide request is hidden by either the success callback or the failure callback.
 */
package com.evnelor.editoer.video.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.util.ImageUtils
import com.evnelor.editoer.video.activity.ImageActivity
import com.zero.magicshow.adapter.CropAdapter
import com.zero.magicshow.adapter.CropModel
import kotlinx.android.synthetic.main.activity_fun_crop_img.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

/**
 * 图片裁剪
 *
 *
 */
class CropImgActivity : BaseFunActivity() {

    companion object {
        fun show(context: Context?, path: String) {
            // The image path is passed under the "videoPath" extra key, the same key CropActivity
            // uses.
            context?.startActivity<CropImgActivity>("videoPath" to path)
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_fun_crop_img
    }


    override fun init() {
        initTopBar(topBar, "裁剪")
        if (loadImagePath()) {
            initView()
            loadAd(bannerView, bannerView2)
        }
    }

    private fun initView() {

        showLoading("正在加载图片...")
        Glide.with(this).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            // The decoded bitmap goes straight to crop_view, which crops from it at save time.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                crop_view.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideLoading()
                showErrorTip(topBar, "图片加载失败！")
            }
        })

        //裁剪尺寸列表
        recycler_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_crop.adapter =
            CropAdapter().setDefaultColor(Color.WHITE).setCheckColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setListener(object : CropAdapter.Listener {
                    // Same ratio handling as the video crop: free-form items clear the fixed
                    // ratio, and fixed items also set X:Y.
                    override fun onItemClick(model: CropModel) {
                        crop_view.setFixedAspectRatio(model.isFixAspectRatio)
                        if (model.isFixAspectRatio) {
                            crop_view.setAspectRatio(model.aspectRatioX, model.aspectRatioY)
                        }
                    }
                })

    }

    override fun doSave() {
        showLoading("正在保存...")
        // Cropping and JPEG encoding run off the main thread, so croppedImage is read from this
        // worker thread.
        thread {
            val savePath = ImageUtils.saveBitmapJPG(this, crop_view.croppedImage)
            // The loading indicator, toast, navigation and finish all touch UI, so they run back
            // on the main thread; finishing only after ImageActivity starts keeps the saved path
            // available to it.
            runOnUiThread {
                hideLoading()
                showToast("保存成功~")
                ImageActivity.show(this, savePath)
                finish()
            }
        }
    }


}
