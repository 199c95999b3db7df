package com.renvanor.koutu.module.hw.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the preview where analysis results are drawn; clear wipes it.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        postInvalidate();
    }
}
