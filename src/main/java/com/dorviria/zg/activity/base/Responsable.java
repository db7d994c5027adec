/*
 * A callback contract through which a failed API response is handed to whatever class implements
 * it.
 */
package com.dorviria.zg.activity.base;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIResponse;

public interface Responsable {
    public boolean requestFailed(APIResponse<? extends JSONDeserializable> response);
}
