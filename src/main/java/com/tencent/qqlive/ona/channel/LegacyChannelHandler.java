/*
 * Main-looper handler for ChapterListFragment that handles what 100, the same value as
 * ChannelFragment.MSG_UI_READY. It acts only when that fragment has a list and isCurrentHomePage()
 * holds: it stops the fragment's player if one is set, then scrolls to the header offset.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.player.ViewHoldController;

class LegacyChannelHandler extends Handler {

    final ChapterListFragment legacyFragment;

    LegacyChannelHandler(ChapterListFragment legacyFragment, Looper mainLooper) {
        super(mainLooper);
        this.legacyFragment = legacyFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                if (legacyFragment.listView != null && legacyFragment.isCurrentHomePage()) {
                    if(legacyFragment.playerController != null) {
                        legacyFragment.playerController.stopPlayer();
                    }
                    
                    // A negative offset clamps to 0, so -5 scrolls to position 0.
                    int offset = legacyFragment.listView.getHeaderOffset(false);
                    if (offset < 0) {
                        offset = 0;
                    }

                    legacyFragment.listView.scrollToPositionDelayed(offset, 0);

                    // arg1 1 also resets firstVisibleItem to -1 and rebinds the player group, with
                    // no check beyond isCurrentHomePage.
                    if(msg.arg1 == 1) {
                        legacyFragment.firstVisibleItem = -1;
                        ViewHoldController.getInstance(legacyFragment.getActivity()).bindGroupWithMode(
                                (ViewGroup) legacyFragment.listView.getContentView(), legacyFragment.listView.getListHeaderViewsCount());
                    }
                }
                break;
        }
    }
}
