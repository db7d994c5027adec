package com.dorviria.zg.activity.mall.order;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one order record. Every field stays a string exactly as read, and no number or time is
 * parsed here. Callers must convert price, sum_price, num, freight and logistics_price themselves
 * and handle values that don't parse.
 */
public class OrderBean implements JSONDeserializable {
	private String id;
	private String buyer_id;
	private String order_id;
	private String mall_id;
	private String product_id;
	private String manipulator;
	private String manipulator_id;
	private String consignee;
	private String consignee_address;
	private String consignee_mobile;
	private String logistics_price;
	private String logistics_name;
	private String invoice_no;
	private String status;
	private String return_status;
	private String des;
	private String create_time;
	private String deliver_time;
	private String time_expand;
	private String product_name;
	private String product_pic;
	private String price;
	private String sum_price;
	private String num;
	private String freight;
	private String logistics_skus;
	private String type;

	/**
	 * Overwrites all fields on each call, so reusing an instance leaves nothing from the previous
	 * record.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Each field is whatever JSONHelper.optString returns for its key. Nothing is checked,
		// defaulted or cross-validated here, for example sum_price against price times num.
		id = JSONHelper.optString(o, "id");
		buyer_id = JSONHelper.optString(o, "buyer_id");
		order_id = JSONHelper.optString(o, "order_id");
		mall_id = JSONHelper.optString(o, "mall_id");
		product_id = JSONHelper.optString(o, "product_id");
		manipulator = JSONHelper.optString(o, "manipulator");
		manipulator_id = JSONHelper.optString(o, "manipulator_id");
		consignee = JSONHelper.optString(o, "consignee");
		consignee_address = JSONHelper.optString(o, "consignee_address");
		consignee_mobile = JSONHelper.optString(o, "consignee_mobile");
		logistics_price = JSONHelper.optString(o, "logistics_price");
		logistics_name = JSONHelper.optString(o, "logistics_name");
		invoice_no = JSONHelper.optString(o, "invoice_no");
		status = JSONHelper.optString(o, "status");
		return_status = JSONHelper.optString(o, "return_status");
		des = JSONHelper.optString(o, "des");
		create_time = JSONHelper.optString(o, "create_time");
		deliver_time = JSONHelper.optString(o, "deliver_time");
		time_expand = JSONHelper.optString(o, "time_expand");
		product_name = JSONHelper.optString(o, "product_name");
		product_pic = JSONHelper.optString(o, "product_pic");
		price = JSONHelper.optString(o, "price");
		sum_price = JSONHelper.optString(o, "sum_price");
		num = JSONHelper.optString(o, "num");
		freight = JSONHelper.optString(o, "freight");
		logistics_skus = JSONHelper.optString(o, "logistics_skus");
		type = JSONHelper.optString(o, "type");
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param buyer_id
	 *            the buyer_id to set
	 */
	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	/**
	 * @param order_id
	 *            the order_id to set
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * @param mall_id
	 *            the mall_id to set
	 */
	public void setMall_id(String mall_id) {
		this.mall_id = mall_id;
	}

	/**
	 * @param product_id
	 *            the product_id to set
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * @param manipulator
	 *            the manipulator to set
	 */
	public void setManipulator(String manipulator) {
		this.manipulator = manipulator;
	}

	/**
	 * @param manipulator_id
	 *            the manipulator_id to set
	 */
	public void setManipulator_id(String manipulator_id) {
		this.manipulator_id = manipulator_id;
	}

	/**
	 * @param consignee
	 *            the consignee to set
	 */
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	/**
	 * @param consignee_address
	 *            the consignee_address to set
	 */
	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

	/**
	 * @param consignee_mobile
	 *            the consignee_mobile to set
	 */
	public void setConsignee_mobile(String consignee_mobile) {
		this.consignee_mobile = consignee_mobile;
	}

	/**
	 * @param logistics_price
	 *            the logistics_price to set
	 */
	public void setLogistics_price(String logistics_price) {
		this.logistics_price = logistics_price;
	}

	/**
	 * @param logistics_name
	 *            the logistics_name to set
	 */
	public void setLogistics_name(String logistics_name) {
		this.logistics_name = logistics_name;
	}

	/**
	 * @param invoice_no
	 *            the invoice_no to set
	 */
	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param return_status
	 *            the return_status to set
	 */
	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	/**
	 * @param des
	 *            the des to set
	 */
	public void setDes(String des) {
		this.des = des;
	}

	/**
	 * @param create_time
	 *            the create_time to set
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * @param deliver_time
	 *            the deliver_time to set
	 */
	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}

	/**
	 * @param time_expand
	 *            the time_expand to set
	 */
	public void setTime_expand(String time_expand) {
		this.time_expand = time_expand;
	}

	/**
	 * @param product_name
	 *            the product_name to set
	 */
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	/**
	 * @param product_pic
	 *            the product_pic to set
	 */
	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @param sum_price
	 *            the sum_price to set
	 */
	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @param freight
	 *            the freight to set
	 */
	public void setFreight(String freight) {
		this.freight = freight;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return buyer_id
	 */
	public String getBuyer_id() {
		return buyer_id;
	}

	/**
	 * @return order_id
	 */
	public String getOrder_id() {
		return order_id;
	}

	/**
	 * @return mall_id
	 */
	public String getMall_id() {
		return mall_id;
	}

	/**
	 * @return product_id
	 */
	public String getProduct_id() {
		return product_id;
	}

	/**
	 * @return manipulator
	 */
	public String getManipulator() {
		return manipulator;
	}

	/**
	 * @return manipulator_id
	 */
	public String getManipulator_id() {
		return manipulator_id;
	}

	/**
	 * @return consignee
	 */
	public String getConsignee() {
		return consignee;
	}

	/**
	 * @return consignee_address
	 */
	public String getConsignee_address() {
		return consignee_address;
	}

	/**
	 * @return consignee_mobile
	 */
	public String getConsignee_mobile() {
		return consignee_mobile;
	}

	/**
	 * @return logistics_price
	 */
	public String getLogistics_price() {
		return logistics_price;
	}

	/**
	 * @return logistics_name
	 */
	public String getLogistics_name() {
		return logistics_name;
	}

	/**
	 * @return invoice_no
	 */
	public String getInvoice_no() {
		return invoice_no;
	}

	/**
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return return_status
	 */
	public String getReturn_status() {
		return return_status;
	}

	/**
	 * @return des
	 */
	public String getDes() {
		return des;
	}

	/**
	 * @return create_time
	 */
	public String getCreate_time() {
		return create_time;
	}

	/**
	 * @return deliver_time
	 */
	public String getDeliver_time() {
		return deliver_time;
	}

	/**
	 * @return time_expand
	 */
	public String getTime_expand() {
		return time_expand;
	}

	/**
	 * @return product_name
	 */
	public String getProduct_name() {
		return product_name;
	}

	/**
	 * @return product_pic
	 */
	public String getProduct_pic() {
		return product_pic;
	}

	/**
	 * @return price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return sum_price
	 */
	public String getSum_price() {
		return sum_price;
	}

	/**
	 * @return num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @return freight
	 */
	public String getFreight() {
		return freight;
	}

	/**
	 * @return logistics_skus
	 */
	public String getLogistics_skus() {
		return logistics_skus;
	}

	/**
	 * @param logistics_skus
	 *            the logistics_skus to set
	 */
	public void setLogistics_skus(String logistics_skus) {
		this.logistics_skus = logistics_skus;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}



}
