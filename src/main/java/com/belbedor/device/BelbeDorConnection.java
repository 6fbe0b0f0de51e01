/*
 * Keeps one process-wide link to the band. connect closes any earlier GATT handle and posts a
 * ConnectRunnable to the main looper, and GattEventHandler then fills in the handle and the
 * characteristics. Each request method encodes a payload and takes a fresh index from
 * BelbedorApplication.nextIndex(), storing it in its *Index field. It wraps the packet from
 * BelbedorO2Device.buildPacket in a PacketCommand bound to writeCharacteristic and enqueues it on
 * PacketQueue. setDevice must run before connect. disconnect drops the device, empties the local
 * buffers and both PacketQueue queues, and closes the handle.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.bean.SleepSetting;
import com.belbedor.bean.SportRemindItem;
import com.belbedor.bean.User;
import com.belbedor.context.AppLog;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Singleton that owns the GATT link to the band, builds command packets with
 * BelbedorO2Device.buildPacket and hands them to PacketQueue for sending.
 */
public final class BelbeDorConnection extends BelbedorDevice {

	static String logTag = "jason_log";

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Context from the first getInstance call; used for the Bluetooth service lookup and for
	 * preference reads.
	 */
	private Context context;
	/**
	 * Set by ConnectRunnable and replaced by every connection-state callback; disconnect closes it
	 * and sets it to null, and several request methods do nothing while it is null.
	 */
	public BluetoothGatt gatt;

	private final String writeUuid = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
	private final String notifyUuid = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

	static String serviceUuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
	/**
	 * Null until onServicesDiscovered stores the full UUID of the matching characteristic; being
	 * static, the value from the latest discovery survives disconnect.
	 */
	static String hardwareVersionUuid;
	static String deviceInfoServiceUuid = "0000180a-0000-1000-8000-00805f9b34fb";

	static String batteryLevelUuid;
	static String batteryServiceUuid = "0000180f-0000-1000-8000-00805f9b34fb";

	/**
	 * Resolved in onServicesDiscovered and null before it; GattEventHandler.onCharacteristicRead
	 * compares read results against their UUIDs.
	 */
	BluetoothGattCharacteristic hardwareVersionCharacteristic;
	BluetoothGattCharacteristic batteryCharacteristic;

	/**
	 * Resolved in onServicesDiscovered; each PacketCommand built here takes the current reference,
	 * so a request built before discovery carries null.
	 */
	BluetoothGattCharacteristic writeCharacteristic;
	BluetoothGattCharacteristic notifyCharacteristic;

	/**
	 * connect sets InstructionIndicateOn, and GattEventHandler.onDescriptorWrite sends the login
	 * only in that state.
	 */
	StartType startType;

	/**
	 * Read by connect for its address and action, so setDevice must come first; disconnect sets it
	 * back to null.
	 */
	BelbedorDevice device;

	private List<Byte[]> pendingPackets = new ArrayList<Byte[]>();

	private List<Byte[]> sentPackets = new ArrayList<Byte[]>();

	private List<Byte> receivedBytes = new ArrayList<Byte>();
	private List<Byte[]> receivedPackets = new ArrayList<Byte[]>();

	private boolean isBusy = false;
	
	/**
	 * Synchronized lazy creation: only the first caller's context is kept, and later calls get the
	 * same instance whatever context they pass.
	 */
	public static synchronized BelbeDorConnection getInstance(Context context){
		if(instance == null){
			instance = new BelbeDorConnection(context);
		}
		return instance;
	}

	private static BelbeDorConnection instance;

