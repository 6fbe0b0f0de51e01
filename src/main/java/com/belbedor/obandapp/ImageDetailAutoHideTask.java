package com.belbedor.obandapp;

final class ImageDetailAutoHideTask implements Runnable {
    final ImageDetailHandler handler;

    ImageDetailAutoHideTask(ImageDetailHandler imagedetailhandler) {
        handler = imagedetailhandler;
    }

    @Override
    public final void run() {
        ImageDetailActivity.access$3400(handler.activity);
    }
}
