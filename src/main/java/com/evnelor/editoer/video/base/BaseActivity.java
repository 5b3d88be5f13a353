/*
 * Base for the app's screens: onCreate sets the subclass's layout, fills mActivity and mContext,
 * then calls init, so subclasses do their setup in init with views already inflated. It also
 * offers a back top bar, one tracked loading dialog, toasts, and short tip dialogs that close
 * themselves after 1500 ms.
 */
package com.evnelor.editoer.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evnelor.editoer.video.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    protected Context mContext;

    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init, since subclasses look up their views there.
        setContentView(getContentViewId());
        mActivity = this;
        mContext = this;
        init();
    }

    /**
     * The layout's top bar with the title and a back button
     */
    protected void initBackTopBar(String title) {
        // The layout must contain a QMUITopBarLayout with id topBar, or findViewById returns null
        // and setTitle throws.
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    public void showLoading(String text) {
        // Any earlier loading dialog is dismissed first, so at most one is held and none is left
        // on screen without a reference.
        hideLoading();
        loadingDialog = tipDialog(QMUITipDialog.Builder.ICON_TYPE_LOADING, text);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so a second call does nothing.
            loadingDialog = null;
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showErrorTip(View view, String text) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    public void showNormalTip(View view, String text) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, text);
    }

    // 短暂提示，显示一会儿后自动消失
    private void showTip(View view, int iconType, String text) {
        QMUITipDialog dialog = tipDialog(iconType, text);
        dialog.show();
        // Tip dialogs are not stored, so hideLoading never closes them; only this delayed dismiss,
        // posted through the given view, does.
        view.postDelayed(dialog::dismiss, 1500);
    }

    private QMUITipDialog tipDialog(int iconType, String text) {
        return new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
    }
}
