/*
 * Maps the XML reply of the payment-preparation request, a "string" root wrapping ROOT with HEADER
 * and BODY, into fields the payment screen reads. The body holds either a transaction number or
 * the merchant and signing values for the chosen channel, all optional. getCLBZ and getCLJG return
 * the status fields that Body inherits from BaseBody.
 */
package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "string")
public class GetUpTnBean extends BaseBean {

	@Element(name = "ROOT")
	public ROOT root;

	@Root
	public static class ROOT {
		@Element(name = "HEADER")
		public Header header;
		@Element(name = "BODY")
		public Body body;
	}

	/**
	 * strict = false lets the body skip reply elements that are not declared here.
	 */
	@Root(strict = false)
	public static class Body extends BaseBody {
		@Element(required = false)
		public String SELLER;
		@Element(required = false)
		public String RSA_PRIVATE;
		@Element(required = false)
		public String PARTNER;
		@Element(required = false)
		public String NOTIFY_URL;
		@Element(required = false)
		public String TN;
		@Element(required = false)
		public String ORDERID;
		@Element(required = false)
		public String RUTURN_URL;
		@Element(required = false)
		public String ACCOUNT;
		@Element(required = false)
		public String EXTEND_PARAMS;
		@Element(required = false)
		public String APPID;
		@Element(required = false)
		public String SIGN_TYPE;
		@Element(required = false)
		public String RSA_PRIVATE2;
	}

	@Override
	public String getCLBZ() {
		return root.body.CLBZ;
	}

	@Override
	public String getCLJG() {
		return root.body.CLJG;
	}
}
