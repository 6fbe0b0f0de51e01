/*
 * Writes queued PacketCommand frames to the band one at a time while PacketQueue is running. Each
 * pass peeks at the head, records its index through BelbedorApplication.setLastCommand and writes
 * its data to its characteristic through the BelbeDorConnection singleton. It then waits on the
 * queue's monitor until another thread polls the head and notifies; an empty queue makes it sleep
 * 2 s between checks.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belbedor.context.AppLog;
import com.belbedor.obandapp.BelbedorApplication;

import java.util.Queue;

public final class WriteQueueThread extends Thread {

    private Queue<PacketCommand> requests;
    
    private Context context;
    
    public WriteQueueThread(Context context,Queue<PacketCommand> requests){
	this.context = context;
	this.requests = requests;
    }
   
    @Override
    public final void run() { 
    	            
        while (PacketQueue.getInstance().isRunning()) {
            PacketCommand request = null;
            synchronized(requests) {
                try {
                	if(requests.size()>0){
                		request = requests.peek();
                	}            	
					if (null != request) {
						 final byte[] frame = request.getData();
							 
						    BluetoothGattCharacteristic characteristic = request.getCharacteristic();
							
						    // The index is stored before the write, so anything reading the last
						    // command while the write is under way already sees this one.
						    BelbedorApplication.setLastCommand(request.getIndex());
						    BelbeDorConnection.getInstance(context).writeCharacteristic(frame, characteristic);
						
						
						 // Wait for next request.
						 AppLog.debug("jason_log", "wait");
						   // The head is not removed here; if wait() returns without another
						   // thread having polled, the same frame is written again.
						   requests.wait();
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during wait(), is printed and the loop
                    // goes on to its next pass.
                    e.printStackTrace();                    
                }
            }
            if(requests.isEmpty()){
            	try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {					
					e.printStackTrace();
				}
            }
        }
    }

    
   
}
