// Stand-in for Material's EndIconDelegate (plain).
package unnamed;

public class EndIconDelegate {
    public void onAfterTextChanged() {
    }

    public void onBeforeTextChanged() {
    }
}
