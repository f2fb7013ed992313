/*
 * Read-only record of one voucher: an id, a name, two float money amounts (satisfy and reduction),
 * and begin and expiry days.
 */
package com.fenmevel.core.model;

public class VoucherItem {
	
	private int voucher_id;
	private float satisfy_money;
	private float reduction_money;
	/**
	 * Days are kept as unparsed text; no date handling happens here.
	 */
	private String expires_day;
	private String begin_day;
	private String voucher_name;
	
	public int getVoucher_id() {
		return voucher_id;
	}
	public float getSatisfy_money() {
		return satisfy_money;
	}
	public float getReduction_money() {
		return reduction_money;
	}
	public String getExpires_day() {
		return expires_day;
	}
	public String getBegin_day() {
		return begin_day;
	}
	
	public String getVoucher_name() {
		return voucher_name;
	}
}
