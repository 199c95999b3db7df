package com.renvanor.koutu.bean.preview;

/**
 * One background colour that the preview offers: its name, its tone (#RRGGBB) and an amount.
 */
public class PreviewPhotoBean {
    private String amount;
    private String color;
    private String colorTone;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorTone() {
        return colorTone;
    }

    public void setColorTone(String colorTone) {
        this.colorTone = colorTone;
    }
}
