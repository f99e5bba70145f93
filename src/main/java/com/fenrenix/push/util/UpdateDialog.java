/*
 * Builds and shows an update prompt with a required update button and an optional later button,
 * both reporting to one callback.
 */
package com.fenrenix.push.util;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateDialog
{
    public static void showUpdateDialog(Activity context, String msg, boolean allowCancel,  UpdateCallback callback)
    {

        AlertDialog ad = new AlertDialog.Builder(context).create();

        ad.setTitle("有版本更新");
        ad.setMessage(msg);

        ad.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", new UpdateClickListener(callback));
        // Without the negative button, updating is the only button offered.
        if (allowCancel)
        {
            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", new CancelClickListener(callback));
        }

        ad.show();

        // The key listener is attached after show; when allowCancel is false it swallows Back so
        // the dialog stays up.
        ad.setOnKeyListener(new BackKeyListener(allowCancel));
    }
}
