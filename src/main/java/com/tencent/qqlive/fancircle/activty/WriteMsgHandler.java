/*
 * Turns photo messages into calls on FanCircleWriteMsgActivity after the base dispatch: 259 opens
 * the photo picker, 260 the gallery, and 261 shows a limit toast.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class WriteMsgHandler extends Handler
{
    final FanCircleWriteMsgActivity activity;
    public WriteMsgHandler(FanCircleWriteMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        super.dispatchMessage(msg);
        switch (msg.what)
        {
            case 259:
                activity.pickPhotos(msg);
                break;
            case 260:
                activity.openGallery(msg);
                break;
            case 261:
                // The limit text is filled with 9, while ThemeDetailActivity's picker prompt uses
                // 6.
                ToastUtils.showShort(String.format(activity.context.getString(R.string.can_not_select_more),9));
                break;
            default:
                break;
        }
    }
    
}
