/*
 * Plain holder for a list of TuanMain entries plus two totals kept as strings; nothing here parses
 * input, so every field stays null until its setter is called.
 */
package com.dorviria.zg.model;

import java.util.ArrayList;

public class TuanMains {
	
	private String total;
	private String total_found;
	private ArrayList<TuanMain> tuanMainList;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTotal_found() {
		return total_found;
	}
	public void setTotal_found(String total_found) {
		this.total_found = total_found;
	}
	public ArrayList<TuanMain> getTuanMainList() {
		return tuanMainList;
	}
	public void setTuanMainList(ArrayList<TuanMain> tuanMainList) {
		this.tuanMainList = tuanMainList;
	}
	
	
	

}
