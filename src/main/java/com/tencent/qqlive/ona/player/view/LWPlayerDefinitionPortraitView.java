/*
 * Shows the video definitions as a panel of five slots, each a TextView inside a FrameLayout,
 * indexed by a definition's level. onDefinitionEvent receives events. PLAY_INFO stores the
 * PlayerInfo, which DEFINITION_FETCHD and CONTROLLER_SHOW use to rebuild the slots from its
 * definition list and highlight the current one, and HIDE disables every button. Each button's tag
 * holds its VideoDefinition for the shared DefinitionClickListener, and separate listeners handle
 * taps on the container and on the panel itself.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.tvoem.R;

import java.util.Iterator;
import java.util.List;

public class LWPlayerDefinitionPortraitView extends LinearLayout {
    public static enum DefinitionType {
        DEFINITION_FETCHD, PLAY_INFO, CONTROLLER_SHOW, HIDE
    }

    private Context context;
    /**
     * Indexed by VideoDefinition level, so every level in a definition list must lie in 0 to 4, or
     * the lookups throw ArrayIndexOutOfBoundsException.
     */
    TextView[] definitionButtons;
    private FrameLayout[] definitionLayouts;
    DefinitionSelectListener listener;
    /**
     * Set only by PLAY_INFO. showDefinitions dereferences it, so PLAY_INFO must come before
     * DEFINITION_FETCHD or CONTROLLER_SHOW.
     */
    PlayerInfo playerInfo;
    View rootView;

    public LWPlayerDefinitionPortraitView(Context context) {
        this(context, null);
    }

    public LWPlayerDefinitionPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LWPlayerDefinitionPortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context = context;
        // Inflating with this as root returns this view, so the background set next applies to the
        // panel itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.ona_layout_playerdefinition_portrait_view, this);
            rootView.setBackgroundResource(R.drawable.ic_player_controller_bg_new);

        // The slot count is fixed at five here, and every loop below iterates exactly these five.
        definitionButtons = new TextView[5];
        definitionLayouts = new FrameLayout[5];
        definitionButtons[0] = (TextView) rootView.findViewById(R.id.msd);
        definitionButtons[1] = (TextView) rootView.findViewById(R.id.sd);
        definitionButtons[2] = (TextView) rootView.findViewById(R.id.hd);
        definitionButtons[3] = (TextView) rootView.findViewById(R.id.shd);

        definitionButtons[4] = (TextView) rootView.findViewById(R.id.bd);
        definitionLayouts[0] = (FrameLayout) rootView.findViewById(R.id.msdlayout);
        definitionLayouts[1] = (FrameLayout) rootView.findViewById(R.id.sdlayout);
        definitionLayouts[2] = (FrameLayout) rootView.findViewById(R.id.hdlayout);
        definitionLayouts[3] = (FrameLayout) rootView.findViewById(R.id.shdlayout);
        definitionLayouts[4] = (FrameLayout) rootView.findViewById(R.id.bdlayout);
        for (int i = 0; i < 5; i++) {
            // Slot order must match VideoDefinition.values(), which needs at least five entries.
            // showDefinitions later replaces these tags with the list's own entries.
            definitionButtons[i].setTag(VideoDefinition.values()[i]);
        }
        DefinitionClickListener clickListener = new DefinitionClickListener(this);
        for (int i = 0; i < 5; i++) {
            definitionButtons[i].setOnClickListener(clickListener);
        }
        LinearLayout layLayout = (LinearLayout) rootView.findViewById(R.id.layout_containner);
        // Taps on the inner container and on the panel root go to separate listeners, and both
        // hold this panel.
        layLayout.setOnClickListener(new DefinitionCloseClickListener(this));
        rootView.setOnClickListener(new DefinitionDismissClickListener(this));
    }

    /**
     * With a network, the slots are first shown and reset to white, but showDefinitions then hides
     * them all and re-shows only the listed levels, so its result stands. Offline, listed
     * definitions other than the current one are greyed, compared by reference, and the current
     * slot is left as it was.
     */
    public void refreshDefinitionStates() {
        if (playerInfo != null) {
            if (playerInfo.getApn() != APN.NO_NETWORK) {
                for (int i = 0; i < 5; i++) {
                    if (definitionButtons[i] != null) {
                        definitionLayouts[i].setVisibility(VISIBLE);
                        definitionButtons[i].setTextColor(Color.WHITE);
                        definitionButtons[i].setBackgroundResource(R.drawable.control_transparent);
                    }
                }
                showDefinitions();
            } else {
                for (VideoDefinition definition : playerInfo.getDefinitionList()) {
                    if (definitionButtons[definition.getLevel()] != null && definition != playerInfo.getCurrentDefinition()) {
                        definitionLayouts[definition.getLevel()].setVisibility(VISIBLE);
                        definitionButtons[definition.getLevel()].setTextColor(getResources().getColor(R.color.grey));
                        definitionButtons[definition.getLevel()].setBackgroundResource(R.drawable.control_transparent);
                    }
                }
            }
        }
    }

    /**
     * The buttons stay visible but become unpressable and unselected. The next showDefinitions
     * re-enables the listed ones.
     */
    private void disableDefinitions() {
        for (int i = 0; i < 5; i++) {
            if (definitionButtons[i] != null) {
                definitionButtons[i].setEnabled(false);
                definitionButtons[i].setSelected(false);
            }
        }
    }

    private void hideDefinitions() {
        for (int i = 0; i < 5; i++) {
            if (definitionButtons[i] != null) {
                definitionLayouts[i].setVisibility(GONE);
                definitionButtons[i].setVisibility(GONE);
            }
        }
    }
    /**
     * Worked case: a list with levels 1 and 2 and a current definition of level 2 leaves slots 1
     * and 2 visible, slot 2 orange on the selected background, and the others GONE. A null list
     * leaves every slot hidden. The current slot is matched by level, not by reference.
     */
    public void showDefinitions() {
        hideDefinitions();
        List<VideoDefinition> definitions = playerInfo.getDefinitionList();
        if (definitions != null) {
            Iterator<VideoDefinition> definitionIterator = definitions.iterator();
            if (definitionIterator != null) {
                while (definitionIterator.hasNext()) {
                    VideoDefinition definition = definitionIterator.next();
                    if (definitionButtons[definition.getLevel()] != null) {
                        definitionLayouts[definition.getLevel()].setVisibility(VISIBLE);
                        definitionButtons[definition.getLevel()].setVisibility(VISIBLE);
                        definitionButtons[definition.getLevel()].setEnabled(true);
                        definitionButtons[definition.getLevel()].setTag(definition);
                        definitionButtons[definition.getLevel()].setText(definition.getName());
                        definitionButtons[definition.getLevel()].setTextColor(Color.WHITE);
                        definitionButtons[definition.getLevel()].setBackgroundResource(R.drawable.control_transparent);
                        if (definition != null && playerInfo.getCurrentDefinition() != null && definition.getLevel() == playerInfo.getCurrentDefinition().getLevel()) {
                            definitionButtons[definition.getLevel()].setTextColor(getResources().getColor(R.color.orange));
                            definitionButtons[definition.getLevel()].setBackgroundResource(R.drawable.fullplayer_paint_tab_sel);
                        }
                    }

                }
            }
        }
    }

    public void setListener(DefinitionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Every event type ignores param except PLAY_INFO, which expects a PlayerInfo.
     */
    public void onDefinitionEvent(DefinitionType type, Object param) {
        switch (type) {
            case HIDE:
                disableDefinitions();
                break;
            case CONTROLLER_SHOW:
                refreshDefinitionStates();
                break;
            case PLAY_INFO:
                playerInfo = (PlayerInfo) param;
                break;
            case DEFINITION_FETCHD:
                showDefinitions();
                break;
            default:
                break;
        }
    }
}
