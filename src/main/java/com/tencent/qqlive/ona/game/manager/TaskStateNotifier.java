/*
 * Visitor the manager runs over its task listeners for one state change. It carries all of the
 * event's values, captured when it was created.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.ona.base.ItemVisitor;

class TaskStateNotifier implements ItemVisitor<DownloadTaskListener> {
  final ApkDownloadManager manager;
  final String url;
  final String packageName;
  final int state;
  final int progress;

  final String extra;

  final String message;

  TaskStateNotifier(ApkDownloadManager manager, String url, String packageName, int state, int progress, String extra, String message) {
    this.manager = manager;
    this.url = url;
    this.packageName = packageName;
    this.state = state;
    this.progress = progress;
    this.extra = extra;
    this.message = message;
  }

  @Override // com.tencent.qqlive.ona.base.ItemVisitor
  public void visit(DownloadTaskListener listener) {
    // Only the state is remapped: listeners see 11 for service states 4 or 9, and 10 for the
    // install event 6. Progress, extra and message pass through unchanged.
    listener.onDownloadTaskStateChanged(url, packageName, ApkDownloadManager.toDownloadStateCode(state), progress, extra, message);
  }
}
