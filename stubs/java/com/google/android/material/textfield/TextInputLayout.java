// Stand-in for Material's TextInputLayout: its view d.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public View d;
}
