/*
 * Shows the current user's alarms in a list and edits them in memory until they are saved. Tapping
 * the title-right text starts a new alarm and tapping a row edits one. Both open a week dialog
 * whose day buttons toggle keys in selectedDays. setAlarmTime, the time callback, turns those keys
 * into the item's repeat string. isAddingNew and editPosition tell that callback which case
 * applies, so they are set before the dialog opens. The OK button inserts or updates every item,
 * syncs alarms to the device and closes, while a long-press delete is written at once. The add
 * entry is hidden once four alarms exist.
 */
package com.belbedor.obandapp;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.adapter.AlarmClockAdapter;
import com.belbedor.adapter.OnAlarmToggleListener;
import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.AlarmClockItem;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.utils.ImageChooserDialog;
import com.belbedor.utils.OnDeleteConfirmListener;
import com.belbedor.utils.AlarmTimeListener;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 闹钟管理类
 */
public class AlarmClockActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener, OnAlarmToggleListener, ViewInitializer, AlarmTimeListener,OnDeleteConfirmListener {

    public static final String TAG                        =AlarmClockActivity.class.getSimpleName();
    /** 闹钟列表 */
    private ListView           alarmListView;
    /** 确定按钮 */
    private Button             okButton;

    /**
     * Title-bar text that starts a new alarm; its click reaches onClick under R.id.titleRightdiet
     * through setTitleRightClickListener in onCreate.
     */
    private TextView           addMoreText;

    /** 闹钟Item */
    private List<AlarmClockItem> alarmItems;

    /** 闹钟适配器 */
    private AlarmClockAdapter   alarmAdapter;

    /** 周日 */
    private Button             sundayButton;
    /** 周一 */
    private Button             mondayButton;
    /** 周二 */
    private Button             tuesdayButton;
    /** 周三 */
    private Button             wednesdayButton;
    /** 周四 */
    private Button             thursdayButton;
    /** 周五 */
    private Button             fridayButton;
    /** 周六 */
    private Button             saturdayButton;

    /** true: 新增闹钟, false: 编辑已有闹钟 */
    private boolean            isAddingNew          = false;

    /** 正在编辑的闹钟位置 */
    private int                editPosition          = 0;

    /** 待删除的闹钟位置 */
    private int deletePosition=0;
    /** 选中的重复日期 */
    private HashMap<String, Integer> selectedDays=new HashMap<String, Integer>();
    /**
     * 初始化控件
     * 
     * */
    @Override
    public final void initViews() {
        alarmListView = (ListView) findViewById(R.id.alarmclock_listview);
        okButton = (Button) findViewById(R.id.alarmclock_okbtn);
        addMoreText=(TextView) findViewById(R.id.titleRightdiet);
        addMoreText.setText(getResources().getString(R.string.addmoretxt));
        alarmListView.setOnItemClickListener(this);
        // Both row listeners are this activity: a tap edits an alarm and a long press asks to
        // delete it.
        alarmListView.setOnItemLongClickListener(this);

        // Alarms are loaded for the user id kept in preferences under "currentuserid", the same id
        // setAlarmTime stamps on new items.
        alarmItems=friendInfoDao.queryAlarms(PrefsUtils.getString(context, "currentuserid"));
        // A null or empty result is replaced by a new ArrayList so the adapter always has a list
        // that addItem can grow; apart from that both branches wire the adapter the same way.
        if(alarmItems!=null&&alarmItems.size()>0){

            alarmAdapter = new AlarmClockAdapter(this, alarmItems);
            alarmListView.setAdapter(alarmAdapter);
            // Switch toggles in the rows come back through setAlarmOpen, which this class
            // implements as the toggle listener.
            alarmAdapter.setSwitchListener(this);
        }else{
            alarmItems=new ArrayList<AlarmClockItem>();
            alarmAdapter = new AlarmClockAdapter(this, alarmItems);
            alarmListView.setAdapter(alarmAdapter);
            alarmAdapter.setSwitchListener(this);
        }
        // Four alarms is the cap: at or above it the add entry is hidden, and deleteAlarm shows it
        // again once the count drops below four.
        if(alarmAdapter.getCount()>=4){
            setTitleRightVisibility(View.GONE);
        }
        okButton.setOnClickListener(this);
    }

