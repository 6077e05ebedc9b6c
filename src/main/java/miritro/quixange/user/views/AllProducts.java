/*
 * Lists products in a paged RecyclerView and shows the size of the user's cart, both as a bottom
 * button and as a badge on the toolbar cart icon. The user id for the cart request comes from
 * stored user_info, else from address_info, and the product view model is built from the pincode
 * and store_id kept in preferences. Cart state lives in cartBadgeCount and the static
 * cartItemCount, and updateCartBadge is called from both the network callback and menu creation
 * because either may happen first. Back and up both restart MainActivity in a new task.
 */
package miritro.quixange.user.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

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
import miritro.quixange.user.pojo.AdCart;
import miritro.quixange.user.pojo.CartItem;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.viewmodel.ProductListViewModel;
import miritro.quixange.user.views.adapters.ProductAdapter;

public class AllProducts extends BaseActivity  {


    private int userId;

    String userInfo, addressInfo;

    TextView cartButton, cartBadge;
    private TextView titleView;
    MenuItem cartMenuItem;

    /**
     * Static, so the last fetched cart size is shared by every instance and readable from other
     * classes; it is written on each successful HTTP response before the status is checked.
     */
    public static int cartItemCount;

    /**
     * Count shown on the badge, kept separately so it survives until the menu's badge view exists.
     */
    private int cartBadgeCount = 0;

    private RecyclerView recyclerView;

    public ProductAdapter productAdapter;
    public ProductListViewModel productViewModel;

    ROTP.User user;
    SAddress.Address address;

    List<CartItem> cartItems = new ArrayList<>();
    Gson jsonHelper;
    public Bundle extras = null;

    private void updateCartBadge() {

        // cartBadge is null until onCreateOptionsMenu runs; the count is kept and applied there
        // instead.
        if (cartBadge != null) {

            if (cartBadgeCount == 0) {

                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }

            } else {

                // Capped at two digits, e.g. a cart of 150 items shows 99.
                cartBadge.setText(String.valueOf(Math.min(cartBadgeCount, 99)));

                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void loadCart(String userId) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);

        cartApi.getCart(userId).enqueue(new Callback<AdCart>() {
            @Override
            public void onResponse(Call<AdCart> call, Response<AdCart> response) {

                if (response.isSuccessful()) {

                    AdCart cartResponse = response.body();

                    // The list is replaced by the server's cart, and its size is taken even when
                    // the status is not 200.
                    cartItems = cartResponse.getCart();

                    cartItemCount = cartItems.size();

                    if (cartResponse.getStatus() == 200) {

                        // A 200 with an empty cart changes nothing, so the button and badge keep
                        // whatever state they had.
                        if (cartItemCount != 0) {

                            cartButton.setVisibility(View.VISIBLE);

                            // The "00.00" pattern pads to at least two integer digits and exactly
                            // two fraction digits: a total of 5.5 becomes 05.50 and 123.456
                            // becomes 123.46.
                            String cartTitle =
                                    "Go to Cart " + cartItemCount +
                                            " Item(s) of \u20b9" + new DecimalFormat("00.00").format(cartResponse.getOrder_total());

                            cartBadgeCount = cartItemCount;
                            updateCartBadge();

                            cartButton.setText(cartTitle);
                        }

                    } else if (cartResponse.getStatus() == 201 && cartResponse.isError()) {

                        Log.d("cart_status", "failure");

                        cartBadgeCount = 0;
                        updateCartBadge();
                        cartButton.setVisibility(View.GONE);


                    } else if (cartResponse.getStatus() == 204 && cartResponse.isError()) {

                        Log.d("cart_status", "not available");

                        cartBadgeCount = 0;
                        updateCartBadge();
                        cartButton.setVisibility(View.GONE);
                    }

                } else {

                    // Any non-2xx HTTP response hides the cart controls as if the cart were empty.
                    cartBadgeCount = 0;
                    updateCartBadge();
                    cartButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<AdCart> call, Throwable t) {

                t.printStackTrace();
                showToast(t.getMessage());

                cartBadgeCount = 0;
                updateCartBadge();
                cartButton.setVisibility(View.GONE);

            }
        });
    }

    public void openMain() {

        // Starts MainActivity as the root of a fresh task, dropping this screen and everything
        // below it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        openMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_products);

        LoadingIndicator loadingDialog = new LoadingIndicator(this);

        jsonHelper = new Gson();

        extras = getIntent().getExtras();

        userInfo = PrefsHelper.getString(this, "user_info");
        addressInfo = PrefsHelper.getString(this, "address_info");

        String pincode = "";
        String store_id = "";

        if (extras != null) {
            pincode = extras.getString("pincode");
            store_id = extras.getString("store_id");
        }

        // Only one stored record supplies the user id; with neither, no cart request is made and
        // the cart button keeps its layout visibility.
        if (userInfo != null) {

            user = jsonHelper.fromJson(userInfo, ROTP.User.class);

            String name = user.getName();
            userId = user.getId();
            pincode = user.getUserAddress().getPincode();

            loadCart(String.valueOf(userId));

        } else if(addressInfo!=null) {

            address = jsonHelper.fromJson(addressInfo, SAddress.Address.class);

            String name = address.getName();
            userId = address.getId();
            pincode = PrefsHelper.getString(this,"pincode");

            loadCart(String.valueOf(userId));
        }

        // The view model is built from the stored pincode and store id
        ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
            // Preferences are read when the provider needs a new instance, not when the factory is
            // declared; ViewModelProviders returns the view model this activity already holds if
            // there is one, so this runs once per view model lifetime.
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {

                String pincodeData = PrefsHelper.getString(AllProducts.this, "pincode");
                String store_idData = PrefsHelper.getString(AllProducts.this, "store_id");

                return (T) new ProductListViewModel(getApplicationContext(), pincodeData, store_idData, "");
            }
        };

        titleView = findViewById(R.id.title);
        cartButton = findViewById(R.id.btn_view_cart);

        ImageView logo = findViewById(R.id.imageView5);
        ViewGroup connLayout = findViewById(R.id.connection);
        MaterialButton retryButton = findViewById(R.id.btn_retry);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        recyclerView = findViewById(R.id.recyclerView);
        setupRecycler(this, recyclerView);

        titleView.setText("All Products");
        setTextSizeSp(titleView, 16.0F);

        productViewModel = ViewModelProviders.of(
                this,
                viewModelFactory).get(ProductListViewModel.class);

        productAdapter = new ProductAdapter(this);

        // Each new paged list published by the view model is handed to the adapter.
        productViewModel.pagedProducts.observe(this, listProducts -> productAdapter.submitList(listProducts));

        recyclerView.setAdapter(productAdapter);

        setTextSizeSp(cartButton, 14.0F);
        cartButton.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Cart.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);

        cartMenuItem = menu.findItem(R.id.ic_cart);

        // The listener goes on the custom action view itself, so tapping the cart icon opens Cart
        // rather than reaching onOptionsItemSelected.
        View actionView = MenuItemCompat.getActionView(cartMenuItem);
        cartBadge = actionView.findViewById(R.id.notification_badge);
        // Applies any count that arrived before the menu existed.
        updateCartBadge();

        actionView.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Cart.class)));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other item, in practice the up arrow, goes to openMain just like back.
        openMain();
        return true;
    }
}
