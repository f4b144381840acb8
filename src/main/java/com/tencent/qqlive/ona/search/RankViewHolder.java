/*
 * Row views for SearchRankAdapter; mode 1 rows fill only keyText, while other modes fill every
 * field.
 */
package com.tencent.qqlive.ona.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

class RankViewHolder {
    TextView keyText;
    
    TXImageView leftIcon;
	TextView leftTag;
	TXImageView rightIcon;
	TextView rightTag;
	
	//榜单用到
	TextView rankIndex;
	ImageView orderIcon;
}
