/*
 * Shows dialogs from static helpers: an indeterminate progress dialog kept in one static slot
 * until it is dismissed, and alert dialogs with one or two buttons. The one-button form goes
 * through the two-button form with a null negative label, so no negative button appears.
 */
package com.caldedor.allah.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        // Overwrites the slot, so after two calls without a dismiss, dismissProgressDialog reaches
        // only the newer dialog.
        progressDialog = ProgressDialog.show(context, null, message, true);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a repeated dismiss does nothing.
            progressDialog = null;
        }
    }

    public static void alertDialog(Context context, String title, String message, String button,
                                   DialogInterface.OnClickListener listener, boolean cancelable) {
        alertDialog2Action(context, title, message, null, button, null, listener, cancelable);
    }

    public static void alertDialog2Action(Context context, String title, String message, String negativeButton, String positiveButton,
                                          DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, negativeListener)
                .setPositiveButton(positiveButton, positiveListener)
                .setCancelable(cancelable)
                .show();
    }
}
