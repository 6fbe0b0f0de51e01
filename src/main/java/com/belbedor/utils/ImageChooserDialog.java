/*
 * Builds the app's small dialogs. Most start from create, which inflates the shared dialog_common
 * layout with a title. They then fill its left and right buttons through button, which shows the
 * button, sets its text and wires a click that dismisses the dialog before running the optional
 * listener. The week dialog uses its own layout and closes itself the same way. Each method shows
 * its dialog and returns it, so the caller can dismiss it.
 */
package com.belbedor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belbedor.obandapp.R;

import java.io.File;

/** The app's small dialogs; a button closes its dialog before its listener runs. */
public final class ImageChooserDialog {

    /** Photo source: a camera shot into a new file (its path told first, answer 3023) or a stored image (3021). */
    public static Dialog show(final Activity activity, final PhotoPathListener listener) {
        Dialog dialog = create(activity, activity.getString(R.string.photo_title));
        button(dialog, R.id.dialog_left, activity.getString(R.string.photo_camera), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shot gets a new file, named by the current millisecond, in the app's
                // external pictures folder.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        System.currentTimeMillis() + ".jpg");
                // The camera writes to EXTRA_OUTPUT, so the caller reads the photo from this path
                // once the answer under 3023 comes back.
                listener.onPhotoPathReady(file.getAbsolutePath());
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 3023);
            }
        });
        button(dialog, R.id.dialog_right, activity.getString(R.string.photo_gallery), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK is limited to images, and the chosen image arrives with the result
                // under 3021.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 3021);
            }
        });
        dialog.show();
        return dialog;
    }

    /** Weekday buttons (the caller handles them) and a time; OK hands the time on. */
    public static Dialog showWeekDialog(Activity activity, final AlarmTimeListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_week);
        final TimePicker picker = (TimePicker) dialog.findViewById(R.id.week_timepicker);
        // The picker shows 24-hour time, so the hour handed to setAlarmTime ranges from 0 to 23.
        picker.setIs24HourView(true);
        dialog.findViewById(R.id.week_okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, matching the buttons built by
                // button.
                dialog.dismiss();
                listener.setAlarmTime(picker.getCurrentHour(), picker.getCurrentMinute());
            }
        });
        dialog.show();
        return dialog;
    }

    /** okText and cancelText fall back to OK and Cancel when null. */
    public static Dialog showConfirmDialog(Activity activity, String message, String okText, String cancelText,
            final OnDeleteConfirmListener listener) {
        Dialog dialog = create(activity, message);
        // Cancel gets no listener, so it only closes the dialog.
        button(dialog, R.id.dialog_left, cancelText != null ? cancelText : activity.getString(android.R.string.cancel), null);
        button(dialog, R.id.dialog_right, okText != null ? okText : activity.getString(android.R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK calls deleteAlarm whatever the message says, so this dialog confirms
                        // whatever action the listener performs there.
                        listener.deleteAlarm();
                    }
                });
        dialog.show();
        return dialog;
    }

    /** A message with OK, and Cancel too when buttons is 2. */
    public static Dialog showDialog(Context context, View.OnClickListener listener, int messageId, int buttons) {
        Dialog dialog = create(context, context.getString(messageId));
        // Any count other than 2, including 1 or 0, gives the OK button alone.
        if (buttons == 2) {
            button(dialog, R.id.dialog_left, context.getString(android.R.string.cancel), null);
        }
        // A null listener leaves OK only closing the dialog.
        button(dialog, R.id.dialog_right, context.getString(android.R.string.ok), listener);
        dialog.show();
        return dialog;
    }

    /** Asks for notification access: a settings button, OK, and a box not to ask again. */
    public static Dialog show(Activity activity, View.OnClickListener settingsListener, View.OnClickListener okListener,
            CompoundButton.OnCheckedChangeListener checkListener, int titleId, int subtitleId, int checkboxId,
            int settingsId, int okId) {
        Dialog dialog = create(activity, activity.getString(titleId));
        // The message line and checkbox of dialog_common are filled and made visible only in this
        // dialog.
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        message.setText(subtitleId);
        message.setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dialog_checkbox);
        checkBox.setText(checkboxId);
        checkBox.setVisibility(View.VISIBLE);
        // The check listener runs on each toggle, before any button is pressed, so the caller
        // records the choice itself.
        checkBox.setOnCheckedChangeListener(checkListener);
        // Settings sits on the left and OK on the right.
        button(dialog, R.id.dialog_left, activity.getString(settingsId), settingsListener);
        button(dialog, R.id.dialog_right, activity.getString(okId), okListener);
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, String title) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set after the no-title request, the order Dialog requires for
        // requestWindowFeature.
        dialog.setContentView(R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        return dialog;
    }

    private static void button(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so a listener that opens another dialog or finishes the
                // activity does so with this one already closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
