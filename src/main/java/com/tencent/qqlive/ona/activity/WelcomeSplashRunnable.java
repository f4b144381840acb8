/*
 * Preloads the home screen behind the welcome screen. Unless preloading is skipped globally or the
 * activity is destroyed, it warms the home helper and adds a recommend pager fragment to
 * main_layout, keeping it in homeFragment.
 */
package com.tencent.qqlive.ona.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.qqlive.ona.channel.RecommendPagerFragment;
import com.tencent.tvoem.R;

class WelcomeSplashRunnable implements Runnable {
   final WelcomeActivity activity;

   WelcomeSplashRunnable(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if(!WelcomeActivity.skipHomePreload && !this.activity.isDestroyed()) {
         HomeActivity.homeHelper.preload(this.activity);
         FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
         RecommendPagerFragment fragment = new RecommendPagerFragment(null, null, 0, 0);
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.add(R.id.main_layout, fragment);
         // commitAllowingStateLoss lets the add go through even after the activity state was
         // saved, instead of throwing; the add may then be missing after a restore.
         transaction.commitAllowingStateLoss();
         // Stored so the activity can reach the preloaded fragment later.
         this.activity.homeFragment = fragment;
      }

   }
}
