package com.renvanor.koutu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain loading dialog: a spinner that can't be cancelled.
 */
public class LodingDialog extends Dialog {
    /**
     * @param type the kind of loading view; the screens all ask for 1, the spinner, the only kind
     */
    public LodingDialog(Context context, int type) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
