/*
 * Base class for the video-detail presenters. Each holds the page context and the shared
 * VideoDetailInfo, and registers itself on the EventManager singleton under that context when it
 * is constructed. Events passed to dispatchEvent for the same context can then reach it through
 * handle. Subclasses attach list items to views through bindHolder and bindView, and drop them
 * through unbind and release.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.event.EventHandler;
import com.tencent.qqlive.ona.event.EventManager;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools;

public abstract class DetailBasePresenter implements EventHandler {

    final Context context;
    protected VideoDetailInfo pageInfo;
    LoadFinishListener dataProvider;
    private EventManager eventBus = EventManager.getInstance();

    public DetailBasePresenter(Context context, VideoDetailInfo pageInfo) {
        this.context=context;
        this.pageInfo=pageInfo;
        // Registration happens in the base constructor, before any subclass constructor body has
        // run.
        addListener(this);
    }

    public void addListener(EventHandler listener){
        eventBus.register(context, listener);
    }

    public boolean dispatchEvent(BusEvent event){
        return eventBus.dispatch(context, event);
    }

    public void setDataProvider (LoadFinishListener dataProvider){
        this.dataProvider =dataProvider;
    }
    
    abstract boolean bindHolder(ONAViewTools.ItemHolder holder, View view);

    abstract void bindView(Object holder, View view);

    abstract void unbind();

    abstract void release();

    abstract void refresh();

    public void onStateChanged(int state){}

    @Override
    public boolean handle(BusEvent event) {
        // The base acts on no event; subclasses call it and then switch on the event type.
        return false;
    }
}
