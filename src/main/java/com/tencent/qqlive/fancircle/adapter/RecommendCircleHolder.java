/*
 * Shows up to three recommended circle names as clickable text in one row. createView inflates the
 * row and finds the three text views. bindData hides the unused views and passes each listed
 * circle to bindCircleName, which stores the circle as the view's tag for the shared click
 * listener.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class RecommendCircleHolder extends BaseItemHolder {

	private TextView circleName1;
	private TextView circleName2;
	private TextView circleName3;

	View.OnClickListener	clickListener = new RecommendCircleClickListener(this);

	public RecommendCircleHolder(Context context, ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}


	@Override
	public View createView(final LayoutInflater inflater, final int position, final ViewGroup parentView) {
        View ret = null;
        if (null != inflater) {

            // The layout is inflated with no parent, so the root's layout_ attributes are not
            // applied against a parent.
            ret = inflater.inflate(R.layout.fancircle_recommend_circle_view_layout, null);

            circleName1 = (TextView)ret.findViewById(R.id.circle_name_1);
            circleName2 = (TextView)ret.findViewById(R.id.circle_name_2);
            circleName3 = (TextView)ret.findViewById(R.id.circle_name_3);
        }
        return ret;

	}

	@Override
	public void bindData(final ImageFetcher imageFetcher, final int pos, final Object obj, final ViewGroup parentView) {

		if (null == obj || !(obj instanceof ArrayList<?>)) {
			return;
		}

		ArrayList<BarInfoPO> teams = (ArrayList<BarInfoPO>) obj;

        if (teams == null) {
            return;
        }

        // at most three circle names are shown
        int num = (teams.size() > 3) ? 3 : teams.size();
        AppLog.error("fancircle", "name = " + num);

        // Slots beyond num are set GONE. With 5 circles num is 3 and nothing is hidden; with 1
        // circle the second and third names are hidden. Shown slots are made visible again in
        // bindCircleName, because a reused row may have had them hidden.
        if (num == 0) {
        	circleName1.setVisibility(View.GONE);
        	circleName2.setVisibility(View.GONE);
        	circleName3.setVisibility(View.GONE);
        } else if (num == 1) {
        	circleName2.setVisibility(View.GONE);
        	circleName3.setVisibility(View.GONE);
        } else if (num == 2) {
        	circleName3.setVisibility(View.GONE);
        }

        for(int i = 0; i< num; ++i)
		{
        	AppLog.error("fancircle", "index = " + i);

			if(i == 0){
				bindCircleName(circleName1, teams.get(0));
			}
			else if(i == 1){
				bindCircleName(circleName2, teams.get(1));
			}
			else if(i == 2){
				bindCircleName(circleName3, teams.get(2));
			}
		}
	}


	/**
	 * A circle with an empty barId or an empty name is hidden. Otherwise its name is shown and the
	 * circle is stored as the tag that RecommendCircleClickListener reads.
	 */
	private void bindCircleName(TextView txt, BarInfoPO teamInfo){
		String name = teamInfo.barName;
		
		AppLog.error("fancircle", "name = " + name);

        if (TextUtils.isEmpty(teamInfo.barId) || TextUtils.isEmpty(name)) {
        	txt.setVisibility(View.GONE);
        } else {
        	txt.setVisibility(View.VISIBLE);
        	txt.setText(name);
            txt.setTag(teamInfo);
            txt.setOnClickListener(clickListener);
        }
	}
}
