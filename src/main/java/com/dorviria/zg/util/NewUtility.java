package com.dorviria.zg.util;

public class NewUtility {
	/** 没有 "id" 参数时 (如推送打开) 使用的商品 id */
	public static String id;
}
