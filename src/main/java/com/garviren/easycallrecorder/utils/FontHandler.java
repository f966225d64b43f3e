package com.garviren.easycallrecorder.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Loads the font assets once and applies them to text views.
 */
public class FontHandler {

    /**
     * Lazily created, shared instance; not synchronized, so concurrent first calls may each build
     * one.
     */
    public static FontHandler fontHandler = null;

Typeface helvitical;
Typeface arialBold;

public FontHandler(Context context) {

    helvitical = Typeface.createFromAsset(context.getAssets(), "fonts/helvitical.ttf");
    // Both fields load the same asset, so setArialBold and setHelVitical give the same face.
    arialBold = Typeface.createFromAsset(context.getAssets(), "fonts/helvitical.ttf");
}

public static FontHandler getInstance(Context context){

    if (fontHandler == null) {
        fontHandler = new FontHandler(context);
    }

    return fontHandler;
}


/**
 * @param view
 *            a text view to which the helvitical ttf has to be set
 */
public void setHelVitical(View view) {
    if (helvitical != null) {
        // Button extends TextView, so buttons take the first branch; views of other types are left
        // unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(helvitical);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(helvitical);
        }
    }
}

/**
 * @param view
 *            a text view to which the arialBold typeface has to be set
 */
public void setArialBold(View view) {
    if (arialBold != null) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(arialBold);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(arialBold);
        }
    }
}

}
