// Stand-in for the aggregation framework's logout notifier (the host that loads the adapter); not
// part of the library. The game implements it.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
