/*
 * Gives each screen a shared frame. onCreate sets this activity as the context, opens a
 * FriendInfoDao and reads the current user id from preferences. It loads that user when the id is
 * non-empty, then shows base_layout and wires its title bar. A subclass must call super.onCreate
 * before initContentView or any title setter, because the title views are looked up only in
 * initTitleBar. The loading dialog is built on first use and reused after that.
 */
package com.belbedor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.bean.BaseResponse;
import com.belbedor.bean.User;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.obandapp.R;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

/**
 * The screens' base: a title bar above the screen's own layout, a loading dialog, the local store
 * and the signed-in user.
 */
public class BaseActivity extends FragmentActivity {
    public Context context;
    public FriendInfoDao friendInfoDao;
    public String userId;
    public User userInfo;

    private View titleBar;
    private View backView;
    private TextView titleText;
    private TextView titleRightText;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        friendInfoDao = new FriendInfoDao(this);
        userId = PrefsUtils.getString(this, "currentuserid");
        // With no stored id, userInfo stays null, so code that reads it must check for null.
        if (!TextUtils.isEmpty(userId)) {
            userInfo = friendInfoDao.findById(userId);
        }
        // The title bar views live in base_layout, so it must be set before initTitleBar looks
        // them up.
        setContentView(R.layout.base_layout);
        initTitleBar();
    }

    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.titleRightdiet);
        backView = findViewById(R.id.title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Puts the screen's layout under the title bar and lets the screen find its views. */
    public void initContentView(int layoutResId, ViewInitializer initializer) {
        // Inflating with base_content as the root attaches the layout there, which is why
        // initViews, run after it, can find the new views.
        LayoutInflater.from(this).inflate(layoutResId, (ViewGroup) findViewById(R.id.base_content));
        initializer.initViews();
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setTitleBarVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    public void setBackVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setTitleRightVisibility(int visibility) {
        titleRightText.setVisibility(visibility);
    }

    public void setTitleRightClickListener(View.OnClickListener listener) {
        titleRightText.setOnClickListener(listener);
    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.base_loading));
    }

    public void showLoadingDialog(String message) {
        // There is one dialog per activity: each call only swaps the message and shows the dialog
        // again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** A missing answer or a code other than "ok" is an error; its message is shown. */
    public static boolean isResponseError(BaseResponse response) {
        if (response == null) {
            ToastUtils.show(R.string.base_no_response);
            return true;
        }
        // Putting the literal first makes a null code count as an error too; for code "fail", the
        // message is toasted and true is returned.
        if (!"ok".equals(response.getCode())) {
            ToastUtils.showToast(response.getMessage());
            return true;
        }
        return false;
    }
}
