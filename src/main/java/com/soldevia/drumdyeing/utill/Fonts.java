/*
 * Loads the regular or bold Lato typeface from the app assets, creating a new Typeface on each
 * call instead of caching one.
 */
package com.soldevia.drumdyeing.utill;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    public static Typeface customFontRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Lato.ttf");
    }

    public static Typeface customFontBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
    }

}
