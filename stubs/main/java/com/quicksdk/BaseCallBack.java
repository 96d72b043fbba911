// Stand-in for the aggregation framework's BaseCallBack (the host that loads the adapter); not part
// of the library. The adapter answers an extend call with a JSON object through it.
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);
}
