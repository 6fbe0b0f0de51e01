/*
 * Checks that UpdatePersonalInfoActivity stores each profile change for signed-in user u1 and
 * redraws it. Height, age range and weight go through list pickers, the nickname through
 * ModifyUserInfoActivity, and the logo through the photo pick and crop flow. Each test signs in,
 * sets the unit preference to "1" (centimetres and kilograms) and builds the activity fresh. The
 * pick helper opens a picker, lays out its popup, checks a row and touches the view. Results are
 * awaited with idleUntil before the DAO and labels are read.
 */
package com.belbedor.obandapp;

import static com.belbedor.obandapp.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.bean.User;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UpdatePersonalInfoActivityTest {
    private Application app;
    private UpdatePersonalInfoActivity activity;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.account(app);
        // "1" shows centimetres and kilograms; the weight step below switches to "" for feet and
        // pounds.
        PrefsUtils.putString(app, "unit", "1");
        activity = Robolectric.buildActivity(UpdatePersonalInfoActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a row and touches above the picker; returns the row picked at first. */
    private int pick(int rowId, int row) {
        // The click opens the row's popup; the ternary picks that popup by row id, and any row
        // other than age or height gets the weight popup.
        activity.findViewById(rowId).performClick();
        View view = (rowId == R.id.update_rel_age ? activity.birthdayPopup
                : rowId == R.id.update_rel_height ? activity.heightPopup : activity.weightPopup).getContentView();
        // The popup content is measured and laid out at 480 by 800 here, so the list has its rows
        // and the touch at (10, 10) falls inside the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        ListView list = (ListView) view.findViewById(R.id.pop_listview);
        // The row checked when the picker opened is returned, so callers can check where it
        // started.
        int shown = list.getCheckedItemPosition();
        list.setItemChecked(row, true);
        // A lone ACTION_UP with no ACTION_DOWN before it ends the pick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return shown;
    }

    @Test
    public void eachChangeIsStoredAndRedrawn() throws Exception {
        // Height rows start at 30 cm: the stored 175 cm opens the picker at row 145, and row 150
        // gives 180 cm.
        assertEquals("175 cm", text(R.id.update_tv_height));
        assertEquals(145, pick(R.id.update_rel_height, 150));
        idleUntil(() -> "180 cm".equals(text(R.id.update_tv_height)));
        // The DAO keeps the height as the bare number of centimetres.
        assertEquals("180", FriendInfoDao.findById("u1").getHeight());

        // The age picker opens at row 1; row 2 is the range "26-35", stored as the same text.
        assertEquals(1, pick(R.id.update_rel_age, 2));
        idleUntil(() -> "26-35".equals(text(R.id.update_tv_age)));
        assertEquals("26-35", FriendInfoDao.findById("u1").getAgeRange());

        // imperial: pounds from 10, stored in kilograms
        PrefsUtils.putString(app, "unit", "");
        // Row 144 is 154 lb; it is stored as 69.9 kg, and the label then reads 154.10 lb, not 154.
        assertEquals(144, pick(R.id.update_rel_weight, 144));
        idleUntil(() -> "154.10 lb".equals(text(R.id.update_tv_weight)));
        assertEquals("69.9", FriendInfoDao.findById("u1").getWeight());
        // The height label follows the unit too: the stored 180 cm shows as 5.91 ft.
        assertEquals("5.91 ft", text(R.id.update_tv_height));

        // Clicking the nick row starts ModifyUserInfoActivity with the current nick "Ann" in
        // intent_nick; the test then builds the editor from that very intent.
        activity.findViewById(R.id.update_rel_nick).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("Ann", edit.getStringExtra("intent_nick"));
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.modify_nickedit)).setText("Bob");
        modify.findViewById(R.id.modify_savebtn).performClick();
        // Saving finishes the editor, so the DAO and the nick label are checked only once it is
        // finishing.
        idleUntil(modify::isFinishing);
        assertEquals("Bob", FriendInfoDao.findById("u1").getUserName());
        assertEquals("Bob", text(R.id.update_tv_nick));
    }

    @Test
    public void heightPickerStartsAt50cmWithNoHeightStored() throws Exception {
        // The stored height is cleared and the activity rebuilt, so the picker opens with no
        // height stored.
        User user = FriendInfoDao.findById("u1");
        user.setHeight("");
        FriendInfoDao.saveUser(user);
        activity = Robolectric.buildActivity(UpdatePersonalInfoActivity.class).setup().get();
        // With no height, the picker opens at row 20, which with the 30 cm offset is 50 cm.
        assertEquals(20, pick(R.id.update_rel_height, 20));
        // the upload the pick starts is answered here, not in the next test's setup
        idleUntil(() -> "50 cm".equals(text(R.id.update_tv_height)));
    }

    @Test
    public void pickedPhotoIsCroppedAndUploadedAsTheLogo() throws Exception {
        // A 40 by 20 PNG, written with javax.imageio into the cache directory, serves as the
        // picked photo.
        File photo = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The pick result comes back under request code 3021; the activity answers by starting the
        // crop for a result.
        activity.onActivityResult(3021, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Building CropImageActivity from that intent and pressing OK gives a result intent whose
        // PATH extra names the cropped file.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_okbtn).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        File file = new File(cropped.getStringExtra("PATH"));
        assertTrue(file.isFile());

        // The crop result goes back under 3022; the logo is set once the upload is answered, and
        // its name must end with the cropped file's name.
        activity.onActivityResult(3022, Activity.RESULT_OK, cropped);
        idleUntil(() -> FriendInfoDao.findById("u1").getLogo() != null);
        assertTrue(FriendInfoDao.findById("u1").getLogo().endsWith(file.getName()));
    }
}
