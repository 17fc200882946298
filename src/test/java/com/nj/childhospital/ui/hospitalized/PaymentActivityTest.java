/*
 * Robolectric tests of PaymentActivity against a local HisServer and the SDK stubs. The server
 * starts once, on a free port, before HConstant is first used. Each test writes preferences, opens
 * the screen with an Intent and clicks pay. Replies come from worker threads, so awaitMain waits
 * for the main looper to receive work before draining it. Each PaymentEvent is recorded as STATE
 * followed by DEAL_TYPE, so "43 " means a cancelled payment of type 3.
 */
package com.nj.childhospital.ui.hospitalized;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.nj.childhospital.R;
import com.nj.childhospital.common.HPrefenceHelp;
import com.nj.childhospital.model.PaymentEvent;
import com.nj.childhospital.ui.CHWebActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import his.HisServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	static String baseUrl;
	final StringBuilder events = new StringBuilder();

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The property has to be set here, before
		// HConstant loads, since BaseURL is read only once.
		baseUrl = "http://localhost:" + HisServer.start(0).getAddress().getPort() + "/";
		System.setProperty("BaseURL", baseUrl);
	}

	{
		// Each test instance subscribes with its own buffer, so events holds what was posted
		// during this test.
		EventBus.getDefault().register(this);
	}

	public void onEvent(PaymentEvent event) {
		// Appends, for example, "42 " for a cancelled Alipay payment, so a sequence of outcomes
		// compares as one string.
		events.append(event.STATE).append(event.DEAL_TYPE).append(' ');
	}

	/** Writes the hospital and pay type, as the larger app does, and opens the screen. */
	private PaymentActivity open(String payTypes, String payType, PaymentState state, String je) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so onCreate already sees these values.
		app.getSharedPreferences("childhospital", 0).edit().putString("PAY_TYPES", payTypes).putString("PAY_TYPE", payType).commit();
		Intent intent = new Intent(app, PaymentActivity.class)
				.putExtra("state", state).putExtra("PAT_ID", "P01").putExtra("JE", je);
		// setup drives the activity through create, start and resume, so the list rows exist when
		// it returns.
		return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
	}

	private PaymentActivity pay(String payType, String amount) {
		// All five pay types are allowed and no JE is preset, so only the pay type and the typed
		// amount vary.
		PaymentActivity activity = open("1,2,3,4,5", payType, PaymentState.Hospatialied, null);
		activity.txt_pay.setText(amount);
		activity.btn_pay.performClick();
		return activity;
	}

	/** Runs what a worker thread posts to the main looper; returns the latest toast. */
	private static String awaitMain() throws InterruptedException {
		// Waits up to 400 × 25 ms = 10 s for a worker thread to post to the main looper, then runs
		// what it posted.
		for (int i = 0; i < 400 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static View rowView(PaymentActivity activity, int position, int id) {
		// getChildAt counts laid-out rows, which matches the position while the short list shows
		// from its first row.
		return activity.listView.getChildAt(position).findViewById(id);
	}

	@Test
	public void opensWithARowForEachPayTypeTheSavedOneCheckedOrANotice() {
		// With pay types 1,2,3,5 there are four rows: index 2 is the saved type 3, which is
		// checked, and index 3 is type 5.
		PaymentActivity activity = open("1,2,3,5", "3", PaymentState.Hospatialied, "9.00");
		assertEquals(4, activity.listView.getChildCount());
		assertEquals("建行支付   (支持银联卡支付)", ((TextView) rowView(activity, 3, R.id.txt_name)).getText().toString());
		ImageView icon = (ImageView) rowView(activity, 2, R.id.image_icon);
		assertEquals(R.drawable.ch_pay_union, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, rowView(activity, 2, R.id.icon_checked).getVisibility());
		assertEquals(View.GONE, rowView(activity, 3, R.id.icon_checked).getVisibility());
		assertTrue(activity.txt_pay.isFocusable());

		// An empty pay type list shows the empty notice, and OrderRegister shows the preset JE as
		// a read-only amount.
		activity = open("", "", PaymentState.OrderRegister, "30.00");
		assertEquals("30.00", activity.txt_pay.getText().toString());
		assertFalse(activity.txt_pay.isFocusable());
		assertEquals(View.GONE, activity.btn_pay.getVisibility());
		TextView empty = (TextView) activity.listView.getEmptyView();
		assertEquals("暂时不支持支付，敬请期待!", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void choosingARowChecksAndSavesIt() {
		PaymentActivity activity = open("1,2,3,5", "3", PaymentState.Hospatialied, null);
		// Position 1 is pay type 2 in the list 1,2,3,5, so "2" must be saved to PAY_TYPE.
		activity.listView.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, rowView(activity, 1, R.id.icon_checked).getVisibility());
		assertEquals("2", HPrefenceHelp.getPayType(activity));
	}

	@Test
	public void payIsRefusedOnTheDevice() {
		// Each case gives a pay type, a typed amount and the expected toast. All are refused
		// before any request, so no awaitMain is needed; types 1 and 4 are refused even with a
		// valid amount.
		String[][] cases = {{"3", "", "请输入金额"}, {"3", "12.345", "金额只支持小数点后两位"},
				{"3", "1.", "金额只支持小数点后两位"}, {"1", "12", "暂不支持，请选择其他支付方式"}, {"4", "12", "暂不支持，请选择其他支付方式"}};
		for (String[] c : cases) {
			pay(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void unionPayPaysTheServersTnAndReportsItsResult() throws InterruptedException {
		// Zero passes the on-device format check, so HisServer refuses it with CLBZ 1, and
		// UICallBack toasts its CLJG.
		pay("3", "0");
		assertEquals("金额必须大于0", awaitMain());
		PaymentActivity activity = pay("3", "12.50");
		awaitMain();
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// HisServer builds the order id as HOS_ID followed by the same stamp it returns as TN, and
		// this check expects that dropping the first character leaves the TN.
		assertEquals(activity.ORDERID.substring(1), started.getStringExtra("tn"));
		// The stub pay screen answers "cancel" for a TN, and its result intent is fed back as the
		// SDK's reply.
		PayActivity union = Robolectric.buildActivity(PayActivity.class, started).create().get();
		shadowOf(activity).receiveResult(started, 0, shadowOf(union).getResultIntent());
		assertEquals("你已取消了本次订单的支付！", ShadowToast.getTextOfLatestToast());
		// A fail and then a success follow, so the events run 43, 83, 23, and only success
		// finishes the screen.
		shadowOf(activity).receiveResult(started, 0, new Intent().putExtra("pay_result", "fail"));
		shadowOf(activity).receiveResult(started, 0, new Intent().putExtra("pay_result", "success"));
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals("43 83 23 ", events.toString());
	}

	@Test
	public void alipaySignsTheOrderAndReportsTheUnpaidResult() throws InterruptedException {
		// The first wait delivers the server reply, which starts the Alipay thread; the second
		// wait picks up that thread's posted result.
		pay("2", "12.50");
		awaitMain();
		assertEquals("你已取消了本次订单的支付！", awaitMain());
		// The stub answers 6001 only when &sign= is present, so event 42 shows the order was
		// signed with the server's RSA2 key.
		assertEquals("42 ", events.toString());
	}

	@Test
	public void ccbOpensTheServersPageInAWebView() throws InterruptedException {
		PaymentActivity activity = pay("5", "12.50");
		awaitMain();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// For type 5 the TN is the server's page URL built from the request's Host header, which
		// equals baseUrl plus pay/orderId/amount.
		assertEquals(baseUrl + "pay/" + activity.ORDERID + "/12.50", intent.getStringExtra("url"));
		CHWebActivity web = Robolectric.buildActivity(CHWebActivity.class, intent).setup().get();
		// The web screen's title is the pay type's name, passed as the title extra.
		assertEquals("建行支付", web.getTitle());
		View page = ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page).getLastLoadedUrl());
	}
}
