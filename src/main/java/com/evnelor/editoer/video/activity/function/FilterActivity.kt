/*
 * Shows one image in a filter view, lets the user pick a filter from a horizontal list and saves
 * the filtered result as a JPEG. Image loading waits until the view has its measured size, then
 * fits the bitmap into it while keeping its aspect ratio. Choosing a list item sets the filter on
 * magic_image. doSave reads that same view's filter type and bitmap, commits the filter on a
 * worker thread, writes the file and then opens the saved image.
 */
package com.evnelor.editoer.video.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.activity.ImageActivity
import com.evnelor.editoer.video.util.ImageUtils
import com.zero.magicshow.adapter.FilterAdapter
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.filter.utils.MagicFilterType
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_fun_filter.*
import org.jetbrains.anko.startActivity

class FilterActivity : BaseFunActivity() {

    override fun getContentViewId(): Int = R.layout.activity_fun_filter

    override fun init() {
        initTopBar(findViewById(R.id.topBar), "滤镜")
        if (loadImagePath()) {
            initView()
            loadAd(
                findViewById(R.id.bannerView),
                findViewById(R.id.bannerView2)
            )
        }

    }

    private fun initView() {
        showLoading("正在加载图片...")
        // post runs after layout, so the width and height read below are the view's measured size
        // rather than zero.
        magic_image.post {
            Glide.with(this@FilterActivity)
                .asBitmap()
                .load(imagePath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        hideLoading()
                        showErrorTip(findViewById(R.id.topBar), "图片加载失败！")
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        hideLoading()
                        val layoutParams = magic_image.layoutParams
                        val ratio = resource.width.toFloat() / resource.height
                        // An image wider than the view fills its width, otherwise it fills its
                        // height. For example, a 2000x1000 image (ratio 2) in a 1080x1600 view
                        // (ratio 0.675) is set to 1080x540.
                        if (ratio > magic_image.width.toFloat() / magic_image.height) {
                            layoutParams.width = magic_image.width
                            layoutParams.height = (magic_image.width / ratio).toInt()
                        } else {
                            layoutParams.width = (ratio * magic_image.height).toInt()
                            layoutParams.height = magic_image.height
                        }
                        magic_image.layoutParams = layoutParams
                        magic_image.setImageBitmap(resource)
                    }
                })
        }
        val filterAdapter = FilterAdapter(this, Constants.FILTER_TYPES)
        filterAdapter.setOnFilterChangeListener { position, filterType ->
            if (filterAdapter.updateSelected(position)) {
                magic_image.setFilter(filterType)
            }
        }
        recycler_filter.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        val animator: SimpleItemAnimator = recycler_filter.itemAnimator as SimpleItemAnimator
        // With change animations off, a changed item is redrawn in place without a cross-fade.
        animator.supportsChangeAnimations = false
        recycler_filter.adapter = filterAdapter
    }

    override fun doSave() {
        if (magic_image.filterType == MagicFilterType.NONE) {
            showNormalTip(findViewById(R.id.topBar), "未使用滤镜，无需保存")
            return
        }
        showLoading("正在保存...")
        thread {
            magic_image.commit()
            // Waits two seconds after commit before reading the bitmap to save.
            Thread.sleep(2000)
            val savePath = ImageUtils.saveBitmapJPG(this, magic_image.bitmap)
            // Hiding the dialog, the toast and the navigation all touch views, so they run back on
            // the main thread.
            this.runOnUiThread {
                hideLoading()
                showToast("保存成功~")
                ImageActivity.show(this, savePath)
                finish()
            }
        }
    }

    companion object {
        fun show(context: Context?, path: String) {
            // The image path is passed under the key videoPath.
            context?.startActivity<FilterActivity>("videoPath" to path)
        }
    }
}
