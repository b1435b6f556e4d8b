/*
 * Saves the caller's listener in a static field and shows ExitDialog for the scene; the dialog's
 * buttons call that listener and then clear it.
 */
package com.to.tosdk.dialog;

import androidx.fragment.app.FragmentManager;

public class DialogLauncher {

    public static ExitDialogListener listener;

    public static void show(FragmentManager fm, String adSceneId, ExitDialogListener callback){
        listener = callback;
        ExitDialog.showDialog(fm, adSceneId);
    }
}
