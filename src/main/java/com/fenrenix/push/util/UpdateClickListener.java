/*
 * Forwards a dialog button click to UpdateCallback.onUpdate; UpdateDialog attaches it to the
 * positive button and ignores which index arrives.
 */
package com.fenrenix.push.util;

import android.content.DialogInterface;

final class UpdateClickListener implements android.content.DialogInterface.OnClickListener
{
    final UpdateCallback callback;
    UpdateClickListener(UpdateCallback callback)
    {
       this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        callback.onUpdate();
    }
}
