/*
 * Request envelope for the GetUpTn call. build fills a ROOT whose HEADER is typed GetUpTn and
 * whose BODY names the saved hospital and the payment, and XMLRequest then serialises it with
 * Simple XML.
 */
package com.nj.childhospital.bean;

import android.content.Context;

import com.nj.childhospital.common.HPrefenceHelp;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ROOT")
public class GetUpTnParam {

	@Element(name = "HEADER")
	public Header header = new Header();
	@Element(name = "BODY")
	public Body body = new Body();

	@Default(required = false)
	public static class Body {
		public String HOS_ID;
		public String DEAL_TYPE;
		public String PAT_ID;
		public String BIZ_TYPE;
		public String BIZ_SN;
		public String JE;
	}

	public static GetUpTnParam build(Context context, String DEAL_TYPE,
			String PAT_ID, String BIZ_TYPE, String BIZ_SN, String JE) {
		GetUpTnParam param = new GetUpTnParam();
		param.header.TYPE = "GetUpTn";
		// Read from preferences on each build, falling back to BuildConfig.DEF_HOS_ID.
		param.body.HOS_ID = HPrefenceHelp.getCurHospital(context).HOS_ID;
		param.body.DEAL_TYPE = DEAL_TYPE;
		param.body.PAT_ID = PAT_ID;
		param.body.BIZ_TYPE = BIZ_TYPE;
		param.body.BIZ_SN = BIZ_SN;
		param.body.JE = JE;
		return param;
	}
}
