/*
 * A visitor that gives its stored context to each BasePlayerController it visits, or clears their
 * context when none is stored. The context lasts one pass, because onVisitComplete drops it, so
 * setContext must be called before every pass that should set it.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;

import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.player.event.EventVisitor;

final class ContextAwareListener implements EventVisitor {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onVisit(EventListener listener) {
        // Listeners of any other type are passed over untouched.
        if (listener instanceof BasePlayerController) {
            if (context != null) {
                ((BasePlayerController) listener).setContext(context);
            } else {
                ((BasePlayerController) listener).clearContext();
            }
        }
    }

    @Override
    public void onVisitComplete() {
        // Dropped after each pass, so the next visit clears contexts unless setContext is called
        // again.
        context = null;
    }
}
