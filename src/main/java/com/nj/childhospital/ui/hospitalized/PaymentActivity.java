/*
 * Lets the user confirm an amount, pick a payment channel, ask the server to prepare the payment,
 * and then hand off to that channel. onCreate reads the case, patient and business identifiers
 * from the Intent, then locks or unlocks the amount field. It fills the channel list from
 * PaymentAdapter and checks the last used channel. onClick validates the amount and calls getUpTn,
 * whose callback stores ORDERID and starts the Alipay, UnionPay or web flow for the channel code.
 * onActivityResult turns the returned pay_result extra into a toast and a PaymentEvent posted on
 * EventBus.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.alipay.AliPayUtils;
import com.nj.childhospital.bean.GetUpTnBean;
import com.nj.childhospital.bean.GetUpTnParam;
import com.nj.childhospital.common.HConstant;
import com.nj.childhospital.common.HPrefenceHelp;
import com.nj.childhospital.common.HUtils;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.net.UICallBack;
import com.nj.childhospital.net.XMLRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.CHWebActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import de.greenrobot.event.EventBus;

/**
 * 支付确认界面：选择支付方式并发起支付
 */
public class PaymentActivity extends CHBaseActivity implements View.OnClickListener {
	ListView listView;
	PaymentAdapter mAdapter;
	Button btn_pay;
	EditText txt_pay;

