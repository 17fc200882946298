/*
 * Accepts digits with at most two decimals: "12.5" passes, "1." and "12.345" fail.
 */
package com.nj.childhospital.common;

public class HUtils {
	public static boolean checkNumberTwo(String number) {
		return number.matches("\\d+(\\.\\d{1,2})?");
	}
}
