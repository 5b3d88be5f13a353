/*
 * Plays a video under a crop view that is resized to the video's aspect ratio, lets the user draw
 * a crop window, then maps that window from view pixels to video pixels and exports a cropped copy
 * through EpEditor. init loads the path and calls initView, which wires play/pause, the prepared
 * callback and the ratio list. The prepared callback records the video size that doSave later
 * needs. Until that callback runs, videoWidth and videoHeight are zero, so a save made before it
 * yields an all-zero crop rectangle.
 */
package com.evnelor.editoer.video.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evnelor.editoer.video.App
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.util.FileUtils
import com.evnelor.editoer.video.util.MediaUtils
import com.zero.magicshow.adapter.CropAdapter
import com.zero.magicshow.adapter.CropModel
import com.zero.magicshow.crop.cropwindow.edge.Edge
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.startActivity

/**
 * 裁剪
 *
 *
 */
class CropActivity : BaseFunActivity() {

    /**
     * Source video size in pixels, set once in the prepared callback and used by doSave to scale
     * view coordinates into video coordinates.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Crop rectangle in video pixels, recomputed on each doSave from the current crop window.
     */
    private var x = 0f
    private var y = 0f
    private var w = 0f
    private var h = 0f

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_crop
    }


    override fun init() {
        initTopBar(topBar, "视频裁剪")
        if (loadVideoPath()) {
            initView()
            loadAd(bannerView, bannerView2)
        }
    }

    private fun initView() {

        qib_video_control.setOnClickListener {
            if (video_view.isPlaying) {
                qib_video_control.setImageResource(R.mipmap.ic_play)
                video_view.pause()
                stopSchedule(false)
            } else {
                qib_video_control.setImageResource(R.mipmap.ic_pause)
                video_view.start()
                startSchedule()
            }
        }

        // If the prepared listener fires again, later calls return early, so crop_view is resized
        // and its bitmap is created only once.
        var isPrepared = false

        video_view.setOnPreparedListener { player ->

            if (isPrepared) {
                return@setOnPreparedListener
            }

            tv_time2.text = MediaUtils.updateTime2(player.duration)
            video_view.start()
            startSchedule()

            videoWidth = player.videoWidth
            videoHeight = player.videoHeight

            val layoutParams = crop_view.layoutParams

            // Fits crop_view inside its current bounds at the video's aspect ratio. Example: a
            // 1920x1080 video (ratio≈1.78) in a 1080x1500 view is wider than the view (0.72), so the
            // view becomes 1080x607.
            val ratio: Float =videoWidth.toFloat() / videoHeight
            if (ratio > crop_view.width.toFloat() / crop_view.height) {
                layoutParams.width = crop_view.width
                layoutParams.height = (crop_view.width / ratio).toInt()
            } else {
                layoutParams.width = (crop_view.height * ratio).toInt()
                layoutParams.height = crop_view.height
            }
            crop_view.layoutParams = layoutParams
            // Gives crop_view an empty, fully transparent image of exactly the fitted size to hold
            // the crop window.
            crop_view.setImageBitmap(
                Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888)
            )

            isPrepared = true
        }
        playVideo(video_view, videoPath)

        //裁剪尺寸列表
        recycler_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_crop.adapter =
            CropAdapter().setDefaultColor(Color.WHITE).setCheckColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setListener(object : CropAdapter.Listener {
                    // Items without a fixed ratio switch the window to free-form; fixed items also
                    // apply their X:Y ratio.
                    override fun onItemClick(model: CropModel) {
                        crop_view.setFixedAspectRatio(model.isFixAspectRatio)
                        if (model.isFixAspectRatio) {
                            crop_view.setAspectRatio(model.aspectRatioX, model.aspectRatioY)
                        }
                    }
                })

    }

    override fun videoPlayRefresh(): Handler {
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The elapsed-time label changes only while playing, so it stays frozen at the
                // paused position.
                if (video_view.isPlaying) {
                    tv_time1.text = MediaUtils.updateTime2(video_view.currentPosition)
                }
            }
        }
    }


    override fun doSave() {
        if (video_view.isPlaying) {
            video_view.pause()
        }

        showLoading("")
        // Edge coordinates are in crop_view pixels, and multiplying by video size over view size
        // converts them to video pixels. Example: with a 1080x607 view and a 1920x1080 video,
        // LEFT=540 gives x=540*1920/1080=960, and RIGHT=1080 gives w=1920-960=960.
        x = Edge.LEFT.coordinate * videoWidth / crop_view.width
        y = Edge.TOP.coordinate * videoHeight / crop_view.height
        w = Edge.RIGHT.coordinate * videoWidth / crop_view.width - x
        h = Edge.BOTTOM.coordinate * videoHeight / crop_view.height - y

        //视频输出目录
        val videoDir = App.getContext().videoPath
        val fileName = FileUtils.getRandomFileName()
        // Keeps the source extension including its dot; for a path without a dot, lastIndexOf
        // returns -1 and substring throws.
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val outPutPath = "$videoDir/video_$fileName$suffix"

        //1.初始化源视频
        val epVideo = EpVideo(videoPath)

        //2.裁剪，(先宽高，后x、y坐标)
        epVideo.crop(w, h, x, y)

        //3.导出视频 （输出路径）
        val outputOption = EpEditor.OutputOption(outPutPath)
        // The listener gets the output path so the inherited handler can act on the exported file.
        EpEditor.exec(epVideo, outputOption, onEditorListener(outPutPath))


    }

    override fun onPause() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        super.onPause()
    }

    companion object {

        /**
         * @param context 上下文
         * @param path 视频路径
         */
        @JvmStatic
        fun show(context: Context?, path: String) {
            // The path travels under the "videoPath" extra; a null context starts nothing.
            context?.startActivity<CropActivity>("videoPath" to path)
        }
    }

}
