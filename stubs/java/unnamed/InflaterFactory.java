// Stand-in for AndroidX Fragment's FragmentLayoutInflaterFactory: its manager, which gives the special-effects factory.
package unnamed;

public final class InflaterFactory {
    public final Manager manager = new Manager();

    public static final class Manager {
        /**
         * Always null in this stub, unlike AndroidX, which falls back to a default factory.
         */
        public final Object effectsFactory() {
            return null;
        }
    }
}
