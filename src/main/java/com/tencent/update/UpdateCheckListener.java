/*
 * Receives check results, called on the facade's handler thread.
 */
package com.tencent.update;

import pi.ITable;

public interface UpdateCheckListener 
{
    public void onCheckError();
    public void onNoUpdate();
    public void onHaveUpdate(final ITable param);
}
