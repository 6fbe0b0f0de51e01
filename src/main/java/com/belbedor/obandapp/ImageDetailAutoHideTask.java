/*
 * Hides the image detail screen's title bar; ImageDetailHandler schedules it three seconds after
 * each message.
 */
package com.belbedor.obandapp;

final class ImageDetailAutoHideTask implements Runnable {
    final ImageDetailHandler handler;

    ImageDetailAutoHideTask(ImageDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.hideTitleBar();
    }
}
