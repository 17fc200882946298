// Stand-in for Alipay's SDK: pays nothing; 6001 (unpaid) for a signed order, 4000 for an unsigned one.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		// Decides only from the order string and ignores the activity and showLoading, while
		// Alipay's SDK runs its own pay flow and also returns result and memo.
		result.put("resultStatus", orderInfo.contains("&sign=") ? "6001" : "4000");
		return result;
	}
}
