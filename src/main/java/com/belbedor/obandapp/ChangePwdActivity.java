/*
 * Lets a signed-in user change the password and then signs them out. Four input rows (phone, old,
 * new, confirm) each pair a field with an icon, a divider view and a clear control. Focus changes
 * restyle the row, a ClearButtonWatcher is attached with each clear control, and a touch outside
 * the focused field hides the keyboard. The OK button validates in a fixed order and sends the
 * encrypted passwords through UserInfoApi, with this activity as the listener. handleChangeResult
 * then receives the reply and, on success, wipes the session, local user data and device
 * connection and opens LoginActivity.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.callback.user.StringResultListener;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.device.PacketQueue;
import com.belbedor.device.HeartRateManager;
import com.belbedor.device.PedometerManager;
import com.belbedor.device.SleepMonitorManager;
import com.belbedor.event.SyncEvent;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;
import com.belbedor.widget.ClearButtonWatcher;

import de.greenrobot.event.EventBus;

/**
 * 密码修改
 * 
 * */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ViewInitializer,StringResultListener {

	/** 输入账号布局 */
	private LinearLayout phoneLayout;
	/** 账号名图标 */
	private ImageView phoneIcon;
	/**
	 * Divider next to the phone icon; onFocusChange recolors it.
	 */
	private View phoneArrow;
	private EditText phoneEdit;
	private LinearLayout phoneClearLayout;
	/**旧密码*/
	private LinearLayout oldPwdLayout;
	/** 密码图标 */
	private ImageView oldPwdIcon;
	private View oldPwdArrow;
	private EditText oldPwdEdit;
	private LinearLayout oldPwdClearLayout;
	/**新密码*/
	private LinearLayout newPwdLayout;
	/** 密码图标 */
	private ImageView newPwdIcon;
	private View newPwdArrow;
	private EditText newPwdEdit;
	private LinearLayout newPwdClearLayout;
	/**确定密码*/
	private LinearLayout confirmPwdLayout;
	/** 密码图标 */
	private ImageView confirmPwdIcon;
	private View confirmPwdArrow;
	private EditText confirmPwdEdit;
	private LinearLayout confirmPwdClearLayout;
	/** 修改按钮*/
	private Button okButton;
	/**
	 * Trimmed field values captured when OK is pressed; phone is read, but the request takes the
	 * account from preferences.
	 */
	private String phone;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	
	/**
	 * 初始化控件
	 * */
	@Override
	public final void initViews() {
	   phoneLayout=(LinearLayout) findViewById(R.id.changepwd_phonelay);
	   phoneIcon=(ImageView) findViewById(R.id.changepwd_phoneimg);
	   phoneArrow=findViewById(R.id.changepwd_phonearraw);
	   phoneEdit=(EditText) findViewById(R.id.changepwd_phoneedit);
	   phoneClearLayout=(LinearLayout) findViewById(R.id.changepwd_phoneclearlay);
	   oldPwdLayout=(LinearLayout) findViewById(R.id.changepwd_oldpwdlay);
	   oldPwdIcon=(ImageView) findViewById(R.id.changepwd_oldpwdimg);
	   oldPwdArrow=findViewById(R.id.changepwd_oldpwdarraw);
	   oldPwdEdit=(EditText) findViewById(R.id.changepwd_oldpwdedit);
	   oldPwdClearLayout=(LinearLayout) findViewById(R.id.changepwd_oldpwdclearlay);
	   newPwdLayout=(LinearLayout) findViewById(R.id.changepwd_newpwdlay);
	   newPwdIcon=(ImageView) findViewById(R.id.changepwd_newpwdimg);
	   newPwdArrow=findViewById(R.id.changepwd_newpwdarraw);
	   newPwdEdit=(EditText) findViewById(R.id.changepwd_newpwdedit);
	   newPwdClearLayout=(LinearLayout) findViewById(R.id.changepwd_newpwdclearlay);
	   confirmPwdLayout=(LinearLayout) findViewById(R.id.changepwd_newpwdaginlay);
	   confirmPwdIcon=(ImageView) findViewById(R.id.changepwd_newpwdaginimg);
	   confirmPwdArrow=findViewById(R.id.changepwd_newpwdaginarraw);
	   confirmPwdEdit=(EditText) findViewById(R.id.changepwd_newpwdaginedit);
	   confirmPwdClearLayout=(LinearLayout) findViewById(R.id.changepwd_newpwdaginclearlay);
	   okButton=(Button) findViewById(R.id.changepwd_okbtn);
	   // Each field gets the shared focus listener and its own ClearButtonWatcher bound to its
	   // clear control; clicks on the clear controls come back to onClick.
	   phoneEdit.setOnFocusChangeListener(this);
	   phoneEdit.addTextChangedListener(new ClearButtonWatcher(this, phoneClearLayout));
	   oldPwdEdit.setOnFocusChangeListener(this);
	   oldPwdEdit.addTextChangedListener(new ClearButtonWatcher(this, oldPwdClearLayout));
	   newPwdEdit.setOnFocusChangeListener(this);
	   newPwdEdit.addTextChangedListener(new ClearButtonWatcher(this, newPwdClearLayout));
	   confirmPwdEdit.setOnFocusChangeListener(this);
	   confirmPwdEdit.addTextChangedListener(new ClearButtonWatcher(this, confirmPwdClearLayout));
	   okButton.setOnClickListener(this);
	   phoneClearLayout.setOnClickListener(this);
	   oldPwdClearLayout.setOnClickListener(this);
	   newPwdClearLayout.setOnClickListener(this);
	   confirmPwdClearLayout.setOnClickListener(this);
	}
	/**
	 * 键盘编辑监听
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press the keyboard is hidden first when the touch lands outside the focused text
		// field, and then the event is dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isShouldHideInput(getCurrentFocus(), ev)) {

				hideKeyboard();
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events the window does not consume fall back to the activity's own onTouchEvent.
		return onTouchEvent(ev);

	}
	
	/** True when the touch falls outside the focused text field. */
	private boolean isShouldHideInput(View focus, MotionEvent ev) {
		// A null or non-text focus returns false, which also means hideKeyboard never sees a null
		// focus.
		if (!(focus instanceof EditText)) {
			return false;
		}
		// Compares the touch point with the field's bounds in window coordinates. A field at x 40
		// with width 300 spans 40 to 340, so a touch at x 20 or x 360 returns true.
		int[] location = new int[2];
		focus.getLocationInWindow(location);
		return ev.getX() < location[0] || ev.getX() > location[0] + focus.getWidth()
				|| ev.getY() < location[1] || ev.getY() > location[1] + focus.getHeight();
	}

	/**
	 * Called only after isShouldHideInput found a focused EditText, so getCurrentFocus is non-null
	 * here.
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * 设置控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.changepwd_phoneclearlay:
				// Clears the field only while the clear control is visible, so a tap on a hidden
				// control does nothing.
				if (phoneClearLayout.isShown()) {
					this.phoneEdit.setText("");
				}
				break;
				case R.id.changepwd_oldpwdclearlay:
				if (oldPwdClearLayout.isShown()) {
					this.oldPwdEdit.setText("");
				}
				break;
				case R.id.changepwd_newpwdclearlay:
				if (newPwdClearLayout.isShown()) {
					this.newPwdEdit.setText("");
				}
				break;
				case R.id.changepwd_newpwdaginclearlay:
				if (confirmPwdClearLayout.isShown()) {
					this.confirmPwdEdit.setText("");
				}
				break;
				case R.id.changepwd_okbtn:
					// Values are trimmed, so input made only of spaces counts as empty.
					this.phone = phoneEdit.getText().toString().trim();
   					this.oldPwd = oldPwdEdit.getText().toString().trim();
					this.newPwd = newPwdEdit.getText().toString().trim();
					this.confirmPwd = confirmPwdEdit.getText().toString().trim();

					boolean isVerified = false;
					// Checks run in this order and stop at the first failure with one toast: old
					// empty, new empty, new rejected by isValidPassword, confirm empty, new and
					// confirm differ.
					if (TextUtils.isEmpty(this.oldPwd)) {
							ToastUtils.show(R.string.inputoldpwdtxt);
						} else if (TextUtils.isEmpty(this.newPwd)) {
							ToastUtils.show(R.string.inputnewpwdtxt);
						} else if (!ConvertUtils.isValidPassword(this.newPwd)) {
							ToastUtils.show(R.string.pwdverifytxt);
						} else if (TextUtils.isEmpty(this.confirmPwd)) {
							ToastUtils.show(R.string.inputnewpwdagintxt);
						} else if (!this.newPwd.equals(this.confirmPwd)) {
							ToastUtils.show(R.string.newpwdtwicenotsametxt);
						} else {
							isVerified = true;
						}
					
					if (isVerified) {
							// 执行修改密码请求
							showLoadingDialog();
						// Once validation passes, confirmPwd equals newPwd. Both passwords go
						// through ConvertUtils.encrypt, the account comes from preferences under
						// "currentaccount", and the loading dialog stays up until
						// handleChangeResult dismisses it.
						new UserInfoApi(context).changePassword(PrefsUtils.getString(context, "currentaccount"), ConvertUtils.encrypt(oldPwd), ConvertUtils.encrypt(confirmPwd), "mobile ", this);
					}
					
					break;
			default:
				break;
		}
	}
	
	
	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		setTitleBarVisibility(View.VISIBLE);
		setTitleText(R.string.changepwdtxt);
		initContentView(R.layout.changepwd_layout, this);
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused field's row switches to the checked background, icon and divider color, and
		// back to normal on blur; all four rows use the same icon pair.
		switch (v.getId()) {
			case R.id.changepwd_phoneedit:
			if (hasFocus) {
				phoneLayout.setBackgroundResource(R.drawable.editlaybg_checked);
				phoneIcon.setImageResource(R.drawable.register_two_nameicon_checked);
				phoneArrow.setBackgroundResource(R.color.agelist_checkedcolor);
			} else {
				phoneLayout.setBackgroundResource(R.drawable.editlaybg_normal);
				phoneIcon.setImageResource(R.drawable.register_two_nameicon_normal);
				phoneArrow.setBackgroundResource(R.color.editlayviewbgcolor);
			}
			break;
			case R.id.changepwd_oldpwdedit:
				if (hasFocus) {
					oldPwdLayout.setBackgroundResource(R.drawable.editlaybg_checked);
					oldPwdIcon.setImageResource(R.drawable.register_two_nameicon_checked);
					oldPwdArrow.setBackgroundResource(R.color.agelist_checkedcolor);
				} else {
					oldPwdLayout.setBackgroundResource(R.drawable.editlaybg_normal);
					oldPwdIcon.setImageResource(R.drawable.register_two_nameicon_normal);
					oldPwdArrow.setBackgroundResource(R.color.editlayviewbgcolor);
				}
				break;
				case R.id.changepwd_newpwdedit:
				if (hasFocus) {
					newPwdLayout.setBackgroundResource(R.drawable.editlaybg_checked);
					newPwdIcon.setImageResource(R.drawable.register_two_nameicon_checked);
					newPwdArrow.setBackgroundResource(R.color.agelist_checkedcolor);
				} else {
					newPwdLayout.setBackgroundResource(R.drawable.editlaybg_normal);
					newPwdIcon.setImageResource(R.drawable.register_two_nameicon_normal);
					newPwdArrow.setBackgroundResource(R.color.editlayviewbgcolor);
				}
				break;
				case R.id.changepwd_newpwdaginedit:
				if (hasFocus) {
					confirmPwdLayout.setBackgroundResource(R.drawable.editlaybg_checked);
					confirmPwdIcon.setImageResource(R.drawable.register_two_nameicon_checked);
					confirmPwdArrow.setBackgroundResource(R.color.agelist_checkedcolor);
				} else {
					confirmPwdLayout.setBackgroundResource(R.drawable.editlaybg_normal);
					confirmPwdIcon.setImageResource(R.drawable.register_two_nameicon_normal);
					confirmPwdArrow.setBackgroundResource(R.color.editlayviewbgcolor);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public final void handleChangeResult(RspStringEntity entity) {
		// The loading dialog is dismissed for every reply; on an error nothing more happens here
		// and the user stays on this screen.
		dismissLoadingDialog();
		if(!isResponseError(entity)){
			SyncEvent event=new SyncEvent();
	        // On success a type 12 SyncEvent is posted on the default EventBus before the session
	        // is torn down.
	        event.setType(12);
	        EventBus.getDefault().post(event);
	        // The user id, token, device id and device type are nulled, pending packets are
	        // dropped and two stored flags are removed.
	        PrefsUtils.putString(this, "currentuserid", null);
	        PrefsUtils.putString(this, "token", null);
	        PacketQueue.getInstance().clear();
	        PrefsUtils.putString(this, "current_device_ID", null);
	        PrefsUtils.putString(this, "current_divice_type", null);
	        PrefsUtils.remove(context, "wether_show_setting_dialog");
	        PrefsUtils.remove(context, "hardware_version");
	        // Local data for userId is deleted, then the sleep, pedometer and heart-rate managers
	        // are released and the device is disconnected.
	        friendInfoDao.deleteUserData(userId);
	        SleepMonitorManager.getInstance(context).release();
	        PedometerManager.getInstance(context).release();
	        HeartRateManager.getInstance(context).release();
            BelbeDorConnection.getInstance(context).disconnect();
			ToastUtils.show(R.string.changepwdsuccesstxt);
			startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
			// finish removes this screen so that going back from the login screen does not return
			// here.
			finish();
		}
		
	}
}
