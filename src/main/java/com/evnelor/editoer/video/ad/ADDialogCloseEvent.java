/*
 * Payload-free EventBus event that clears isShowDialog in AdActivity and AdFragment.
 */
package com.evnelor.editoer.video.ad;

/**
 * 弹窗广告关闭事件
 */

public class ADDialogCloseEvent {

    public ADDialogCloseEvent() {
    }
}
