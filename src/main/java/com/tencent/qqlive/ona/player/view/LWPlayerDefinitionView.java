/*
 * Shows a horizontally scrolling strip of five video-definition buttons and keeps their
 * visibility, colour and enabled state in line with the player's data. handleEvent is the entry
 * point: PLAY_INFO stores the PlayerInfo that every other path reads, and DEFINITION_FETCHD
 * rebuilds the strip from its definition list. CONTROLLER_SHOW re-enables the buttons and either
 * rebuilds or greys them out depending on the network, while HIDE disables them. PLAY_INFO must
 * arrive before DEFINITION_FETCHD, because showDefinitions reads playerInfo without checking it.
 * Touches are also forwarded to an optional TouchEventHelper, and isInRegion tests points against
 * the button group.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.player.view.touch.TouchRegionChecker;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.Iterator;
import java.util.List;

public class LWPlayerDefinitionView extends HorizontalScrollView implements
		TouchRegionChecker {

	private Context context;

	/**
	 * Indexed by definition level, 0 to 4, so a VideoDefinition's getLevel() selects its slot
	 * directly.
	 */
	TextView[] definitionTexts;
	/**
	 * Parallel to definitionTexts: the same index names the frame wrapping that text.
	 */
	private FrameLayout[] definitionLayouts;
	PlayerCallback listener;
	private Rect visibleRect = new Rect();
	private View rootView;
	private View firstChild;
	private View definitionGroup;
	PlayerInfo playerInfo;
	private TouchEventHelper controller;

	@Override
	public boolean isInRegion(int x, int y) {
		// Bounds come from definitionGroup's getLeft/getTop/getRight/getBottom, which are relative
		// to its parent, and every edge is inclusive: with left 0 and right 300, x = 300 still
		// counts as inside.
		return definitionGroup.getTop() <= y
				&& definitionGroup.getBottom() >= y
				&& definitionGroup.getLeft() <= x
				&& definitionGroup.getRight() >= x;
	}

	public LWPlayerDefinitionView(Context context) {
		this(context, null);
	}

	public LWPlayerDefinitionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LWPlayerDefinitionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Inflating with this as root attaches the layout as the scroll view's child.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.ona_layout_playerdefinitionview, this);
		setFillViewport(true);
		
		if(CompatUtils.isApi9())
			this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

		rootView.setBackgroundResource(R.drawable.ic_player_controller_bg_new);
		definitionGroup = rootView.findViewById(R.id.definition_group);

		definitionTexts = new TextView[5];
		definitionLayouts = new FrameLayout[5];

		definitionTexts[0] = (TextView) rootView.findViewById(R.id.msd);
		definitionTexts[1] = (TextView) rootView.findViewById(R.id.sd);
		definitionTexts[2] = (TextView) rootView.findViewById(R.id.hd);
		definitionTexts[3] = (TextView) rootView.findViewById(R.id.shd);
		definitionTexts[4] = (TextView) rootView.findViewById(R.id.bd);

		definitionLayouts[0] = (FrameLayout) rootView
				.findViewById(R.id.msdlayout);
		definitionLayouts[1] = (FrameLayout) rootView
				.findViewById(R.id.sdlayout);
		definitionLayouts[2] = (FrameLayout) rootView
				.findViewById(R.id.hdlayout);
		definitionLayouts[3] = (FrameLayout) rootView
				.findViewById(R.id.shdlayout);
		definitionLayouts[4] = (FrameLayout) rootView
				.findViewById(R.id.bdlayout);

		// Initial tags assume VideoDefinition declares at least five constants, ordered like the
		// msd..bd slots.
		for (int i = 0; i < 5; i++) {
			definitionTexts[i].setTag(VideoDefinition.values()[i]);
		}

		// A single listener instance is shared by all five buttons.
		DefinitionItemClickListener definitionListenter = new DefinitionItemClickListener(
				this);
		for (int i = 0; i < 5; i++) {
			definitionTexts[i].setOnClickListener(definitionListenter);
		}
	}

	public void updateDefinitions() {
		// Re-enabling comes first, undoing disableAll even when playerInfo is still null.
		for (int i = 0; i < 5; i++)
			if (definitionTexts[i] != null)
				definitionTexts[i].setEnabled(true);
		if (playerInfo == null)
			return;
		// Online: every slot is reset to white on a transparent background, then showDefinitions
		// hides them all and re-shows only the available ones.
		if (playerInfo.getApn() != APN.NO_NETWORK) {
			for (int i = 0; i < 5; i++)
				if (definitionTexts[i] != null) {
					definitionLayouts[i].setVisibility(View.VISIBLE);
					definitionTexts[i].setTextColor(Color.WHITE);
					definitionTexts[i]
							.setBackgroundResource(R.drawable.control_transparent);
				}
			showDefinitions();

		} else {
			// Offline: only non-current definitions are greyed; the current one keeps its earlier
			// styling, and slots absent from the list keep their visibility.
			if (playerInfo.getDefinitions() == null)
				return;
			for (VideoDefinition definition : playerInfo.getDefinitions()) {
				// Each definition's level must lie in 0..4, or indexing the arrays throws.
				if (definitionTexts[definition.getLevel()] != null) {
					if (definition != playerInfo.getCurrentDefinition()) {
						definitionLayouts[definition.getLevel()]
								.setVisibility(View.VISIBLE);
						definitionTexts[definition.getLevel()].setTextColor(getResources().getColor(R.color.grey));
						definitionTexts[definition.getLevel()]
								.setBackgroundResource(R.drawable.control_transparent);
					}
				}
			}
		}

	}

	private void disableAll() {
		for (int i = 0; i < 5; i++)
			if (definitionTexts[i] != null) {
				definitionTexts[i].setEnabled(false);
				// Selection is cleared too, so a later rebuild starts with no selected tab.
				definitionTexts[i].setSelected(false);
			}

	}

	private void hideAll() {
		for (int i = 0; i < 5; i++) {
			if (definitionTexts[i] != null) {
				definitionLayouts[i].setVisibility(View.GONE);
				definitionTexts[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts from hideAll, so any slot whose level is not in the list stays gone.
	 */
	public void showDefinitions() {
		hideAll();
		List<VideoDefinition> definitions = playerInfo.getDefinitions();
		if (definitions == null)
			return;
		Iterator<VideoDefinition> it = definitions.iterator();
		if (it == null) {
			return;
		}
		while (it.hasNext()) {
			VideoDefinition definition = it.next();

			if (definitionTexts[definition.getLevel()] != null) {
				definitionLayouts[definition.getLevel()].setVisibility(View.VISIBLE);
				definitionTexts[definition.getLevel()].setVisibility(View.VISIBLE);
				// The tag is replaced with the list's own instance, so a click reports the object
				// held by playerInfo.
				definitionTexts[definition.getLevel()].setTag(definition);
				definitionTexts[definition.getLevel()].setText(definition.getName());
				definitionTexts[definition.getLevel()].setTextColor(Color.WHITE);
				definitionTexts[definition.getLevel()]
						.setBackgroundResource(R.drawable.control_transparent);
				// The current definition is matched by level, not identity, then drawn orange on
				// the selected-tab background.
				if (definition != null && playerInfo.getCurrentDefinition() != null
						&& definition.getLevel() == playerInfo.getCurrentDefinition().getLevel()) {
					definitionTexts[definition.getLevel()].setTextColor(getResources().getColor(R.color.orange));

					definitionTexts[definition.getLevel()]
							.setBackgroundResource(R.drawable.fullplayer_paint_tab_sel);
					final VideoDefinition d = definition;
					// Handler() binds to the calling thread's Looper; DefinitionChangeTask runs 5
					// ms later, after this pass has returned.
					new Handler().postDelayed(new DefinitionChangeTask(this, d),
							5L);

				}

			}
		}

	}

	public void setListener(PlayerCallback listener) {
		this.listener = listener;
	}

	public void handleEvent(DefinitionType type, Object obj) {
		switch (type) {
		// Needs a prior PLAY_INFO, as showDefinitions reads playerInfo.
		case DEFINITION_FETCHD:
			showDefinitions();
			break;
		case PLAY_INFO:
			playerInfo = (PlayerInfo) obj;
			break;
		case CONTROLLER_SHOW:
			updateDefinitions();
			break;
		case HIDE:
			disableAll();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			firstChild = getChildAt(0);
		}

		super.onFinishInflate();
	}

	

	public void setController(TouchEventHelper controller) {
		this.controller = controller;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The controller sees each event first, but its result is ignored; scrolling still comes
		// from super.
		if (controller != null)
			controller.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	void scrollToTab(int index) {
		// Assumes the scroll view's first child is a ViewGroup whose own first child holds the
		// tabs.
		ViewGroup definitionGrop = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(0);
		if (index < 0 || index > definitionGrop.getChildCount())
			return;
		int width = 0;
		for (int i = 0; i < index ; i++) {
			View child = definitionGrop.getChildAt(i);
			child.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			width += child.getMeasuredWidth();
		}
		View child = definitionGrop.getChildAt(index);
		child.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		width += child.getMeasuredWidth();
		
		// Adds a 50 dp margin to the tab's right edge: on a 1080 px screen at 3x density, an edge
		// of 900 gives 1050, which fits, so the strip scrolls back to 0; an edge of 1000 gives
		// 1150, so it scrolls to 1150, which smoothScrollTo clamps to the maximum scroll.
		int right = child.getRight() + DisplayUtils.dpToPx(context, 50.0F);
		if(right < DisplayUtils.getScreenWidth(context)) {
			smoothScrollTo(0, 0);
		}else
		smoothScrollTo(right, 0);

	}

	/**
	 * Events that handleEvent dispatches on.
	 */
	public enum DefinitionType {
		DEFINITION_FETCHD,PLAY_INFO, CONTROLLER_SHOW, HIDE;

	}

}
