// Stand-in for the ad SDK's HTTP types: the callback of one request.
package com.tik.sdk.tool.inner;

import org.json.JSONObject;

public class e {

    public interface a_2 {
        void onResponse(JSONObject json);

        void onErrorResponse(String errorMsg);
    }
}
