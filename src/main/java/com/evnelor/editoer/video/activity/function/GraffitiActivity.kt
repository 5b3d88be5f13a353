/*
 * Lets the user draw over an image with a chosen color and stroke width, then saves the picture
 * and drawing merged into one JPG. init checks the image path, then initView loads the bitmap once
 * the frame is laid out, fits the frame to the image's aspect ratio and gives graffiti_view the
 * same size. The color list, eraser button and seek bar each push settings into graffiti_view.
 * doSave merges the shown bitmap with graffiti_view's painted layer on a background thread, then
 * opens the saved file and closes this screen.
 */
package com.evnelor.editoer.video.activity.function

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.activity.ImageActivity
import com.evnelor.editoer.video.adapter.GraffitiColorAdapter
import com.evnelor.editoer.video.util.ImageUtils

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_fun_graffiti.*

import org.jetbrains.anko.startActivity

/*
* 图片涂鸦
* */
class GraffitiActivity : BaseFunActivity() {


    override fun init() {
        initTopBar(topBar, "涂鸦")

        // The view setup and ads run only when loadImagePath returns true.
        if (loadImagePath()) {
            initView()

            loadAd(bannerView, bannerView2)
        }
    }

    private fun initView(){

        showLoading("正在加载图片...")

        // Posting waits until fl_img has been measured, so its width and height can be used in the
        // fit calculation below.
        fl_img.post {

            Glide.with(this)
                    .asBitmap()
                    .load(imagePath)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            hideLoading()

                            //调整图片尺寸
                            val layoutParams = fl_img.layoutParams
                            val rate = bitmap.width.toFloat() / bitmap.height

                            // The image is fitted inside the frame without changing its shape. A
                            // 2000x1000 image (rate 2.0) in a 1000x1000 frame gives 2.0 > 1.0, so
                            // it is 1000 wide and 500 high. A 1000x2000 image (rate 0.5) gives 500
                            // wide and 1000 high.
                            if (rate > fl_img.width.toFloat() / fl_img.height) {
                                layoutParams.width = fl_img.width
                                layoutParams.height = (fl_img.width / rate).toInt()
                            } else {
                                layoutParams.width = (rate * fl_img.height).toInt()
                                layoutParams.height = fl_img.height
                            }
                            fl_img.layoutParams = layoutParams

                            // The drawing surface gets the same size as the shown image, so
                            // strokes line up with the picture when the two are merged on save.
                            graffiti_view.setGraffitiSize(layoutParams.width, layoutParams.height)

                            iv_image.setImageBitmap(bitmap)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hideLoading()

                            showErrorTip(topBar, "图片加载失败！")

                        }
                    })

        }

        // White is also the first entry that getColor returns.
        graffiti_view.color = Color.WHITE

        val graffitiColorAdapter = GraffitiColorAdapter(getColor())
        // The brush color changes only when updateCheckPosition returns true.
        graffitiColorAdapter.setOnItemClickListener { _, _, position ->
            if (graffitiColorAdapter.updateCheckPosition(position)) {
                graffiti_view.color = graffitiColorAdapter.getItem(position)
            }
        }

        recycler_graffiti.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = graffitiColorAdapter


        ib_graffiti_rubber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap switches between eraser and brush. The seek bar then shows the active
                // tool's stored width minus 5, because progress 0 stands for width 5. For example,
                // an eraser width of 20 sets progress 15, which shows "粗细：20".
                ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
                graffiti_view.isEraser = ib_graffiti_rubber.isSelected
                seek_bar_graffiti.progress = if (ib_graffiti_rubber.isSelected) {
                    ib_graffiti_rubber.setColorFilter(ContextCompat.getColor(this@GraffitiActivity, R.color.colorPrimary))

                    graffiti_view.eraserWidth.toInt() - 5
                } else {
                    ib_graffiti_rubber.setColorFilter(Color.WHITE)

                    graffiti_view.graffitiWidth.toInt() - 5
                }
            }
        })

        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_graffiti_size.text = "粗细：" + (progress + 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The width is applied only when the drag ends. It goes to the eraser or to the brush,
            // depending on the current mode.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (graffiti_view.isEraser) {
                    graffiti_view.eraserWidth = (seekBar.progress + 5).toFloat()
                } else {
                    graffiti_view.setGraffitiWidth((seekBar.progress + 5).toFloat())
                }

            }
        })

    }

    /**
     * Returns white, black and then the 19 listed hex colors, 21 in all, in the order the adapter
     * shows them.
     */
    private fun getColor(): ArrayList<Int> {
        val colors = ArrayList<Int>()

        colors.add(Color.WHITE)
        colors.add(Color.BLACK)

        val colorStr = arrayOf("#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b")

        for (i in colorStr.indices) {
            colors.add(Color.parseColor(colorStr[i]))
        }
        return colors
    }

    override fun doSave() {

        // Nothing is saved when nothing has been drawn.
        if (!graffiti_view.isPaint) {
            showNormalTip(topBar, "未涂鸦，无需保存")
            return
        }

        // The cast below needs a BitmapDrawable. There is none if the load failed or has not
        // finished yet.
        if (iv_image.drawable !is BitmapDrawable) {
            showNormalTip(topBar, "图片错误")
            return
        }

        showLoading("正在保存...")

        // Merging and writing the file run off the UI thread, and the UI is updated again through
        // runOnUiThread.
        thread {

            val bitmap = (iv_image.drawable as BitmapDrawable).bitmap

            val newBitmap = ImageUtils.combineBitmap(bitmap, graffiti_view.paintBit)

            val savePath = ImageUtils.saveBitmapJPG(this, newBitmap)

            runOnUiThread {
                hideLoading()
                showToast("保存成功~")

                // Opens the saved image and finishes this editor, so going back does not return to
                // it.
                ImageActivity.show(this, savePath)
                finish()
            }
        }

    }

    override fun getContentViewId() = R.layout.activity_fun_graffiti


    companion object {

        fun show(context: Context?, path: String) {
            // The path is sent under the extra key "videoPath". Nothing starts when context is
            // null.
            context?.startActivity<GraffitiActivity>("videoPath" to path)
        }
    }
}
