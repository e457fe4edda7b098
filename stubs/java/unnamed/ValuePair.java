// Stand-in for androidx.core.util.Pair.
package unnamed;

/**
 * Has no equals or hashCode, unlike androidx's Pair, so two pairs are equal only when they are the
 * same object.
 */
public final class ValuePair<F, S> {
    public final F first;
    public final S second;

    public ValuePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
