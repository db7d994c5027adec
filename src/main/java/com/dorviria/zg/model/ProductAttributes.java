/*
 * Serializable wrapper around a single ArrayList of ProductSelectItem, with only a getter and a
 * setter for it.
 */
package com.dorviria.zg.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductAttributes implements Serializable {

	private static final long			serialVersionUID	= 1L;
	private ArrayList<ProductSelectItem>	attrlist;

	public ArrayList<ProductSelectItem> getAttrlist() {
		return attrlist;
	}

	public void setAttrlist(ArrayList<ProductSelectItem> attrlist) {
		this.attrlist = attrlist;
	}

}
