package com.dorviria.zg.activity.repai.fenlei;

import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.util.FormatUtil;

import java.util.Map;

/**
 * GET request for one category's product list. The token is added first, then the caller's entries
 * in the map's iteration order.
 */
public class GetRePaiCategoryRequest extends APICollectionRequest<GetRePaiIndexContent> {

    public static final String API = "https://open.api-host.example/oauth/repai_category_product_list";

    public GetRePaiCategoryRequest(Map<String, String> param) {
        super(API, GetRePaiIndexContent.class);
        addParameter(Params.TOKEN, MyApplication.getTokenString());
        for (Map.Entry<String, String> stringStringEntry : param.entrySet()) {
            addParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        // GET: parameters go into the URL
        if (getMethod() == Method.GET) setUrl(API + FormatUtil.createParameterUrl(this.getParameters()));
    }

    /**
     * This must stay Method.GET for the constructor to append the parameters to the URL; any other value
     * leaves the URL as bare API.
     */
    @Override
    public int getMethod() {
        return Method.GET;
    }

    public static final class Params {
        public static final String TOKEN = "token";
    }
}
