package com.dorviria.zg.activity.repai;

import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 获取智购惠BUY分类id
 *
 */
public class GetRePaiCategoryRequest extends APICollectionRequest<GetRePaiListContent> {
    /**
     * Token is read once, when the request is built.
     */
    private static final String API = "https://open.shop-api.example/oauth/repai_category";

    public GetRePaiCategoryRequest() {
        super(API, GetRePaiListContent.class);
        addParameter("token", MyApplication.getTokenString());
        // getMethod always returns Method.GET, so this branch always runs and every parameter, token
        // included, is carried in the URL query built by createParameterUrl.
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
