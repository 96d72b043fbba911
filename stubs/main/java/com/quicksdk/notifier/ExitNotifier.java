// Stand-in for the aggregation framework's exit notifier (the host that loads the adapter); not
// part of the library. The game implements it.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
