/*
 * Visitor the manager runs over its task listeners to deliver one progress update. A new one is
 * built per update and holds the values current when it was made; unlike state events, the
 * progress needs no code remapping.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ProgressNotifier implements ItemVisitor<DownloadTaskListener> {
  final ApkDownloadManager manager;
  final String url;
  final String packageName;
  final int progress;

  ProgressNotifier(ApkDownloadManager manager, String url, String packageName, int progress) {
    this.manager = manager;
    this.url = url;
    this.packageName = packageName;
    this.progress = progress;
  }

  @Override // com.tencent.qqlive.ona.base.ItemVisitor
  public void visit(DownloadTaskListener listener) {
    listener.onDownloadTaskProgressChanged(url, packageName, progress);
  }
}
