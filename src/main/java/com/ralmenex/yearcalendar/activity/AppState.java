package com.ralmenex.yearcalendar.activity;

/**
 * The app's session and settings under the other version's name; it hands on to CommonFunction,
 * which does the same work.
 */
public class AppState {
    CommonFunction cm = new CommonFunction();
}
