/*
 * Gates four picture editing entries behind an ad, as HomeFragment does for video. A click records
 * the pressed view and shows a video ad, and the ad-close callback launches a picture picker
 * tagged with request code 1 to 4 for that view. The picker result uses the same code to open the
 * filter, graffiti, mosaic or crop screen.
 */
package com.evnelor.editoer.video.fragment

import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.ad.AdFragment
import com.evnelor.editoer.video.activity.function.CropImgActivity
import com.evnelor.editoer.video.activity.function.FilterActivity
import com.evnelor.editoer.video.activity.function.GraffitiActivity
import com.evnelor.editoer.video.activity.function.MosaicActivity
import com.evnelor.editoer.video.entity.PickerMediaParameter
import com.evnelor.editoer.video.entity.PickerMediaResult
import com.evnelor.editoer.video.view.PickerMediaContract
import kotlinx.android.synthetic.main.fragment_tab2.*

class Tab2Fragment : AdFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    private var pickerMeida: ActivityResultLauncher<PickerMediaParameter>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before the fragment is created, as the Activity Result API
        // requires.
        pickerMeida =
            registerForActivityResult(PickerMediaContract()) { result: PickerMediaResult ->
                if (result.isPicker) {
                    // Only the first picked item is opened; for example, code 3, launched from
                    // qib_fun3, opens MosaicActivity with resultData[0].path.
                    when (result.requestCode) {
                        1 -> {
                            FilterActivity.show(context, result.resultData[0].path)
                        }
                        2 -> {
                            GraffitiActivity.show(context, result.resultData[0].path)
                        }
                        3 -> {
                            MosaicActivity.show(context, result.resultData[0].path)

                        }
                        4 -> {
                            CropImgActivity.show(context, result.resultData[0].path)
                        }
                    }
                }
            }
    }

    override fun initKotlinWidget() {
        qib_fun1.setOnClickListener(this)
        qib_fun2.setOnClickListener(this)
        qib_fun3.setOnClickListener(this)
        qib_fun4.setOnClickListener(this)
    }


    // Holds the view pressed before the ad; null makes fragmentAdClose return without launching
    // anything.
    private var clickView: View? = null

    // The picker opens only after the ad closes, not directly on click.
    override fun onClick(v: View?) {
        clickView = v
        showVideoAd()
    }

    // Once the ad is closed, open the picker for the button that was clicked
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        if (clickView == null) return
        // The launch is posted to the view's message queue rather than run inside the ad-close
        // callback.
        qib_fun1.post {
            if (clickView == qib_fun1) {
                pickerMeida?.launch(PickerMediaParameter().picture().requestCode(1))
            } else if (clickView == qib_fun2) {
                pickerMeida?.launch(PickerMediaParameter().picture().requestCode(2))
            } else if (clickView == qib_fun3) {
                pickerMeida?.launch(PickerMediaParameter().picture().requestCode(3))
            } else if (clickView == qib_fun4) {
                pickerMeida?.launch(PickerMediaParameter().picture().requestCode(4))
            }
        }

    }
}
