package com.belbedor.utils;

/** Told the file a camera shot is about to be written to. */
public interface PhotoPathListener {
    void onPhotoPathReady(String path);
}
