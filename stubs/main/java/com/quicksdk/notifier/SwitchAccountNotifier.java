// Stand-in for the aggregation framework's switch-account notifier (the host that loads the
// adapter); not part of the library. It is a LoginNotifier, since the login check is handed it.
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
