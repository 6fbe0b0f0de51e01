/*
 * Decodes the image file named by the "PATH" extra, shows it, and on the ok button cuts out its
 * centred square. It writes that square as a JPEG into the cache directory and returns the new
 * file's path as the result. The decoded bitmap stays in a field from onCreate until crop uses it.
 */
package com.belbedor.obandapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belbedor.common.BitmapDecoder;
import com.belbedor.context.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Crops the image at "PATH" to its centre square and answers with the cropped file's "PATH". */
public class CropImageActivity extends Activity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = BitmapDecoder.decode(getIntent().getStringExtra("PATH"));
        // If the decoder gives null, the screen closes before any layout is set and no result is
        // set, so the caller sees RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.crop_image_layout);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        findViewById(R.id.crop_okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        // The square's side is the shorter dimension, and the offsets centre it. For example,
        // 400x300 gives a size of 300 and a left/top of (50, 0).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                size, size);
        // The millisecond timestamp in the name keeps successive crops from overwriting each other
        // in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The result is set only after compress returns. If opening or writing the file
                // throws, no result is set and the caller again gets a cancel.
                setResult(RESULT_OK, new Intent().putExtra("PATH", file.getAbsolutePath()));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            AppLog.error("CropImageActivity", "cannot write " + file, e);
        }
        // Reached on success and on failure alike, so the screen always closes after the ok
        // button.
        finish();
    }
}
