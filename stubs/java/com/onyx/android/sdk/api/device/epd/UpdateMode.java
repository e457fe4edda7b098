// Stand-in for the Onyx Boox device SDK's UpdateMode.
package com.onyx.android.sdk.api.device.epd;

/**
 * Only ANIMATION exists in this stub, while the device SDK's enum has more update modes.
 */
public enum UpdateMode {
    ANIMATION
}
