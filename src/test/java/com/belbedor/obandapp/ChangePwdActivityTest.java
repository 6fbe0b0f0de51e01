/*
 * Fills the three password fields of ChangePwdActivity and checks the toast each submit shows, in
 * the order the activity's checks run. It then tries a wrong old password and finally a correct
 * change. A MainActivity started first shows that success finishes it too. submit works on the
 * activity field, so that field must be set before submit is called.
 */
package com.belbedor.obandapp;

import static com.belbedor.obandapp.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.belbedor.database.FriendInfoDao;
import com.belbedor.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private ChangePwdActivity activity;

    private void submit(String oldPwd, String newPwd, String confirm, int toastId) {
        ((EditText) activity.findViewById(R.id.changepwd_oldpwdedit)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.changepwd_newpwdedit)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.changepwd_newpwdaginedit)).setText(confirm);
        // Reset so the toast read below comes from this click alone.
        ShadowToast.reset();
        activity.findViewById(R.id.changepwd_okbtn).performClick();
        // Zero skips the check, for submits whose toast comes later.
        if (toastId != 0) {
            assertEquals(activity.getString(toastId), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void checksRunInOrderAndSuccessEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.account(app);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // A single space counts as no old password.
        submit(" ", "", "", R.string.inputoldpwdtxt);
        submit("secret1", "", "", R.string.inputnewpwdtxt);
        // abc fails the new-password check before the confirmation field is looked at.
        submit("secret1", "abc", "", R.string.pwdverifytxt);
        submit("secret1", "newpass1", "", R.string.inputnewpwdagintxt);
        submit("secret1", "newpass1", "newpass2", R.string.newpwdtwicenotsametxt);
        // With every local check passed, a wrong old password still ends in a toast, and the
        // screen stays open.
        submit("wrong12", "newpass1", "newpass1", 0);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());

        submit("secret1", "newpass1", "newpass1", 0);
        idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.changepwdsuccesstxt), ShadowToast.getTextOfLatestToast());
        // Success leads to LoginActivity and clears both the stored user id and the user's row in
        // FriendInfoDao.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(PrefsUtils.getString(app, "currentuserid"));
        assertNull(FriendInfoDao.findById("u1"));
        assertTrue(main.isFinishing());
    }
}
