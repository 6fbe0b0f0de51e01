package com.belbedor.obandapp;

final class ImageDetailAutoHideTask implements Runnable {
    final ImageDetailHandler handler;

    ImageDetailAutoHideTask(ImageDetailHandler imagedetailhandler) {
        handler = imagedetailhandler;
    }

    @Override
    public final void run() {
        handler.activity.hideTitleBar();
    }
}
