// Stand-in for the aggregation framework's init notifier (the host that loads the adapter); not
// part of the library. The game implements it.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
