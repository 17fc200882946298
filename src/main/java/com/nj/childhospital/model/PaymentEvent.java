/*
 * Posted on EventBus so subscribers learn a payment's outcome and pay type.
 */
package com.nj.childhospital.model;

// STATE: 2 paid, 4 cancelled, 8 failed; DEAL_TYPE: the pay type
public class PaymentEvent {
	public String STATE;
	public String DEAL_TYPE;

	public PaymentEvent(String STATE, String DEAL_TYPE) {
		this.STATE = STATE;
		this.DEAL_TYPE = DEAL_TYPE;
	}
}
