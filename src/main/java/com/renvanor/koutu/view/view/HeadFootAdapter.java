package com.renvanor.koutu.view.view;

import android.content.Context;

/**
 * The screens' list adapter: a MultTemplateAdapter whose item templates make the views.
 */
public class HeadFootAdapter extends MultTemplateAdapter {
    public HeadFootAdapter(Context context) {
        super();
    }
}
