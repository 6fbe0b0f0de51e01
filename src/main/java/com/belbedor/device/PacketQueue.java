/*
 * Keeps one process-wide pair of queues and lazily starts the two daemon worker threads that drain
 * them. Each enqueue adds under that queue's own lock and then calls start. start launches both
 * threads once, guarded by the running flag and the instance lock. The threads receive these same
 * queue objects, so all access to them must synchronize on the queue itself.
 */
package com.belbedor.device;

import com.belbedor.obandapp.BelbedorApplication;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The queues shared with the band: requests (calls, messages) run by RequestQueueThread and frames
 * (commands) written by WriteQueueThread. Each head stays until the band's reply removes it.
 */
public final class PacketQueue {

	private static PacketQueue instance;

	final Queue<BelbedorRequest> requests = new LinkedList<BelbedorRequest>();
	final Queue<PacketCommand> commands = new LinkedList<PacketCommand>();
	private boolean running;

	public static synchronized PacketQueue getInstance() {
		if (instance == null) {
			instance = new PacketQueue();
		}
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void enqueue(PacketCommand command) {
		synchronized (commands) {
			commands.add(command);
		}
		start();
	}

	public void enqueue(BelbedorRequest request) {
		synchronized (requests) {
			requests.add(request);
		}
		start();
	}

	public Queue<BelbedorRequest> getRequests() {
		return requests;
	}

	public void clear() {
		synchronized (requests) {
			requests.clear();
		}
		synchronized (commands) {
			commands.clear();
		}
	}

	/**
	 * running is never reset in this class, so each PacketQueue instance starts its pair of
	 * threads at most once.
	 */
	private synchronized void start() {
		if (!running) {
			running = true;
			Thread writer = new WriteQueueThread(BelbedorApplication.getContext(), commands);
			writer.setDaemon(true);
			writer.start();
			Thread requester = new RequestQueueThread(requests);
			requester.setDaemon(true);
			requester.start();
		}
	}
}
