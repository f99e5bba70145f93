/*
 * Forwards a dialog button click to UpdateCallback.onCancel; UpdateDialog attaches it to the
 * negative button only when cancelling is allowed.
 */
package com.fenrenix.push.util;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateCallback callback;
    
    CancelClickListener(UpdateCallback callback)
    {
       this.callback = callback;
		
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        callback.onCancel();
    }
}
