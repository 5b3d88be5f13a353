/*
 * Main screen with three tabs, each backed by one fragment instance created with the activity;
 * tapping a tab shows its fragment and hides the others in a single transaction. A fragment is
 * added only the first time its tab is chosen, and after that it is only hidden and shown, so its
 * view and state stay alive.
 */
package com.evnelor.editoer.video.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;
import com.evnelor.editoer.video.fragment.HomeFragment;
import com.evnelor.editoer.video.fragment.SettingFragment;
import com.evnelor.editoer.video.fragment.Tab2Fragment;

/**
 * 主界面：底部三个标签，视频工具、图片工具、设置
 */
public class LauncherActivity extends BaseActivity {

    private final Fragment[] fragments = {new HomeFragment(), new Tab2Fragment(), new SettingFragment()};

    /**
     * Tab view ids in the same order as fragments: index i here belongs to fragments[i].
     */
    private final int[] tabs = {R.id.tab_home, R.id.tab_picture, R.id.tab_setting};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        for (int i = 0; i < tabs.length; i++) {
            // A copy per iteration, since the lambda needs an effectively final value.
            int index = i;
            findViewById(tabs[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            findViewById(tabs[i]).setSelected(i == index);
            if (i == index) {
                if (!fragments[i].isAdded()) {
                    transaction.add(R.id.fl_container, fragments[i]);
                }
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change at once, so the first tab is shown by the time init
        // returns.
        transaction.commitNow();
    }
}
