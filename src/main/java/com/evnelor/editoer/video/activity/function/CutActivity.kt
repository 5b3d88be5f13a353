/*
 * Lets the user pick a start and end point on a video with a two-thumb range bar and writes that
 * span to a new file. The player and ads are set up only when init loads a video path. The first
 * prepared callback starts playback and sets the range bar in milliseconds. The bar's listener
 * stores the bounds as whole seconds in start and end, which doSave later passes to EpEditor. The
 * play button, onPause and the refresh Handler share the play state, and pausing goes through the
 * button so its icon and the schedule stay in step.
 */
package com.evnelor.editoer.video.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.evnelor.editoer.video.App
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.util.FileUtils
import com.evnelor.editoer.video.util.MediaUtils.formatTimeUnit2
import com.evnelor.editoer.video.util.MediaUtils.updateTime2
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import kotlinx.android.synthetic.main.activity_fun_cut.*
import org.jetbrains.anko.startActivity

class CutActivity : BaseFunActivity() {

    override fun getContentViewId(): Int = R.layout.activity_fun_cut

    override fun init() {
        initTopBar(findViewById(R.id.topBar), "时长裁剪")
        if (loadVideoPath()) {
            initView()
            loadAd(
                findViewById(R.id.bannerView),
                findViewById(R.id.bannerView2)
            )
        }
    }

    // Clip bounds in seconds
    private var start = 0
    private var end = 0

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
        // Makes the prepared listener set up the range bar and auto-start only on its first call;
        // any later callback returns at once.
        var isFirst = false
        video_view.setOnPreparedListener {
            if (isFirst) return@setOnPreparedListener
            tv_time2.text = updateTime2(it.duration)
            video_view.start()
            startSchedule()
            sb_range_time.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    sb_range_time.leftSeekBar.setIndicatorText(updateTime2(leftValue.toLong()))
                    sb_range_time.rightSeekBar.setIndicatorText(updateTime2(rightValue.toLong()))

                    // Bar values are milliseconds and are truncated to whole seconds, so 2500 and
                    // 9800 become start 2 and end 9, and doSave then clips 7 seconds beginning at
                    // second 2.
                    start = (leftValue / 1000).toInt()
                    end = (rightValue / 1000).toInt()
                    tv_video_cutter_time.text =
                        formatTimeUnit2("裁剪时长：", rightValue.toLong(), leftValue.toLong())
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) = Unit
                override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) = Unit
            })
            sb_range_time.setRange(0f, it.duration.toFloat(), 1000f)
            sb_range_time.setProgress(0f, it.duration.toFloat())
            isFirst = true
        }
        playVideo(video_view, videoPath)
    }

    override fun videoPlayRefresh(): Handler {
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (video_view.isPlaying) {
                    tv_time1.text = updateTime2(video_view.currentPosition)
                }
            }
        }
    }

    override fun doSave() {
        showLoading("")
        val videoDir = App.getContext().videoPath
        val fileName = FileUtils.getRandomFileName()
        // The output keeps the source file's extension and gets a random name inside the app's
        // video folder.
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val newPath = "$videoDir/video_${fileName}${suffix}"
        val epVideo = EpVideo(videoPath)
        // clip takes a start and a length, so the length is end minus start.
        epVideo.clip(start, end - start)
        EpEditor.exec(
            epVideo,
            EpEditor.OutputOption(newPath), onEditorListener(newPath)
        )
    }

    override fun onPause() {
        // Clicking the button instead of pausing directly also swaps the icon back to play and
        // stops the schedule.
        if (video_view.isPlaying) qib_video_control.performClick()
        super.onPause()
    }

    companion object {
        @JvmStatic
        fun show(context: Context?, path: String) {
            context?.startActivity<CutActivity>("videoPath" to path)
        }
    }

}
