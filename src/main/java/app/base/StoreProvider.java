package app.base;

import app.utils.KeyValueStore;

/**
 * Holds the one key/value store of the app context.
 */
public final class StoreProvider {

    private static volatile KeyValueStore store;

    public static KeyValueStore get() {
        if (store == null) {
            synchronized (StoreProvider.class) {
                if (store == null) {
                    store = new KeyValueStore(AppContext.get());
                }
            }
        }
        return store;
    }
}
