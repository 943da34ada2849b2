/*
 * Sizes the WebView to a pixel height the caller passes, by changing the height in its layout
 * parameters and setting them back so the layout is redone.
 */
package com.ralmenex.yearcalendar.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/** A WebView that takes the height its page reports. */
public class AutoHeightWebView extends WebView {

    public AutoHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentHeight(int height) {
        // getLayoutParams gives null until the view has layout parameters from its parent layout,
        // so call this only after the view is laid out.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
