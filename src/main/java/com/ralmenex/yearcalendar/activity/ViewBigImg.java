/*
 * Full-screen viewer for one image whose URL arrives in the "imgUrl" intent extra. Glide loads it
 * into a plain ImageView while a progress bar shows. On success the listener copies the drawable
 * into the zoomable PhotoView, hides the plain view and attaches matrix and fling listeners; on
 * either outcome it hides the progress bar. The back button finishes the activity.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;

public class ViewBigImg extends Activity implements View.OnClickListener {
	public Context context;
	public PhotoView photoView;
	public TextView matrixText;
	public Matrix matrix = null;
	public ImageButton backButton;

	public static final String SCALE_FORMAT = "Scaled to: %.2ff";
	public static final String FLING_FORMAT = "Fling velocityX: %.2f, velocityY: %.2f";
	public static final String PHOTO_TAP_FORMAT = "Photo Tap! X: %.2f %% Y:%.2f %% ID: %d";
	public ProgressBar progressBar;
	public RelativeLayout progressBarContainer;
	public Toast toast;
	
	public void closeActivity() {
		finish();
	}

	/**
	 * Cancels the toast still showing, if any, so repeated calls replace it instead of queueing
	 * behind it.
	 */
	public final void showToast(CharSequence text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		// Only the back button registers this listener, and the id check keeps any other view from
		// closing the screen.
		if(view.getId()== R.id.img_btn_back) {
			closeActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_big_img);
		context = this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBarContainer = (RelativeLayout) findViewById(R.id.progressBar1r);
		backButton = (ImageButton) findViewById(R.id.img_btn_back);
		backButton.setOnClickListener(this);
		photoView = (PhotoView) findViewById(R.id.iv_photo);
		matrixText = (TextView) findViewById(R.id.tv_current_matrix);
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras holding this key, since getExtras returns null
		// when it has none.
		final String imgUrl = extras.getString("imgUrl");
		System.out.println("imgUrl:" + imgUrl);

		progressBar.setVisibility(View.VISIBLE);
		progressBarContainer.setVisibility(View.VISIBLE);
		final ImageView imageView = (ImageView) findViewById(R.id.iv_img);

		// glide加载图片
		Glide.with(this).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                System.out.println("glide-ready2222");
				photoView.setImageDrawable(resource);
                imageView.setVisibility(View.INVISIBLE);
				
				// The listeners are set only once an image exists, so matrix text and fling
				// logging start after loading.
				photoView.setOnMatrixChangeListener(new MatrixChangeListener());
				photoView.setOnPhotoTapListener(new PhotoTapListener());
				photoView.setOnSingleFlingListener(new FlingListener());
				
				progressBar.setVisibility(View.INVISIBLE);
				progressBarContainer.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				progressBar.setVisibility(View.INVISIBLE);
				progressBarContainer.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(imageView);
	}

	public class PhotoTapListener implements OnPhotoTapListener {

		@Override
		public void onPhotoTap(ImageView view, float x, float y) {
		}

	}

	public class MatrixChangeListener implements OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			// Shows the displayed rectangle of the image after each zoom or pan.
			matrixText.setText(rect.toString());
		}

	}

	public class FlingListener implements OnSingleFlingListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Log.d("PhotoView", String.format(FLING_FORMAT, velocityX, velocityY));
			// Returning true marks the fling as handled once it is logged.
			return true;
		}

	}

}
