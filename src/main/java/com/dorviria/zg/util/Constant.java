/*
 * Holds process-wide static state: the product shown on the detail page and one shared
 * String-keyed object map.
 */
package com.dorviria.zg.util;

import com.dorviria.zg.model.SearchGoodsBean;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	/** 商品详情页当前商品 */
	public static SearchGoodsBean product;
	public static Map<String, Object> constantHaspMap = new HashMap<String, Object>();
}