    /**
     * 时间选择,确定按钮回调
     * */
    @Override
    public final void setAlarmTime(int hour, int minute) {
        // isAddingNew is true when the add entry opened the dialog and false when a row tap did.
        if (isAddingNew) {
            AlarmClockItem item = new AlarmClockItem();
            item.setHour(hour);
            item.setCreateTime(new Date());
            // New alarms start with isOpen 0, the value setAlarmOpen stores for a checked switch.
            item.setIsOpen(0);
            item.setLastUpdateTime(new Date());
            item.setMin(minute);
            item.setUserId(PrefsUtils.getString(context, "currentuserid"));
          
          
        // Joins the selected day numbers with commas, 1 to 6 for Monday to Saturday and 7 for
        // Sunday; HashMap iteration is unordered, so Monday plus Wednesday may give "1,3" or
        // "3,1".
        StringBuilder sb=new StringBuilder();
        for(String key:selectedDays.keySet()){
            sb.append(String.valueOf(selectedDays.get(key))+",");
        }
        // With no days selected the builder is empty, lastIndexOf returns -1 and the repeat string
        // stays empty; otherwise the trailing comma is cut, so "5," becomes "5".
        int lastIndex=sb.lastIndexOf(",");
        String repeatDays="";
        if(lastIndex>0){
            repeatDays=sb.substring(0, lastIndex);
        }
            item.setRepeat(repeatDays);
            if (alarmAdapter != null) {
                // The item exists only in the adapter until the OK button runs; with no id yet it
                // will be inserted then. selectedDays is cleared so the next dialog starts empty.
                alarmAdapter.addItem(item);
                selectedDays.clear();
            } else {
                alarmItems = new ArrayList<AlarmClockItem>();
                alarmAdapter = new AlarmClockAdapter(this, alarmItems);
                alarmListView.setAdapter(alarmAdapter);
                alarmAdapter.setSwitchListener(this);
            }
            // An add can reach the cap, so the add entry is checked again here.
            if(alarmAdapter.getCount()>=4){
                setTitleRightVisibility(View.GONE);
            }
        } else {
            // The item at editPosition, recorded by onItemClick, is changed in place; its database
            // row is updated only when OK is pressed.
            if (alarmAdapter != null) {
                alarmAdapter.getItem(editPosition).setHour(hour);
                alarmAdapter.getItem(editPosition).setMin(minute);
                // Same join as the add branch, built from the days onItemClick preloaded plus any
                // toggles made since.
                StringBuilder sb=new StringBuilder();
                for(String key:selectedDays.keySet()){
                    sb.append(String.valueOf(selectedDays.get(key))+",");
                }
                int lastIndex=sb.lastIndexOf(",");
                String repeatDays="";
                if(lastIndex>0){
                    repeatDays=sb.substring(0, lastIndex);
                }
                alarmAdapter.getItem(editPosition).setRepeat(repeatDays);
                // The list is redrawn because the item was changed directly rather than through
                // the adapter's add or remove.
                alarmAdapter.notifyDataSetChanged();
                if(alarmAdapter.getCount()>=4){
                    setTitleRightVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * tag must be the Integer list position of the toggled row, or the cast fails. A true checked
     * stores isOpen 0 and a false one stores 1.
     */
    @Override
    public final void setAlarmOpen(Object tag, boolean checked) {
        // A toggle on an empty adapter is ignored; the new isOpen value stays in memory until the
        // OK button saves it.
        if (alarmAdapter != null && alarmAdapter.getCount() > 0) {
            int pos = (Integer) tag;
            if (checked) {
                alarmAdapter.getItem(pos).setIsOpen(0);
            } else {
                alarmAdapter.getItem(pos).setIsOpen(1);
            }
            alarmAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(R.string.setalarmclocktxt);
        // The add entry is shown and routed to onClick here; initViews hides it again if four or
        // more alarms are loaded.
        setTitleRightVisibility(View.VISIBLE);
        setTitleRightClickListener(this);
        initContentView(R.layout.alarmclock_layout, this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the OK button, the title-right add entry and the seven day buttons of
        // the week dialog.
        switch (v.getId()) {
            case R.id.alarmclock_okbtn:
                // Items with an empty id have never been stored and are inserted, others are
                // updated. Both branches then sync alarms to the device, show the success toast
                // and finish, so an empty list still triggers a sync.
                if (alarmAdapter != null && alarmAdapter.getCount() > 0) {
                    for (int i = 0; i < alarmAdapter.getCount(); i++) {
                        AlarmClockItem item = alarmAdapter.getItem(i);
                        if(TextUtils.isEmpty(item.getId())){
                            friendInfoDao.insertAlarm(item);
                        }else{
                            friendInfoDao.updateAlarm(item);
                        }

                    }
                    BelbeDorConnection.getInstance(context).syncAlarms();
                    ToastUtils.show(R.string.targetresetsuccesstxt);
                    finish();
                } else {
                    BelbeDorConnection.getInstance(context).syncAlarms();
                    ToastUtils.show(R.string.targetresetsuccesstxt);
                    finish();
                }
                break;
            case R.id.titleRightdiet:
            	 // Marks the next setAlarmTime as an add and starts with no days selected.
            	 isAddingNew = true;
            	 selectedDays.clear();
               // The day button fields are rebound to this dialog each time it opens, so the day
               // cases below restyle the dialog currently on screen.
               Dialog weekDialog = ImageChooserDialog.showWeekDialog(AlarmClockActivity.this,this);
                sundayButton = (Button) weekDialog.findViewById(R.id.btn_sunday);
                mondayButton = (Button) weekDialog.findViewById(R.id.btn_monday);
                tuesdayButton = (Button) weekDialog.findViewById(R.id.btn_tuesday);
                wednesdayButton = (Button) weekDialog.findViewById(R.id.btn_wednesday);
                thursdayButton = (Button) weekDialog.findViewById(R.id.btn_thursday);
                fridayButton = (Button) weekDialog.findViewById(R.id.btn_friday);
                saturdayButton = (Button) weekDialog.findViewById(R.id.btn_saturday);
                sundayButton.setOnClickListener(this);
                mondayButton.setOnClickListener(this);
                tuesdayButton.setOnClickListener(this);
                wednesdayButton.setOnClickListener(this);
                thursdayButton.setOnClickListener(this);
                fridayButton.setOnClickListener(this);
                saturdayButton.setOnClickListener(this);
            	break;
            case R.id.btn_sunday:
            	// Each day case toggles its key in selectedDays and swaps the button between the
            	// normal look with white text and the checked look with red text. Sunday uses key
            	// and value 7; Monday to Saturday use 1 to 6.
            	if(selectedDays.containsKey("7")){
            		selectedDays.remove("7");
            		sundayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	sundayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("7", 7);
            		sundayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	sundayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_monday:
            	if(selectedDays.containsKey("1")){
            		selectedDays.remove("1");
                 	mondayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	mondayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("1", 1);
                 	mondayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	mondayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_tuesday:
            	if(selectedDays.containsKey("2")){
            		selectedDays.remove("2");
            		tuesdayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	tuesdayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("2", 2);
            		tuesdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	tuesdayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_wednesday:
            	if(selectedDays.containsKey("3")){
            		selectedDays.remove("3");
            		wednesdayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	wednesdayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("3", 3);
            		wednesdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	wednesdayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_thursday:
            	if(selectedDays.containsKey("4")){
            		selectedDays.remove("4");
            		thursdayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	thursdayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("4", 4);
            		thursdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	thursdayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_friday:
            	if(selectedDays.containsKey("5")){
            		selectedDays.remove("5");
            		fridayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	fridayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("5", 5);
            		fridayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	fridayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
            case R.id.btn_saturday:
            	if(selectedDays.containsKey("6")){
            		selectedDays.remove("6");
            		saturdayButton.setBackgroundResource(R.drawable.registerbtnbg_normal);
                 	saturdayButton.setTextColor(getResources().getColor(R.color.white));
            	}else{
            		selectedDays.put("6", 6);
            		saturdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
                 	saturdayButton.setTextColor(getResources().getColor(R.color.red));
            	}
            	
            	break;
        }
    }

    /**
     * Nothing to refresh; the list is loaded only in initViews.
     */
    @Override
    public final void onRefresh() {

    }

    /**
     * ListView监听事件
     * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.alarmclock_listview:
                // editPosition tells setAlarmTime which item to change.
                isAddingNew = false;
                editPosition = position;
                // Only rows whose isOpen is 0, the value stored for a checked switch, open the
                // editor; other taps only set editPosition.
                if (alarmAdapter != null && alarmAdapter.getItem(position).getIsOpen() == 0) {
                    Dialog weekDialog = ImageChooserDialog.showWeekDialog(AlarmClockActivity.this,this);
                     sundayButton = (Button) weekDialog.findViewById(R.id.btn_sunday);
                     mondayButton = (Button) weekDialog.findViewById(R.id.btn_monday);
                     tuesdayButton = (Button) weekDialog.findViewById(R.id.btn_tuesday);
                     wednesdayButton = (Button) weekDialog.findViewById(R.id.btn_wednesday);
                     thursdayButton = (Button) weekDialog.findViewById(R.id.btn_thursday);
                     fridayButton = (Button) weekDialog.findViewById(R.id.btn_friday);
                     saturdayButton = (Button) weekDialog.findViewById(R.id.btn_saturday);
                    okButton.setOnClickListener(this);
                    sundayButton.setOnClickListener(this);
                    mondayButton.setOnClickListener(this);
                    tuesdayButton.setOnClickListener(this);
                    wednesdayButton.setOnClickListener(this);
                    thursdayButton.setOnClickListener(this);
                    fridayButton.setOnClickListener(this);
                    saturdayButton.setOnClickListener(this);
                	// The stored repeat string is parsed back into selectedDays and the matching
                	// buttons are highlighted, so the dialog opens showing the current days; "1,7"
                	// selects Monday and Sunday.
                	String str=alarmAdapter.getItem(position).getRepeat();
                	// Cleared before parsing so days from an earlier dialog do not carry over.
                	selectedDays.clear();
                	if(!TextUtils.isEmpty(str)){
                		String[] strs=str.split(",");
                	
                    for(int i=0;strs!=null&&i<strs.length;i++){
                    	String value=strs[i];
                    	if(!TextUtils.isEmpty(value)){
                    		// Integer.parseInt throws on any entry that is not a plain integer. A
                    		// number outside 1 to 7 still goes into selectedDays, and so into the
                    		// saved repeat string, but lights no button.
                    		int val=Integer.parseInt(value);
                    		selectedDays.put(val+"", val);
                    		switch (val) {
							case 1:
								
			                 	mondayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	mondayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 2:
								
			            		tuesdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	tuesdayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 3:
								
			            		wednesdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	wednesdayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 4:
								
			            		thursdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	thursdayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 5:
								
			            		fridayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	fridayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 6:
								
			            		saturdayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	saturdayButton.setTextColor(getResources().getColor(R.color.red));
								break;
							case 7:
								
			            		sundayButton.setBackgroundResource(R.drawable.registerbtnbg_checked);
			                 	sundayButton.setTextColor(getResources().getColor(R.color.red));
								break;

							default:
								break;
							}
                    		
                    	}
                    }
                	}
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.alarmclock_listview:
                // deleteAlarm, the OnDeleteConfirmListener method, reads this position later.
                deletePosition=position;
            	ImageChooserDialog.showConfirmDialog(AlarmClockActivity.this,  getResources().getString(
                        R.string.suretodeletethisonetxt), null, null,this);
            break;
        }
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;
    }

	@Override
	public final void deleteAlarm() {
		// An unsaved item with an empty id only leaves the adapter. A saved one is also deleted
		// from the database at once, without waiting for the OK button.
		if(alarmAdapter!=null){
			AlarmClockItem item=alarmAdapter.getItem(deletePosition);
			if(TextUtils.isEmpty(item.getId())){
				alarmAdapter.removeItem(item);
			}else{
				friendInfoDao.deleteAlarm(item);
				alarmAdapter.removeItem(item);
			}
		
			// Dropping below four alarms makes the add entry available again.
			if(alarmAdapter.getCount()<4){
	          setTitleRightVisibility(View.VISIBLE);
	      }
		}
		
	}
}
