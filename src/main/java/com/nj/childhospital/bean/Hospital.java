/*
 * Current hospital's id and its pay type list string.
 */
package com.nj.childhospital.bean;

public class Hospital {
	public String HOS_ID;
	public String PAY_TYPES;
}
