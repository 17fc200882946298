/*
 * Reads and writes the private "childhospital" preferences. The current hospital (id and pay type
 * list) is only read here, while the chosen pay type is both saved and read.
 */
package com.nj.childhospital.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.nj.childhospital.BuildConfig;
import com.nj.childhospital.bean.Hospital;

public class HPrefenceHelp {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("childhospital", Context.MODE_PRIVATE);
	}

	public static Hospital getCurHospital(Context context) {
		Hospital hospital = new Hospital();
		// A missing HOS_ID gives BuildConfig.DEF_HOS_ID, and a missing PAY_TYPES gives an empty
		// string.
		hospital.HOS_ID = prefs(context).getString("HOS_ID", BuildConfig.DEF_HOS_ID);
		hospital.PAY_TYPES = prefs(context).getString("PAY_TYPES", "");
		return hospital;
	}

	public static void savePayType(Context context, String type) {
		// apply writes to disk asynchronously, but later reads in this process see the new value
		// at once.
		prefs(context).edit().putString("PAY_TYPE", type).apply();
	}

	public static String getPayType(Context context) {
		return prefs(context).getString("PAY_TYPE", "");
	}
}
