/*
 * Visitor that the manager runs over its removal listener list, calling each listener with the
 * removed package name; the manager reference is stored but not used here.
 */
package com.tencent.qqlive.ona.game.manager;

import com.tencent.qqlive.ona.base.ItemVisitor;

class PackageRemovedNotifier implements ItemVisitor<PackageRemovedListener> {
  final ApkDownloadManager manager;
  final String packageName;

  PackageRemovedNotifier(ApkDownloadManager manager, String packageName) {
    this.manager = manager;
    this.packageName = packageName;
  }

  @Override // com.tencent.qqlive.ona.base.ItemVisitor
  public void visit(PackageRemovedListener listener) {
    listener.onPackageRemoved(packageName);
  }
}
