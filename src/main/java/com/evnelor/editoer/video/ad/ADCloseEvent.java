/*
 * Payload-free EventBus event handled by AdActivity and AdFragment subscribers.
 */
package com.evnelor.editoer.video.ad;

/**
 * 广告关闭事件
 */

public class ADCloseEvent {

    public ADCloseEvent() {
    }
}
