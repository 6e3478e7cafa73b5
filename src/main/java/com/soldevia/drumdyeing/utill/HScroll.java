/*
 * Horizontal scroll view that passes each scroll position change to an optional
 * OnScrollChangedListener2, so outside code can react to the new and old offsets.
 */
package com.soldevia.drumdyeing.utill;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HScroll extends HorizontalScrollView {

    public OnScrollChangedListener2 onScrollChangeListener2 = null;

    public HScroll(Context context) {
        super(context);
    }

    public HScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The listener runs before the base handling and receives the new left and top offsets
        // followed by the previous ones. With no listener set, this step is skipped.
        if( onScrollChangeListener2 != null )
            onScrollChangeListener2.onScrollChanged2(l, t, oldl, oldt);

        super.onScrollChanged(l, t, oldl, oldt);
    }

}
