/*
 * Shows paged product results for a search query, along with a cart summary. onCreate takes the
 * query from an ACTION_SEARCH intent. It picks a user id from the stored user JSON, or else the
 * stored address JSON, and starts loadCart, whose asynchronous callback sets badgeCount and the
 * cart button. The badge view exists only after onCreateOptionsMenu, so both paths call
 * updateCartBadge, and whichever runs last shows the current count. Products come from a
 * ProductListViewModel built with the stored pincode, store id and query, and its paged lists feed
 * AllProductsAdapter. Back and Up both clear the task and return to MainActivity.
 */
package miritro.quixange.user.views;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.viewmodel.ProductListViewModel;
import miritro.quixange.user.pojo.AdCart;
import miritro.quixange.user.pojo.CartItem;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.adapters.AllProductsAdapter;

public class SearchActivity extends BaseActivity {

    List<CartItem> cartItems = new ArrayList<>();

    private String searchQuery;

    /**
     * Static, so one value is shared by every instance of this activity; it holds the item count
     * of the last successful cart response.
     */
    public static int cartCount;

    public ProductListViewModel productViewModel;

    private String userJson;

    public AllProductsAdapter productAdapter;

    private int userId;

    MenuItem cartMenuItem;

    Gson gson ;

    ROTP.User user;
    SAddress.Address address;
    private String addressJson;

    TextView cartBadge, cartButton;
    /**
     * Count waiting to be shown on the badge; each cart outcome writes it and then calls
     * updateCartBadge, so the value is kept until the badge view exists.
     */
    private int badgeCount = 0;

    private RecyclerView recyclerView;
    private TextView notificationText;

