/*
 * Supplies the rows of the test-entry dialog: one tappable text row per preset live entry, then a
 * final row with a text field and a go button for typing a pid. Rows read labels and pids from the
 * fragment's parallel arrays. Each row's listener holds this adapter, so it can reach the
 * fragment's activity and dismiss the dialog.
 */
package com.tencent.qqlive.ona.channel;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.dialog.ListDialog;

class TestEntryAdapter extends BaseAdapter {

	TestEntryAdapter(SettingCenterFragment fragment, ListDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// One extra row beyond the pid count holds the manual input; with 17 pids, the dialog
		// shows 18 rows.
		return fragment.entryPids.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return getEntryText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		// getEntryText returns null past the end of entryNames, which is how the last position is
		// recognised as the input row.
		String entryText = getEntryText(position);
		if(entryText != null)
		{
			TextView textView = new TextView(fragment.getActivity());
			view = textView;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			textView.setPadding(15*2, 15, 15, 15);
			textView.setTextColor(0xFF000000);
			textView.setText(entryText);
			textView.setOnClickListener(new LiveEntryClickListener(this, position));
		}
		else
		{
			// 最后一项：手动输入直播pid
			LinearLayout l = new LinearLayout(fragment.getActivity());
			view = l;
			l.setOrientation(LinearLayout.HORIZONTAL);
			
			EditText editText = new EditText(fragment.getActivity());
			Button button = new Button(fragment.getActivity());
			button.setText(" go ");
			// A zero width with weight 1 lets the field take whatever width the button leaves.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			l.addView(editText, layoutParams);
			l.addView(button);
			
			button.setOnClickListener(new LiveIdInputClickListener(this, editText));
		}
		
		return view;
	}

	public String getEntryText(int position)
	{
		// Any position outside entryNames, whether negative or at or past its length, yields null
		// rather than throwing.
		if(position >=0 && position < fragment.entryNames.length){
			return fragment.entryNames[position];
		}
		return null;
	}
	final SettingCenterFragment fragment;
	final ListDialog dialog;
}
