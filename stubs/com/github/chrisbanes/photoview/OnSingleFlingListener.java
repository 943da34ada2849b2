/** Stand-in for PhotoView's OnSingleFlingListener (PhotoView is served by no registry here): told a one-finger fling's speed. */
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
