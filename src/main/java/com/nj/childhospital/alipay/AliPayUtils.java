/*
 * Builds a signed Alipay app-pay order string from the values passed in, runs the Alipay SDK on a
 * worker thread, and turns the returned status into a toast and a PaymentEvent on the UI thread.
 * payV2 is the entry point, and onResult runs only after the SDK call returns. The activity given
 * to the constructor serves both stages: it is passed to PayTask, and it shows the toasts and is
 * finished on success.
 */
package com.nj.childhospital.alipay;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.nj.childhospital.model.PaymentEvent;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class AliPayUtils {
	Activity activity;

	public AliPayUtils(Activity activity) {
		this.activity = activity;
	}

	public void payV2(String subject, String body, String price, String PARTNER,
			String RSA_PRIVATE, String SELLER, String ORDERID, String NOTIFY_URL,
			String RETURN_URL, String EXTRA_PARAM, String APPID, String SIGN_TYPE, String RSA_PRIVATE2) {
		// Any SIGN_TYPE other than exactly "RSA2", null included, falls back to SHA1withRSA with
		// RSA_PRIVATE.
		boolean rsa2 = "RSA2".equals(SIGN_TYPE);
		// Alternating key/value pairs with the keys in ascending order; the loop joins them in
		// this order for both the signed text and the sent string.
		String[] params = {"app_id", APPID,
				"biz_content", "{\"out_trade_no\":\"" + ORDERID + "\",\"total_amount\":\"" + price
						+ "\",\"subject\":\"" + subject + "\",\"body\":\"" + body
						+ "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}",
				"charset", "utf-8", "method", "alipay.trade.app.pay", "notify_url", NOTIFY_URL, "sign_type", SIGN_TYPE,
				"timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "version", "1.0"};
		StringBuilder plain = new StringBuilder();
		StringBuilder order = new StringBuilder();
		String orderInfo;
		try {
			for (int i = 0; i < params.length; i += 2) {
				String sep = i == 0 ? "" : "&";
				// plain keeps the raw values and is what gets signed, while order URL-encodes each
				// value and is what gets sent. For example, the space in the timestamp stays a
				// space in plain but becomes + in order.
				plain.append(sep).append(params[i]).append('=').append(params[i + 1]);
				order.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			Signature sign = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
			sign.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsa2 ? RSA_PRIVATE2 : RSA_PRIVATE, Base64.DEFAULT))));
			sign.update(plain.toString().getBytes("UTF-8"));
			// The signature is Base64 without line breaks and then URL-encoded, because Base64
			// output can contain +, / and =.
			orderInfo = order + "&sign=" + URLEncoder.encode(Base64.encodeToString(sign.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			orderInfo = order.toString();// 未能签名：支付宝将拒绝
		}
		final String payInfo = orderInfo;
		// The SDK call runs off the main thread, and its result is posted back because onResult
		// shows toasts and finishes the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onResult(result.get("resultStatus"));
					}
				});
			}
		}).start();
	}

	/**
	 * A 9000 status gives success and finishes the activity, and 6001 gives cancel. Anything else,
	 * null included, counts as a failure. Every event carries DEAL_TYPE "2".
	 */
	private void onResult(String resultStatus) {
		if ("9000".equals(resultStatus)) {
			Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new PaymentEvent("2", "2"));
			activity.finish();
		} else if ("6001".equals(resultStatus)) {
			Toast.makeText(activity, "你已取消了本次订单的支付！", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new PaymentEvent("4", "2"));
		} else {
			Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new PaymentEvent("8", "2"));
		}
	}
}
