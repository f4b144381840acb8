/*
 * Interface that declares no members of its own and only extends PhotoPreviewLauncher.
 */
package com.tencent.qqlive.ona.live;

public interface LiveRankDataSource extends PhotoPreviewLauncher {

}
