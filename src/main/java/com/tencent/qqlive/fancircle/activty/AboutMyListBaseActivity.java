/*
 * Base screen for the "about me" list pages: a pull-to-refresh list with a tip view, a title bar
 * and an empty view. onCreate inflates the shared layout, creates the handler, then calls
 * initExtra, releaseMemory and bindListeners in that order; the later hooks depend on the views
 * found by releaseMemory. Subclasses supply refreshData, handleSuccess and handleFailure. The
 * loader callbacks report failures to the handler as message 257, carrying the error code in arg1.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.view.FancircleEmptyView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

public abstract class AboutMyListBaseActivity extends QQImageActivity implements View.OnClickListener, 
AdapterView.OnItemClickListener, LoaderListener, LoadingStateListener {

    private static final String TAG = AboutMyListBaseActivity.class.getSimpleName();
    
    public Context context;
    public AboutMyListHandler handler;
    public PullToRefreshSimpleListView pullToRefreshView;
    public ListView listView;
    public TextView titleView;
    public Button returnButton;
    public CommonTipsView tipView;
    protected FancircleEmptyView emptyView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideLayout(true);
        setContentView(R.layout.fancircle_my_about_view_layout);
        context = this;
        // Created before the hooks run, so initExtra and the load callbacks can already post to
        // it.
        handler = new AboutMyListHandler(this);
        // Empty hook that runs before any view is looked up, so views such as titleView are still
        // null inside it.
        initExtra();
        // Looks up and wires the views; it must run before bindListeners, which dereferences
        // tipView and returnButton.
        releaseMemory();
        bindListeners();
    }
    
    public void initExtra() {
        
    }

    public void releaseMemory() {
        pullToRefreshView = (PullToRefreshSimpleListView)this.findViewById(R.id.fancircle_list);
        // Passes the negation of the view's current suppressed flag back to it.
        pullToRefreshView.resetSuppressed(!pullToRefreshView.isSuppressed());
        listView = (ListView)pullToRefreshView.getContentView();
        listView.setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(this);
        
        tipView = (CommonTipsView)this.findViewById(R.id.tip_view);
        titleView = (TextView)this.findViewById(R.id.titlebar_name);
        // Default title; initExtra runs before this line, so a subclass that wants another title
        // has to set it after onCreate's hooks.
        titleView.setText(R.string.fancircle_star_list_title);
        returnButton = (Button)this.findViewById(R.id.titlebar_return);
        emptyView = (FancircleEmptyView) this.findViewById(R.id.emptyView);
    }
    
    public void bindListeners() {
        tipView.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the return button is handled here; clicks on tipView reach this method but do
        // nothing unless a subclass overrides it.
        switch(v.getId()) {
        case R.id.titlebar_return:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        
    }
    
    public abstract void refreshData();

    @Override
    public void onStart(RemoteDataLoader<?> loader) {
        
    }

    @Override
    public void onResult(RemoteDataLoader<?> loader, int result,
            int operation, String message) {
        // A result of 0 posts nothing from here; any other value goes to the handler as what 257
        // (0x101), with the code in arg1 for handleFailure to read.
        if(result != 0) {
            Message msg = handler.obtainMessage(257);
            msg.arg1 = result;
            msg.sendToTarget();
        }
    }

    public abstract void handleSuccess(Message msg);
    
    public abstract void handleFailure(Message msg);

}
