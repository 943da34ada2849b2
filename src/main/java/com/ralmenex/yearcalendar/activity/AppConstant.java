/*
 * Holds two integer codes in PlayerMag: PLAY_MAG 1, PAUSE 2.
 */
package com.ralmenex.yearcalendar.activity;

public interface AppConstant {
	public class PlayerMag{
		public static final int PLAY_MAG = 1;
		public static final int PAUSE = 2;
	}
}
