/*
 * Base for fragments: onCreateView inflates the subclass's layout without attaching it to the
 * container, which the fragment manager does itself, and onViewCreated then calls the
 * initKotlinWidget hook, empty here, where subclasses set up their views.
 */
package com.evnelor.editoer.video.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initKotlinWidget();
    }

    /**
     * 视图创建后初始化控件
     */
    protected void initKotlinWidget() {
    }
}
