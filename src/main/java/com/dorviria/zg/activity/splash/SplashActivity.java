/*
 * Startup screen. It first fills the shared share-URL list from resources, then checks the stored
 * token. A valid token goes straight to MainActivity. Otherwise it requests a token, stores the
 * token and its expires_in value when the call succeeds, and opens MainActivity whatever the
 * outcome. A failed request also opens MainActivity, so every path ends on the main screen.
 */
package com.dorviria.zg.activity.splash;

import android.content.Intent;
import android.os.Bundle;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;

import java.util.Arrays;

/**
 * 启动页: token 过期时重新获取, 然后进入首页
 */
public class SplashActivity extends BaseFragmentActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The isEmpty check stops the static list from getting the same URLs twice when the splash
        // runs again in the same process.
        if (Data.SHARE_URL_LIST.isEmpty()) {
            Data.SHARE_URL_LIST.addAll(Arrays.asList(getResources().getStringArray(R.array.share_urls)));
        }
        // With a valid token no request is made; the early return keeps the code below from also
        // running.
        if (MyApplication.getTokenState()) {
            openMain();
            return;
        }
        addRequest(new GetTokenRequest(), new APIDelegate<JSONDeserializable>() {
            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {
                if (response.isSuccess() && response.getJSONContent() != null) {
                    // The token is stored only when the response has JSON content; optLong gives 0
                    // for a missing expires_in.
                    MyApplication.initToken(response.getJSONContent().optString("token"));
                    MyApplication.setToken_time(response.getJSONContent().optLong("expires_in"));
                }
                // openMain runs on both success and failure, so a bad token response does not stop
                // startup.
                openMain();
            }
        });
    }

    @Override
    public boolean requestFailed(APIResponse<?> response) {
        super.requestFailed(response);
        openMain();
        return true;
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash, so Back from MainActivity does not return here.
        finish();
    }

    /**
     * GET request for a new token, with no parameters added.
     */
    private static class GetTokenRequest extends APISimpleRequest {
        private static final String API = "https://api.dorviria.example/oauth/token";

        GetTokenRequest() {
            super(API);
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }
}