    /**
     * Only ACTION_SEARCH intents set searchQuery. Any other action leaves it unchanged, and if it
     * stays null, onCreate builds no view model or adapter, so the list stays empty.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchQuery = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    /**
     * The badge view exists only after onCreateOptionsMenu, so calls made before then do nothing;
     * onCreateOptionsMenu applies the count once the badge exists.
     * A count of zero hides the badge.
     */
    private void updateCartBadge() {
        if (cartBadge != null) {
            if (badgeCount == 0) {
                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                // Capped at two digits: a cart of 150 items shows 99.
                cartBadge.setText(String.valueOf(Math.min(badgeCount, 99)));
                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the cart for the given user id with Retrofit. The callbacks run on the main thread,
     * so they touch views directly. The HTTP result and the status field in the body are checked
     * separately, and paths that clear the cart set badgeCount to 0 before updateCartBadge, so a
     * badge created later also stays hidden.
     */
    public  void loadCart(String userid){
        ApiClient.getClient().create(CartApi.class).getCart(userid).enqueue(new Callback<AdCart>() {
            @Override
            public void onResponse(Call<AdCart> call, Response<AdCart> response) {
                if(response.isSuccessful()){
                    AdCart adCart= response.body();
                    cartItems = adCart.getCart();
                    cartCount = cartItems.size();
                    Log.d("cart_count", String.valueOf(cartCount));
                    // HTTP success alone does not decide the outcome: the body status does, and
                    // only 200 with at least one item shows the button and badge.
                    if(adCart.getStatus()==200){
                        if(cartCount!=0){
                            cartButton.setVisibility(View.VISIBLE);
                            // The pattern 00.00 keeps at least two integer digits and exactly two
                            // decimals, so a total of 5.5 is shown as 05.50 and 123.456 as 123.46.
                            String cartInfo = "Go to Cart "+ cartCount +" Item(s) of \u20B9"+new DecimalFormat("00.00").format(adCart.getOrder_total());
                            badgeCount = cartCount;
                            updateCartBadge();
                            cartButton.setText(cartInfo);
                        }
                    }else if(adCart.getStatus()==201 && adCart.isError()){
                        Log.d("cart_status", "failure");
                        badgeCount = 0;
                        updateCartBadge();
                        cartButton.setVisibility(View.GONE);
                    } else if(adCart.getStatus()==204 && adCart.isError()){
                        Log.d("cart_status", "not available");
                        badgeCount = 0;
                        updateCartBadge();
                        cartButton.setVisibility(View.GONE);
                    }
                }else{
                    // A non-2xx HTTP response is treated like an empty cart.
                    badgeCount = 0;
                    updateCartBadge();
                    cartButton.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(Call<AdCart> call, Throwable t) {
                t.printStackTrace();
                showToast(t.getMessage());
                badgeCount = 0;
                updateCartBadge();
                cartButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, so MainActivity starts with
     * nothing beneath it.
     */
    public void goToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        goToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout topLayout;
        LinearLayout emptyAlertLayout;
        ImageView cartEmptyImage;
        TextView cartEmptyInfo, cartEmptyText;

        setContentView(R.layout.activity_search);

        // Runs before the view model factory below, which reads searchQuery when it creates the
        // model.
        handleIntent(getIntent());


        gson = new Gson();
        userJson = PrefsHelper.getString(this, "user_info");
        addressJson = PrefsHelper.getString(this, "address_info");


        // Stored user JSON wins over address JSON; with neither stored, no cart request is made
        // and the badge keeps its count of 0.
        if (userJson != null) {
            user = gson.fromJson(userJson, ROTP.User.class);
            user.getName();
            userId = user.getId();
            user.getUserAddress().getPincode();
            user.getStoreId();

            // The response arrives through a callback posted to the main thread, which cannot run
            // until onCreate returns, so cartButton, assigned further down, is set by then.
            loadCart(String.valueOf(userId));
        } else if (addressJson != null) {
            address = gson.fromJson(addressJson, SAddress.Address.class);
            address.getName();
            userId = address.getId();
            PrefsHelper.getString(this, "pincode");
            Integer.parseInt(address.getStore_id());
            loadCart(String.valueOf(userId));
        }
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        topLayout = findViewById(R.id.top);
        notificationText = findViewById(R.id.txt_notifications);
        emptyAlertLayout = findViewById(R.id.empty_alert);
        cartButton = findViewById(R.id.btn_view_cart);
        cartEmptyImage = findViewById(R.id.cart_empty_img);
        cartEmptyText = findViewById(R.id.txt_cart_empty);
        cartEmptyInfo = findViewById(R.id.txt_empty_info);
        recyclerView = findViewById(R.id.recyclerView);

        setTextSizeSp(notificationText, 16.0F);
        setupRecycler(this,recyclerView);

        if (searchQuery != null) {
            // A custom factory is needed because the model takes the pincode, store id and query
            // as constructor arguments. ViewModelProviders keeps the model across configuration
            // changes, so the factory runs only on first creation and the query stays fixed for
            // this activity.
            productViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                @SuppressWarnings("unchecked")
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    String userpinCode = PrefsHelper.getString(SearchActivity.this, "pincode");
                    String userstoreID = PrefsHelper.getString(SearchActivity.this, "store_id");
                    return (T) new ProductListViewModel(getApplicationContext(), userpinCode, userstoreID, searchQuery);
                }
            }).get(ProductListViewModel.class);
            productAdapter = new AllProductsAdapter(this);
            // The observer is tied to this activity's lifecycle; each new paged list is handed to
            // the adapter.
            productViewModel.pagedProducts.observe(this, newList -> {
                productAdapter.submitList(newList);
            });
            recyclerView.setAdapter(productAdapter);
        }

        setTextSizeSp(cartButton, 14.0F);

        // Opens Cart on top of this screen without clearing the task, so back from Cart returns
        // here.
        cartButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Cart.class);
            startActivity(intent);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the cart menu and wires its custom action view. That view receives its own
        // clicks, so the listener that opens Cart is set on the view itself.
        getMenuInflater().inflate(R.menu.cart, menu);

        cartMenuItem = menu.findItem(R.id.ic_cart);
        View actionView = MenuItemCompat.getActionView(cartMenuItem);
        cartBadge = actionView.findViewById(R.id.notification_badge);
        // Shows any count that loadCart delivered before the menu existed.
        updateCartBadge();
        actionView.setOnClickListener(view -> startActivity(new Intent(SearchActivity.this.getApplicationContext(), Cart.class)));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // The view model holds the old query, so a new screen is started for this search. This one
        // finishes first, or singleTop would hand the intent back to it.
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, returns to MainActivity; the cart item's clicks
        // are handled by its action view instead.
        goToMain();
        return true;
    }
}
