package com.soldevia.drumdyeing.utill;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    public static Typeface customFontRegular(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato.ttf");
        return tf;
    }

    public static Typeface customFontBold(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        return tf;
    }

}
