/*
 * Runs queued BelbedorRequest objects one at a time while PacketQueue is running. It executes the
 * head request without removing it, then waits on the queue's monitor until another thread polls
 * the head and calls notify(), as the GATT callback does after a reply.
 */
package com.belbedor.device;

import com.belbedor.context.AppLog;

import java.util.Queue;

public final class RequestQueueThread extends Thread {

    private Queue<BelbedorRequest> requests;
    
    public RequestQueueThread(Queue<BelbedorRequest> requests){
	this.requests = requests;
    }
   
    @Override
    public final void run() { 
    	            
        while (PacketQueue.getInstance().isRunning()) {
            BelbedorRequest request = null;
            synchronized(requests) {
                try {
                	if(requests.size()>0){
                		request = requests.peek();
                	}            	
					if (null != request) {
						 request.execute(); 
						 // Wait for next request.
						 AppLog.verbose("jason_log", "wait");
						   // wait() releases the lock so the other thread can poll; if it returns
						   // without a poll, the same head request runs again on the next pass.
						   requests.wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();                    
                }
            }
            // Checked outside the lock: an empty queue makes the loop sleep 2 s before looking
            // again.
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
