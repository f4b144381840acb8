/*
 * Caches the child views of one device-list row, so that DlnaDeviceAdapter calls findViewById only
 * when it inflates a new row.
 */
package com.tencent.qqlive.dlna;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DeviceViewHolder {
    public View divider;
    public TextView nameText;
    public ImageView activeIcon;
    public TextView cannotConnectText;
}
