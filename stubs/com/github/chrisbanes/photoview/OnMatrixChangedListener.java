/** Stand-in for PhotoView's OnMatrixChangedListener (PhotoView is served by no registry here): told the photo's new display rectangle. */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
