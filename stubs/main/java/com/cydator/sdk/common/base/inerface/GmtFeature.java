// Stand-in for the game tool box's feature list (an outside library); not part of the library.
package com.cydator.sdk.common.base.inerface;

public enum GmtFeature {
    SPEED, SIMULATE_CLICK, PIP, SCREEN_RECORD
}
