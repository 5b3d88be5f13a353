/*
 * Lets the user type feedback and hands the trimmed text to the system share chooser as plain
 * text, then closes the screen; empty input only shows a toast and keeps the screen open.
 */
package com.evnelor.editoer.video.activity;

import android.content.Intent;
import android.widget.EditText;

import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;

/** Feedback: the text is handed to the system share sheet. */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        initBackTopBar("意见反馈");
        EditText input = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Input made only of spaces trims to an empty string and is refused as well.
            if (text.isEmpty()) {
                showToast("请输入反馈内容");
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, "意见反馈"));
            // finish is called right after the chooser starts, so this screen closes whether or
            // not the user sends anything.
            finish();
        });
    }
}
