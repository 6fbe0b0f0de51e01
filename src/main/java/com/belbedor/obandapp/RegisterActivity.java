/*
 * Checks account, password and city in that order on the main thread, and registers on a worker
 * thread only when all three pass. The city comes back from AZlistviewActivity through
 * onActivityResult. The worker parses the backend's answer, and the main thread then hides the
 * loading dialog and, unless isResponseError flags the response, opens LoginActivity and finishes.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.BaseResponse;
import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.ToastUtils;
import com.google.gson.Gson;

/** Registers an account with its city on the backend, then opens the login screen. */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ViewInitializer {

    private EditText accountEdit, passwordEdit;
    private TextView cityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.registertxt);
        initContentView(R.layout.register_layout, this);
    }

    @Override
    public final void initViews() {
        accountEdit = (EditText) findViewById(R.id.registeraccountedit);
        passwordEdit = (EditText) findViewById(R.id.registerpwdedit);
        cityText = (TextView) findViewById(R.id.registercitytxt);
        cityText.setOnClickListener(this);
        findViewById(R.id.registerokbtn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 carries a city. Any other result code leaves the text unchanged,
        // and the request code 0 used at startup is never checked.
        if (resultCode == 100) {
            cityText.setText(data.getStringExtra("city"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registercitytxt) {
            startActivityForResult(new Intent(this, AZlistviewActivity.class), 0);
            return;
        }
        // Account and password are trimmed, but the city is taken exactly as shown.
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        final String city = cityText.getText().toString();
        // The checks stop at the first failure, so each tap shows at most one toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.mustinputphoneoremailtxt);
        } else if (!ConvertUtils.isValidPassword(password)) {
            ToastUtils.showToast(R.string.invalidpwdtxt);
        } else if (TextUtils.isEmpty(city)) {
            ToastUtils.showToast(R.string.choosecitytxt);
        } else {
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // answer stays null on a network failure, so response is null too and goes to
                    // isResponseError like any other response.
                    String answer = null;
                    try {
                        answer = UserInfoApi.register(account, password, city);
                    } catch (NetAccessException e) {
                        e.printStackTrace();
                    }
                    // Parsed on the worker thread, so the main thread only receives the finished
                    // object.
                    final BaseResponse response = answer == null ? null : new Gson().fromJson(answer, BaseResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (!isResponseError(response)) {
                                // LoginActivity is started before finish, so going back from the
                                // login screen does not return here.
                                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
