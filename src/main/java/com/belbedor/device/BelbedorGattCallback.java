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

	final BelbedorDevice d;

	BelbedorGattCallback(BelbedorDevice d) {
		this.d = d;
	}
	
	/**
	 * onCharacteristicChanged()是所有读取硬件过来数据的回调<br>
	 */
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {


		// Changes on the write characteristic carry data packets. Changes on the notify
		// characteristic carry reply codes, which are handled below.
		if (characteristic.getUuid().equals(UUID.fromString(d.writeUuid))) {
			BelbedorDevice.handleDataPacket(d,characteristic);

		} else if (characteristic.getUuid()
				.equals(UUID.fromString(d.notifyUuid))) {
			
			byte[] value=characteristic.getValue();			

			// Each reply is matched against the hex string of the whole value. Codes other than
			// the sync-length reply must match exactly, so a reply with extra bytes falls through
			// to the final else branch.
			String retureData = ConvertUtils.toHexString(value);
			AppLog.info("jason_log", "bytetohex=======" + retureData
					+ "data:" + value);
			if (!TextUtils.isEmpty(retureData)) {
				if ("8600f101".equals(retureData)) {
					d.handleF101Ack();
				} else if ("8600fa01".equals(retureData)) {
					// each acknowledgement moves on to the next pending setting
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getSecondSetting() != null) {
						d.sendSecondSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						d.sendThirdSetting();
					} else {
						d.finishSettings();
					}
				} else if ("8600fd01".equals(retureData)) {
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						d.sendThirdSetting();
					} else {
						d.finishSettings();
					}
				} else if ("8600fc01".equals(retureData)) {
					d.finishSettings();
				} else if ("8600f706".equals(retureData)) {
					AppLog.info(BelbedorDevice.logTag, "onCharacteristicChanged  NODATA");
					if (d.getListener() != null) {
						d.resetListenerState();
						d.getListener().onComplete();
					}
				} else if ("8600f701".equals(retureData)) {
					AppLog.info(BelbedorDevice.logTag, "onCharacteristicChanged  DATAFINISH");
					// Sport, sleep and other data are saved before the listener is reset and told
					// the sync completed.
					d.saveSport();
					d.saveSleep();
					d.saveOther();
					if (d.getListener() != null) {
						d.resetListenerState();
						d.getListener().onComplete();
					}					
				} else if (retureData.contains("8600f601")) {
					// The sync-length reply is matched with contains because it carries extra
					// bytes. Bytes 4 and 5 hold the total length, so the value must be at least
					// six bytes long or this throws.
					byte[] length = { value[4], value[5] };
					d.totalLength = ByteUtil.toInt(length);
					int i=d.totalLength;
					AppLog.info("jason_log", "total length:" + d.totalLength);
					// Buffers and records from an earlier sync are cleared before the packet index
					// is reset to 0 and packet sync starts, so old and new data never mix.
					if (d.dataBuffer != null) {
						d.dataBuffer.clear();
					}
					if (d.packetBuffer != null) {
						d.packetBuffer.clear();
					}
					if (d.sportRecords!=null) {
						d.sportRecords.clear();
					}
					if(d.sleepRecords!=null){
					    d.sleepRecords.clear();
					}
					BelbedorDevice.setSyncing(d,true);
					BelbedorDevice.setPacketIndex(d, 0);
					d.startPacketSync();
					
				} else if ("8600f801".equals(retureData)) {						
					d.sendDataEnd();
				} else if ("8600f901".equals(retureData)) {
					if (d.getListener() != null) {
						d.getListener().onFinished();
					}
					// This removes the head of the queue and wakes a thread waiting on it. The 500
					// ms sleep happens while the lock is held, so the waiter can resume only after
					// the sleep ends.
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
	            }else if("8600e301".equals(retureData)){
	            	// The head request's command is written but stays in the queue. It is removed
	            	// only when a later reply polls it.
	            	BelbedorRequest request = PacketQueue.getInstance().getRequests().peek();
	            	if (request != null&&!TextUtils.isEmpty(request.getCommand())) {
	            		String command=request.getCommand(); 
	            		AppLog.debug("jason_log", "write stpe1" + command);
	            		d.writeCommand(command);
	            	}
	            
	            } else if("8600e401".equals(retureData)){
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
					if (d.getListener() != null) {
						d.getListener().onFinished();
					}				
				} else if ("8600fe01".equals(retureData)) {
					// The settings run as a chain. This reply starts at the first pending setting
					// and skips any that are null. Later replies continue from the second or third
					// setting, and the last reply finishes the chain.
					if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getFirstSetting() != null) {
						d.sendFirstSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getSecondSetting() != null) {
						d.sendSecondSetting();
					} else if (BelbedorDevice.pendingSettings != null && BelbedorDevice.pendingSettings.getThirdSetting() != null) {
						d.sendThirdSetting();
					} else {
						d.finishSettings();
					}
				} else{
					// Any other non-empty reply drops the head request and wakes the waiter, so
					// the queue keeps moving after an unrecognised reply.
					AppLog.debug("jason_log","写入失败:"+retureData);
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
		if(d.batteryCharacteristic.getUuid().equals(characteristic.getUuid())){
			byte []values=characteristic.getValue();
			if(values!=null&&values.length>0){
				SyncEvent event=new SyncEvent();
				event.setType(13);
				// A Java byte is signed, so a first byte of 0x80 or above is posted as a negative
				// value.
				event.setValue(Integer.parseInt(values[0]+""));
				EventBus.getDefault().post(event);
			}
		}else{
			byte[] values=characteristic.getValue();
		    // The value is parsed as decimal text, for example "1.12" becomes 1.12F. Text that is
		    // not a number throws NumberFormatException.
		    float version=Float.parseFloat(new String(values));				
			this.d.clearState();
			PrefsUtils.save(BelbedorDevice.prefsName, "hardware_version", version+"");			
		
			if(d.action.equals(BelbedorDevice.Action.OTA)){
				// On an OTA action, a version of 1.12 or higher completes without an update. For
				// example, 1.1 starts the OTA and then reports onFinished.
				if(1.12F<=version){
					if (d.getListener() != null) {
						d.getListener().onComplete();						
					}		
					return ;
				}
				this.d.startOta();
				if (d.getListener() != null) {
					d.getListener().onFinished();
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
		if (d.action.equals(BelbedorDevice.Action.SyncData)) {

		} else if (d.action.equals(BelbedorDevice.Action.Incall)) {

		} else if (d.action.equals(BelbedorDevice.Action.FindPhone)) {

		}

	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		AppLog.debug(BelbedorDevice.logTag, "onConnectionStateChange : gatt=" + gatt
				+ ",  newState=" + newState + " status:"+status);

		// The static handle is replaced on every state change, before the null check.
		BelbedorDevice.bluetoothGatt = gatt;
		if (BelbedorDevice.bluetoothGatt == null) {
			AppLog.debug(BelbedorDevice.logTag, "mBluetoothGatt is null.");
			if (d.getListener() != null) {
				d.getListener().onError("BluetoothGatt_error",
						"mBluetoothGatt is null.");
				d.getListener().onFinished();
			}
			return;
		}

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			AppLog.debug(BelbedorDevice.logTag, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BelbedorDevice.bluetoothGatt.discoverServices();		   
			if (d.getListener() != null) {
				d.getListener();
			}

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			BelbedorDevice.handleDisconnect(d);
		}

		// Any other failing status is treated as a disconnect too.
		if (status != BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_DISCONNECTED) {
			BelbedorDevice.handleDisconnect(d);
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
		// Each successful descriptor write starts the next one, because only one GATT operation
		// can be pending at a time. The order is indication on write, then notification on
		// indicate, then onDescriptorsSet. A failed write leaves startType unchanged, so the chain
		// stops there.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (BelbedorDevice.StartType.DataUploadIndicateOn
					.equals(d.startType)) {
				GattUtil.enableIndication(gatt, d.writeCharacteristic);
				d.startType= BelbedorDevice.StartType.RealTimeDataNotificationOn;
			} else if (BelbedorDevice.StartType.RealTimeDataNotificationOn
					.equals(d.startType)) {
				GattUtil.enableNotification(gatt, d.indicateCharacteristic);
				d.startType= BelbedorDevice.StartType.OtherAction;
			} else if (BelbedorDevice.StartType.OtherAction.equals(d.startType)) {
				d.onDescriptorsSet();
			}
		} else {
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
			// The main service is fetched here but checked only after the device-info and battery
			// UUIDs have been collected.
			service = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.serviceUuid));
			// A missing device-info service ends setup. The disconnect and the type 2 event happen
			// only when a listener is set.
			if (null == (deviceInfo = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.deviceInfoServiceUuid)))) {
				if (d.getListener() != null) {
					d.getListener()
							.onError("SERVICE_NOT_FOUND",
									BelbedorDevice.deviceInfoServiceUuid
											+ " service not found.");
					d.disconnect();
					DeviceEvent event=new DeviceEvent();
					event.setType(2);
					EventBus.getDefault().post(event);

				}
				return;
			}else{
				
				for (BluetoothGattService gs : gatt.getServices()) {
						String guid = gs.getUuid().toString();
						if (TextUtils.isEmpty(guid)) {
							AppLog.info(BelbedorDevice.logTag, "on servicefound connect error 111111111111111111");
							if (d.getListener() != null) {
								d.getListener().onError("SERVICE_NOT_FOUND",BelbedorDevice.serviceUuid + " service not found.");
							}
							return;
						} else {								
							// UUID.toString() gives lowercase text, so the UUID constants must be
							// lowercase to match.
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

												// Characteristics are matched by the first UUID
												// segment. For example,
												// "00002a26-0000-1000-8000-00805f9b34fb" gives
												// "00002a26". 0x2A26 is the standard Firmware
												// Revision String.
												if (guid2.split("-")[0].contains("2a26")) {
												   d.hardwareVersionUuid=guid2;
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
													// 0x2A19 is the standard Battery Level
													// characteristic. Its UUID is stored statically for
													// onCharacteristicRead.
													if (guid2.split("-")[0].contains("2a19")) {														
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
				if (d.getListener() != null) {
					AppLog.debug(BelbedorDevice.logTag, "Disconnected from GATT server.");
					d.getListener().onError("SERVICE_NOT_FOUND",
							BelbedorDevice.serviceUuid + " service not found.");
				}
				return;
			} else {
				for (BluetoothGattService gs : gatt.getServices()) {
					String guid = gs.getUuid().toString();
					if (TextUtils.isEmpty(guid)) {		
						if (d.getListener() != null) {
							d.getListener().onError("SERVICE_NOT_FOUND",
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

											// ffd1 is mapped to notify, ffd2 to write and ffd3 to
											// indicate. If no characteristic matches, the field
											// keeps its earlier value.
											if (guid2.split("-")[0].contains("ffd1")) {
												d.notifyUuid = guid2;
											}else if (guid2.split("-")[0].contains("ffd2")) {
												d.writeUuid = guid2;

											} else if (guid2.split("-")[0].contains("ffd3")) {
												d.indicateUuid = guid2;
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
			BelbedorDevice.hardwareVersionCharacteristic = deviceInfo.getCharacteristic(UUID.fromString(d.hardwareVersionUuid));
			
			// Characteristics are resolved in the order hardware version, notify, write, battery,
			// indicate. The first one missing stops setup before any indication is enabled.
			if (BelbedorDevice.hardwareVersionCharacteristic == null) {
				if (d.getListener() != null) {
					d.getListener()
							.onError("CHRACTERISTIC_NOT_FOUND",
									d.hardwareVersionUuid + " characteristic  not found.");
				}
				return;
			}

			BelbedorDevice.notifyCharacteristic = service.getCharacteristic(UUID.fromString(d.notifyUuid));
			if (BelbedorDevice.notifyCharacteristic == null) {
				if (d.getListener() != null) {
					d.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							d.notifyUuid + " characteristic  not found.");
				}
				return;
			}

			d.writeCharacteristic = service.getCharacteristic(UUID
					.fromString(d.writeUuid));
			if (d.writeCharacteristic == null) {
				if (d.getListener() != null) {
					d.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							d.writeUuid + " characteristic  not found.");
				}
				return;
			}
			batteryService = BelbedorDevice.bluetoothGatt.getService(UUID.fromString(BelbedorDevice.batteryServiceUuid));
			d.batteryCharacteristic=batteryService==null?null:batteryService.getCharacteristic(UUID.fromString(BelbedorDevice.batteryLevelUuid));
			if (d.batteryCharacteristic == null) {
				if (d.getListener() != null) {
					d.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							BelbedorDevice.batteryLevelUuid + " characteristic  not found.");
				}
				return;
			}
			d.indicateCharacteristic = service.getCharacteristic(UUID
					.fromString(d.indicateUuid));
			if (d.indicateCharacteristic == null) {
				if (d.getListener() != null) {
					d.getListener().onError("CHRACTERISTIC_NOT_FOUND",
							d.indicateUuid + " characteristic  not found.");
				}
				return;
			}
			
			// The descriptor chain starts only from InstructionIndicateOn. onDescriptorWrite
			// carries it on from DataUploadIndicateOn.
			if (BelbedorDevice.StartType.InstructionIndicateOn
					.equals(d.startType)) {
				AppLog.info(BelbedorDevice.logTag, "open first startType>>>>>>>>>>>>>");
				GattUtil.enableIndication(gatt, BelbedorDevice.notifyCharacteristic);
				d.startType= BelbedorDevice.StartType.DataUploadIndicateOn;
			}

		} else {
			// A failed discovery disconnects and posts the same type 2 event used for a missing
			// service.
			d.disconnect();
			DeviceEvent event=new DeviceEvent();
			event.setType(2);
			EventBus.getDefault().post(event);
		}
		AppLog.info(BelbedorDevice.logTag, "on servicefound finish>>>>>>>>>>>>>");

	
	}

}
