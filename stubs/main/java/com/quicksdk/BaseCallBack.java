// Stand-in for the aggregation framework's BaseCallBack (the host that loads the adapter); not part
// of the library. The adapter answers an extend call with a JSON object through it, or says why
// it can't.
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);

    // The host's caller overrides this to hear why no answer came; the stand-in drops it.
    default void onFailed(String msg, String trace) {
    }
}
