/*
 * Handles every GATT event from the band for one BelbedorDevice and turns each into calls back on
 * that device. After connecting it discovers services and finds characteristics by a UUID
 * fragment. It then enables indications and notifications one descriptor write at a time, using
 * device.startType as the step counter. Later replies on the notify characteristic are matched as
 * hex strings and drive the settings chain, the history sync and the shared PacketQueue, whose
 * head is removed and whose waiting worker is woken when a reply closes a request. Much of the
 * connection state sits in static fields of BelbedorDevice, so every instance writes the same
 * ones.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.belbedor.context.AppLog;
import com.belbedor.event.DeviceEvent;
import com.belbedor.event.SyncEvent;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * onCharacteristicChanged() - 硬件发送过来用：read/notify<br>
 * onServicesDiscovered() - 设备连接并读取到设备服务的时候被调用<br>
 * onDescriptorWrite() - 命令用：write/indication<br>
 * onConnectionStateChange() - 状态发生变化<br>
 */

final class BelbedorGattCallback extends BluetoothGattCallback {

	/**
	 * The device whose fields discovery fills in and whose methods each reply invokes; it is fixed
	 * in the constructor.
	 */
	final BelbedorDevice device;

	BelbedorGattCallback(BelbedorDevice device) {
		this.device = device;
	}
	
