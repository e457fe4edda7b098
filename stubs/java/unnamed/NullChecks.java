// Stand-in for Kotlin's Intrinsics: a null parameter throws.
package unnamed;

public final class NullChecks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter " + name + " is null");
    }
}
