/*
 * A Button that sets the Georgia face from the fonts asset folder, fetched through
 * FontCache.getTypeface, in each of its three constructors. Views built in code, inflated from
 * XML, or given a default style therefore all draw in that face.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonEn extends Button {
	  public CustomButtonEn(Context context) {
          super(context);
          applyCustomFont(context);
      }
	 
      public CustomButtonEn(Context context, AttributeSet attrs) {
          super(context, attrs);
          applyCustomFont(context);
      }
	 
      public CustomButtonEn(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          applyCustomFont(context);
      }
 
      private void applyCustomFont(Context context) {
    	  setTypeface(FontCache.getTypeface("fonts/Georgia.ttf", context));
}
 
}
