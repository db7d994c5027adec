/*
 * Process-wide static state shared between screens: selection ids with their index models, cart
 * contents and running totals, address area lists, share and login maps, and category lists.
 * Nothing here computes or synchronizes; values stay until some caller reassigns or clears them.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.activity.repai.RePaiCategorys;
import com.dorviria.zg.address.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {

	public static String GROUP_PURCHASE_id;
	
	public static boolean isTwoItem = true;
	/**
	 * Two independent sets of selection state, cid/mallid/indexModel and cid2/mallid2/indexModel2,
	 * each starting at "0" with a fresh IndexModel.
	 */
	public static String cid = "0";
	public static String mallid = "0";
	public static IndexModel indexModel = new IndexModel();
	public static String cid2 = "0";
	public static String mallid2 = "0";
	public static IndexModel indexModel2 = new IndexModel();
	
	public static final String TEMP_IMAGE_PATH = "/img_temp";


	public static int arrayList_cart_id=0;
	/**
	 * Cart collections and totals are only declared here; whatever fills them must also reset
	 * them, since static values survive across screens.
	 */
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String,Object>>();
	public static ArrayList<CartMallBean> cartList_cart = new ArrayList<CartMallBean>();
	public static ArrayList<String> idList_cart = new ArrayList<String>();
	/**
	 * Totals use double, so sums of decimal prices can carry binary rounding error when shown or
	 * compared.
	 */
	public static double Allprice_cart = 0.0;
	public static double Allprice_cart_freight= 0.0;
	public static double Allprice_freight= 0.0; //运费
	public static double jyh_price_cart = 0.0;
	public static double jyh_price_now = 0.0;

	public static String jyh_id = "";
	public static String jyh_id_1 = "";

	/**
	 * These references are final but the collections are mutable: refresh them with clear and add,
	 * since they cannot be reassigned.
	 */
	public final static ArrayList<Area> DistrictProvinceArrayList = new ArrayList<Area>();
	public final static ArrayList<Area> DistrictCityArrayList = new ArrayList<Area>();
	public final static ArrayList<Area> DistrictCountyArrayList = new ArrayList<Area>();
	public final static HashMap<String, String> shareInfoMap = new HashMap<String, String>();
	public final static HashMap<String, String> loginInfoMap = new HashMap<String, String>();
	
	public static int HISTORY_TYPE = 1;
	public static String UNION_ID = "";

    public static List<RePaiCategorys> rePaiCategoryList = new ArrayList<>();

	public static int PRODUCT_TYPE = 1;

	public static String SHARE_STATUS = "00";

	public static List<String> SHARE_URL_LIST = new ArrayList<>();

    public static List<Map<String, String>> MS_CATEGORY_CIDS = new ArrayList<>();
    public static List<Map<String, String>> MS_PROMO = new ArrayList<>();

}
