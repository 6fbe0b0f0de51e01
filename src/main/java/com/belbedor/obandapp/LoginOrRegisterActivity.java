/*
 * Shows the entry screen that leads to registration or login, with a top image sized to three
 * fifths of the screen height. Each choice starts the matching activity without finishing this
 * one. A SyncEvent of type 10 finishes it, the same event type LoginActivity finishes on, so one
 * post closes both.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.event.SyncEvent;
import com.belbedor.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener,ViewInitializer
{
	
	private ImageView topImage;
	private RelativeLayout toRegisterLayout,toLoginLayout;
	
	
	@Override
	public final void initViews()
	{
		topImage = (ImageView)findViewById(R.id.loginorregistertopimg);
		int screenHeight = ScreenUtils.getScreenHeight(context);
		// Multiplication runs before division, so a 1920 px screen gives 1920 * 3 / 5 = 1152 px
		// with no early truncation.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 3/5);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topImage.setLayoutParams(layoutParams);
		topImage.setBackgroundResource(R.drawable.hasobandtopimg);
		toRegisterLayout = (RelativeLayout)findViewById(R.id.toregisterlay);
		toLoginLayout = (RelativeLayout)findViewById(R.id.tologinlay);
		
		toRegisterLayout.setOnClickListener(this);
		toLoginLayout.setOnClickListener(this);
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarVisibility(View.GONE);
		initContentView(R.layout.loginorregister_layout, this);
		
		// Registered for the activity's lifetime so onEvent receives SyncEvents; onDestroy
		// unregisters before calling super.
		EventBus.getDefault().register(this);
		
	}
	
	@Override
	protected void onDestroy() {
		
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
	}

	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.toregisterlay:
				startActivity(new Intent(this,RegisterActivity.class));
				break;
			case R.id.tologinlay:
				startActivity(new Intent(this,LoginActivity.class));
				break;

			default:
				break;
		}
	}
	
	
	public void onEvent(SyncEvent event){
		if(event.getType() == 10){
			finish();
		}
	}

}
