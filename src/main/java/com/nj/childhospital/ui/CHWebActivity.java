/*
 * Shows the page named by the "url" extra in a full-screen WebView titled by the "title" extra;
 * the plain WebViewClient keeps link navigation inside this view.
 */
package com.nj.childhospital.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CHWebActivity extends CHBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitles(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
