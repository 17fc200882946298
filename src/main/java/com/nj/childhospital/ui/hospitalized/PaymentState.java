/*
 * Tells the payment screen which flow opened it.
 */
package com.nj.childhospital.ui.hospitalized;

public enum PaymentState {
	Hospatialied, OrderRegister
}
