/*
 * Lets UICallBack read any response's status flag and message generically.
 */
package com.nj.childhospital.bean;

public abstract class BaseBean {
	public abstract String getCLBZ();

	public abstract String getCLJG();
}
