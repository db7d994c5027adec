/*
 * Holds one product as a serializable bean: identity, prices, review data, store, brand and
 * category ids with names, store-level and item-level links, a list of selectable attributes and a
 * comparison object. It has no parsing or logic of its own, and callers populate it through
 * setters. The list and compare getters return the stored references themselves, so changes made
 * through them change this bean.
 */
package com.dorviria.zg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

	private static final long			serialVersionUID	= 1L;
	private String						goodsid;
	private String						name;
	private String						cover;
	/**
	 * Prices are kept as strings exactly as set, so any arithmetic or comparison needs parsing by
	 * the caller; reviewscore, by contrast, is a float.
	 */
	private String						saleprice;
	private String						price;													// 市场价格
	/**
	 * A third price string beside saleprice and the market price; nothing here ranks the three.
	 */
	private String						retailprice;
	/**
	 * An int read and written as is; this class attaches no meaning to particular values.
	 */
	private int							saleprice_isup;									// 商品促销状态
	private int							reviews;
	private float						reviewscore;
	private String						description;
	private String						mallid;
	private String						mallname;
	/**
	 * Declared as the List interface, while attr below is a concrete ArrayList, so setAttr accepts
	 * only ArrayList instances.
	 */
	private List<String>				mallsupport;
	private String						brandid;
	private String						brandname;
	private String						catid;
	private String						catname;
	private String						mall_detailurl;
	private String						mall_buyurl;
	private String						detailurl;
	private String						buyurl;
	/**
	 * The same item type serves ProductAttributes and the filter lists of Products.
	 */
	private ArrayList<ProductSelectItem>	attr;
	/**
	 * Null until setCompare is called, and toString then prints it as null.
	 */
	private ProductCompare				compare;

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public List<String> getMallsupport() {
		return mallsupport;
	}

	public void setMallsupport(List<String> mallsupport) {
		this.mallsupport = mallsupport;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public int getSaleprice_isup() {
		return saleprice_isup;
	}

	public void setSaleprice_isup(int saleprice_isup) {
		this.saleprice_isup = saleprice_isup;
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

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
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

	public ProductCompare getCompare() {
		return compare;
	}

	public void setCompare(ProductCompare compare) {
		this.compare = compare;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRetailprice() {
		return retailprice;
	}

	public void setRetailprice(String retailprice) {
		this.retailprice = retailprice;
	}

	public int getReviews() {
		return reviews;
	}

	public void setReviews(int reviews) {
		this.reviews = reviews;
	}

	public float getReviewscore() {
		return reviewscore;
	}

	public void setReviewscore(float reviewscore) {
		this.reviewscore = reviewscore;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<ProductSelectItem> getAttr() {
		return attr;
	}

	public void setAttr(ArrayList<ProductSelectItem> attr) {
		this.attr = attr;
	}

	@Override
	public String toString() {
		// Prints every field and calls toString on each attr element and on compare, so its output
		// grows with the attribute list.
		return "Product [goodsid=" + goodsid + ", name=" + name + ", cover=" + cover + ", saleprice=" + saleprice + ", price=" + price + ", retailprice=" + retailprice + ", saleprice_isup=" + saleprice_isup + ", reviews=" + reviews + ", reviewscore=" + reviewscore
				+ ", description=" + description + ", mallid=" + mallid + ", mallname=" + mallname + ", mallsupport=" + mallsupport + ", brandid=" + brandid + ", brandname=" + brandname + ", catid=" + catid + ", catname=" + catname + ", mall_detailurl="
				+ mall_detailurl + ", mall_buyurl=" + mall_buyurl + ", detailurl=" + detailurl + ", buyurl=" + buyurl + ", attr=" + attr + ", compare=" + compare + "]";
	}

}
