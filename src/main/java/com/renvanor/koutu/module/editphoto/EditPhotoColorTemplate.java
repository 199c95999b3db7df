/*
 * Item template that MultTemplateAdapter uses for PreviewPhotoBean items. createView makes a bare
 * centered TextView. bindView then puts a round swatch of the bean's tone above the bean's colour
 * name.
 */
package com.renvanor.koutu.module.editphoto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanor.koutu.bean.preview.PreviewPhotoBean;
import com.renvanor.koutu.view.view.MultTemplateAdapter;

/**
 * Shows a background colour: a round swatch of its tone over its name.
 */
public class EditPhotoColorTemplate implements MultTemplateAdapter.ItemTemplate {
    private final Context context;

    public EditPhotoColorTemplate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForItem(Object item) {
        // The adapter asks each template in turn, and the first one that answers true gives the
        // item's view type.
        return item instanceof PreviewPhotoBean;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The view starts empty, and the swatch and name are set in bindView. A recycled view is
        // refilled on every bind.
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void bindView(View view, Object item) {
        PreviewPhotoBean bean = (PreviewPhotoBean) item;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException on text it can't read, so colorTone
        // must hold a form such as #RRGGBB.
        swatch.setColor(Color.parseColor(bean.getColorTone()));
        // The grey ring keeps the white swatch visible.
        swatch.setStroke((int) density, Color.GRAY);
        // The swatch is 32dp square. At a density of 2 that is 64 x 64 px, and the ring is 2 px
        // wide.
        swatch.setSize((int) (32 * density), (int) (32 * density));
        TextView textView = (TextView) view;
        // Intrinsic bounds take the size from setSize, and the top slot puts the swatch above the
        // text.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, swatch, null, null);
        textView.setText(bean.getColor());
    }
}
