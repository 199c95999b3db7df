/*
 * Builds a two-button AlertDialog. Each button's click is passed on to the caller's
 * View.OnClickListener, together with that button's view. The dialog is returned unshown, so the
 * caller calls show().
 */
package com.renvanor.koutu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a message and two buttons; each button dismisses it and calls its
 * listener.
 */
public class ConfirmDialog {
    public static Dialog createConfirmDialog(Context context, String title, String message, String cancelText, String confirmText,
                                             View.OnClickListener confirmListener, View.OnClickListener cancelListener, boolean cancelable) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        // The negative button carries the cancel text and listener. The positive button carries
        // the confirm text and listener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, forward(dialog, cancelListener));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, forward(dialog, confirmListener));
        return dialog;
    }

    /**
     * Turns a View listener into the DialogInterface listener that AlertDialog wants. The which
     * argument, BUTTON_POSITIVE or BUTTON_NEGATIVE, picks the pressed button's view to hand over.
     */
    private static DialogInterface.OnClickListener forward(final AlertDialog dialog, final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onClick(dialog.getButton(which));
            }
        };
    }
}
