package com.tencent.qqlive.ona.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStateAdapterTest {

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }
    }

    @Test
    public void onlyTheShownPageIsUserVisibleAndPagesLeftBehindAreRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(0x7f0f0001);
        activity.setContentView(pager);
        final List<Fragment> created = new ArrayList<Fragment>();
        pager.setAdapter(new FragmentStateAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                created.add(new Page());
                return created.get(created.size() - 1);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, created.size());
        assertTrue(created.get(0).isAdded() && created.get(0).getUserVisibleHint());
        assertTrue(created.get(1).isAdded() && !created.get(1).getUserVisibleHint());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(created.get(0).isAdded());
        assertTrue(created.get(2).isAdded() && created.get(2).getUserVisibleHint());
        assertFalse(created.get(1).getUserVisibleHint());
    }
}