	/**
	 * onCharacteristicChanged()是所有读取硬件过来数据的回调<br>
	 */
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {


		// Data packets arrive on the write characteristic and go straight to handleDataPacket.
		// Both UUID.fromString calls need writeUuid and notifyUuid, which are set by
		// onServicesDiscovered, so this callback expects discovery to have finished.
		if (characteristic.getUuid().equals(UUID.fromString(device.writeUuid))) {
			BelbedorDevice.handleDataPacket(device,characteristic);

		} else if (characteristic.getUuid()
				.equals(UUID.fromString(device.notifyUuid))) {
			
			byte[] value=characteristic.getValue();			

			// Each reply is compared as a whole hex string, so a reply with extra bytes matches
			// none of the equals() checks below; only the sync-start reply uses contains().
			String replyHex = ConvertUtils.toHexString(value);
			AppLog.info("jason_log", "bytetohex=======" + replyHex
					+ "data:" + value);
			// TextUtils.isEmpty also covers null, so an empty reply does nothing and leaves the
			// queue untouched.
			if (!TextUtils.isEmpty(replyHex)) {
				if ("8600f101".equals(replyHex)) {
					device.handleHelloAck();
				} else if ("8600fa01".equals(replyHex)) {
					// each acknowledgement moves on to the next pending setting
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getSecondSetting() != null) {
						device.sendSecondSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						device.sendThirdSetting();
					} else {
						device.finishSettings();
					}
				} else if ("8600fd01".equals(replyHex)) {
					// Same chain one step further on: after this reply only the third setting, if
					// present, is still sent, otherwise the chain finishes.
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						device.sendThirdSetting();
					} else {
						device.finishSettings();
					}
				} else if ("8600fc01".equals(replyHex)) {
					device.finishSettings();
				} else if ("8600f706".equals(replyHex)) {
					// Same completion path as 8600f701, except that no records are saved.
					AppLog.info(BelbedorDevice.logTag, "onCharacteristicChanged  NODATA");
					// Without a listener this reply is ignored and the listener state is not
					// reset.
					if (device.getListener() != null) {
						device.resetListenerState();
						device.getListener().onComplete();
					}
				} else if ("8600f701".equals(replyHex)) {
					AppLog.info(BelbedorDevice.logTag, "onCharacteristicChanged  DATAFINISH");
					// Records gathered during the sync are stored in the order sport, sleep,
					// other, before the listener gets onComplete.
					device.saveSport();
					device.saveSleep();
					device.saveOther();
					if (device.getListener() != null) {
						device.resetListenerState();
						device.getListener().onComplete();
					}					
				} else if (replyHex.contains("8600f601")) {
					// Bytes 4 and 5 follow the four-byte prefix and are combined by ByteUtil.toInt
					// into totalLength, so this reply must be at least six bytes long.
					byte[] lengthBytes = { value[4], value[5] };
					device.totalLength = ByteUtil.toInt(lengthBytes);
					AppLog.info("jason_log", "total length:" + device.totalLength);
					// Buffers from any earlier sync are emptied so that the new packets are not
					// mixed with old records; each one is null-checked because it may not be
					// allocated yet.
					if (device.dataBuffer != null) {
						device.dataBuffer.clear();
					}
					if (device.otherRecords != null) {
						device.otherRecords.clear();
					}
					if (device.sportRecords!=null) {
						device.sportRecords.clear();
					}
					if(device.sleepRecords!=null){
					    device.sleepRecords.clear();
					}
					// The syncing flag and a packet index of 0 are set before startPacketSync, so
					// the packets that follow are counted from zero.
					BelbedorDevice.setSyncing(device,true);
					BelbedorDevice.setPacketIndex(device, 0);
					device.startPacketSync();
					
				} else if ("8600f801".equals(replyHex)) {						
					device.sendDataEnd();
				} else if ("8600f901".equals(replyHex)) {
					// 8600f901 and 8600e401 both close the current queued request; here the
					// listener hears onFinished before the queue moves on.
					if (device.getListener() != null) {
						device.getListener().onFinished();
					}
					// The poll, the pause and the notify all run while this thread holds the
					// queue's monitor, the object a worker such as RequestQueueThread waits on.
					// The worker can resume only after this block releases the lock, so the 500 ms
					// sleep delays the next request by at least that long.
					synchronized(PacketQueue.getInstance().requests){						
							AppLog.debug("jason_log","notity");
							     PacketQueue.getInstance().requests.poll();
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}	
								PacketQueue.getInstance().requests.notify();					
					}
	            }else if("8600e301".equals(replyHex)){
	            	// The request is only peeked, so it stays at the head while its command is
	            	// written; a later 8600e401, 8600f901 or unrecognised reply removes it.
	            	BelbedorRequest request = PacketQueue.getInstance().getRequests().peek();
	            	if (request != null&&!TextUtils.isEmpty(request.getCommand())) {
	            		String command=request.getCommand(); 
	            		AppLog.debug("jason_log", "write stpe1" + command);
	            		device.writeCommand(command);
	            	}
	            
	            } else if("8600e401".equals(replyHex)){
	            	// Same poll, 500 ms pause and notify as for 8600f901, but onFinished is called
	            	// after the queue has moved on.
	            	synchronized(PacketQueue.getInstance().requests){						
						AppLog.debug("jason_log","notity");
						     PacketQueue.getInstance().requests.poll();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}	
							PacketQueue.getInstance().requests.notify();					
			        }
					if (device.getListener() != null) {
						device.getListener().onFinished();
					}				
				} else if ("8600fe01".equals(replyHex)) {
					// Each step of the settings chain checks pendingSettings again and sends the
					// first setting still present from its own position onward. With
					// pendingSettings null, every acknowledgement goes straight to finishSettings.
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getFirstSetting() != null) {
						device.sendFirstSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getSecondSetting() != null) {
						device.sendSecondSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						device.sendThirdSetting();
					} else {
						device.finishSettings();
					}
				} else{
					// Any other reply is logged as a failed write, yet the head request is still
					// removed and the worker is woken at once, without the 500 ms pause, so an
					// unrecognised reply also advances the queue.
					AppLog.debug("jason_log","写入失败:"+replyHex);
					synchronized(PacketQueue.getInstance().requests){
						     PacketQueue.getInstance().requests.poll();
							PacketQueue.getInstance().requests.notify();					
			        }
				}

			}

		}
	}

	@Override
	public final void onCharacteristicRead(
			android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			int status) {
		AppLog.info(BelbedorDevice.logTag, "onCharacteristicRead,status:"+status);
		// device.batteryCharacteristic is set by onServicesDiscovered before indications are
		// enabled. A read of any other characteristic is treated as the hardware version.
		if(device.batteryCharacteristic.getUuid().equals(characteristic.getUuid())){
			byte []values=characteristic.getValue();
			if(values!=null&&values.length>0){
				SyncEvent event=new SyncEvent();
				event.setType(13);
				// The first byte is posted as a SyncEvent of type 13; values[0]+"" gives the
				// signed byte's decimal text, so the parsed value lies between -128 and 127.
				event.setValue(Integer.parseInt(values[0]+""));
				EventBus.getDefault().post(event);
			}
		}else{
			byte[] values=characteristic.getValue();
		    // The version characteristic must hold text that parses as a float, such as "1.10";
		    // text that does not parse makes parseFloat throw out of this callback.
		    float version=Float.parseFloat(new String(values));				
			this.device.clearState();
			// The value is stored as the float's text, so "1.10" is saved as "1.1".
			PrefsUtils.save(BelbedorDevice.prefsName, "hardware_version", version+"");			
		
			// In OTA mode the version decides the outcome. For example, 1.12 or 1.20 satisfies
			// 1.12F<=version and the listener only gets onComplete, while 1.11 starts OTA and then
			// reports onFinished.
			if(device.action.equals(BelbedorDevice.Action.OTA)){
				if(1.12F<=version){
					if (device.getListener() != null) {
						device.getListener().onComplete();						
					}		
					return ;
				}
				this.device.startOta();
				if (device.getListener() != null) {
					device.getListener().onFinished();
				}
			}
			
		}
		
	}
	
	@Override
	public final void onCharacteristicWrite(
			android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		AppLog.info(BelbedorDevice.logTag, "onCharacteristicWrite,status:"+status);
		if (device.action.equals(BelbedorDevice.Action.SyncData)) {

		} else if (device.action.equals(BelbedorDevice.Action.Incall)) {

		} else if (device.action.equals(BelbedorDevice.Action.FindPhone)) {

		}

	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		AppLog.debug(BelbedorDevice.logTag, "onConnectionStateChange : gatt=" + gatt
				+ ",  newState=" + newState + " status:"+status);

		// The handle passed to this event replaces the one GattConnectRunnable stored, so later
		// calls such as discoverServices use it.
		BelbedorDevice.bluetoothGatt = gatt;
		if (BelbedorDevice.bluetoothGatt == null) {
			AppLog.debug(BelbedorDevice.logTag, "mBluetoothGatt is null.");
			if (device.getListener() != null) {
				device.getListener().onError("BluetoothGatt_error",
						"mBluetoothGatt is null.");
				device.getListener().onFinished();
			}
			return;
		}

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			AppLog.debug(BelbedorDevice.logTag, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			
				try {
					// Blocks this callback thread for 50 ms before discoverServices; the discovery
					// result arrives later in onServicesDiscovered.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BelbedorDevice.bluetoothGatt.discoverServices();		   
			if (device.getListener() != null) {
				device.getListener();
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			BelbedorDevice.handleDisconnect(device);
		}

		// Any other failing status is treated as a disconnect too.
		if (status != BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_DISCONNECTED) {
			// With a failing status and newState connected, discovery starts above and
			// handleDisconnect also runs here. A disconnect with a failing status is handled only
			// once, by the branch above.
			BelbedorDevice.handleDisconnect(device);
		}
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		AppLog.info(BelbedorDevice.logTag, "ondescriptorwruter : "+status);
		// Descriptor writes are chained, each successful write starting the next, because a GATT
		// client carries one outstanding operation at a time. Discovery enables indication on
		// notifyCharacteristic; the steps here then enable indication on writeCharacteristic and
		// notification on indicateCharacteristic, and the third success calls onDescriptorsSet.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (BelbedorDevice.StartType.DataUploadIndicateOn
					.equals(device.startType)) {
				GattUtil.enableIndication(gatt, device.writeCharacteristic);
				device.startType= BelbedorDevice.StartType.RealTimeDataNotificationOn;
			} else if (BelbedorDevice.StartType.RealTimeDataNotificationOn
					.equals(device.startType)) {
				GattUtil.enableNotification(gatt, device.indicateCharacteristic);
				device.startType= BelbedorDevice.StartType.OtherAction;
			} else if (BelbedorDevice.StartType.OtherAction.equals(device.startType)) {
				device.onDescriptorsSet();
			}
		} else {
			// A failed write stops the chain: startType stays as it is and onDescriptorsSet is not
			// reached.
			AppLog.info(BelbedorDevice.logTag,"Callback: Error writing GATT Descriptor: "
							+ status);
		}
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	@Override
	public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
	}

	/**
	 * 接受到硬件发过来的服务和特征值
	 */
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		super.onServicesDiscovered(gatt, status);
		AppLog.info(BelbedorDevice.logTag, "onServicesDiscovered :  status="+status);

		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothGattService service = null;
			BluetoothGattService deviceInfo = null;
			BluetoothGattService batteryService;
			// service may be null here; it is checked only after the device-information service
			// has been scanned below.
			service = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.serviceUuid));
			// A missing device-information service also disconnects and posts DeviceEvent type 2,
			// but only when a listener is set; the missing pieces checked further down only report
			// onError.
			if (null == (deviceInfo = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.deviceInfoServiceUuid)))) {
				if (device.getListener() != null) {
					device.getListener()
							.onError("SERVICE_NOT_FOUND",
									BelbedorDevice.deviceInfoServiceUuid
											+ " service not found.");
					device.disconnect();
					DeviceEvent event=new DeviceEvent();
					event.setType(2);
					EventBus.getDefault().post(event);

				}
				return;
			}else{
				
				// A characteristic matches when the first dash-separated segment of its UUID
				// contains the fragment; for example "00002a26-0000-1000-8000-00805f9b34fb" splits
				// to "00002a26", which contains "2a26". UUID.toString() is lowercase, so the
				// service UUID constants must be lowercase to compare equal.
				for (BluetoothGattService gs : gatt.getServices()) {
						String guid = gs.getUuid().toString();
						if (TextUtils.isEmpty(guid)) {
							AppLog.info(BelbedorDevice.logTag, "on servicefound connect error 111111111111111111");
							if (device.getListener() != null) {
								device.getListener().onError("SERVICE_NOT_FOUND",BelbedorDevice.serviceUuid + " service not found.");
							}
							return;
						} else {								
							if (guid.equals(BelbedorDevice.deviceInfoServiceUuid.toString())) {
								if (gs.getCharacteristics() != null) {
									if (gs.getCharacteristics().size() > 0) {
										for (BluetoothGattCharacteristic gc : gs.getCharacteristics()) {
											AppLog.info("jason_log", "characteristic:" + gc.getUuid());
											String guid2 = gc.getUuid().toString();
											if (!TextUtils.isEmpty(guid2)) {
												byte[] values=gc.getValue();
												if(values!=null&&values.length>0){
													float hardwareVer=Float.parseFloat(new String(values));												
												}

												if (guid2.split("-")[0].contains("2a26")) {
												   device.hardwareVersionUuid=guid2;
													AppLog.debug("jason_log","UUID_FIRMWARE_VERSION:"+ gc.getValue());
												}
                                                  
												
											}
										}
									}
								}
							}else{
								if (guid.equals(BelbedorDevice.batteryServiceUuid.toString())) {
									if (gs.getCharacteristics() != null) {
										if (gs.getCharacteristics().size() > 0) {
											for (BluetoothGattCharacteristic gc : gs.getCharacteristics()) {
												String guid2 = gc.getUuid().toString();
												if (!TextUtils.isEmpty(guid2)) {
													if (guid2.split("-")[0].contains("2a19")) {														
														// The battery level UUID goes into a static field
														// shared by every BelbedorDevice, whereas the
														// hardware version UUID is kept per device.
														BelbedorDevice.batteryLevelUuid = guid2;
														AppLog.debug("jason_log","UUID_FIRMWARE_VERSION:"+ gc.getValue()); 														 
														
													}
												}												
											}
										}	
							        }    
								}
							}
						}
				}
			}

			/**
			 ****************** 数据一注册 ******************************
			 */
			if (null == service) {
				if (device.getListener() != null) {
					AppLog.debug(BelbedorDevice.logTag, "Disconnected from GATT server.");
					device.getListener().onError("SERVICE_NOT_FOUND",
							BelbedorDevice.serviceUuid + " service not found.");
				}
				return;
			} else {
				// The same fragment match on the main service maps ffd1 to notifyUuid, ffd2 to
				// writeUuid and ffd3 to indicateUuid; a later characteristic with the same
				// fragment overwrites an earlier one.
				for (BluetoothGattService gs : gatt.getServices()) {
					String guid = gs.getUuid().toString();
					if (TextUtils.isEmpty(guid)) {		
						if (device.getListener() != null) {
							device.getListener().onError("SERVICE_NOT_FOUND",
									BelbedorDevice.serviceUuid + " service not found.");
						}
						return;
					} else {
						if (guid.equals(BelbedorDevice.serviceUuid)) {
							if (gs.getCharacteristics() != null) {
								if (gs.getCharacteristics().size() > 0) {
									for (BluetoothGattCharacteristic gc : gs
											.getCharacteristics()) {
										AppLog.info(BelbedorDevice.logTag, "characteristic:"
												+ gc.getUuid());
										String guid2 = gc.getUuid().toString();
										if (!TextUtils.isEmpty(guid2)) {

											if (guid2.split("-")[0].contains("ffd1")) {
												device.notifyUuid = guid2;
											}else if (guid2.split("-")[0].contains("ffd2")) {
												device.writeUuid = guid2;

											} else if (guid2.split("-")[0].contains("ffd3")) {
												device.indicateUuid = guid2;
											}

										}
									}
								}
							}

						}
					}
				}
			}
			// 获取相应的Character 用来读写数据用的
			BelbedorDevice.hardwareVersionCharacteristic = deviceInfo.getCharacteristic(UUID.fromString(device.hardwareVersionUuid));
			
			// The five characteristics are looked up in turn, and the first one missing reports
			// CHRACTERISTIC_NOT_FOUND and returns, so no indication is enabled unless all five
			// were found.
			if (BelbedorDevice.hardwareVersionCharacteristic == null) {
				if (device.getListener() != null) {
					device.getListener()
							.onError("CHRACTERISTIC_NOT_FOUND",
									device.hardwareVersionUuid + " characteristic  not found.");
				}
				return;
			}

			BelbedorDevice.notifyCharacteristic = service.getCharacteristic(UUID.fromString(device.notifyUuid));
			if (BelbedorDevice.notifyCharacteristic == null) {
				if (device.getListener() != null) {
					device.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							device.notifyUuid + " characteristic  not found.");
				}
				return;
			}

			device.writeCharacteristic = service.getCharacteristic(UUID
					.fromString(device.writeUuid));
			if (device.writeCharacteristic == null) {
				if (device.getListener() != null) {
					device.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							device.writeUuid + " characteristic  not found.");
				}
				return;
			}
			batteryService = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.batteryServiceUuid));
			// The battery service may be absent, so null is carried into the check below instead
			// of calling getCharacteristic on it.
			device.batteryCharacteristic=batteryService==null?null:batteryService.getCharacteristic(UUID.fromString(BelbedorDevice.batteryLevelUuid));
			if (device.batteryCharacteristic == null) {
				if (device.getListener() != null) {
					device.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							BelbedorDevice.batteryLevelUuid + " characteristic  not found.");
				}
				return;
			}
			device.indicateCharacteristic = service.getCharacteristic(UUID
					.fromString(device.indicateUuid));
			if (device.indicateCharacteristic == null) {
				if (device.getListener() != null) {
					device.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							device.indicateUuid + " characteristic  not found.");
				}
				return;
			}
			
			// Only the first step of the descriptor chain starts here, and only while startType is
			// still InstructionIndicateOn; onDescriptorWrite carries out the remaining steps.
			if (BelbedorDevice.StartType.InstructionIndicateOn
					.equals(device.startType)) {
				AppLog.info(BelbedorDevice.logTag, "open first startType>>>>>>>>>>>>>");
				GattUtil.enableIndication(gatt, BelbedorDevice.notifyCharacteristic);
				device.startType= BelbedorDevice.StartType.DataUploadIndicateOn;
			}

		} else {
			// A failed discovery disconnects and posts DeviceEvent type 2 whether or not a
			// listener is set.
			device.disconnect();
			DeviceEvent event=new DeviceEvent();
			event.setType(2);
			EventBus.getDefault().post(event);
		}
		AppLog.info(BelbedorDevice.logTag, "on servicefound finish>>>>>>>>>>>>>");

	
	}

}