	/**
	 * The default is overwritten from the "state" extra in onCreate; if that extra is missing,
	 * state becomes null and takes the fixed-amount branch.
	 */
	PaymentState state = PaymentState.Hospatialied;
	String PAT_ID;
	String BIZ_TYPE;
	String BIZ_SN;
	/**
	 * Set from the server reply in getUpTn's callback and passed on to Alipay as the order number.
	 */
	String ORDERID;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_payment_main);
		setTitles("支付确认");

		txt_pay = findView(R.id.txt_pay);
		btn_pay = findView(R.id.btn_pay);
		btn_pay.setOnClickListener(this);

		state = (PaymentState) getIntent().getSerializableExtra("state");
		PAT_ID = getIntent().getStringExtra("PAT_ID");
		BIZ_TYPE = getIntent().getStringExtra("BIZ_TYPE");
		BIZ_SN = getIntent().getStringExtra("BIZ_SN");
		String JE = getIntent().getStringExtra("JE");

		// Only the hospitalisation case lets the user type the amount; other cases show JE
		// read-only, and an empty JE leaves the field blank so onClick refuses it.
		if (state == PaymentState.Hospatialied) {
			txt_pay.setFocusable(true);
			txt_pay.setFocusableInTouchMode(true);
		} else {
			txt_pay.setFocusable(false);
			txt_pay.setFocusableInTouchMode(false);
			if (!TextUtils.isEmpty(JE)) {
				txt_pay.setText(JE);
			}
		}

		listView = findView(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter reads each row's checked state back from this ListView, so it must be given
		// the same list it is attached to.
		mAdapter = new PaymentAdapter(getBaseContext(), listView);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped channel becomes the saved preference, and the refresh redraws the
				// tick through the adapter.
				listView.setItemChecked(position, true);
				String type = (String) parent.getAdapter().getItem(position);
				HPrefenceHelp.savePayType(getBaseContext(), type);
				mAdapter.notifyDataSetChanged();
			}
		});

		// With no allowed channel, the pay button is hidden and a centred message is attached to
		// the list's parent as its empty view; it starts GONE because ListView shows it itself
		// while the adapter is empty.
		if (mAdapter.isEmpty()) {
			btn_pay.setVisibility(View.GONE);
			TextView emptyView = new TextView(getBaseContext());
			emptyView.setText("暂时不支持支付，敬请期待!");
			emptyView.setTextSize(16);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setVisibility(View.GONE);
			((ViewGroup) listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		} else {
			// getTypePosition falls back to 0, so a saved "3" with channels [2, 5] checks row 0,
			// which is "2".
			String type = HPrefenceHelp.getPayType(getBaseContext());
			int pos = mAdapter.getTypePosition(type);
			listView.setItemChecked(pos, true);
			btn_pay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: empty amount, then format, and only then the channel.
		String txtpay = txt_pay.getText().toString();
		if (TextUtils.isEmpty(txtpay)) {
			Toast.makeText(getBaseContext(), "请输入金额", Toast.LENGTH_SHORT)
					.show();
		} else if (!HUtils.checkNumberTwo(txtpay)) {
			Toast.makeText(getBaseContext(), "金额只支持小数点后两位",
					Toast.LENGTH_SHORT).show();
		} else {
			// The channel code comes from the checked row, not from the saved preference.
			int pos = listView.getCheckedItemPosition();
			String type = mAdapter.getItem(pos);
			// Codes 1 and 4 stop here with a message, so only 2, 3 and 5 ever reach the server.
			if ("1".equals(type) || "4".equals(type)) {// 微信、统一平台
				Toast.makeText(getBaseContext(), "暂不支持，请选择其他支付方式",
						Toast.LENGTH_SHORT).show();
			} else if ("2".equals(type) || "3".equals(type) || "5".equals(type)) {// 支付宝、银联、建行
				getUpTn(type, PAT_ID, BIZ_TYPE, BIZ_SN, txtpay);
			}
		}
	}

	private void getUpTn(final String DEAL_TYPE, String PAT_ID,
			String BIZ_TYPE, String BIZ_SN, String JE) {
		// DEAL_TYPE is the channel code; the server reply depends on it.
		GetUpTnParam param = GetUpTnParam.build(getBaseContext(), DEAL_TYPE,
				PAT_ID, BIZ_TYPE, BIZ_SN, JE);
		XMLRequest<GetUpTnParam, GetUpTnBean> request = new XMLRequest.Builder<GetUpTnParam, GetUpTnBean>()
				.param(param)
				.clazz(GetUpTnBean.class)
				.callback(new UICallBack<GetUpTnBean>(this) {

					@Override
					public void uiSucess(GetUpTnBean response) {
						// ORDERID is kept in the field because the Alipay call below needs it.
						String TN = response.root.body.TN;
						ORDERID = response.root.body.ORDERID;
						if ("1".equals(DEAL_TYPE)) {

						} else if ("2".equals(DEAL_TYPE)) {// 支付宝
							String subject = "在线支付";
							// Subject by case: Hospatialied gives 住院缴费, OrderRegister gives
							// 预约挂号支付, anything else 在线支付; the body reuses the subject.
							if (state == PaymentState.Hospatialied) {
								subject = "住院缴费";
							} else if (state == PaymentState.OrderRegister) {
								subject = "预约挂号支付";
							}
							String body = subject;
							// The price is read again from the amount field when the reply
							// arrives.
							String price = txt_pay.getText().toString();
							String PARTNER = response.root.body.PARTNER;
							String RSA_PRIVATE = response.root.body.RSA_PRIVATE;
							String SELLER = response.root.body.SELLER;
							String NOTIFY_URL = response.root.body.NOTIFY_URL;
							String RETURN_URL = response.root.body.RUTURN_URL;
							String EXTRA_PARAM = response.root.body.EXTEND_PARAMS;
							String APPID = response.root.body.APPID;
							String SIGN_TYPE = response.root.body.SIGN_TYPE;
							String RSA_PRIVATE2 = response.root.body.RSA_PRIVATE2;
							// Line breaks in the RSA_PRIVATE value are removed before it is passed
							// to AliPayUtils.
							RSA_PRIVATE = RSA_PRIVATE.replace("\n", "");
							AliPayUtils alipayUtils = new AliPayUtils(PaymentActivity.this);
							alipayUtils.payV2(subject, body, price, PARTNER,
									RSA_PRIVATE, SELLER, ORDERID, NOTIFY_URL,
									RETURN_URL, EXTRA_PARAM, APPID, SIGN_TYPE,RSA_PRIVATE2);
						} else if ("3".equals(DEAL_TYPE)) {// 银联
							// For UnionPay the reply's TN starts the payment, with
							// HConstant.TNServerMode as the server mode; the outcome comes back
							// through onActivityResult.
							UPPayAssistEx.startPayByJAR(PaymentActivity.this,
									PayActivity.class, null, null, TN,
									HConstant.TNServerMode);
						} else if ("4".equals(DEAL_TYPE)) {
						} else if ("5".equals(DEAL_TYPE)) {// 建行
							// For code 5 the TN value is used as a URL and opened in the in-app
							// web page.
							Intent intent = new Intent(getBaseContext(), CHWebActivity.class);
							intent.putExtra("title", "建行支付");
							intent.putExtra("url", TN);
							startActivity(intent);
						}
					}
				}).build();
		// The request is queued here; the callback above runs only when the reply arrives.
		addRequest(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data posts no event and skips the super call.
		if (data == null)
			return;
		Bundle bundle = data.getExtras();
		String payResult = bundle.getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			Toast.makeText(getBaseContext(), "支付成功！", Toast.LENGTH_SHORT)
					.show();
			// Event codes: success "2", fail "8", cancel "4", each with "3". Only success closes
			// the screen, so after a failure or cancel the user can try again.
			EventBus.getDefault().post(new PaymentEvent("2", "3"));
			finish();
		} else if (payResult.equalsIgnoreCase("fail")) {
			Toast.makeText(getBaseContext(), "支付失败！", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new PaymentEvent("8", "3"));
		} else if (payResult.equalsIgnoreCase("cancel")) {
			Toast.makeText(getBaseContext(), "你已取消了本次订单的支付！",
					Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new PaymentEvent("4", "3"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
