/*
 * Keeps the MainActivity it is built with, typed as a TopProductsAdapter item listener.
 */
package miritro.quixange.user.views;

import miritro.quixange.user.views.adapters.TopProductsAdapter;

public final class MainCallback implements TopProductsAdapter.ItemListener {

    private final MainActivity activity;

    public MainCallback(MainActivity activity) {
        this.activity = activity;
    }
}
