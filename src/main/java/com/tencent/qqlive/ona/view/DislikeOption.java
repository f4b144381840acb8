/*
 * Pairs one dislike reason with its selected flag, which starts false, and with the popup that
 * built it.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.protocol.jce.OptionItem;

public class DislikeOption {

    public boolean selected;
    public OptionItem option;

    final DislikePopupWindow owner;

    public DislikeOption(DislikePopupWindow owner, OptionItem option) {
        super();
        this.owner = owner;
        this.selected = false;
        this.option = option;
    }
}
