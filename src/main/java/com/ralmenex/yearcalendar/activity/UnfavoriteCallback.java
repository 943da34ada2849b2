package com.ralmenex.yearcalendar.activity;

/** The favourite was taken back: the flag and the new number of favourites, as FavoriteCallback takes them. */
class UnfavoriteCallback extends FavoriteCallback {

    UnfavoriteCallback(ContentDetailActivity activity) {
        // The same fields are read, so the answer alone decides the flag and count shown.
        super(activity);
    }
}
