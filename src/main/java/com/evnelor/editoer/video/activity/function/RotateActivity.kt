/*
 * Previews a video in a TextureView, rotates the preview in 90-degree steps, then re-encodes the
 * file at the chosen angle through EpEditor. The MediaPlayer is bound once the texture's surface
 * exists, loops playback, and is released when that surface is destroyed. The play button toggles
 * both playback and the progress schedule served by videoPlayRefresh. The rotate field counts down
 * from 360 and is the state shared by the rotate button, the preview rotation and doSave.
 */
package com.evnelor.editoer.video.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.TextView
import com.evnelor.editoer.video.App
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.util.FileUtils
import com.evnelor.editoer.video.util.MediaUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.math.min
import org.jetbrains.anko.startActivity

class RotateActivity : BaseFunActivity(), TextureView.SurfaceTextureListener {

    companion object {

        @JvmStatic
        fun show(context: Context?, path: String) {
            context?.startActivity<RotateActivity>("videoPath" to path)
        }

    }

    private var mSurface: Surface? = null
    private val mMediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Cycles through 270, 180, 90 and 360, where 360 means unrotated; doSave turns it into an
     * angle of 360 minus this value.
     */
    private var rotate = 360

    override fun getContentViewId(): Int = R.layout.activity_fun_rotate

    override fun init() {
        //设置TopBar
        initTopBar(findViewById<QMUITopBarLayout>(R.id.topBar), "视频旋转")
        //加载Intent中的videoPath
        if (loadVideoPath()) {
            initView()
            loadAd(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        val textureView: TextureView = findViewById(R.id.texture_view)
        textureView.surfaceTextureListener = this
        findViewById<QMUIAlphaImageButton>(R.id.qib_video_control).setOnClickListener {
            if (mMediaPlayer.isPlaying) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_video_control).setImageResource(R.mipmap.ic_play)
                mMediaPlayer.pause()
                stopSchedule(false)
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.qib_video_control).setImageResource(R.mipmap.ic_pause)
                mMediaPlayer.start()
                startSchedule()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_rotate).setOnClickListener {
            // Each tap lowers the value by 90: 360 becomes 270 and the view rotates to 270. From
            // 90 it becomes 0, the view is set to 0, and the value resets to 360, so the next tap
            // gives 270 again.
            rotate -= 90
            textureView.rotation = rotate.toFloat()
            if (rotate <= 0) {
                rotate = 360
            }
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * The player can only take a surface once the texture exists, so the data source, surface and
     * listeners are set here. Preparation runs asynchronously, and the video dimensions used for
     * sizing are read only after it completes.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surface)
        mMediaPlayer.setDataSource(videoPath)
        mMediaPlayer.setSurface(mSurface)
        mMediaPlayer.setOnPreparedListener {
            findViewById<TextView>(R.id.tv_time2).text = MediaUtils.updateTime2(it.duration)
            updateTextureViewSizeCenter()
            mMediaPlayer.start()
            startSchedule()
        }
        mMediaPlayer.setOnCompletionListener {
            //循环播放
            mMediaPlayer.seekTo(0)
            mMediaPlayer.start()
        }
        mMediaPlayer.prepareAsync()
    }

    /**
     * 视频播放进度更新
     * @return Handler
     */
    override fun videoPlayRefresh(): Handler {
        // Uses a Handler on the main looper; for each message it receives, it refreshes the
        // elapsed-time label from the player position, but only while the video is playing.
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (mMediaPlayer.isPlaying) {
                    findViewById<TextView>(R.id.tv_time1).text = MediaUtils.updateTime2(mMediaPlayer.currentPosition)
                }
            }
        }
    }

    /**
     * 居中更新textureView大小
     */
    private fun updateTextureViewSizeCenter() {
        // Makes the view a square of the smaller of its width and height. It then builds a
        // transform that undoes the default stretch of the frame to the view, centres the frame at
        // native size, and scales it uniformly about the centre to fit. For example, size 1000 and
        // video 1920x1080 give sx 0.52 and sy 0.93; the smaller sx is used, so the frame shows as
        // 1000x562.5, centred.
        val size: Float = min(findViewById<TextureView>(R.id.texture_view).width, findViewById<TextureView>(R.id.texture_view).height).toFloat()
        val params: FrameLayout.LayoutParams = findViewById<TextureView>(R.id.texture_view).layoutParams as FrameLayout.LayoutParams
        params.height = size.toInt()
        params.width = size.toInt()
        findViewById<TextureView>(R.id.texture_view).layoutParams = params
        val videoWidth: Float = mMediaPlayer.videoWidth.toFloat()
        val videoHeight: Float = mMediaPlayer.videoHeight.toFloat()
        val sx: Float = size / videoWidth
        val sy: Float = size / videoHeight
        val matrix = Matrix()
        val px = (size - videoWidth) / 2
        val py = (size - videoHeight) / 2
        matrix.preTranslate(px, py)
        matrix.preScale(videoWidth / size, videoHeight / size)
        if (sx >= sy) {
            matrix.postScale(sy, sy, size / 2, size / 2)
        } else {
            matrix.postScale(sx, sx, size / 2, size / 2)
        }
        findViewById<TextureView>(R.id.texture_view).setTransform(matrix)
        findViewById<TextureView>(R.id.texture_view).postInvalidate()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mSurface = null
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.stop()
        }
        mMediaPlayer.release()
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    /**
     * 保存旋转后的视频
     */
    override fun doSave() {
        // Rotate values 270, 180 and 90 map to angles 90, 180 and 270, and 360 maps to 0, which
        // means there is nothing to save.
        val angle = 360 - rotate
        if (angle == 0) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "未旋转，无需保存")
            return
        }
        if (mMediaPlayer.isPlaying) {
            // Pausing through the button keeps its icon and the progress schedule in step with the
            // player; onPause does the same.
            findViewById<QMUIAlphaImageButton>(R.id.qib_video_control).performClick()
        }
        showLoading("正在处理，请您耐心等待！")
        //处理
        val savePath : String = App.getContext().videoPath
        val saveFileName: String = FileUtils.getRandomFileName()
        // The suffix keeps the dot, so the output has the source's extension, for example a random
        // name followed by .mp4.
        val saveSuffix: String = videoPath.substring(videoPath.lastIndexOf("."))
        val outputPath = "$savePath/$saveFileName$saveSuffix"
        val epVideo = EpVideo(videoPath)
        epVideo.rotation(angle, false)
        EpEditor.exec(epVideo, EpEditor.OutputOption(outputPath), onEditorListener(outputPath))
    }

    override fun onPause() {
        if (mMediaPlayer.isPlaying) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_video_control).performClick()
        }
        super.onPause()
    }
}
