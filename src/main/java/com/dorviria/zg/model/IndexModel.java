/*
 * Serializable holder of three public lists, each started empty by the constructor so readers can
 * add to them without a null check after construction.
 */
package com.dorviria.zg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<MSCateBean> cateData;
	public List<MSMallBean> mallData;
	public List<ListData> listData;
	public IndexModel(){
		cateData = new ArrayList<MSCateBean>();
		mallData = new ArrayList<MSMallBean>();
		listData = new ArrayList<ListData>();
	}
}
