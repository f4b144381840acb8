/*
 * Click handler that routes a back tap to the text introduction activity's onBackPressed, like the
 * system back key.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class TextIntroBackClickListener implements View.OnClickListener {
   final TextIntroductionActivity activity;

   TextIntroBackClickListener(TextIntroductionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
