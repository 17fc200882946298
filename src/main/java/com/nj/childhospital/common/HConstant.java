/*
 * Holds the server URL and TN mode; BaseURL reads its system property once, at class load.
 */
package com.nj.childhospital.common;

import com.nj.childhospital.BuildConfig;

public class HConstant {
	public static final String BaseURL = System.getProperty("BaseURL", BuildConfig.BaseURL);
	public static final String TNServerMode = BuildConfig.TNServerMode;
}
