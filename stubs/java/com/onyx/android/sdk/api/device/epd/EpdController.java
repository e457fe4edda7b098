// Stand-in for the Onyx Boox device SDK's EpdController (a device, not rebuilt): keeps the update mode it was given.
package com.onyx.android.sdk.api.device.epd;

import android.view.View;

public final class EpdController {
    public static View view;
    public static UpdateMode mode;

    public static void setUpdateMode(View view, UpdateMode mode) {
        EpdController.view = view;
        EpdController.mode = mode;
    }
}
