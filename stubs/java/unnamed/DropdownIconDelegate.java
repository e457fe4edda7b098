// Stand-in for Material's DropdownMenuEndIconDelegate: its text view and icon state.
package unnamed;

import android.widget.AutoCompleteTextView;

public class DropdownIconDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;
    public boolean iconChecked;

    public void setIconChecked(boolean checked) {
        iconChecked = checked;
    }
}
