// Stand-in for the aggregation framework's pay notifier (the host that loads the adapter); not part
// of the library. The game implements it.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extras);

    void onFailed(String cpOrderId, String msg, String trace);

    void onCancel(String cpOrderId);
}
