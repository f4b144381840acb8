/*
 * On click, toggles one friend's id in the adapter's selection and sets the remembered check
 * button's background level to match, 2 for checked and 1 for unchecked. It then sends the handler
 * a message built by CommonCircleHelper from the selection count.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;

class SelectItemClickListener implements View.OnClickListener {
    final Button checkButton;
    
    final SelectFriendAdapter adapter;
    
    final String userId;
    
    SelectItemClickListener(SelectFriendAdapter adapter, String userId, Button checkButton) {
        this.adapter = adapter;
        this.userId = userId;
        this.checkButton = checkButton;
    }
    
    @Override
    public void onClick(View v) {
        if(this.adapter.isSelected(this.userId)) {
            this.adapter.deselectUser(this.userId);
            this.checkButton.getBackground().setLevel(1);
        } else {
            this.adapter.selectUser(this.userId);
            this.checkButton.getBackground().setLevel(2);
        }
        
        // The count is read after the toggle, so it already reflects this click.
        Message msg = CommonCircleHelper.createCompleteMessage(this.adapter.handler, this.adapter.selectedUserIds.size(), this.adapter.context);
        msg.sendToTarget();
    }
}
