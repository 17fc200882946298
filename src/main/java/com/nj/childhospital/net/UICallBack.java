/*
 * Handles a reply on the main thread. A null response means the network or parsing failed and
 * gives a generic toast, CLBZ "0" calls uiSucess, and any other flag toasts the server's CLJG.
 */
package com.nj.childhospital.net;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.BaseBean;

public abstract class UICallBack<T extends BaseBean> {
	Context mContext;

	public UICallBack(Context mContext) {
		this.mContext = mContext;
	}

	public abstract void uiSucess(T response);

	void onResponse(T response) {
		if (response == null) {
			Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(response.getCLBZ())) {
			uiSucess(response);
		} else {
			Toast.makeText(mContext, response.getCLJG(), Toast.LENGTH_SHORT).show();
		}
	}
}
