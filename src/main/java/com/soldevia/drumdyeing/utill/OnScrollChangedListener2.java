/*
 * Callback that receives the new and old scroll offsets from HScroll and VScroll.
 */
package com.soldevia.drumdyeing.utill;

public interface OnScrollChangedListener2 {
    void onScrollChanged2(int l, int t, int oldl, int oldt);
}
