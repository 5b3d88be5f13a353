/*
 * Builds the settings page, where feedback and two rule pages open on tap. A
 * personalised-recommendation toggle, shown only for three channel values, reads and writes its on
 * or off state through TTAdManagerHolder, and its icon mirrors that stored state.
 */
package com.evnelor.editoer.video.fragment

import android.view.View
import android.widget.Toast
import com.evnelor.editoer.video.R
import com.evnelor.editoer.video.activity.FeedbackActivity
import com.evnelor.editoer.video.activity.PrivacyActivity
import com.evnelor.editoer.video.ad.TTAdManagerHolder
import com.evnelor.editoer.video.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_setting.*
import org.jetbrains.anko.startActivity

class SettingFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        // The icon is set from the stored state rather than a default, so it still matches after
        // the view is rebuilt.
        if (TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open)
        }else{
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close)
        }

        // The personalised recommendation switch is only shown on some channels
        if (getString(R.string.channel)=="vivo"||getString(R.string.channel)=="xiaomi"||getString(R.string.channel)=="baidu"){
            qib_user_notice.visibility=View.VISIBLE
        }else{
            qib_user_notice.visibility=View.GONE
        }
        feedback.setOnClickListener {
            requireActivity().startActivity<FeedbackActivity>()
        }
        privacy.setOnClickListener {
            // The second argument selects the rule page: 0 here, and 1 for userrule.
            PrivacyActivity.showRule(context,0)
        }
        userrule.setOnClickListener {
            PrivacyActivity.showRule(context,1)
        }

        qib_user_notice.setOnClickListener {
            // Each tap reads the stored state again, flips it, updates the icon to match and shows
            // a toast, so repeated taps alternate between on and off.
            if(TTAdManagerHolder.getNoticeState()){
                qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close)
                TTAdManagerHolder.updateNotice(false)
                Toast.makeText(activity,"个性化推荐已关闭",Toast.LENGTH_SHORT).show()
            }else{
                qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open)
                TTAdManagerHolder.updateNotice(true)
                Toast.makeText(activity,"个性化推荐已开启",Toast.LENGTH_SHORT).show()
            }
        }

    }
}
