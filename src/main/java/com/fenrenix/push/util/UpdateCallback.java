package com.fenrenix.push.util;

/**
 * Declares the update dialog's two outcomes: update now or cancel.
 */
public interface UpdateCallback
{
    public void onUpdate();

    public void onCancel();
}
