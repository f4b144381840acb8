package com.tencent.qqlive.mediaplayer.opengl;

/**
 * Counting semaphore used to wait for a render or player thread.
 */
public class TCSemaphore {

	private int mCount;

	public TCSemaphore(int count) {
		mCount = count;
	}

	public synchronized void sem_acquire() {
		while (mCount <= 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		mCount--;
	}

	public synchronized void sem_realse() {
		mCount++;
		notifyAll();
	}
}
