// Stand-in for the aggregation framework's error-report node (the host that loads the adapter); not
// part of the library.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
