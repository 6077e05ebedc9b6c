/*
 * Drives the home screen. It reads the stored user record from preferences to get a name, user id,
 * pincode and store id, then fetches the cart and the product list with them. The cart reply sets
 * cartItemCount, which updateCartBadge writes into a badge inside the toolbar's cart action view,
 * and also fills the "Go to Cart" button. The badge view only exists after onCreateOptionsMenu, so
 * updateCartBadge skips a null badge, and onStart invalidates the menu so it is rebuilt from the
 * current count. Products are appended to a list that the top-products adapter shares and are
 * shown by notifying that adapter. A SearchView hands queries of three or more characters to
 * SearchActivity.
 */
package miritro.quixange.user.views;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.pojo.AdCart;
import miritro.quixange.user.pojo.CartItem;
import miritro.quixange.user.pojo.ProductsItem;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.pojo.SProduct;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.adapters.TopProductsAdapter;

public class MainActivity extends BaseActivity implements TopProductsAdapter.DataListener, TopProductsAdapter.ItemListener {
    RecyclerView topRecyclerView, productRecyclerView;
    SearchView searchView;
    private String userInfo, addressInfo, userName, pincode;
    private int userId, storeId;
    TopProductsAdapter productAdapter;
    Gson gson;
    MenuItem cartMenuItem;
    TextView cartBadge;
    ROTP.User user;
    SAddress.Address address;
    Toolbar toolbar;
    MaterialButton viewAllButton;
    TextView topProductsTitle, productsTitle, viewCartButton;
    /**
     * Static, so the last fetched cart size stays visible to the rest of the app after this
     * activity is gone.
     */
    public static int cartCount = 0;

    List<ProductsItem> topTemp = new ArrayList<>();
    List<ProductsItem> products = new ArrayList<>();
    List<CartItem> cartItems = new ArrayList<>();
    LoadingIndicator loader;

    /**
     * The count that updateCartBadge shows; it is written only from loadCart's callbacks.
     */
    private int cartItemCount = 0;

