/*
 * Dialog key filter that consumes the Back key when the dialog is not cancelable, so Back cannot
 * dismiss it; other keys pass through.
 */
package com.fenrenix.push.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements android.content.DialogInterface.OnKeyListener
{
    final boolean cancelable;
    
    BackKeyListener(boolean cancelable)
    {
        this.cancelable = cancelable;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true consumes the event; when cancelable is true every key, Back included,
        // gets default handling.
        return !cancelable && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
