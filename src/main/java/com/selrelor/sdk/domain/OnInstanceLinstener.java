/*
 * Called on the main thread once WancmsSDKManager's server init succeeds.
 */
package com.selrelor.sdk.domain;

public interface OnInstanceLinstener {
    void InstanceSuccess();
}
