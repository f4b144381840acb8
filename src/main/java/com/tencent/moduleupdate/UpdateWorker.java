/*
 * Runs the checker's background loop. While holding the checker's monitor it drains the module
 * queue through processQueue. When the queue is empty, the request handler's busy flag decides
 * whether to wait on the monitor for a notify or to check again. The loop ends once stopped is
 * set.
 */
package com.tencent.moduleupdate;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class UpdateWorker implements Runnable {

	final UpdateChecker checker;

	UpdateWorker(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		boolean stop = false;
		while(!stop) {
			synchronized(checker.monitor) {
				if(checker.stopped) {
					stop = true;
					break;
				}

				try {
					if(!checker.taskQueue.getModuleQueue().isEmpty()) {//有模块更新任务
						checker.processQueue();
					} else {
						try {
							checker.lock.lock();
							// 标志未置位时cgi线程进入等待
							checker.waiting = !checker.requestState.isBusy();
							checker.requestState.setBusy(false);//重置标志
						} catch (Exception e) {

						} finally {
							checker.lock.unlock();
						}
						if(checker.waiting) {
							LogUtil.printTag("UpdateAssembly.java", 0, 40, "ModuleUpdate", "CGI队列为空，设置cgi线程为wait状态");
							// wait releases the monitor while the thread sleeps. An interrupt is
							// printed and the loop goes on.
							checker.monitor.wait();//等待新的模块请求通知
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
