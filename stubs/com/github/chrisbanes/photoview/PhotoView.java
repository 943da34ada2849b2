/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview, served by no registry here): an
 * ImageView that reports a tap on the photo (where, as fractions of the photo), a fling (its
 * speed), and zooms to twice its size and back on a double tap, reporting the photo's new display
 * rectangle.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final GestureDetector detector;
    private OnMatrixChangedListener matrixListener;
    private OnPhotoTapListener tapListener;
    private OnSingleFlingListener flingListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    tapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            // Unlike PhotoView, this stub has no pinch zoom or dragging, and a double tap only
            // toggles between twice the size, centred on the tap, and the original size, where
            // PhotoView steps through its own scale levels.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom.isIdentity()) {
                    zoom.setScale(2f, 2f, e.getX(), e.getY());
                } else {
                    zoom.reset();
                }
                invalidate();
                if (matrixListener != null && getDisplayRect() != null) {
                    matrixListener.onMatrixChanged(getDisplayRect());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return flingListener != null && flingListener.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /** Where the photo shows in this view, zoom included; null without a photo. */
    public RectF getDisplayRect() {
        if (getDrawable() == null) {
            return null;
        }
        RectF rect = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        zoom.mapRect(rect);
        return rect;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
