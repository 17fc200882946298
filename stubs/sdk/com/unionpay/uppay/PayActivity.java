// Stand-in for UnionPay's pay screen: no payment is made; pay_result "cancel" for a TN, "fail" for none.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replies at once with no pay screen, unlike UnionPay's, where the user pays or cancels.
		String result = getIntent().getStringExtra("tn") == null ? "fail" : "cancel";
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
