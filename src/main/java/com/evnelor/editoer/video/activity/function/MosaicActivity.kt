/*
 * Lets the user paint mosaic over a still image and save the result as a JPG. Once the base class
 * resolves the path, Glide decodes the image asynchronously into the MosaicView while a loading
 * overlay is shown. The undo and clear buttons act directly on that view. Saving is skipped when
 * the view reports no mosaic applied; otherwise the bitmap is written on a worker thread, and the
 * UI thread then opens ImageActivity on the new file and closes this screen.
 */
package com.evnelor.editoer.video.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.activity.ImageActivity
import com.evnelor.editoer.video.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.MosaicView
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class MosaicActivity : BaseFunActivity() {

    companion object {
        /**
         * Passes the path under the extra key videoPath, the same key RotateActivity.show uses,
         * even though this screen handles an image.
         */
        fun show(context: Context?, path: String) {
            context?.startActivity<MosaicActivity>("videoPath" to path)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_fun_mosaic

    override fun init() {
        //设置TopBar
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar), "马赛克")
        //加载Intent中的videoPath
        if (loadImagePath()) {
            initView()
            loadAd(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        showLoading("正在加载图片...")
        Glide.with(this).asBitmap().load(imagePath).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                val mosaicView: MosaicView = findViewById(R.id.mosaic_view)
                mosaicView.imageBitmap = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideLoading()
                showErrorTip(findViewById<QMUITopBarLayout>(R.id.topBar), "图片加载失败！")
            }
        })
        findViewById<QMUIAlphaTextView>(R.id.qtv_undo).setOnClickListener {
            findViewById<MosaicView>(R.id.mosaic_view).undo()
        }
        findViewById<QMUIAlphaTextView>(R.id.qtv_clear).setOnClickListener {
            findViewById<MosaicView>(R.id.mosaic_view).clear()
        }
    }

    /**
     * 保存马赛克图片
     */
    override fun doSave() {
        val mosaicView: MosaicView = findViewById(R.id.mosaic_view)
        if (!mosaicView.isMosaic) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未处理，无需保存")
            return
        }
        showLoading("正在保存...")
        // The JPG encode and write run off the UI thread; every view call that follows, including
        // hideLoading and starting ImageActivity, is posted back with runOnUiThread.
        thread {
            val path = ImageUtils.saveBitmapJPG(this, mosaicView.imageBitmap)
            runOnUiThread {
                hideLoading()
                showToast("保存成功~")
                ImageActivity.show(this, path)
                finish()
            }
        }
    }

}
