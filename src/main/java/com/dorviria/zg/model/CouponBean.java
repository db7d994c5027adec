/*
 * Plain holder for two lists of CouponItemBean, mall and coupon; it does not implement
 * JSONDeserializable, so both lists arrive through setters and the getters return null until then.
 */
package com.dorviria.zg.model;

import java.util.List;

public class CouponBean {
	@Override
	public String toString() {
		return "CouponBean [mall=" + mall + ", coupon=" + coupon
				+ ", toString()=" + super.toString() + "]";
	}

	private List<CouponItemBean> mall;
	private List<CouponItemBean> coupon;
	
	
	public List<CouponItemBean> getMall() {
		return mall;
	}
	public void setMall(List<CouponItemBean> mall) {
		this.mall = mall;
	}
	public List<CouponItemBean> getCoupon() {
		return coupon;
	}
	public void setCoupon(List<CouponItemBean> coupon) {
		this.coupon = coupon;
	}

}
