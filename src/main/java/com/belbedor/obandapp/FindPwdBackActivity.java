/*
 * Takes a phone number or e-mail and asks the backend to start password recovery for it, then
 * shows the outcome in a result text view. The blocking API call runs on a worker thread. Its
 * answer comes back through runOnUiThread, because only the main thread may touch views. The
 * loading dialog stays up from the click until that UI callback runs.
 */
package com.belbedor.obandapp;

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
import com.belbedor.utils.ToastUtils;
import com.google.gson.Gson;

/** Sends an account's forgotten-password request to the backend and shows the answer. */
public class FindPwdBackActivity extends BaseActivity implements View.OnClickListener, ViewInitializer {

    private EditText accountEdit;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.findbackpwdtxt);
        initContentView(R.layout.findpwdback_layout, this);
    }

    @Override
    public final void initViews() {
        accountEdit = (EditText) findViewById(R.id.findpwdaccountedit);
        resultText = (TextView) findViewById(R.id.findpwdresulttxt);
        findViewById(R.id.findpwdsendbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means input made only of spaces counts as empty and is rejected before
        // any request.
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.mustinputphoneoremailtxt);
            return;
        }
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    answer = UserInfoApi.findPassword(account);
                } catch (NetAccessException e) {
                    // On a network failure, answer stays null and no JSON parsing is tried.
                    e.printStackTrace();
                }
                // A null answer becomes a null response, and isResponseError then decides which
                // text to show.
                final BaseResponse response = answer == null ? null : new Gson().fromJson(answer, BaseResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // On success, the entered account is put into the sent message, so the
                        // user sees where the recovery went.
                        resultText.setText(isResponseError(response) ? getString(R.string.error)
                                : getString(R.string.findpwdsenttxt, account));
                    }
                });
            }
        }).start();
    }
}
