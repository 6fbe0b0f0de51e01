/*
 * Runs the login screen: a manual account and password login plus WeChat, QQ, Facebook and Twitter
 * entry points. A manual login goes through UserInfoApi.login, and its onLogin callback does one
 * of two things. With a "from" extra of 1 it stores the user and finishes. Otherwise it starts a
 * sync chain where each callback requests the next: sport settings, sleep settings, diet settings,
 * sport details, sleep details, diet details. The last callback saves the user, opens MainActivity
 * in a cleared task and finishes. The callbacks read the user field set by onLogin, and an error
 * response dismisses the loading dialog and stops the chain.
 */
package com.belbedor.obandapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.DietSetting;
import com.belbedor.bean.ReqLoginUserEntity;
import com.belbedor.bean.RspDietDetailSplitEntity;
import com.belbedor.bean.RspDietSettingsEntity;
import com.belbedor.bean.RspLoginUserEntity;
import com.belbedor.bean.RspSleepDetailSplitEntity;
import com.belbedor.bean.RspSleepSettingsEntity;
import com.belbedor.bean.RspSportSettingsEntity;
import com.belbedor.bean.RspSportsDetailSplitEntity;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SleepSetting;
import com.belbedor.bean.SportItem;
import com.belbedor.bean.SportSetting;
import com.belbedor.bean.User;
import com.belbedor.context.AppContext;
import com.belbedor.context.AppLog;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.event.SyncEvent;
import com.belbedor.listener.detail.DietDetailListener;
import com.belbedor.listener.detail.SleepDetailListener;
import com.belbedor.listener.detail.SportDetailListener;
import com.belbedor.listener.setting.DietSettingsListener;
import com.belbedor.listener.setting.SleepSettingsListener;
import com.belbedor.listener.setting.SportSettingsListener;
import com.belbedor.listener.user.LoginListener;
import com.belbedor.listener.user.UserUpdateListener;
import com.belbedor.protocol.service.SportService;
import com.belbedor.protocol.service.DietService;
import com.belbedor.protocol.service.SettingService;
import com.belbedor.protocol.service.SleepService;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, ViewInitializer, DietDetailListener, SleepDetailListener, SportDetailListener,
		DietSettingsListener, SleepSettingsListener, SportSettingsListener, LoginListener, UserUpdateListener
{

	
	/**
	 * Read from the "from" intent extra in onCreate. The value 1 makes onLogin store the user and
	 * finish at once; any other value, including the default 0, runs the sync chain.
	 */
	private int fromSource = 0;
	
	
	
	
	private EditText accountEdit,passwordEdit;
	
	
	private Button loginButton;
	
	private TextView findPwdBackText,errorText;
	
	private ImageView wxLoginImage;
	
	/**
	 * Credentials of the current attempt: taken from the text fields on a manual login or built in
	 * loginWithFacebook, and saved as the current account in onLogin.
	 */
	String account,password;
	
	
	
	
	Handler handler = new LoginResultHandler(this);
	
	
	
	/**
	 * Looks up the text fields, buttons and login images and routes their clicks to onClick, which
	 * dispatches on the view id; the Twitter button reports to a TwitterLoginCallback holding this
	 * activity instead.
	 */
	@Override
	public final void initViews()
	{
		accountEdit = (EditText)findViewById(R.id.loginaccountedit);
		passwordEdit = (EditText)findViewById(R.id.loginpwdedit);
		loginButton = (Button)findViewById(R.id.loginokbtn);
		findPwdBackText = (TextView)findViewById(R.id.loginfindbackpwdtxt);
		errorText = (TextView)findViewById(R.id.login_errortxt);
		wxLoginImage = (ImageView)findViewById(R.id.loginbywx);
		wxLoginImage.setOnClickListener(this);
		
		
		
		loginButton.setOnClickListener(this);
		findPwdBackText.setOnClickListener(this);
		qqLoginImage = (ImageView)findViewById(R.id.loginbyqq);
		qqLoginImage.setOnClickListener(this);
		
		twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        twitterLoginButton.setCallback(new TwitterLoginCallback(this));
       
	}

	@Override
	public final void onUpdateUser(RspStringEntity response)
	{
		
	}
	
	/**
	 * Sends the locally stored profile of the current user to the server.
	 */
	public final void updateUserInfo(String headImagePath)
	{
		// Reloads the user record by the stored current user id rather than using the user field,
		// so the upload reflects what is saved locally.
		currentUser = FriendInfoDao.getUser(PrefsUtils.getString(this, "currentuserid"));
		// A stored value such as "45" is parsed to 45; text that is not a plain integer makes
		// Integer.parseInt throw.
		String stepDistance = currentUser.getStepDistance();
		// falls back to 40 when no step distance is stored
		int stepDistanceValue = !TextUtils.isEmpty(stepDistance) ? Integer.parseInt(stepDistance) : 40;
		// The request is made under the stored account name and reports back through onUpdateUser.
		new UserInfoApi(context).updateUser(PrefsUtils.getString(context, "currentaccount"),
				currentUser.getWeight(), currentUser.getHeight(), currentUser.getAgeRange(), headImagePath,
				currentUser.getUserName(), stepDistanceValue, this);
	}
	
	
	
	
	/**
	 * Created lazily by whichever settings callback first needs it, then reused for the sport,
	 * sleep and diet settings requests.
	 */
	private SettingService settingsLoader;
	
	/**
	 * Sync step 1: replaces the user's local sport settings with the server list. When the list is
	 * null or empty it stores one default target of "10000" instead. It then requests sleep
	 * settings, answered by onSleepSettings.
	 */
	@Override
	public final void onSportSettings(RspSportSettingsEntity response)
	{
		AppLog.d("dev_log", "get all sports settting callback");
		if (!isResponseError(response))
		{
			if (response.getResult() != null && response.getResult().size() > 0)
			{
				// Local rows are deleted only when the server returned something, so an empty
				// reply keeps existing settings and adds a default beside them.
				FriendInfoDao.deleteSportSettings(user.getId());
				for (int i = 0;i < response.getResult().size();i++)
				{
					FriendInfoDao.saveSportSetting(response.getResult().get(i));
				}
			}
			else
			{
				SportSetting setting = new SportSetting();
				setting.setId(UUID.randomUUID().toString());
				setting.setSetupTime(new Date());
				setting.setCreateTime(new Date());
				setting.setValue("10000");
				setting.setType("target");
				setting.setUserId(user.getId());
				FriendInfoDao.saveSportSetting(setting);
			}
			if (settingsLoader == null)
			{
				settingsLoader = new SettingService(context);
			}
			settingsLoader.loadSleepSettings(PrefsUtils.getString(context, "currentaccount"),this);
		}
		else
		{
			dismissLoadingDialog();
		}
	}
	
	
	/**
	 * Sync step 3: the same replace-or-default pattern for diet settings, then a request for split
	 * sport details, answered by onSportDetail.
	 */
	@Override
	public final void onDietSettings(RspDietSettingsEntity response)
	{
		
		AppLog.d("dev_log", "get all diet setting callback");
		if (!isResponseError(response))
		{
			if (response.getResult() != null && response.getResult().size() > 0)
			{
				FriendInfoDao.deleteDietSettings(user.getId());
				for (int i = 0;i < response.getResult().size();i++)
				{
					FriendInfoDao.saveDietSetting(response.getResult().get(i));
				}
			}
			else
			{
				DietSetting setting = new DietSetting();
				setting.setCreateTime(new Date());
				setting.setId(UUID.randomUUID().toString());
				setting.setSetupTime(new Date());
				setting.setType("target");
				setting.setUserId(user.getId());
				// A missing user or sex "1" gets a target of "1980"; any other sex gets "1800".
				if(user == null || "1".equals(user.getSex())){
					setting.setValue("1980");
				}else{
					setting.setValue("1800");	
				}
				FriendInfoDao.saveDietSetting(setting);
			}
			if (sportLoader == null)
			{
				sportLoader = new SportService(context);
			}
			// The range runs from the date offsetDate derives from today with 6 up to the current
			// time; the sleep request in onSportDetail passes 7 instead.
			sportLoader.loadDetailSplit(PrefsUtils.getString(context, "currentaccount"), 
					ConvertUtils.offsetDate(ConvertUtils.dateFormat.format(new Date()), 6 ),new Date(),this);
			
			
		}	
		else
		{
			dismissLoadingDialog();
		}
	}
	
	
	private SportService sportLoader;
	
	
	/**
	 * Sync step 6, the last: stores the diet days returned, then completes the login by saving the
	 * user and the current user id and first-open prefs. It starts the head image download on a
	 * background thread, opens MainActivity and finishes.
	 */
	@Override
	public final void onDietDetail(RspDietDetailSplitEntity response)
	{
		AppLog.d("dev_log", "get diet callback");
		if (!isResponseError(response))
		{
			// The start date is offsetDate applied to today's date with 7. The first list entry is
			// dated nextDay of it and each later entry nextDay of the one before, so entry i lies
			// i+1 steps after the start.
			Date today = ConvertUtils.offsetDate(ConvertUtils.formatDate(new Date(), "yyyy-MM-dd"),7);
			Date dietDate = null;
			List<List<DietItem>> listData = response.getResult();
			for (int i = 0;i < listData.size();i++)
			{
				if(i==0){
					dietDate = ConvertUtils.nextDay(ConvertUtils.formatDate(today, "yyyy-MM-dd"));
				}else{
					dietDate = ConvertUtils.nextDay(ConvertUtils.formatDate(dietDate, "yyyy-MM-dd"));
				}
				// A day's items are written only when no diet items are stored locally for that
				// day and user, so days that already have local items are left as they are.
				List<DietItem> tempList = FriendInfoDao.getDietItems(dietDate,user.getId());
				if (tempList == null || tempList.size() == 0)
				{
					if (listData.get(i) != null && listData.get(i).size() > 0)
					{
						for (int j = 0;j < listData.get(i).size();j++)
						{
							FriendInfoDao.saveDietItem(listData.get(i).get(j));
						}
					}
				}
			}
			
			if(user != null){
				friendInfoDao.saveUser(user);
				ToastUtils.showToast(R.string.loginsuccesstxt);
				PrefsUtils.putString(context, "currentuserid",user.getId());
				PrefsUtils.putString(this, "firstopen","1");
				if (TextUtils.isEmpty(user.getStepDistance())){
					setDefaultStepDistance();
				}
			}
			
			
			
			
			// The download runs off the UI thread with whatever headUrl and openId currently hold.
			new Thread(new HeadImageDownloadTask(this, headUrl, openId)).start();
			
			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			// NEW_TASK together with CLEAR_TASK removes this activity and everything beneath it
			// from the task, so going back from MainActivity does not return to login.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			// The post-login task runs 400 ms later on a Handler bound to the calling thread's
			// looper, after startActivity and finish have been issued.
			new Handler().postDelayed(new PostLoginEventTask(this), 400);
			finish();
		}
		else
		{
			dismissLoadingDialog();
		}
	}
	
	
	private DietService dietLoader;
	
	
	/**
	 * Sync step 5: stores the sleep days returned, using the same date walk as the other detail
	 * callbacks, then requests diet details.
	 */
	@Override
	public final void onSleepDetail(RspSleepDetailSplitEntity response)
	{
		AppLog.d("dev_log", "get sleep callback");
		if (!isResponseError(response))
		{
			Date today = ConvertUtils.offsetDate(ConvertUtils.formatDate(new Date(), "yyyy-MM-dd"),7);
			Date sleepDate = null;
			List<List<SleepItem>> listData = response.getResult();
			for (int i = 0;i < listData.size();i++)
			{
				if (i == 0)
				{
					sleepDate = ConvertUtils.nextDay(ConvertUtils.formatDate(today, "yyyy-MM-dd"));
				}
				else
				{
					sleepDate = ConvertUtils.nextDay(ConvertUtils.formatDate(sleepDate, "yyyy-MM-dd"));
				}
				
				// This list is freshly created and empty, so the check passes for every day.
				// Unlike the sport and diet callbacks, each returned sleep item is saved whether
				// or not the day already has local data.
				List<SleepItem> tempList = new ArrayList<SleepItem>();
				if (tempList == null || tempList.size() == 0)
				{
					if (listData.get(i) != null && listData.get(i).size() > 0)
					{
						for (int j = 0;j < listData.get(i).size();j++)
						{
							FriendInfoDao.saveSleepItem(listData.get(i).get(j));
						}
					}
				}
			}
			
			// Diet details use the same 6-offset range as the sport request; the reply goes to
			// onDietDetail.
			if (dietLoader == null)
			{
				dietLoader = new DietService(context);
			}
			dietLoader.getDietSplit(PrefsUtils.getString(context, "currentaccount"), 
					ConvertUtils.offsetDate(ConvertUtils.dateFormat.format(new Date()), 6 ),new Date(), this);
		}
		else
		{
			dismissLoadingDialog();
		}
	}
	
	
	private SleepService sleepLoader;
	
	
	/**
	 * Sync step 4: stores the sport days returned, skipping days that already have local items for
	 * this user, then requests sleep details.
	 */
	@Override
	public final void onSportDetail(RspSportsDetailSplitEntity response)
	{
		AppLog.d("dev_log", "get sport callback");
		if (!isResponseError(response))
		{
			Date today = ConvertUtils.offsetDate(ConvertUtils.formatDate(new Date(), "yyyy-MM-dd"),7);
			System.out.println(ConvertUtils.formatDate(today, "yyyy-MM-dd"));
			Date sportDate = null;
			List<List<SportItem>> listData = response.getResult();
			for (int i = 0;i < listData.size();i++)
			{
				if (i == 0)
				{
					sportDate = ConvertUtils.nextDay(ConvertUtils.formatDate(today, "yyyy-MM-dd"));
				}
				else
				{
					sportDate = ConvertUtils.nextDay(ConvertUtils.formatDate(sportDate, "yyyy-MM-dd"));
				}
				List<SportItem> tempList = FriendInfoDao.getSportItems(sportDate,user.getId());
				if (tempList == null || tempList.size() == 0)
				{
					if (listData.get(i) != null && listData.get(i).size() > 0)
					{
						for (int j = 0;j < listData.get(i).size();j++)
						{
							FriendInfoDao.saveSportItem(listData.get(i).get(j));
						}
					}
				}
			}
			
			if (sleepLoader == null)
			{
				sleepLoader = new SleepService(context);
			}
			// Sleep details are requested with offset 7, one more than the sport and diet
			// requests.
			sleepLoader.loadDetailSplit(PrefsUtils.getString(context, "currentaccount"), 
					ConvertUtils.offsetDate(ConvertUtils.dateFormat.format(new Date()), 7 ),new Date(), this);
		}
		else
		{
			dismissLoadingDialog();
		}
	}
	
	
	/**
	 * 用户登录后获取最新的所有睡眠设置
	 */
	@Override
	public final void onSleepSettings(RspSleepSettingsEntity response)
	{
		
		// Sync step 2: same replace-or-default pattern. The default target has start time 1290,
		// end time 420 and isOpen 0; diet settings are requested next.
		AppLog.d("dev_log", "get all sleep setting callback");
		if (!isResponseError(response))
		{
			if (response.getResult() != null && response.getResult().size() > 0)
			{
				FriendInfoDao.deleteSleepSettings(user.getId());
				for (int i = 0;i < response.getResult().size();i++)
				{
					FriendInfoDao.saveSleepSetting(response.getResult().get(i));
				}
			}
			else
			{
				SleepSetting setting = new SleepSetting();
				setting.setCreateTime(new Date());
				setting.setEndTime(420);
				setting.setId(UUID.randomUUID().toString());
				setting.setSetupTime(new Date());
				setting.setStartTime(1290);
				setting.setType("target");
				setting.setIsOpen(0);
				setting.setUserId(user.getId());
				FriendInfoDao.saveSleepSetting(setting);
			}
			// 加载同步API
			if (settingsLoader == null)
			{
				settingsLoader = new SettingService(context);
			}
			settingsLoader.loadDietSettings(PrefsUtils.getString(context, "currentaccount"),this);
		}	
		else
		{
			dismissLoadingDialog();
		}
		
	}
	
	
	
	/**
	 * Dismisses the login spinner first, then on success keeps the returned user in the field that
	 * every later sync callback reads. With fromSource 1 it stores account, token and user and
	 * finishes. Otherwise it stores account and token, shows a sync dialog and starts the chain
	 * with sport settings.
	 */
	@Override
	public final void onLogin(RspLoginUserEntity response)
	{
		dismissLoadingDialog();
		AppLog.d("dev_log", "login callback");
		if (!isResponseError(response))
		{
			user = response.getResult();
			if(fromSource == 1){
				PrefsUtils.putString(context, "currentaccount", account);
				PrefsUtils.putString(context, "token", user.getToken());
				if(user != null){
					friendInfoDao.saveUser(user);
					ToastUtils.showToast(R.string.loginsuccesstxt);
					PrefsUtils.putString(context, "currentuserid",user.getId());
					PrefsUtils.putString(this, "firstopen","1");
					if (TextUtils.isEmpty(user.getStepDistance())){
						setDefaultStepDistance();
					}
				}
				finish();
			}else{
			
				PrefsUtils.putString(context, "currentaccount", account);
				PrefsUtils.putString(context, "token", user.getToken());
				//从服务器同步最新数据，更新本地完再回到主页面
				showLoadingDialog(getResources().getString(R.string.asyremotedatatxt));
				// 加载同步API
				if (settingsLoader == null)
				{
					settingsLoader = new SettingService(context);
				}
				settingsLoader.loadSportSettings(PrefsUtils.getString(context, "currentaccount"),this);
			}
		}
		else
		{
			
		}
	}
	
	/**
	 * Set by onLogin; the sync callbacks and setDefaultStepDistance read its id, so they assume
	 * onLogin ran first.
	 */
	User user;
	
	/**
	 * Re-reads the stored user by id and writes a step distance of "50" to that record, leaving
	 * the in-memory user field unchanged; nothing happens when no record is stored.
	 */
	private void setDefaultStepDistance(){
		User user = FriendInfoDao.getUser(this.user.getId());
		if(user != null){
			user.setStepDistance("50");
			FriendInfoDao.updateUser(user);
		}
	}
	
	
	/**
	 * 用户手动登录
	 * @param account
	 * @param pwd
	 */
	public final void login(String account,String pwd){
		// The request carries the device type "mobile" and reports to onLogin, which dismisses the
		// dialog shown here.
		showLoadingDialog();
		ReqLoginUserEntity entity = new	ReqLoginUserEntity(account, pwd, "mobile");
		UserInfoApi userInfoAPI = new UserInfoApi(context);
		userInfoAPI.login(entity, this);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleBar();
		fromSource = getIntent().getIntExtra("from", 0);
		setBackVisibility(View.GONE);
		setTitleText(R.string.logintxt);
		
		uiHelper = new UiLifecycleHelper(this, sessionStatusCallback);
	    uiHelper.onCreate(savedInstanceState);

	    if (savedInstanceState != null)
	    {
	        // Turns the name written by onSaveInstanceState back into the enum; valueOf throws if
	        // the string is missing or is not a constant name.
	        String name = savedInstanceState.getString(pendingActionKey);
	        pendingAction = PendingAction.valueOf(name);
	    }
		initContentView(R.layout.login_layout, this);
		
		// Registered here and unregistered in onDestroy, so onEvent receives SyncEvents for the
		// activity's lifetime.
		EventBus.getDefault().register(this);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
		
		facebookLoginButton = (LoginButton) this.findViewById(R.id.login_button);
		// Facebook login asks only for public_profile; profile changes go to a
		// FacebookUserCallback holding this activity.
		facebookLoginButton.setReadPermissions(Arrays.asList("public_profile"));
		facebookLoginButton.setUserInfoChangedCallback(new FacebookUserCallback(this));
		
	}
	
	 /**
	  * Saved with the instance state. Any value other than NONE makes handleSessionError show a
	  * permission dialog on a cancel or authorization error.
	  */
	 private enum PendingAction
	    {
	        NONE, POST_PHOTO, POST_STATUS_UPDATE
	    }
	
	
	private UiLifecycleHelper uiHelper;
	
	/**
	 * Both callbacks hold this activity: the session callback is given to the UiLifecycleHelper in
	 * onCreate, the dialog callback in onActivityResult.
	 */
	private Session.StatusCallback sessionStatusCallback = new FacebookSessionCallback(this);
	
	private  FacebookDialog.Callback dialogCallback = new FacebookDialogCallback(this);
	
	
	
	

	boolean sessionDone;
	
	
	
	com.facebook.model.GraphUser facebookUser ;

	private PendingAction pendingAction = PendingAction.NONE;
	
	/**
	 * Bundle key for pendingAction; onCreate and onSaveInstanceState must use the same key.
	 */
	private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
	
	
	
	/**
	 * Shows a cancelled dialog and resets pendingAction only when an action is pending and the
	 * exception is a cancel or authorization error. A null exception, as passed from onResume,
	 * fails both instanceof checks. It then tries loginWithFacebook either way.
	 */
	void handleSessionError(Exception exception){
		 if (pendingAction != PendingAction.NONE &&
	                (exception instanceof FacebookOperationCanceledException ||
	                exception instanceof FacebookAuthorizationException)) {
	                new AlertDialog.Builder(LoginActivity.this)
	                    .setTitle(R.string.cancelled)
	                    .setMessage(R.string.permission_not_granted)
	                    .setPositiveButton(R.string.ok, null)
	                    .show();
	            pendingAction = PendingAction.NONE;
	        } else {
		        SessionState state = SessionState.OPENED_TOKEN_UPDATED;
	        }
		 loginWithFacebook();
		}
	
	

	/**
	 * Proceeds only when the active Facebook session is open and facebookUser is set. The account
	 * is built from the Facebook id: id 42 gives "42@" plus the FB register type value plus
	 * ".com". It then sets a fixed password and a 300x300 picture address, and runs
	 * AccountLoginTask on a new thread.
	 */
	final void loginWithFacebook(){
		Session session = Session.getActiveSession();
		boolean isLogin = session != null && session.isOpened();
		if(isLogin && facebookUser != null){
            uid = facebookUser.getId();
            String username = TextUtils.isEmpty(facebookUser.getName())?"":facebookUser.getName();
            account = uid + "@"+AppContext.ThirdRegisterType.FB.getValue()+".com";
            password = "123456";
            String registerType = AppContext.ThirdRegisterType.FB.getValue();
            String userCover = "https://graph.facebook.com/"+facebookUser.getId()+"/picture?height=300&width=300";
            new Thread(new AccountLoginTask(this, username, registerType, userCover)).start();
        }
	}


	private LoginButton facebookLoginButton;
	
	
	
	
	
	
	
	private TwitterLoginButton twitterLoginButton;
	
	
	
	protected String thirdPartyName;
    
    protected String thirdPartyIcon;
	
	
	/**
     * 第三方用户的登录帐号
     */
    protected String thirdPartyAccount;

    
    /**
     * 第三方用户登录时使用的密码
     */
    protected String thirdPartyPassword;

	String headUrl, openId, uid, savedAccount, savedPassword;

	User currentUser;
	
	
	
	private IWXAPI wxApi;
	
	
	Tencent tencent;
	
	private ImageView qqLoginImage;
	
	UserInfo qqUserInfo = null;
	
	/**
	 * Reset to 0 on each QQ login click, before the login listener receives results.
	 */
	int qqAuthStep = 0;
	

	
    /**
     * Type 2 applies received login info through ApplyLoginInfoTask on the UI thread, because
     * EventBus calls onEvent on the posting thread. Type 10 closes this screen, the same type that
     * closes LoginOrRegisterActivity.
     */
    public void onEvent(SyncEvent event){
		if(event.getType() ==2){
			runOnUiThread(new ApplyLoginInfoTask(this, event));
		}
		if(event.getType() == 10){
			finish();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
		
		// Cancels requests in the application queue tagged with this activity, so their callbacks
		// do not arrive after destruction.
		BelbedorApplication.getRequestQueue().cancelAll(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		  
		// Both SDKs need the activity result to finish their login flows, so every result goes to
		// the Twitter button and to the Facebook helper.
		twitterLoginButton.onActivityResult(requestCode, resultCode, data);
		
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		uiHelper.onResume();
		
		// When the active session is already opened or closed, handleSessionError(null) retries
		// the Facebook login with the current user data.
		Session session = Session.getActiveSession();
		if (session != null &&
	                (session.isOpened() ||
	                session.isClosed())) {
			session.getState();
			handleSessionError(null);
	        }
        AppEventsLogger.activateApp(this);
	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
		uiHelper.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// The enum name is stored so onCreate can restore pendingAction with valueOf.
		outState.putString(pendingActionKey, pendingAction.name());
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.loginokbtn:
				// Input is trimmed, so whitespace-only fields count as empty. The account is
				// checked before the password, and only one toast is shown.
				account = accountEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();
				boolean canToLogin = true;
				if(TextUtils.isEmpty(account)){
					canToLogin = false;
					ToastUtils.showToast(R.string.mustinputphoneoremailtxt);
				}else{
					if(TextUtils.isEmpty(password)){
						canToLogin = false;
						ToastUtils.showToast(R.string.inputpwdtxt);
					}
				}
				if(canToLogin){
					login(account,password);
				}
				
				break;
			
			case R.id.loginfindbackpwdtxt:
				startActivity(new Intent(this,FindPwdBackActivity.class));
				break;
				
			case R.id.loginbywx:
				 AppLog.log("dev_log", "click>>>>>>>>");
				 // Sends a WeChat authorization request with the user info scope; the activity
				 // finishes right away, so the reply is not handled by this activity.
				 SendAuth.Req req = new SendAuth.Req();
		         req.scope = "snsapi_userinfo";
		         req.transaction = "TOGET_CODE";
		         wxApi.sendReq(req);
		         
		        finish();
		         
		         
				break;
				
			case R.id.loginbyqq:
				// Logging out first makes each click start a fresh QQ authorization; the listener
				// holds this activity.
				tencent.logout(context);
				QQLoginListener loginListener = new QQLoginListener(this);
				qqAuthStep = 0;
				tencent.login(this, "get_user_info,get_simple_userinfo", loginListener);
				
				break;
				
			default:
				break;
		}
	}
	
}
