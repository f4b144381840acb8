/*
 * Runs a search screen that swaps four pages (channel, ranking, suggestions and results) in one
 * fragment container. The search bar's buttons, the Enter key and one callback shared by all pages
 * drive the swaps. onCreate reads the channel extras and opens the channel page when a channel id
 * is present, otherwise the ranking page. Each show method finds its fragment by tag or creates
 * it, attaches the shared callback and pushes a replace transaction. setSearchMode moves focus and
 * the keyboard, with a delayed task on a main-thread handler that onDestroy clears. Showing
 * results also saves the keyword to a history kept per channel, or globally when there is no
 * channel.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.search2.SearchChannelFragment;
import com.tencent.qqlive.ona.search2.SearchRankFragment;
import com.tencent.qqlive.ona.search2.SearchResultFragment;
import com.tencent.qqlive.ona.search2.SmartBoxFragment;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class SearchPagerActivity extends CommonActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Assigned in onCreate before any show method runs; every show method reads it to find and
     * swap fragments.
     */
    private FragmentManager fragmentManager;
    ImageButton searchButton;
    TextView searchTextView;
    View clearButton;
    protected EditText searchEdit;
    private View titleBar;

    private SearchTextWatcher textWatcher;

    private SearchChannelFragment channelFragment;
    private SearchRankFragment rankFragment;
    private SmartBoxFragment smartFragment;
    private SearchResultFragment resultFragment;

    private String channelId;
    private String channelTitle;

    /**
     * Runs on the main looper so the delayed keyboard task can touch views; onDestroy removes
     * everything pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created in initListeners and posted by setSearchMode; it is removed before each new post, so
     * at most one run is pending.
     */
    private SearchPagerShowKeyboardRunnable hideKeyboardTask;
    /**
     * One instance is handed to every page on each show call, so a reused fragment always reports
     * to this activity.
     */
    private SearchCallback fragmentCallback = new SearchPagerSuggestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_search_base_layout);
        // Must come before the page choice below, because onRequestRefresh reads the channelId set
        // here.
        parseIntentExtras();

        fragmentManager = getSupportFragmentManager();
        // Must run before a page is shown: the show methods read searchEdit and the buttons
        // without null checks, and searchEdit is only found in initListeners.
        initViews();
        // A missing or empty channelId, for example a launch with no extras, opens the ranking
        // page instead of the channel page.
        if (onRequestRefresh()) {
            showChannelFragment();
        } else {
            showRankFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An absent channel id is reported as an empty string rather than null.
        MTAReport.reportUserEvent("video_jce_show_search_page", "channelid", TextUtils.isEmpty(channelId) ? "" : channelId);
    }

    /**
     * Extras that are absent leave channelId and channelTitle null; later code treats null and
     * empty alike through TextUtils.isEmpty.
     */
    private void parseIntentExtras() {
        Intent it = getIntent();
        if (it == null) {
            return;
        }
        if (it.hasExtra("channelId")) {
            channelId = it.getStringExtra("channelId");
        }

        if (it.hasExtra("channelTitle")) {
            channelTitle = it.getStringExtra("channelTitle");
        }

    }

    /**
     * True only for a non-empty channel id; it picks both the first page and the per-channel
     * history key.
     */
    final boolean onRequestRefresh() {
        return !TextUtils.isEmpty(channelId);
    }

    public void initViews() {
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        clearButton = findViewById(R.id.search_clear);
        titleBar = findViewById(R.id.search_tlbar);

        searchButton.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        initListeners();
    }

    private void initListeners() {
        hideKeyboardTask = new SearchPagerShowKeyboardRunnable(this);
        textWatcher = new SearchTextWatcher(this);
        // searchEdit is assigned here rather than in initViews, so this method must run before
        // anything reads the edit box.
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnKeyListener(this);

        searchEdit.setOnTouchListener(new SearchPagerTouchListener(this));


    }

    /**
     * true hides the cursor, clears focus and hides the keyboard at once; false takes focus, shows
     * the cursor and posts hideKeyboardTask after 200 ms. When no view holds focus, only the
     * cursor and focus change.
     */
    void setSearchMode(boolean searchMode) {
        if (searchEdit != null) {
            if (searchMode) {
                searchEdit.setCursorVisible(false);
                searchEdit.clearFocus();
            } else {
                searchEdit.requestFocus();
                searchEdit.setCursorVisible(true);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                // Cancels a task still pending from an earlier call, so quick toggles never run a
                // stale keyboard change.
                handler.removeCallbacks(hideKeyboardTask);
                if (searchMode) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    handler.postDelayed(hideKeyboardTask, 200);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes all callbacks and messages, so a delayed keyboard task cannot
            // run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showChannelFragment() {
        channelFragment = (SearchChannelFragment) fragmentManager.findFragmentByTag("search_channel");
        if (channelFragment == null) {
            channelFragment = new SearchChannelFragment();
        }
        channelFragment.setResultCallback(fragmentCallback);
        // A page that is already added returns here, before the title bar, buttons or focus
        // change.
        if (channelFragment == null || channelFragment.isAdded()) {
            return;
        }
        if (titleBar != null) {
            titleBar.setBackgroundResource(R.color.transparent);
        }
        // The search button is swapped for the text button only while the box is empty, so typed
        // text keeps the button visible.
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchButton.setVisibility(View.GONE);
            searchTextView.setVisibility(View.VISIBLE);
        }
        setSearchMode(false);

        // Search params are set only when the page is being added; a reused, already-added page
        // keeps its old ones.
        channelFragment.setSearchParams(channelId, channelTitle);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.search_fragment_container, channelFragment, "search_channel");
        ft.addToBackStack((String) null);
        // Allowing state loss lets the swap commit even after the activity state is saved, though
        // such a swap may not be restored later.
        ft.commitAllowingStateLoss();
    }

    public void showRankFragment() {
        rankFragment = (SearchRankFragment) fragmentManager.findFragmentByTag("search_rank");
        if (rankFragment == null) {
            rankFragment = new SearchRankFragment();
        }
        rankFragment.setResultCallback(fragmentCallback);
        if (rankFragment == null || rankFragment.isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchButton.setVisibility(View.GONE);
            searchTextView.setVisibility(View.VISIBLE);
        }

        if (titleBar != null) {
            titleBar.setBackgroundResource(R.color.transparent);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.search_fragment_container, rankFragment, "search_rank");
        ft.addToBackStack((String) null);
        ft.commitAllowingStateLoss();
        // Here the focus change comes after the commit, while the channel page changes it before
        // building the transaction.
        setSearchMode(false);
    }

    /**
     * The keyword is set before the isAdded() check, so a reused instance also gets the new keyword.
     */
    public void showSmartFragment(String keyword) {
        smartFragment = (SmartBoxFragment) fragmentManager.findFragmentByTag("search_smart");
        if (smartFragment == null) {
            smartFragment = new SmartBoxFragment();
        }
        // The listener is reattached even when the fragment is reused from the manager.
        smartFragment.setListener(fragmentCallback);
        if (smartFragment == null) {
            return;
        }
        smartFragment.setKeyword(keyword);
        if (!smartFragment.isAdded()) {
            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
            }
            if (searchTextView != null) {
                searchTextView.setVisibility(View.VISIBLE);
            }

            if (titleBar != null) {
                titleBar.setBackgroundResource(R.color.transparent);
            }
            setSearchMode(false);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.search_fragment_container, smartFragment, "search_smart");
            ft.addToBackStack((String) null);
            ft.commitAllowingStateLoss();
        } else {
            // When the suggestion page is already in the container, no transaction is made; the
            // fragment gets the new keyword and onHideView instead.
            smartFragment.onHideView();
        }
    }

    /**
     * Params are set before the branch, so reloadResults(true) on a reused fragment uses the new
     * keyword. The results page alone uses a white title bar and search mode true.
     */
    public void showResultFragment(String keyword, String smartId, String source) {

        resultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag("search_result");
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }
        if (resultFragment == null) {
            return;
        }

        // Trimming here means history and the edit box store " abc " as "abc".
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        }

        // History is saved and the edit box rewritten on every call, including reloads of a page
        // that is already shown.
        saveSearchHistory(keyword, smartId);

        // channelId is passed through as-is and is null when the screen was opened without a
        // channel.
        resultFragment.setSearchParams(channelId, keyword, source);

        if (!resultFragment.isAdded()) {
            if (titleBar != null) {
                titleBar.setBackgroundResource(R.color.white);
            }
            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
            }
            if (searchTextView != null) {
                searchTextView.setVisibility(View.VISIBLE);
            }
            setSearchMode(true);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.search_fragment_container, resultFragment, "search_result");
            ft.addToBackStack((String) null);
            ft.commitAllowingStateLoss();
        } else {
            resultFragment.reloadResults(true);
        }
    }

    /**
     * Saves an entry when either the trimmed keyword or smartId is non-empty, in the form
     * keyword#smartId; a search typed in the box saves "abc#". The channel page uses the key
     * "search_his_" plus the channel id, the rest the shared key.
     */
    private void saveSearchHistory(String keyword, String smartId) {
        if (!CommonUtils.isEmpty(keyword.trim()) || !CommonUtils.isEmpty(smartId)) {
            if (onRequestRefresh()) {
                FsCache.getInstance().putSearchKey("search_his_" + channelId, keyword + "#" + smartId,
                        7);
            } else {
                FsCache.getInstance().putSearchKey("search_his", keyword + "#" + smartId);
            }
        }

        // setText notifies the text watcher added in initListeners, just as typing does.
        searchEdit.setText(keyword);
        // Puts the caret after the last character, for example at 3 for "abc".
        searchEdit.setSelection(keyword.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Only empty text is rejected here; whitespace such as "  " passes and is trimmed
                // to "" in showResultFragment, unlike the Enter path, which rejects it.
                String keyword = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    setSearchMode(true);
                    MTAReport.reportUserEvent("search_button_click", "keyword", keyword,
                            "hot_search", "0", "search_channel_name",
                            channelTitle);

                    // Typed searches pass an empty smartId and the source "0", the same values the
                    // Enter key path uses.
                    showResultFragment(keyword, "", "0");
                } else {
                    ToastUtils.showToast(getString(R.string.empty_search_keyword), 1);
                }
                break;
            case R.id.tv_search:
                // The text button clears the box and hides the keyboard before leaving, so nothing
                // is left typed or open as the screen closes.
                searchEdit.setText("");
                searchEdit.setCursorVisible(false);
                clearButton.setVisibility(View.GONE);
                setSearchMode(true);
                onBackPressed();
                break;
            case R.id.search_clear:
                // Clearing keeps the user on the current page and gives focus back to the box for
                // new input.
                searchEdit.setText("");
                setSearchMode(false);
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole activity instead of popping the fragment back stack; the
        // framework default runs only once finishing has begun.
        if (!isFinishing()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks that the keyword is not blank; a blank keyword is cleared.
     */
    private boolean hasKeyword() {
        boolean result = true;
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            // Whitespace-only input such as "   " is wiped to "" so the box shows it was rejected.
            searchEdit.setText("");
            result = false;
        }
        return result;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter searches, so the matching key-up cannot start a second
        // search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasKeyword()) {
                String keyword = searchEdit.getText().toString();
                if (!CommonUtils.isEmpty(keyword)) {
                    MTAReport.reportUserEvent("search_button_click", "keyword", keyword,
                            "hot_search", "0", "search_channel_name", channelTitle);
                    showResultFragment(keyword, "", "0");
                }
                // Returning true consumes Enter; a blank entry shows the toast and falls through
                // to return false.
                return true;
            } else {
                ToastUtils.showToast(getString(R.string.empty_search_keyword), 1);
            }
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back only hides the cursor; returning false lets normal back handling run, which
            // finishes the activity.
            searchEdit.setCursorVisible(false);
        }
        return false;
    }

}
