/*
 * Shows either the privacy policy or the user agreement, chosen by the int "type" extra that
 * showRule puts in; the title and the body text both come from string resources.
 */
package com.evnelor.editoer.video.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;

/** Shows the privacy policy (type 0) or the user agreement (type 1). */
public class PrivacyActivity extends BaseActivity {

    public static void showRule(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra reads as 0, the policy, and every value other than 0 gives the
        // agreement.
        boolean privacy = getIntent().getIntExtra("type", 0) == 0;
        initBackTopBar(getString(privacy ? R.string.privacy_title : R.string.rule_title));
        ((TextView) findViewById(R.id.tv_content)).setText(privacy ? R.string.privacy_text : R.string.rule_text);
    }
}
