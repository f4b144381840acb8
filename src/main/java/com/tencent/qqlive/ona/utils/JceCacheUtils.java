/*
 * Serializes cache file access per name. A read or write marks the name busy in a shared set while
 * ProtocolPackage does the file work, and any other read or write of that name waits on the
 * interned name, then retries once woken. Different names proceed in parallel.
 */
package com.tencent.qqlive.ona.utils;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 读写jce缓存文件,同一jceName的读写互相等待.会阻塞,禁止在UI线程中调用.
 */
public class JceCacheUtils {
	/**
	 * Busy names; this set is read and changed only while lock is held.
	 */
	private static final Set<String> loadingKeys = new HashSet<String>();
	private static final Lock lock = new ReentrantLock();

	/**
	 * 从缓存读取jce数据.同一jceName正在读写时,等待其结束后再读取.
	 * @param struct  Pojo 
	 * @param jceName 缓存名称
	 * @return true.成功读取, false.读取失败
	 */
	public static boolean readFromCache(JceStruct struct, String jceName) {
		boolean isRead = false;
		if (struct == null || TextUtils.isEmpty(jceName)) {
			return false;
		}
		// Interning gives equal names one String object, so all callers share its monitor.
		String jceLock = jceName.intern();
		lock.lock();
		if (loadingKeys.contains(jceLock)) {
			try {
				// lock is released only after this monitor is held, and the finishing thread needs
				// lock to clear the mark and this monitor to notify, so the wake-up cannot arrive
				// before wait begins. An interrupt returns false.
				synchronized (jceLock) {
					lock.unlock();
					jceLock.wait();
				}
				isRead = readFromCache(struct, jceName);
			} catch (InterruptedException e) {
			}
		} else {
			try {
				loadingKeys.add(jceLock);
			} finally {
				lock.unlock();
			}
			try {
				isRead = ProtocolPackage.readFromCache(struct, jceName);
			} finally {
				lock.lock();
				try {
					loadingKeys.remove(jceLock);
				} finally {
					lock.unlock();
				}
				synchronized (jceLock) {
					jceLock.notifyAll();
				}
			}
		}
		return isRead;
	}

	/**
	 * 将jce数据写入缓存.同一jceName正在读写时,等待其结束后再写入.
	 * 禁止在UI线程上调用
	 * @param struct  Pojo
	 * @param jceName 缓存名称
	 * @return true. 写入成功 false. 写入失败
	 */
	public static boolean writeToCache(JceStruct struct, String jceName) {
		boolean isWrite = false;
		if (struct == null || TextUtils.isEmpty(jceName)) {
			return false;
		}
		String jceLock = jceName.intern();
		lock.lock();
		if (loadingKeys.contains(jceLock)) {
			try {
				synchronized (jceLock) {
					lock.unlock();
					jceLock.wait();
				}
				isWrite = writeToCache(struct, jceName);
			} catch (InterruptedException e) {
			}
		} else {
			try {
				loadingKeys.add(jceLock);
			} finally {
				lock.unlock();
			}
			try {
				isWrite = ProtocolPackage.writeToCache(struct, jceName);
			} finally {
				lock.lock();
				try {
					loadingKeys.remove(jceLock);
				} finally {
					lock.unlock();
				}
				synchronized (jceLock) {
					jceLock.notifyAll();
				}
			}
		}
		return isWrite;
	}
}
