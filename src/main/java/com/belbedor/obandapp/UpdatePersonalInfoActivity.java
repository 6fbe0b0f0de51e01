/*
 * Shows the signed-in user's profile (nickname, email, phone, gender, age range, height, weight
 * and avatar) from a locally stored record, and lets the user change the age range, height, weight
 * and avatar. Age, height and weight are picked on full-screen bottom popups holding wheel
 * pickers, and each submit method sends the whole profile through UserInfoApi with one field
 * replaced. A new avatar goes from the chooser dialog through onActivityResult to
 * CropImageActivity, then to a local preview and a background upload thread. A successful avatar
 * upload writes the logo into the local record and posts a type-5 SyncEvent, which this activity
 * also receives through EventBus to reload and redraw itself.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.common.AvatarLoader;
import com.belbedor.common.BitmapDecoder;
import com.belbedor.common.StringUtils;
import com.belbedor.common.ThumbnailLoader;
import com.belbedor.cropimage.CropValidator;
import com.belbedor.event.SyncEvent;
import com.belbedor.net.callback.UploadResultListener;
import com.belbedor.network.NetworkUtils;
import com.belbedor.utils.ImageChooserDialog;
import com.belbedor.utils.ImageLoaderUtils;
import com.belbedor.utils.ImagePathResolver;
import com.belbedor.utils.PhotoPathListener;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;
import com.belbedor.utils.chooser.ImagePickerUtils;
import com.belbedor.widget.wheelview.NumberWheelPicker;
import com.belbedor.widget.wheelview.RangeWheelPicker;
import com.belbedor.widget.wheelview.WheelDataFactory;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdatePersonalInfoActivity extends BaseActivity implements View.OnClickListener,ViewInitializer,UploadResultListener,PhotoPathListener{
    private RelativeLayout nickLayout,ageLayout,heightLayout,weightLayout;
    private ImageView photoImage;
    private TextView nickText, emailText, phoneText, genderText,nickTitleText;
    TextView ageText, heightText, weightText;
    PopupWindow birthdayPopup,heightPopup,weightPopup;
    RangeWheelPicker ageWheel;
    /**
     * Shared by the height and weight popups: it is reassigned whenever either popup is built for
     * the first time, so it refers to the picker of whichever was built last.
     */
    NumberWheelPicker valueWheel;
	private final File mediaDir=new File(Environment.getExternalStorageDirectory()+"/DCIM/100MEDIA");
	private String tempPhotoPath;
	private String croppedPhotoPath;
    private final String logTag="jason_log";
    private Drawable genderIcon;
    private AvatarLoader avatarLoader;
    /**
     * logoPath is the value submitPhoto sends as the logo and the one onUploadResult writes into
     * the local record after a successful upload.
     */
    String logoPath,pendingValue,pendingLabel,pendingNick;
    private UserInfoApi userInfoApi;
    Handler handler=new PhotoUploadHandler(this);
    /**
     * Fills every label from the inherited userInfo record and does nothing when it is null; empty
     * text fields show the "unknown" string, and empty height or weight count as "0.0".
     */
    private void showUserInfo(){
    	  if(userInfo!=null){//update views
    		  
              String nick=TextUtils.isEmpty(userInfo.getUserName())?getResources().getString(R.string.unknown):userInfo.getUserName();
              nickText.setText(nick);
              // A sex value of "0" picks the girl icon and any other value picks the boy icon,
              // while the gender label below treats "1" as male, any other non-empty value as
              // female, and empty as unknown.
              int genderIconRes="0".equals(userInfo.getSex())?R.drawable.maingirlicon:R.drawable.mainboyicon;
       		  genderIcon=getResources().getDrawable(genderIconRes);
       		  genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(),genderIcon.getMinimumHeight());
       		  nickTitleText.setCompoundDrawables(null, null, genderIcon, null);
       		  nickTitleText.setText(nick);
       		  String email=TextUtils.isEmpty(userInfo.getEmail())?getResources().getString(R.string.unknown):userInfo.getEmail();
       		  emailText.setText(email);
       		  String phone=TextUtils.isEmpty(userInfo.getMobile())?getResources().getString(R.string.unknown):userInfo.getMobile();
       		  phoneText.setText(phone);
       		  String ssex=userInfo.getSex();
       		  String gender=TextUtils.isEmpty(ssex)?getResources().getString(R.string.unknown):(ssex.equals("1")?getResources().getString(R.string.male):getResources().getString(R.string.female));
       		  genderText.setText(gender);
       		  String age=TextUtils.isEmpty(userInfo.getAgeRange())?getResources().getString(R.string.unknown):userInfo.getAgeRange();
       		  ageText.setText(age);
       		  String sheight=TextUtils.isEmpty(userInfo.getHeight())?"0.0":userInfo.getHeight();
       		  String sweight=TextUtils.isEmpty(userInfo.getWeight())?"0.0":userInfo.getWeight();
       		  // Any non-empty "unit" preference means metric; stored height is in centimetres and
       		  // stored weight in kilograms, and only the display is converted.
       		  if(!TextUtils.isEmpty(PrefsUtils.getString(UpdatePersonalInfoActivity.this, "unit"))){//metric    			 
    			  heightText.setText(new StringBuilder(sheight).append(" cm").toString());    			 
    			  // Double.parseDouble throws NumberFormatException if the stored weight is not
    			  // numeric; for example, "70" becomes "70.00 kg".
    			  String weightString=String.format("%.2f", Double.parseDouble(sweight));
    			  weightText.setText(new StringBuilder(weightString).append(" kg").toString());
    		  }else{//imperial system
    			  // Centimetres to feet: 170 cm × 0.0328084 ≈ 5.58, shown as "5.58 ft".
    			  String feetString=String.format("%.2f", Double.parseDouble(sheight)*0.03280839895013123);
    			  heightText.setText(new StringBuilder(feetString).append(" ft").toString());
    			  // Kilograms to pounds: 70 kg × 2.20462 ≈ 154.32, shown as "154.32 lb".
    			  String weightString=String.format("%.2f", Double.parseDouble(sweight)*2.2046224760379585);
    			  weightText.setText(new StringBuilder(weightString).append(" lb").toString());
    		  }
    		  
    		  // Re-reads the record after the labels are set, so the avatar is loaded from the
    		  // logo currently stored for userId.
    		  userInfo=friendInfoDao.findById(userId);//reload user info
    		  if(userInfo!=null&&userInfo.getLogo()!=null){
    			  String path=ImagePathResolver.resolve(UpdatePersonalInfoActivity.this, userId, userInfo.getLogo().trim(), 4);
    			  
    			  ImageLoaderUtils.prepare(path);
    			  ImageLoaderUtils.load(path, photoImage, ImageLoaderUtils.defaultOptions());    			  
    			 
    		  }
      }
    }
    
    /**
     * Builds the age popup once and keeps it in birthdayPopup; onClick reuses it afterwards.
     */
    private void setupAgePopup(){
    	int index=0;
    	View view=getLayoutInflater().inflate(R.layout.popupwindow_birthday, null);    	
      	birthdayPopup=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);    	
      	ageWheel=new RangeWheelPicker(this, view);
      	WheelDataFactory dataFactory=new WheelDataFactory(this);
      	ageWheel.data=dataFactory.create();	        		
      	// The position of the user's age range within R.array.age_items becomes the wheel
      	// selection, and it stays 0 when the range is empty or not found, so the array order
      	// decides which wheel row is preselected.
      	String[] items=context.getResources().getStringArray(R.array.age_items);
      	String value=null;
      	if(userInfo!=null){
      		value=userInfo.getAgeRange();
      		for(int i=0;i<items.length;i++){
      			if(!TextUtils.isEmpty(value)&&value.equals(items[i])){
      				index=i;
      				break;
      			}
      		}
      	}
		ageWheel.setSelected(index);	
        birthdayPopup.setAnimationStyle(R.style.more_pop_animation_style);
        view.setOnTouchListener(new BirthdayTouchListener(this));
      
    }
    
	/**
	 * Halves the window alpha while a popup is showing; resetPopupState sets it back to fully
	 * opaque.
	 */
	void dimBackground(){
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.alpha=0.5f;
		getWindow().setAttributes(params);
	}

	void resetPopupState(){
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.alpha=1f;
		getWindow().setAttributes(params);
	}

	@Override
	public final void onPhotoPathReady(String path) {
		// Stores the photo path handed over by the chooser; the request-code-3023 branch of
		// onActivityResult reads it and sends it to cropping.
		tempPhotoPath=path;		
	}
	
	@Override
	public final void initViews() { 
		
		nickTitleText=(TextView)findViewById(R.id.settings_nicktxt);
		nickText=(TextView)findViewById(R.id.update_tv_nick);
		emailText=(TextView)findViewById(R.id.update_tv_email);
		phoneText=(TextView)findViewById(R.id.update_tv_phone);
		genderText=(TextView)findViewById(R.id.update_tv_gender);
		ageText=(TextView)findViewById(R.id.update_tv_age);
		heightText=(TextView)findViewById(R.id.update_tv_height);
		weightText=(TextView)findViewById(R.id.update_tv_weight);
        photoImage=(ImageView)findViewById(R.id.settings_photoimg);
        nickLayout=(RelativeLayout)findViewById(R.id.update_rel_nick);
        ageLayout=(RelativeLayout)findViewById(R.id.update_rel_age);
        heightLayout=(RelativeLayout)findViewById(R.id.update_rel_height);
        weightLayout=(RelativeLayout)findViewById(R.id.update_rel_weight);
        nickLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        showUserInfo();
	}

	@Override
	public final void onUploadResult(RspStringEntity entity) {
		dismissLoadingDialog();
		if(!isResponseError(entity)){
			// The record is reloaded by the current user id before the new logo is set, so the
			// update writes onto the latest stored fields; an empty or null logoPath leaves the
			// stored logo unchanged.
			userInfo=friendInfoDao.findById(PrefsUtils.getString(this, "currentuserid"));
			if(logoPath!=null&&!"".equals(logoPath)){
				userInfo.setLogo(logoPath);
				friendInfoDao.update(userInfo);
			}
			
			ToastUtils.showToast(getResources().getString(R.string.uploadlogosuccesstxt));//says done			
			// Type 5 is the same event type onEvent handles, so posting it makes this screen and
			// any other subscriber reload the profile.
			SyncEvent event=new SyncEvent();
			event.setType(5);
			EventBus.getDefault().post(event);
		}
	}
	
    /**
     * Sends the full profile with only the age range replaced; the result goes to
     * AgeUploadCallback.
     */
    public final void submitAgeRange(String ageRange){
		showLoadingDialog();
		if(userInfoApi==null)userInfoApi=new UserInfoApi(context);		
    	// Step distance is taken from the record held before the reload below and defaults to 40
    	// when empty; for example, "" gives 40 and "65" gives 65, and a non-integer string makes
    	// Integer.parseInt throw.
    	String distance=userInfo.getStepDistance();
    	int stepdistance=40;
    	if(!TextUtils.isEmpty(distance)){
    		stepdistance=Integer.parseInt(distance);
    	}
        // Reloads the record so the unchanged fields sent next are the stored ones.
        userInfo=friendInfoDao.findById(PrefsUtils.getString(UpdatePersonalInfoActivity.this, "currentuserid"));
    	userInfoApi.updateUserInfo(PrefsUtils.getString(context, "currentaccount"), userInfo.getWeight(), userInfo.getHeight(), ageRange, userInfo.getLogo(),
				userInfo.getUserName(), stepdistance, new AgeUploadCallback(this));
    	
    }
    
    /**
     * Same sequence as submitAgeRange, but the given value goes in the height position and the
     * result goes to HeightUploadCallback.
     */
    public final void submitHeight(String value){
		showLoadingDialog();
		if(userInfoApi==null)userInfoApi=new UserInfoApi(context);		
    	String distance=userInfo.getStepDistance();
    	int stepdistance=40;
    	if(!TextUtils.isEmpty(distance)){
    		stepdistance=Integer.parseInt(distance);
    	}
        userInfo=friendInfoDao.findById(PrefsUtils.getString(this, "currentuserid"));
        userInfoApi.updateUserInfo(PrefsUtils.getString(context, "currentaccount"),userInfo.getWeight(),value, userInfo.getAgeRange(),userInfo.getLogo(),
				userInfo.getUserName(), stepdistance,new HeightUploadCallback(this));

    	
    }
    
    /**
     * Same sequence again, with the value in the first (weight) position and the result going to
     * WeightUploadCallback.
     */
    public final void submitWeight(String value){
		showLoadingDialog();
		if(userInfoApi==null)userInfoApi=new UserInfoApi(context);		
    	String distance=userInfo.getStepDistance();
    	int stepdistance=40;
    	if(!TextUtils.isEmpty(distance)){
    		stepdistance=Integer.parseInt(distance);
    	}
    	
        userInfo=friendInfoDao.findById(PrefsUtils.getString(this, "currentuserid"));
        userInfoApi.updateUserInfo(PrefsUtils.getString(context, "currentaccount"),value, userInfo.getHeight(), userInfo.getAgeRange(),userInfo.getLogo(),
				userInfo.getUserName(), stepdistance,new WeightUploadCallback(this));
    	 
   	
    }
    
    
    /**
     * Sends the profile with logoPath as the logo; the response reaches onUploadResult because
     * this activity is the listener.
     */
    public final void submitPhoto(){
		showLoadingDialog();
		if(userInfoApi==null)userInfoApi=new UserInfoApi(context);		
    	String distance=userInfo.getStepDistance();
    	int stepdistance=40;
    	if(!TextUtils.isEmpty(distance)){
    		stepdistance=Integer.parseInt(distance);
    	}
    	
        userInfo=friendInfoDao.findById(PrefsUtils.getString(this, "currentuserid"));
        userInfoApi.updateUserInfo(PrefsUtils.getString(context, "currentaccount"),userInfo.getWeight(), userInfo.getHeight(), userInfo.getAgeRange(),logoPath,
				userInfo.getUserName(), stepdistance,this);

    }
  
	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);			
		if (resultCode == RESULT_OK){			
			switch (requestCode) {
			// Resolves the picked content URI to a file path; only a path accepted by
			// CropValidator goes on to cropping under request code 3022.
			case 3021://image has been choosed and return here,need crop image first
				String sourcePath =ImagePickerUtils.getPath(this, data.getData()); 
				if(CropValidator.isValid(sourcePath)){
					Intent crop=new Intent(this,CropImageActivity.class);
 					crop.putExtra("PATH", sourcePath);
 					startActivityForResult(crop, 3022);
				}else{
					ToastUtils.showToast(R.string.nofileinsdcardtxt);
				}
				break;
			// Crops the photo whose path came through onPhotoPathReady; without that path it shows
			// a toast and returns.
			case 3023:				
				Log.d(logTag, "将要进行裁剪的图片的路径是 = "+tempPhotoPath);
				if(!TextUtils.isEmpty(tempPhotoPath)){					
					sourcePath=tempPhotoPath;
					Intent crop=new Intent(this,CropImageActivity.class);
 					crop.putExtra("PATH", sourcePath);
 					startActivityForResult(crop, 3022);
				}else{
					ToastUtils.showToast(R.string.getpicturefailtxt);
					return;
				}
				break;
			// The cropped file path arrives in the "PATH" extra, and an empty path shows a toast
			// and skips the upload.
			case 3022:
				sourcePath = data.getStringExtra("PATH");
				Log.d(logTag,"裁剪后得到的图片的路径是 = "+sourcePath);
				if(!StringUtils.isEmpty(sourcePath)){
					if(!StringUtils.isEmpty(sourcePath)){
						// Preview fallbacks in order: a decoded bitmap, then an http URL loaded
						// through avatarLoader, then a string with no "/" parsed as a drawable
						// resource id, then a 60×60 MediaStore mini thumbnail, and the default
						// icon whenever one of these fails.
						Bitmap bitmap=BitmapDecoder.decode(sourcePath);
						if(bitmap==null){
							photoImage.setImageResource(R.drawable.defaultphotoicon);
							if(sourcePath.indexOf("http://")!=-1){
								avatarLoader.setLoadMode(2);
								avatarLoader.load(photoImage, sourcePath);
							}else{
								//sourcePath represents file name or resId
								if(sourcePath.indexOf("/")==-1){//no path separator, treat as resId
									// For example, "12345" has no slash and is parsed as a
									// resource id; if no drawable has that id, getDrawable throws
									// and the default icon is shown.
									try{
										int resId=Integer.parseInt(sourcePath);
										Drawable drawable=getResources().getDrawable(resId);
										photoImage.setImageDrawable(drawable);
									}catch(Exception e){
										photoImage.setImageResource(R.drawable.defaultphotoicon);
									}								
								}else{									
									Bitmap thumb=ThumbnailLoader.loadThumbnail(new File(sourcePath), MediaStore.Images.Thumbnails.MINI_KIND, 60, 60);
									if(thumb!=null){
										photoImage.setImageBitmap(thumb);
									}else{
										photoImage.setImageResource(R.drawable.defaultphotoicon);
									}									
								}
							}							
						}else{
							photoImage.setImageBitmap(bitmap);
						}						
					}else{
						photoImage.setImageResource(R.drawable.defaultphotoicon);
					}
				}else{
					ToastUtils.showToast(getResources().getString(R.string.nosdcardtxt));
					break;
				}
				// Whatever the preview showed, the cropped path is what gets uploaded.
				croppedPhotoPath=sourcePath;
				
				String path = croppedPhotoPath;
        		// Without a network connection only a toast is shown and nothing is uploaded.
        		if(NetworkUtils.isConnected(this)){
        			showLoadingDialog();
    				new PhotoUploadThread(this, path).start();
        		}else{        			
        			ToastUtils.showToast(R.string.networkisrighttxt);
        		}
				break;
			default:
				break;
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		switch (viewId) {
		case R.id.settings_photoimg:
			ImageChooserDialog.show(this, this);
			break;
		case R.id.update_rel_nick:
			Intent intent=new Intent(UpdatePersonalInfoActivity.this,ModifyUserInfoActivity.class);
			intent.putExtra("intent_nick", nickText.getText().toString());
			startActivity(intent);
			break;
		case R.id.update_rel_age:
			if(birthdayPopup==null){
				setupAgePopup();	    	        	
            }else{
            	resetPopupState();            		
            	birthdayPopup.dismiss();
            }
            dimBackground();
            birthdayPopup.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
			break;
		case R.id.update_rel_height:
			if(heightPopup==null){
				View view=getLayoutInflater().inflate(R.layout.popupwindow_birthday, null);
		      	heightPopup=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);    	
		      	valueWheel=new NumberWheelPicker(this, view);
		      	WheelDataFactory dataFactory=new WheelDataFactory(this);
		      	valueWheel.data=dataFactory.create();
		      	// Reads userInfo directly, so the record must not be null when this row is tapped.
		      	String height=userInfo.getHeight();
		      	TextView titleText=(TextView)view.findViewById(R.id.pop_tv_title);
		      	titleText.setText(R.string.update_height);
				if(!TextUtils.isEmpty(PrefsUtils.getString(this, "unit"))){//now this is metric
					
					 // Metric wheel covers 30–240 cm with index = centimetres − 30; for example, a
					 // stored "175.4" rounds to "175" and gives index 145.
					 String cmOption=TextUtils.isEmpty(height)?"":String.format("%.0f", Double.parseDouble(height)); 
					 int cmIndex=20;//50cm by default
		  		     if(!TextUtils.isEmpty(cmOption)){
		  		    	 cmIndex=Integer.parseInt(cmOption)-30;
		  		     }		  		       
	  		         valueWheel.setRange(30, 240,cmIndex);
		  		     
				}else{//imperial system
					int feetIndex=5;
			  		if(!TextUtils.isEmpty(height)){
			  			// Imperial wheel covers 1–10 ft with index = whole feet − 1; for example,
			  			// 175 cm × 0.0328084 ≈ 5.74 truncates to 5 and gives index 4, while the
			  			// default index 5 is 6 ft.
			  			feetIndex=(int)(Double.parseDouble(height)*0.03280839895013123)-1;
			  		}
			  		valueWheel.setRange(1, 10,feetIndex);
				}
				heightPopup.setAnimationStyle(R.style.more_pop_animation_style);
		        view.setOnTouchListener(new HeightTouchListener(this));
			}else{
				resetPopupState();								
            	heightPopup.dismiss();
			}
			dimBackground();
			heightPopup.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
			break;
		case R.id.update_rel_weight:
			if(weightPopup==null){				
				View view=getLayoutInflater().inflate(R.layout.popupwindow_birthday, null);
		      	weightPopup=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);    	
		      	valueWheel=new NumberWheelPicker(this, view);
		      	WheelDataFactory dataFactory=new WheelDataFactory(this);
		      	valueWheel.data=dataFactory.create();	
		      	TextView titleText=(TextView)view.findViewById(R.id.pop_tv_title);
		      	titleText.setText(R.string.update_weight);
		      	// Metric weight wheel covers 10–240 kg with index = rounded kg − 10; for example,
		      	// "70.6" rounds to "71" and gives index 61, and the default index 5 is 15 kg.
		      	if(!TextUtils.isEmpty(PrefsUtils.getString(this, "unit"))){//now this is metric
		      		String weightString=userInfo.getWeight();
		      		int kgIndex=5;
			  		if(!TextUtils.isEmpty(weightString)){	  			 
			  			 String kgOption=String.format("%.0f", Double.parseDouble(weightString));
			  			 kgIndex=Integer.parseInt(kgOption)-10;
			  		}		  		
			  		valueWheel.setRange(10, 240,kgIndex);			  		
		  		}else{//imperial system
		  			String currentWeightString=userInfo.getWeight();
		  			int poundIndex=5;
			  		if(!TextUtils.isEmpty(currentWeightString)){
			  			double kgvalue=(Double.parseDouble(currentWeightString));//stored weight is in kg, convert to lb
			  			// Imperial wheel covers 10–300 lb with index = whole pounds − 10; for
			  			// example, 70 kg ≈ 154.32 lb truncates to 154 and gives index 144.
			  			poundIndex=(int)(kgvalue*2.2046224760379585)-10;
			  		}
			  		valueWheel.setRange(10, 300,poundIndex);
		  		}			  		
				weightPopup.setAnimationStyle(R.style.more_pop_animation_style);
		        view.setOnTouchListener(new WeightTouchListener(this));
			}else{
				resetPopupState();			
            	weightPopup.dismiss();
			}
			dimBackground();
			weightPopup.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
			break;

		default:
			break;
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView(R.layout.update_personal_info_layout, this);
		setBackVisibility(View.VISIBLE);
		setTitleText(R.string.personalinfotxt);
		EventBus.getDefault().register(this);//register listener of eventBus
		avatarLoader=new AvatarLoader(this);
		avatarLoader.setWidth(60);
		avatarLoader.setHeight(60);
		avatarLoader.setDefaultImage(R.drawable.defaultphotoicon);
		avatarLoader.setErrorImage(R.drawable.defaultphotoicon);
		avatarLoader.setEmptyImage(R.drawable.defaultphotoicon);
	}
    
	@Override
	protected void onDestroy() {
		// Unregisters the EventBus subscription made in onCreate, so events posted after the
		// activity is destroyed no longer reach it.
		if(genderIcon!=null)genderIcon=null;
		//unregister listener of eventbus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	
	/**
	 * Called by greenrobot EventBus for each posted SyncEvent; only type 5 is handled, by
	 * reloading the record for the current user id and redrawing the labels and avatar.
	 */
	public void onEvent(SyncEvent event){		
		int eventType=event.getType();
		switch (eventType) {
		case 5:				
			userId=PrefsUtils.getString(this, "currentuserid");
			// With an empty user id the previously loaded record is kept and shown again.
			if(!TextUtils.isEmpty(userId))userInfo=friendInfoDao.findById(userId);
			showUserInfo();
			break;
		default:
			break;
		}
		
	}

}
