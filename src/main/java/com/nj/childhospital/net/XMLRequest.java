/*
 * Posts the Simple XML form of a parameter object to HConstant.BaseURL, reads the reply as clazz,
 * and hands it to the callback on the main looper. It is a Runnable for a worker thread, and
 * CHBaseActivity.addRequest starts one. The Builder must set param, clazz and callback before run,
 * since each is used unchecked.
 */
package com.nj.childhospital.net;

import android.os.Handler;
import android.os.Looper;

import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.common.HConstant;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XMLRequest<P, T extends BaseBean> implements Runnable {
	P param;
	Class<T> clazz;
	UICallBack<T> callback;

	@Override
	public void run() {
		T result = null;
		try {
			Persister persister = new Persister();
			HttpURLConnection conn = (HttpURLConnection) new URL(HConstant.BaseURL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			persister.write(param, conn.getOutputStream(), "UTF-8");
			// Any exception here, including an HTTP error status raised by getInputStream or a
			// parse failure, leaves result null.
			try (InputStream in = conn.getInputStream()) {
				// strict=false lets the reply carry elements that clazz does not declare.
				result = persister.read(clazz, in, false);
			}
		} catch (Exception e) {
			// 网络或解析失败：交回 null
		}
		final T response = result;
		// Posts on every path, so the callback always hears back, with null standing for failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(response);
			}
		});
	}

	public static class Builder<P, T extends BaseBean> {
		XMLRequest<P, T> request = new XMLRequest<>();

		public Builder<P, T> param(P param) {
			request.param = param;
			return this;
		}

		public Builder<P, T> clazz(Class<T> clazz) {
			request.clazz = clazz;
			return this;
		}

		public Builder<P, T> callback(UICallBack<T> callback) {
			request.callback = callback;
			return this;
		}

		public XMLRequest<P, T> build() {
			return request;
		}
	}
}
