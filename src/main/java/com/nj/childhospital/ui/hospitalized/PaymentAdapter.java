/*
 * Builds the list of payment channels the current hospital allows and draws each one as an icon, a
 * name and a tick. The constructor parses the hospital's PAY_TYPES into single-digit codes. Each
 * row reads its checked state from the ListView passed in, so a caller must set the checked item
 * and then call notifyDataSetChanged for the tick to move. getTypePosition maps a saved code back
 * to a row.
 */
package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.Hospital;
import com.nj.childhospital.common.HPrefenceHelp;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter {

	Context mContext;
	ListView listView;
	/**
	 * Channel codes in PAY_TYPES order; the list stays empty when there is no current hospital or
	 * no types, and PaymentActivity treats that as no payment supported.
	 */
	List<String> datas = new ArrayList<>();

	// 1：微信 2：支付宝 3:银联 4;统一平台 5:建行
	public PaymentAdapter(Context mContext, ListView listView) {
		super();
		this.mContext = mContext;
		this.listView = listView;
		Hospital hos = HPrefenceHelp.getCurHospital(mContext);
		if(hos!=null){
			String s_type = hos.PAY_TYPES;
			if (!TextUtils.isEmpty(s_type)) {
				String type[] = s_type.split(",");
				if (type != null) {
					for (String string : type) {
						// A part is kept only if it is one character found in "12345". For "2,3,6,
						// 5,12" only "2" and "3" survive, because " 5" and "12" are two characters
						// and "6" is absent. An empty part fails the length check, and a repeated
						// code is added twice.
						if ("12345".contains(string) && string.length() == 1) {
							datas.add(string);
						}
					}
				}
			}			
		}
	}

	/**
	 * Returns the first matching row, or 0 when the code is absent; type must not be null.
	 */
	public int getTypePosition(String type) {
		int pos = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (type.equals(datas.get(i))) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated without a parent and then reused through the ViewHolder stored in
			// the tag.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ch_payment_listitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	public class ViewHolder {
		public ImageView image_icon;// 图标
		public TextView txt_name;// 名称
		public ImageView icon_checked;// 选择

		public ViewHolder(View convertView) {
			image_icon = convertView.findViewById(R.id.image_icon);
			txt_name = convertView.findViewById(R.id.txt_name);
			icon_checked = convertView.findViewById(R.id.icon_checked);
		}

		public void setData(int position) {
			String item = getItem(position);
			image_icon.setImageResource(getTypeRes(item));
			txt_name.setText(getTypeName(item));
			// The tick follows the ListView's checked state, not any data kept in the adapter.
			if (listView.isItemChecked(position)) {
				icon_checked.setVisibility(View.VISIBLE);
			} else {
				icon_checked.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 返回名称
	 */
	private String getTypeName(String type) {
		// An unknown code gives an empty name and resource 0, but the constructor's filter lets
		// only 1 to 5 reach here.
		String name = "";
		if ("1".equals(type)) {
			name = "微信支付";
		} else if ("2".equals(type)) {
			name = "支付宝";
		} else if ("3".equals(type)) {
			name = "银联支付";
		} else if ("4".equals(type)) {
			name = "统一平台支付";
		} else if ("5".equals(type)) {
			name = "建行支付   (支持银联卡支付)";
		}
		return name;
	}

	/**
	 * 返回资源图片
	 */
	private int getTypeRes(String type) {
		int resid = 0;
		if ("1".equals(type)) {// 微信
			resid = R.drawable.ch_pay_wechat;
		} else if ("2".equals(type)) {// 支付宝
			resid = R.drawable.ch_pay_alipay;
		} else if ("3".equals(type)) {// 银联
			resid = R.drawable.ch_pay_union;
		} else if ("4".equals(type)) {// 统一平台
			resid = R.drawable.ch_pay_defalut;
		} else if ("5".equals(type)) {// 建行支付
			resid = R.drawable.ch_pay_cbc;
		}
		return resid;
	}
}
