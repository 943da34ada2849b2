/*
 * Declares a single integer constant, _all, equal to 0.
 */
package com.ralmenex.yearcalendar.activity;

public class BR {
	public static final int _all = 0;
}
