/*
 * Holds one store's listing of a goods item as a serializable bean: store and goods ids, names,
 * detail and buy links at both store and item level, price, coupon count and a minimum price. It
 * has no logic beyond plain getters and setters, so callers fill it field by field. Every field
 * keeps Java's default (null, 0 or 0.0f) until its setter is called.
 */
package com.dorviria.zg.model;

import java.io.Serializable;

public class Mall implements Serializable {

	private static final long	serialVersionUID	= 1L;
	/**
	 * A count whose meaning is not fixed here; toString prints it after price rather than in
	 * declaration order.
	 */
	private int					total;
	private String				mallid;
	private String				mallname;
	private String				mall_detailurl;
	private String				mall_buyurl;
	private String				goodsid;
	private String				detailurl;
	private String				buyurl;
	private float				price;													// 当前商品促销价格
	private int					coupon_num;											//  优惠券个数
	/**
	 * A float like price, but nothing in this class relates the two, so keeping them consistent is
	 * up to whoever sets them.
	 */
	private float				minprice;


	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getMallid() {
		return mallid;
	}

	public void setMallid(String mallid) {
		this.mallid = mallid;
	}

	public String getMallname() {
		return mallname;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public String getMall_detailurl() {
		return mall_detailurl;
	}

	public void setMall_detailurl(String mall_detailurl) {
		this.mall_detailurl = mall_detailurl;
	}

	public String getMall_buyurl() {
		return mall_buyurl;
	}

	public void setMall_buyurl(String mall_buyurl) {
		this.mall_buyurl = mall_buyurl;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(int coupon_num) {
		this.coupon_num = coupon_num;
	}

	public float getMinprice() {
		return minprice;
	}

	public void setMinprice(float minprice) {
		this.minprice = minprice;
	}

	@Override
	public String toString() {
		return "Mall [mallid=" + mallid + ", mallname=" + mallname + ", mall_detailurl=" + mall_detailurl + ", mall_buyurl=" + mall_buyurl + ", goodsid=" + goodsid + ", detailurl=" + detailurl + ", buyurl=" + buyurl + ", price=" + price + ", total=" + total
				+ ", coupon_num=" + coupon_num + ", minprice=" + minprice + "]";
	}
}
