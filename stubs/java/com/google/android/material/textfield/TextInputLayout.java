// Stand-in for Material's TextInputLayout: its editText.
package com.google.android.material.textfield;

import android.widget.EditText;

public class TextInputLayout {
    public EditText editText;
}
