/*
 * Grid layout subclass that loads each cell's image with Glide and opens JingXuanPingLun when a
 * cell is tapped, passing the tapped item's name, author name and page URL from its ShopInfo.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NineGridTestLayout extends NineGridLayout {
    public Context context;
    public final static int COLUMN_COUNT = 3; /*每行显示个数*/

    public NineGridTestLayout(Context context) {
        super(context);
        this.context = context;
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Radius and margin are both 0, so the RoundedCornersTransformation leaves the corners square.
     */
    @Override
    public void loadImage(GridImageView imageView, String url) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                        new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    @Override
    public boolean loadImageAt(GridImageView imageView, String url, int index) {
        com.bumptech.glide.Glide.with(context)
                .load(url)

                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                        new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
        // Always returns false; the Glide load started above completes asynchronously after this
        // returns.
        return false;
    }

    @Override
    public void onImageClick(int index, String title, List<String> urlList, View view, int positionInList, ShopInfo shopInfo) {
        // Any exception here, such as a null ShopInfo field, is swallowed, so a bad item does
        // nothing on tap.
        try {
            Intent i = new Intent(mContext, JingXuanPingLun.class);
            Bundle b = new Bundle();
            b.putString("pageTitle", shopInfo.getName().toString());
            b.putString("pageSubTitle", shopInfo.getSp_author_name().toString());

            b.putString("pageUrl", shopInfo.getSp_x_u().toString());
            i.putExtras(b);
            mContext.startActivity(i);
        } catch (Exception e) {
        }


    }

}
