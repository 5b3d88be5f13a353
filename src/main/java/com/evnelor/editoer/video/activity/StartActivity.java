/*
 * Entry screen that gates startup on the privacy dialog. If the dialog is shown, accepting reports
 * consent to Umeng and opens LauncherActivity, while declining only closes this screen. If
 * showPrivacy returns false, consent is reported and LauncherActivity opens at once.
 */
package com.evnelor.editoer.video.activity;

import android.content.Intent;

import com.evnelor.editoer.video.App;
import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;
import com.evnelor.editoer.video.view.PrivacyDialog;
import com.umeng.commonsdk.UMConfigure;

public class StartActivity extends BaseActivity {


    @Override
    protected int getContentViewId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean canShowPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                UMConfigure.submitPolicyGrantResult(App.getContext(), true);
                startActivity(new Intent(mActivity, LauncherActivity.class));
                // finish() takes this screen off the back stack, so Back from the launcher does
                // not come back here.
                finish();
            }

            @Override
            public void onNegtiveClick() {
                // 退出App
               finish();
            }
        });

        //弹窗已经显示过隐私政策  启动App相关流程
        if (!canShowPrivacy) {
            //隐私政策结果上报友盟
            UMConfigure.submitPolicyGrantResult(App.getContext(), true);
            //启动App相关流程
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
