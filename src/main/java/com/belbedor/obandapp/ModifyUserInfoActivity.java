/*
 * Edits the user's nickname. Because updateUserInfo sends the whole profile, all of userInfo's
 * other stored fields go with the new nickname. nick holds the entered value from save until the
 * upload answer. That answer writes it into userInfo and the DAO, then posts SyncEvent 5 before
 * closing the screen.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.event.SyncEvent;
import com.belbedor.net.callback.UploadResultListener;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

/** Edits the nickname handed in as "intent_nick"; once the backend took it, it is stored and the screens redraw. */
public class ModifyUserInfoActivity extends BaseActivity implements ViewInitializer, UploadResultListener {
    private EditText nickEdit;
    private String nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.modify_userinfo_layout, this);
        setTitleText(R.string.update_nick);
    }

    @Override
    public void initViews() {
        nickEdit = (EditText) findViewById(R.id.modify_nickedit);
        nickEdit.setText(getIntent().getStringExtra("intent_nick"));
        findViewById(R.id.modify_savebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        nick = nickEdit.getText().toString().trim();
        String distance = userInfo.getStepDistance();
        // A missing step distance falls back to 40. A stored non-numeric value would make parseInt
        // throw NumberFormatException.
        int stepdistance = TextUtils.isEmpty(distance) ? 40 : Integer.parseInt(distance);
        showLoadingDialog();
        new UserInfoApi(this).updateUserInfo(PrefsUtils.getString(this, "currentaccount"), userInfo.getWeight(),
                userInfo.getHeight(), userInfo.getAgeRange(), userInfo.getLogo(), nick, stepdistance, this);
    }

    @Override
    public void onUploadResult(RspStringEntity entity) {
        dismissLoadingDialog();
        // On an error, nothing is stored and the screen stays open, so the user can save again.
        if (!isResponseError(entity)) {
            userInfo.setUserName(nick);
            friendInfoDao.update(userInfo);
            // SyncEvent 5 is posted only after the DAO update, so any screen that redraws from it
            // reads the new nickname.
            SyncEvent event = new SyncEvent();
            event.setType(5);
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
