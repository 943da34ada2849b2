/*
 * Caches typefaces loaded from app assets in a static map keyed by path, so each path is read only
 * once per process. A failed load returns null and is not cached, so the next call tries the load
 * again.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 用于管理typeface
 */

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String path, Context context) {
        Typeface tf = fontCache.get(path);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(path, tf);
        }
        return tf;
    }
}
