/*
 * Declares a class that has no fields or methods.
 */
package com.ralmenex.yearcalendar.activity;

public class GlideRoundTransform {
}
