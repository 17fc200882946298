/*
 * Base screen with an unchecked-cast findView and an addRequest that runs each XMLRequest on its
 * own new thread.
 */
package com.nj.childhospital.ui;

import android.app.Activity;
import android.view.View;

import com.nj.childhospital.net.XMLRequest;

public class CHBaseActivity extends Activity {

	public void setTitles(String title) {
		setTitle(title);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	public void addRequest(XMLRequest<?, ?> request) {
		new Thread(request).start();
	}
}
