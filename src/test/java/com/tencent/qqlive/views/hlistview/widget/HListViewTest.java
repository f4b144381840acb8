package com.tencent.qqlive.views.hlistview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HListViewTest {
    private HListView list;
    private final List<Integer> clicked = new ArrayList<Integer>();
    private final int[] scroll = new int[3];
    private int state = AbsHListView.SCROLL_STATE_IDLE;

    @Before
    public void setUp() {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        list = new HListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
                view.setLayoutParams(new AbsHListView.LayoutParams(100, 50));
                view.setText(getItem(position));
                return view;
            }
        });
        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        list.setOnScrollListener(new HListViewScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                state = scrollState;
            }

            @Override
            public void onScroll(AbsHListView view, int first, int visible, int total) {
                scroll[0] = first;
                scroll[1] = visible;
                scroll[2] = total;
            }
        });
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 250, list.getMeasuredHeight());
    }

    @Test
    public void laysOutOnlyTheItemsThatFitAndWrapsTheItemHeight() {
        assertEquals(50, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        assertEquals(200, list.getChildAt(2).getLeft());
        assertEquals(0, scroll[0]);
        assertEquals(3, scroll[1]);
        assertEquals(10, scroll[2]);
    }

    @Test
    public void selectionPutsTheItemLeftButNeverLeavesAGapAtTheEnd() {
        list.setSelection(4);
        layout();
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getLeft());

        list.setSelection(9);
        layout();
        // The last item ends at the right edge: items 7 (partly), 8 and 9 show.
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals(250, list.getChildAt(list.getChildCount() - 1).getRight());
        assertEquals("item9", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void dragScrollsAndStopsAtTheStartAndATapReportsTheItemUnderTheFinger() {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 10, 0));
        // Moved 150 px to the left: item 1 is first, half shown.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(-50, list.getChildAt(0).getLeft());
        assertEquals(1, scroll[0]);

        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 400, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 8000, MotionEvent.ACTION_UP, 400, 10, 0));
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(0, list.getChildAt(0).getLeft());

        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9000, MotionEvent.ACTION_DOWN, 120, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 9050, MotionEvent.ACTION_UP, 120, 10, 0));
        assertEquals(1, clicked.size());
        assertEquals(Integer.valueOf(1), clicked.get(0));
    }

    @Test
    public void aQuickSwipeFlingsTheListOnAfterTheFingerLifts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(list, new ViewGroup.LayoutParams(250, 50));
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200 - 25 * i, 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(1, list.getFirstVisiblePosition());
        for (int i = 0; i < 300 && state != AbsHListView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // The finger moved one item; the fling carries the list on to its end.
        assertEquals(AbsHListView.SCROLL_STATE_IDLE, state);
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals(250, list.getChildAt(list.getChildCount() - 1).getRight());
    }
}
