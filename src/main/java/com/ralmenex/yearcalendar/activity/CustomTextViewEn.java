/*
 * A TextView that applies the Georgia face from the fonts asset folder, through
 * FontCache.getTypeface, in every constructor. Text created in code, from XML, or with a default
 * style all shows in that face.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewEn extends TextView {
	  public CustomTextViewEn(Context context) {
          super(context);
          applyCustomFont(context);
      }
	 
      public CustomTextViewEn(Context context, AttributeSet attrs) {
          super(context, attrs);
          applyCustomFont(context);
      }
	 
      public CustomTextViewEn(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          applyCustomFont(context);
      }
 
      private void applyCustomFont(Context context) {
    	  setTypeface(FontCache.getTypeface("fonts/Georgia.ttf", context));
}
 
}
