/*
 * Plain holder pairing a date string with a score, raw value and total.
 */
package com.ralmenex.yearcalendar.activity;

public class MyCalendarScore {
	public String date;

	public float score;
	public String realValue;
	public int total;
}