    /**
     * Does nothing until the menu has provided cartBadge. Otherwise a count of 0 hides the badge,
     * and any other count is shown capped at 99, so 120 items display as "99".
     */
    private void updateCartBadge() {
        if (cartBadge != null) {
            if (cartItemCount == 0) {
                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                cartBadge.setText(String.valueOf(Math.min(cartItemCount, 99)));
                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Asks the server for this user's cart and sets the badge and the "Go to Cart" button from the
     * reply. Every non-success path sets the count to 0 and hides the button.
     */
    public void loadCart(String userId) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);

        Call<AdCart> call = cartApi.getCart(userId);

        call.enqueue(new Callback<AdCart>() {
            @Override
            public void onResponse(Call<AdCart> call, Response<AdCart> response) {

                if (response.isSuccessful()) {
                    AdCart cart = response.body();
                    // The item list and cartCount are taken before the status is checked, so they
                    // are read for every successful HTTP reply.
                    cartItems = cart.getCart();
                    cartCount = cartItems.size();

                    if (cart.getStatus() == 200) {
                        // A 200 reply with an empty cart leaves the badge and the button as they
                        // were.
                        if (cartCount != 0) {
                            viewCartButton.setVisibility(View.VISIBLE);
                            // The "00.00" pattern forces at least two integer digits and exactly
                            // two decimals. For example, 5.5 becomes "05.50" and 123.456 becomes
                            // "123.46".
                            String orderTotal = "Go to Cart " + cartCount + " Item(s) of ₹" + new DecimalFormat("00.00").format(cart.getOrder_total());
                            cartItemCount = cartCount;
                            updateCartBadge();
                            viewCartButton.setText(orderTotal);
                        }
                    } else if (cart.getStatus() == 201 && cart.isError()) {
                        Log.d("cart_status", "failure");
                        cartItemCount = 0;
                        updateCartBadge();
                        viewCartButton.setVisibility(View.GONE);
                    } else if (cart.getStatus() == 204 && cart.isError()) {
                        Log.d("cart_status", "not available");
                        cartItemCount = 0;
                        updateCartBadge();
                        viewCartButton.setVisibility(View.GONE);
                    }
                } else {
                    cartItemCount = 0;
                    updateCartBadge();
                    viewCartButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AdCart> call, Throwable e) {
                e.printStackTrace();
                cartItemCount = 0;
                updateCartBadge();
                viewCartButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back asks for confirmation in a non-cancelable dialog; only the positive button finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.exit_alert_title))
                .setMessage(getResources().getString(R.string.exit_body))
                .setPositiveButton(getResources().getString(R.string.exit_yes), (dialog, which) -> finish())
                .setNegativeButton(getResources().getString(R.string.exit_no), (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loader = new LoadingIndicator(this);

        // The launching intent's extras are read into bundle but not used further in this method.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();


        gson = new Gson();

        // user_info takes precedence; address_info is used only when the user_info value is null.
        // If both are null, userName and pincode stay null and userId and storeId stay 0, and
        // those values are sent to the cart and product requests.
        userInfo = PrefsHelper.getString(this, "user_info");
        addressInfo = PrefsHelper.getString(this, "address_info");

        if (userInfo != null) {
            user = gson.fromJson(userInfo, ROTP.User.class);
            userName = user.getName();
            userId = user.getId();
            pincode = user.getUserAddress().getPincode();
            storeId = user.getStoreId();

        } else if (addressInfo != null) {
            address = gson.fromJson(addressInfo, SAddress.Address.class);
            userName = address.getName();
            userId = address.getId();
            // On this path the pincode comes from its own preference, not from the address record.
            pincode = PrefsHelper.getString(this, "pincode");
            // parseInt throws NumberFormatException if the stored store id is not a plain integer
            // string.
            storeId = Integer.parseInt(address.getStore_id());
        }

        if (isConnected) {
            // loadCart runs before viewCartButton is looked up below. Retrofit's default Android
            // callbacks are posted to the main thread, so they cannot run until this onCreate
            // returns and the button field is set.
            loadCart(String.valueOf(userId));
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }

        toolbar = findViewById(R.id.toolbar);
        viewAllButton = findViewById(R.id.btn_view_all);
        setButtonTextSizeSp(viewAllButton, 12.0F);

        //SET FONTS
        toolbar.setTitle("Hi, " + userName);
        setSupportActionBar(toolbar);
        applyToolbarTitleFont(toolbar, this);

        topRecyclerView = findViewById(R.id.top_recyclerView);
        productRecyclerView = findViewById(R.id.pro_recyclerView);

        productsTitle = findViewById(R.id.txt_products);
        topProductsTitle = findViewById(R.id.top_products);

        viewCartButton = findViewById(R.id.btn_view_cart);

        if (isConnected) {
            // As with the cart, this callback uses productAdapter, which is created further down.
            // The main-thread callback can only run after onCreate finishes.
            loadProducts(pincode, String.valueOf(storeId));
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }

        setTextSizeSp(productsTitle, 20.0F);
        setTextSizeSp(topProductsTitle, 20.0F);

        setupRecycler(this, topRecyclerView);
        setupRecycler(this, productRecyclerView);

        // All Products gets the same pincode and store id as strings, so it can repeat the query
        // without reading preferences again.
        viewAllButton.setOnClickListener(view ->  {

                    Intent allIntent = new Intent(getApplicationContext(), AllProducts.class);

                    Bundle allBundle = new Bundle();
                    allBundle.putString("pincode", pincode);
                    allBundle.putString("store_id", String.valueOf(storeId));
                    allIntent.putExtras(allBundle);
                    startActivity(allIntent);
                }

        );

        // Show top products
        productAdapter = new TopProductsAdapter(this, products, new MainCallback(this));
        topRecyclerView.setAdapter(productAdapter);
        topRecyclerView.invalidate();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.searchView);

        searchView.setOnClickListener(view -> {

            // Tapping the collapsed view expands it for typing.
            searchView.setIconified(false);
        });
        searchView.setQueryHint("Please enter search information");
        // search_plate is the appcompat SearchView's inner background view.
        View plate = searchView.findViewById(R.id.search_plate);
        // A fully transparent colour removes the search plate's background.
        plate.setBackgroundColor(Color.TRANSPARENT);
        // Links this SearchView to SearchActivity's searchable configuration, so a submitted query
        // is sent to that activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
        // Lets the view stretch across all the width its parent gives it.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning true consumes the submit, so SearchView doesn't start the search. For
                // example, "ab" only shows a toast, while "abc" returns false and the query goes
                // to SearchActivity.
                if (text.length() < 3) {
                    showToast("Please enter more than 2 letter to search");
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });
        //Enter button functionality, When Keyboard appears in android mobile ellipse click for search button functionality
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Returning false lets SearchView still collapse itself after the keyboard is
                // hidden.
                topRecyclerView.setNestedScrollingEnabled(false);
                hideKeyboard(MainActivity.this);
                return false;
            }
        });

        // The cart button's text and visibility are set later by loadCart.
        setTextSizeSp(viewCartButton, 14.0F);
        viewCartButton.setOnClickListener(new View.OnClickListener() {

                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(getApplicationContext(), Cart.class);
                                                  startActivity(intent);
                                              }
                                          }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        cartMenuItem = menu.findItem(R.id.ic_cart);
        // The cart item uses a custom action view, and taps on such a view are not routed to
        // onOptionsItemSelected. That is why the view gets its own click listener below.
        View rootView = MenuItemCompat.getActionView(cartMenuItem);
        cartBadge = rootView.findViewById(R.id.notification_badge);
        // Applies any count that arrived before the menu existed, so the badge isn't blank until
        // the next cart reply.
        updateCartBadge();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cart.class);
                startActivity(intent);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.ic_setting) {
            Intent intent = new Intent(getApplicationContext(), Settings.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.ic_notify_count) {
            Intent intent = new Intent(getApplicationContext(), Notifications.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.ic_cart) {
            Intent intent = new Intent(getApplicationContext(), Cart.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces onCreateOptionsMenu to run again each time the screen becomes visible, which
        // re-reads the badge view and reapplies cartItemCount.
        invalidateOptionsMenu();
    }

    private void loadProducts(String pincode, String storeId) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);
        // The loader is hidden on both callback paths.
        loader.show();
        // The third argument is passed to the endpoint as an empty string.
        Call<SProduct> call = cartApi.getProducts(pincode, storeId, "");

        call.enqueue(new Callback<SProduct>() {

            @Override
            public void onResponse(Call<SProduct> call, Response<SProduct> response) {
                loader.hide();
                if (response.isSuccessful()) {

                    SProduct sPro = response.body();
                    if (sPro.getStatus() == 200) {
                        try {
                            // Any exception from extraction or notifying is printed and swallowed,
                            // leaving the list as it was.
                            List<ProductsItem> proItems = extractProducts(response);

                            if (proItems != null && proItems.size() > 0) {
                                // Items are appended, not replaced; the call is made once from
                                // onCreate.
                                products.addAll(proItems);
                            }

                            productAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sPro.getStatus() == 201) {

                        showToast(sPro.getMessage());
                    } else if (sPro.getStatus() == 204) {

                        // 201 and 204 show the server message; other body statuses show nothing.
                        showToast(sPro.getMessage());
                    }

                } else {
                    showToast(getApiErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SProduct> call, Throwable t) {
                // A network failure only hides the loader; no message is shown.
                t.printStackTrace();
                loader.hide();
            }
        });
    }

    /**
     * Calling getClass() on the list throws NullPointerException when the body has no product
     * list. The try block in loadProducts catches it, so the adapter is never notified for that
     * reply.
     */
    private List<ProductsItem> extractProducts(Response<SProduct> response) {
        SProduct sPro = response.body();
        sPro.getProducts().getClass().getName();
        return sPro.getProducts();
    }
}
