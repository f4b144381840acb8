/*
 * Handles a click on an error page view. It drops the view from the dispatcher's shown list,
 * clears its loading state and reports the stored button code to the callback.
 */
package com.tencent.qqlive.ona.error;

import android.view.View;

import com.tencent.qqlive.views.CommonTipsView;

/**
 * Listener of view in ErrorDispatcher. 
 */
class ErrorViewClickListener implements android.view.View.OnClickListener {
    final ErrorView view;
    final int buttonIndex;
    final Object target;
    final ErrorShowInfo info;
    final ErrorDispatcher dispatcher;
    
    ErrorViewClickListener(ErrorDispatcher dispatcher, ErrorView view, 
            ErrorShowInfo info, int buttonIndex, Object target) {
        this.dispatcher = dispatcher;
        this.view = view;
        this.info = info;
        this.buttonIndex = buttonIndex;
        this.target = target;
    }
    
    @Override
    public void onClick(View v) {
        // A CommonTipsView that is not currently in its error state ignores the click.
        if(view instanceof CommonTipsView){
            if(((CommonTipsView) view).isError() == false){
                return;
            }
        }
        // Dismissal comes before the callback, so work triggered from the callback no longer finds
        // this view among the shown entries.
        dispatcher.onDismissed(info, view);
        view.setLoading(false);
        
        if(null != dispatcher.callback){
            dispatcher.callback.onButtonClick(info, buttonIndex, target);
        }
    }

}
