/*
 * Serializable wrapper for a list of VoucherItem entries; the getter returns the stored list
 * reference, which stays null until something assigns it.
 */
package com.fenmevel.core.model;

import java.io.Serializable;
import java.util.List;

public class VoucherBean implements Serializable {

	private static final long serialVersionUID = -5889098624525816969L;
	private List<VoucherItem> voucherList;

	public List<VoucherItem> getVoucherList() {
		return voucherList;
	}

}