	/**
	 * If the manager or adapter lookup fails, bluetoothAdapter stays null and the failure is only
	 * logged; connect dereferences the adapter, so it relies on this lookup having succeeded.
	 */
	private BelbeDorConnection(Context context) {
		this.context = context;

		boolean isAdapterReady = true;
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) this.context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				AppLog.e(logTag, "Unable to initialize BluetoothManager.");
				isAdapterReady = false;
			}
		}
		if (isAdapterReady) {
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				AppLog.e(logTag, "Unable to obtain a BluetoothAdapter.");
				isAdapterReady = false;
			}
		}
		if (!isAdapterReady) {
			System.out.println("Unable to initialize Bluetooth");
		}
	}

	/**
	 * Sets the value on the characteristic object, then starts an asynchronous write; without a
	 * handle the value is still set but nothing is sent, and a refused start is only logged.
	 * Synchronized so two callers cannot interleave setValue and the write on the shared
	 * characteristic.
	 */
	public synchronized void writeCharacteristic(byte[] byteArray,
			BluetoothGattCharacteristic characteristic) {
		characteristic.setValue(byteArray);
		if (gatt != null) {
			boolean writeStarted = gatt.writeCharacteristic(characteristic);
			if (!writeStarted) {
				AppLog.w(logTag, "writeDataToDevice failed");
			}
		}
	}

	/**
	 * The handler gets each notify payload as Message.obj from
	 * GattEventHandler.onCharacteristicChanged; without a handler those payloads are dropped.
	 */
	public boolean connectWithHandler(Context context, Handler handler,
			ConnectListener listener) {
		this.handler = handler;
		return this.connect(context, listener);
	}

	Handler handler;

	@Override
	public boolean connect(Context context, Action action,
			ConnectListener listener) {
		super.connect(context, action, listener);

		if (gatt != null) {
			gatt.close();
		}

		startType = StartType.InstructionIndicateOn;

		this.device.setAction(Action.SyncData);

		BluetoothDevice remoteDevice = this.bluetoothAdapter
				.getRemoteDevice(this.device.getAddress());
		if (remoteDevice == null) {
			AppLog.i(logTag, "Device not found.  Unable to connect.");
		}

		// The connectGatt call runs later on the main thread, so true is returned before any link
		// exists; the outcome arrives through gattCallback.
		monitorHandler = new Handler(context.getMainLooper());
		monitorHandler.post(new ConnectRunnable(this, remoteDevice, context));
		return true;
	}

	private Handler monitorHandler;

	BluetoothGattCallback gattCallback = new GattEventHandler(this);

	@Override
	public boolean connect(Context context,
			ConnectListener listener) {
		return this.connect(context, Action.SyncData,
				listener);
	}

	/**
	 * The cleanup runs only while a handle exists, so a second call does nothing. Each PacketQueue
	 * queue is cleared under its own monitor and notifyAll wakes every thread waiting on it.
	 */
	@Override
	public void disconnect() {
		super.disconnect();
		if (this.gatt != null) {
			this.device = null;
			BelbedorApplication.currentDevice = null;
			this.pendingPackets.clear();
			this.sentPackets.clear();
			this.receivedBytes.clear();
			this.receivedPackets.clear();

			synchronized (PacketQueue.getInstance().requests) {
				PacketQueue.getInstance().requests.clear();
				PacketQueue.getInstance().requests.notifyAll();
			}
			synchronized (PacketQueue.getInstance().commands) {
				PacketQueue.getInstance().commands.clear();
				PacketQueue.getInstance().commands.notifyAll();
			}
			AppLog.v("jason_log", "close connect>>>>>>>>>>>>");
			this.gatt.close();
			this.gatt = null;
		}
	}

	public void setDevice(BelbedorDevice device) {
		this.device = device;
	}

	/**
	 * Unlike the request methods, no index is attached; writeCharacteristic is taken as it stands
	 * at call time.
	 */
	public void enqueueWrite(byte[] writeDatas) {
		PacketCommand command = new PacketCommand(writeDatas,
				writeCharacteristic);
		PacketQueue.getInstance().enqueue(command);
	}

	public BelbedorDevice getDevice() {
		return device;
	}

	/*****  sync  *************/
	/** class_cmd_id direction: app->device */
	private static final int CMD_CLASS_CODE_LOGIN_SESSION = 3;

	/** class_cmd_id direction: app->device */
	private static final int CMD_CLASS_CODE_BASIC_ACTION = 2;

	private static final int CMD_CLASS_CODE_SPORT_ACTION = 4;

	private static final int CMD_CLASS_CODE_SLEEP_ACTION = 5;
	/***************app->device  class_cmd_id ****************/

	/*
	 * 设置时间.
	 */
	private static final int CMD_BASIC_ACTION_SYNCTIME = 1;

	/**
	 * Each *Index field holds the value from BelbedorApplication.nextIndex() for the latest request
	 * of its kind, and is -1 until one is sent.
	 */
	public int timeIndex = -1;

	/*
	 * 闹钟.
	 */
	private static final int CMD_BASIC_ACTION_SYNCALARM = 2;

	public int alarmIndex = -1;
	
	protected static final int CMD_BASIC_ACTION_SYNCREMIND = 33;
	
	public int sportRemindIndex = -1;

	/*
	 * 总运动数据.
	 */
	private static final int CMD_SPORT_ACTION_GET_SPORTSUMMARY = 1;

	public int sportIndex = -1;

	/*
	 * 步数目标.
	 */
	private static final int CMD_BASIC_ACTION_SETSTEPSGOAL = 5;

	public int goalIndex = -1;

	/*
	 * 用户信息.
	 */
	private static final int CMD_BASIC_ACTION_SETUSERINFO = 16;
	
	public int userInfoIndex = -1;
	
	/*
	 * 获取睡眠数据.
	 */
	private static final int CMD_SLEEP_ACTION_GET_SLEEPINFO = 11;

	public int infoIndex = -1;

	/*
	 * 睡眠设置.
	 */
	private static final int CMD_SLEEP_ACTION_SLEEPTIME = 1;
	public int sleepSettingIndex = -1;
	private static final int CMD_SLEEP_ACTION_SETSLEEPTIME = 13;
	public int sleepIndex = -1;
	public int loginIndex = -1;
	public int bindIndex = -1;

	public void readHardwareVersion() {
		if (this.gatt != null) {
			GattUtil.readCharacteristic(gatt, this.hardwareVersionCharacteristic);
		}
	}
	public int lastIndex = -1;

	public void requestSportSummary() {
		if (this.gatt != null) {
			sportIndex = BelbedorApplication.nextIndex();
			byte[] contents = BelbedorO2Device
					.buildPacket(CMD_CLASS_CODE_SPORT_ACTION, CMD_SPORT_ACTION_GET_SPORTSUMMARY,
							sportIndex, null);
			PacketCommand request = new PacketCommand(
					sportIndex, contents, writeCharacteristic);
			PacketQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * Splits goal into four bytes and rebuilds an int with goalByte[0] as the most significant
	 * byte, then encodes that int again as the 4-byte payload; does nothing while gatt is null.
	 */
	public void setStepGoal(int goal) {
		if (this.gatt != null) {
			byte[] goalByte = ByteUtil.toBytes(goal, 4);
			int result = 0;
			result |= (goalByte[0]&0xFF)<<24;
			result |= (goalByte[1]&0xFF)<<16;
			result |= (goalByte[2]&0xFF)<<8;
			result |= (goalByte[3]&0xFF);
			goalIndex = BelbedorApplication.nextIndex();
			byte[] b = ByteUtil.toBytes(result, 4);
			byte[] contents = BelbedorO2Device
					.buildPacket(CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SETSTEPSGOAL,
							goalIndex, b);
			PacketCommand request = new PacketCommand(
					goalIndex, contents, writeCharacteristic);
			PacketQueue.getInstance().enqueue(request);			
		}
	}
	
	public void readBatteryLevel(){
		if (this.gatt != null) {
			GattUtil.readCharacteristic(gatt, this.batteryCharacteristic);
		}
	}

	/**
	 * Strips dashes from the stored user id and copies its default-charset bytes into a
	 * zero-padded 32-byte buffer; a 36-character id with four dashes becomes 32 bytes and fills it
	 * exactly. An empty id sends nothing, and one longer than 32 bytes is logged and dropped. gatt
	 * is not checked here; GattEventHandler calls this after a successful descriptor write.
	 */
	public void sendLogin() {
		String userId = PrefsUtils.getString(context, "currentuserid");
		if (!TextUtils.isEmpty(userId)) {
			userId = userId.replaceAll("-", "");
			byte[] bs = new byte[32];
			byte[] userIds = userId.getBytes();
			if (userIds.length > bs.length) {
				AppLog.e("jason_log", "illegal userId");
			} else {
				System.arraycopy(userIds, 0, bs, 0, userIds.length);
				loginIndex = BelbedorApplication.nextIndex();
				AppLog.e("jason_log", ">>>>>>login_index:"+loginIndex);
				byte[] contents = BelbedorO2Device.buildPacket(
						CMD_CLASS_CODE_LOGIN_SESSION, BelbedorO2Device.LOGIN_COMMAND, loginIndex,
						bs);
				PacketCommand request = new PacketCommand(
						loginIndex, contents, writeCharacteristic);
				PacketQueue.getInstance().enqueue(request);
			}
		}
	}
	
	/**
	 * Same user-id encoding and limits as sendLogin, sent with BIND_COMMAND and recorded in
	 * bindIndex.
	 */
	public void sendBind() {
		String userId = PrefsUtils.getString(context, "currentuserid");
		if (!TextUtils.isEmpty(userId)) {
			userId = userId.replaceAll("-", "");
			byte[] bs = new byte[32];
			byte[] userIds = userId.getBytes();
			if (userIds.length > bs.length) {
				AppLog.e("jason_log", "illegal userId");
			} else {
				System.arraycopy(userIds, 0, bs, 0, userIds.length);
				bindIndex = BelbedorApplication.nextIndex();
				AppLog.e("jason_log", ">>>>>>bind:"+bindIndex);
				byte[] contents = BelbedorO2Device.buildPacket(
						CMD_CLASS_CODE_LOGIN_SESSION, BelbedorO2Device.BIND_COMMAND, bindIndex,
						bs);
				PacketCommand request = new PacketCommand(
						bindIndex, contents, writeCharacteristic);
				PacketQueue.getInstance().enqueue(request);
			}
		}
	}
	
	/**
	 * Packs local time into one int: year minus 2000 in bits 26-31, month 1-12 in bits 22-25, day
	 * in 17-21, hour in 12-16, minute in 6-11, second in 0-5. For 14:30:15 the low bits are 14<<12
	 * | 30<<6 | 15 = 59279.
	 */
	public void syncTime() {
		if (this.gatt != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR) - 2000;
			byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
			byte date = (byte) calendar.get(Calendar.DATE);
			byte hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
			byte min = (byte) calendar.get(Calendar.MINUTE);
			byte sec = (byte) calendar.get(Calendar.SECOND);
			int timestamp = 0 | year << 26 | month << 22 | date << 17 | hour << 12
					| min << 6 | sec;
			byte[] timeBytes = ByteUtil.toBytes(timestamp, 4);
			timeIndex = BelbedorApplication.nextIndex();
			AppLog.e("jason_log", ">>>>>>time:"+timeIndex);
			byte[] contents = BelbedorO2Device
					.buildPacket(CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SYNCTIME,
							timeIndex, timeBytes);
			PacketCommand request = new PacketCommand(
							timeIndex, contents, writeCharacteristic);
			request.setIndex(timeIndex);
			PacketQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * Encodes up to eight stored alarms as 5-byte entries stamped with today's date; with no
	 * alarms it still sends one packet carrying a fixed 5-byte value. Does nothing while gatt is
	 * null.
	 */
	public void syncAlarms() {
		if (this.gatt != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			int year = calendar.get(Calendar.YEAR) - 2000;
			byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
			byte date = (byte) calendar.get(Calendar.DATE);
			FriendInfoDao manager = new FriendInfoDao(BelbedorApplication.getContext());
			String userId = PrefsUtils.getString(context, "currentuserid");
			List<AlarmClockItem> clockItems = FriendInfoDao.getAlarmClocks(
					userId);
			if (clockItems != null && clockItems.size() > 0) {
				byte[] timeBytes = new byte[clockItems.size() * 5];
				// at most 8 alarms, 5 bytes each
				for (int i = 0; i < clockItems.size() && i < 8; i++) {
					AlarmClockItem data = clockItems.get(i);
					int alarmTime = 0;
					byte hour = (byte) data.getHour();
					byte min = (byte) data.getMin();
					// The list position becomes the alarm id, so ids run from 0 to 7.
					int alarmId = i;
					String repeat = data.getRepeat();
					if (!TextUtils.isEmpty(repeat)) {
						// Day number k from 1 to 7 sets bit k-1, so "1,3,7" gives 1|4|64 = 69;
						// other numbers are ignored, and a non-numeric entry throws
						// NumberFormatException.
						String[] strs = repeat.split(",");
						int repeats = 0;
						for (int j = 0; strs != null && j < strs.length; j++) {
							switch (Integer.parseInt(strs[j].toString().trim())) {
							case 1:
								repeats = repeats | 1;
								break;
							case 2:
								repeats = repeats | 2;
								break;
							case 3:
								repeats = repeats | 4;
								break;
							case 4:
								repeats = repeats | 8;
								break;
							case 5:
								repeats = repeats | 16;
								break;
							case 6:
								repeats = repeats | 32;
								break;
							case 7:
								repeats = repeats | 64;
								break;
							}
						}
						alarmTime = alarmTime | repeats;
					}
					// 40-bit layout: year offset in bits 34-39, month 30-33, day 25-29, hour
					// 20-24, minute 14-19, alarm id 7-13, repeat mask 0-6. Year and month are cast
					// to long first because their bits lie above bit 31; entry i then fills
					// payload bytes 5i to 5i+4.
					long alarmValue = (long) year << 34 | (long) month << 30 | (long) date << 25
							| hour << 20 | min << 14 | alarmId << 7 | alarmTime;
					byte temp[] = ByteUtil.toBytes(alarmValue, 5);
					System.arraycopy(temp, 0, timeBytes, temp.length * i,
							temp.length);
				}
				alarmIndex = BelbedorApplication.nextIndex();
				byte[] contents = BelbedorO2Device.buildPacket(
						CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SYNCALARM,
						alarmIndex, timeBytes);
				PacketCommand request = new PacketCommand(
						alarmIndex, contents, writeCharacteristic);
				PacketQueue.getInstance().enqueue(request);
			} else {
				byte[] clockTimeBytes = ByteUtil.toBytes(1107296256L, 5);
				alarmIndex = BelbedorApplication.nextIndex();
				byte[] contents = BelbedorO2Device.buildPacket(
						CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SYNCALARM,
						alarmIndex, clockTimeBytes);
				PacketCommand request = new PacketCommand(
						alarmIndex, contents, writeCharacteristic);
				PacketQueue.getInstance().enqueue(request);
			}
		}
	}

	/**
	 * 通过userid从数据库中获取用户信息并设置到手环.
	 */
	public void syncUserInfo() {
		FriendInfoDao manager = new FriendInfoDao(context);
		String userId = PrefsUtils.getString(context, "currentuserid");
		User user = FriendInfoDao.getUser(
				userId);
		String sex = user.getSex();
		String ageRange = user.getAgeRange();
		String heigth = user.getHeight();
		String weight = user.getWeight();
		// Defaults used when a field is empty: gender 0, age 30, height 165, weight 65.
		int gender = 0;
		int age = 30;
		int height = 165;
		int weightNum = 65;
		// A non-numeric sex, height or weight throws NumberFormatException; height and weight
		// decimals are truncated, so "170.5" gives 170.
		if (!TextUtils.isEmpty(sex)) {
			gender = Integer.parseInt(sex);
		}
		if (!TextUtils.isEmpty(ageRange)) {
			// "100+" maps to 100 and a range "a-b" to its integer midpoint, e.g. "20-29" gives 24;
			// any other non-empty text keeps 30.
			if (ageRange.equals("100+")) {
				age = 100;
			} else if (ageRange.contains("-")) {
				String tmp[] = ageRange.split("-");
				age = (Integer.parseInt(tmp[0]) + Integer.parseInt(tmp[1])) / 2;
			}
		}
		if (!TextUtils.isEmpty(heigth)) {
			height = (int) Double.parseDouble(heigth);
		}
		if (!TextUtils.isEmpty(weight)) {
			weightNum = (int) Double.parseDouble(weight);
		}

		// Gender in bit 31, age in bits 24-30, height in 15-23, weight in 5-14; with all defaults
		// the value is 30<<24 | 165<<15 | 65<<5 = 508725280.
		int val = 0 | gender << 31 | age << 24 | height << 15 | weightNum << 5;
		byte[] userInfos = ByteUtil.toBytes(val, 4);
		userInfoIndex = BelbedorApplication.nextIndex();
		byte[] contents = BelbedorO2Device
				.buildPacket(CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SETUSERINFO,
						userInfoIndex, userInfos);
		PacketCommand request = new PacketCommand(
						userInfoIndex, contents, writeCharacteristic);
		PacketQueue.getInstance().enqueue(request);
	}
	
	public void requestSleepRecords() {
		// Empty-payload request, sent without checking gatt.
		infoIndex = BelbedorApplication.nextIndex();
		byte[] contents = BelbedorO2Device
				.buildPacket(CMD_CLASS_CODE_SLEEP_ACTION, CMD_SLEEP_ACTION_GET_SLEEPINFO,
						infoIndex, null);
		PacketCommand request = new PacketCommand(
						infoIndex, contents, writeCharacteristic);
		PacketQueue.getInstance().enqueue(request);
	}
	
	public void requestSleepSetting() {
		// Empty-payload request, sent without checking gatt.
		sleepSettingIndex = BelbedorApplication.nextIndex();
		byte[] contents = BelbedorO2Device
				.buildPacket(CMD_CLASS_CODE_SLEEP_ACTION, CMD_SLEEP_ACTION_SLEEPTIME,
						sleepSettingIndex, null);
		PacketCommand request = new PacketCommand(
						sleepSettingIndex, contents, writeCharacteristic);
		PacketQueue.getInstance().enqueue(request);
	}
	
	/**
	 * 根据userid从本地库中获取睡眠设置并设置到手环.
	 */
	public void sendSleepSetting() {
		if (this.gatt != null) {
			FriendInfoDao manager = new FriendInfoDao(context);
			String userId = PrefsUtils.getString(context, "currentuserid");
			Date today = new Date();
			SleepSetting data = FriendInfoDao.getSleepSetting(today,
					userId);
			// With no setting stored for today, a closed default of 22:00 to 08:00 is used.
			if (data == null) {
				data = new SleepSetting();
				data.setEndTime(8 * 60);
				data.setStartTime(22 * 60);
				data.setIsOpen(0);
				data.setUserId(userId);
				data.setSetupTime(today);
			}
			// Minutes since midnight become hour and minute bytes, e.g. a start of 1350 gives 22
			// and 30, and the default encodes as {22, 0, 8, 0}; the open flag is not in this
			// payload.
			byte[] info = { (byte) (data.getStartTime() / 60),
					(byte) (data.getStartTime() % 60),
					(byte) (data.getEndTime() / 60),
					(byte) (data.getEndTime() % 60) };

			sleepIndex = BelbedorApplication.nextIndex();
			byte[] contents = BelbedorO2Device
					.buildPacket(CMD_CLASS_CODE_SLEEP_ACTION, CMD_SLEEP_ACTION_SETSLEEPTIME,
							sleepIndex, info);
			PacketCommand request = new PacketCommand(
					sleepIndex, contents, writeCharacteristic);
			PacketQueue.getInstance().enqueue(request);
		}
	}
	
	public void syncSportRemind() {
		FriendInfoDao manager = new FriendInfoDao(context);
		String userId = PrefsUtils.getString(context, "currentuserid");
		List<SportRemindItem> datas = FriendInfoDao.getSportReminds(
						userId);
		// Only the first stored reminder is sent, and an empty list sends nothing.
		if (datas.size() > 0) {
			SportRemindItem data = datas.get(0);
			byte startHour = (byte) data.getStartHour();
			byte endHour = (byte) data.getEndHour();
			// Inverted flag: a stored isOpen of 0 is sent as 1, any other value as 0.
			byte isOpen = (byte) (data.getIsOpen() == 0 ? 1 : 0);
			int interval = data.getSpacing();
			// Payload: byte 0 stays 0, byte 1 the flag, bytes 2-3 the fixed value 50 from
			// ByteUtil.toBytes, byte 4 the interval, bytes 5-6 start and end hour, byte 7 the day
			// mask built as in syncAlarms.
			byte[] info = new byte[8];
			info[1] = isOpen;
			byte[] longBytes = ByteUtil.toBytes(50, 2);
			System.arraycopy(longBytes, 0, info, 2, longBytes.length);
			info[4] = (byte) interval;
			info[5] = (byte) startHour;
			info[6] = (byte) endHour;
			String repeat = data.getRepeat();
			int repeats = 0;
			if (!TextUtils.isEmpty(repeat)) {
				String[] strs = repeat.split(",");
				for (int i = 0; strs != null && i < strs.length; i++) {
					switch (Integer.parseInt(strs[i].toString().trim())) {
					case 1:
						repeats = repeats | 1;
						break;
					case 2:
						repeats = repeats | 2;
						break;
					case 3:
						repeats = repeats | 4;
						break;
					case 4:
						repeats = repeats | 8;
						break;
					case 5:
						repeats = repeats | 16;
						break;
					case 6:
						repeats = repeats | 32;
						break;
					case 7:
						repeats = repeats | 64;
						break;
					}
				}
			}
			info[7] = ByteUtil.toBytes(repeats, 1)[0];
			sportRemindIndex = BelbedorApplication.nextIndex();
			byte[] contents = BelbedorO2Device
					.buildPacket(CMD_CLASS_CODE_BASIC_ACTION, CMD_BASIC_ACTION_SYNCREMIND,
							sportRemindIndex, info);
			PacketCommand request = new PacketCommand(
					sportRemindIndex, contents, writeCharacteristic);
			PacketQueue.getInstance().enqueue(request);
		}
	}

}
