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

import androidx.lifecycle.v;
import androidx.lifecycle.w;
import androidx.lifecycle.x;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import d.a.b.f_2;

import j.r;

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

    public static int cartItemCount;

    private int cartBadgeCount = 0;

    private RecyclerView recyclerView;

    public ProductAdapter productAdapter;
    public ProductListViewModel productViewModel;

    ROTP.User user;
    SAddress.Address address;

    List<CartItem> cartItems = new ArrayList<>();
    f_2 jsonHelper;
    public Bundle extras = null;

    private void updateCartBadge() {

        if (cartBadge != null) {

            if (cartBadgeCount == 0) {

                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }

            } else {

                cartBadge.setText(String.valueOf(Math.min(cartBadgeCount, 99)));

                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void loadCart(String userId) {
        CartApi cartApi = ApiClient.getClient().a(CartApi.class);

        cartApi.getCart(userId).a(new j.d_2<AdCart>() {
            @Override
            public void a(j.b<AdCart> call, r<AdCart> response) {

                if (response.d()) {

                    AdCart cartResponse = response.a();

                    cartItems = cartResponse.getCart();

                    cartItemCount = cartItems.size();

                    if (cartResponse.getStatus() == 200) {

                        if (cartItemCount != 0) {

                            cartButton.setVisibility(View.VISIBLE);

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
                        cartButton.setVisibility(View.GONE);


                    } else if (cartResponse.getStatus() == 204 && cartResponse.isError()) {

                        Log.d("cart_status", "not available");

                        cartBadgeCount = 0;
                        updateCartBadge();
                        cartButton.setVisibility(View.GONE);
                    }

                } else {

                    cartBadgeCount = 0;
                    updateCartBadge();
                    cartButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void a(j.b<AdCart> call, Throwable t) {

                t.printStackTrace();
                showToast(t.getMessage());

                cartBadgeCount = 0;
                updateCartBadge();
                cartButton.setVisibility(View.GONE);

            }
        });
    }

    public void openMain() {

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

        jsonHelper = new f_2();

        extras = getIntent().getExtras();

        userInfo = PrefsHelper.getString(this, "user_info");
        addressInfo = PrefsHelper.getString(this, "address_info");

        String pincode = "";
        String store_id = "";

        if (extras != null) {
            pincode = extras.getString("pincode");
            store_id = extras.getString("store_id");
        }

        if (userInfo != null) {

            user = jsonHelper.a(userInfo, ROTP.User.class);

            String name = user.getName();
            userId = user.getId();
            pincode = user.getUserAddress().getPincode();

            loadCart(String.valueOf(userId));

        } else if(addressInfo!=null) {

            address = jsonHelper.a(addressInfo, SAddress.Address.class);

            String name = address.getName();
            userId = address.getId();
            pincode = PrefsHelper.getString(this,"pincode");

            loadCart(String.valueOf(userId));
        }

        // The view model is built from the stored pincode and store id
        w.b viewModelFactory = new w.b() {
            @Override
            public <T extends v> T a(Class<T> modelClass) {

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

        Objects.requireNonNull(getSupportActionBar()).e(true);
        getSupportActionBar().d(true);
        getSupportActionBar().a(0.0F);

        recyclerView = findViewById(R.id.recyclerView);
        setupRecycler(this, recyclerView);

        titleView.setText("All Products");
        setTextSizeSp(titleView, 16.0F);

        productViewModel = x.a(
                this,
                viewModelFactory).a(ProductListViewModel.class);

        productAdapter = new ProductAdapter(this);

        productViewModel.pagedProducts.a(this, listProducts -> productAdapter.b(listProducts));

        recyclerView.setAdapter(productAdapter);

        setTextSizeSp(cartButton, 14.0F);
        cartButton.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Cart.class)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);

        cartMenuItem = menu.findItem(R.id.ic_cart);

        View actionView = c.g.l.g_2.a(cartMenuItem);
        cartBadge = actionView.findViewById(R.id.notification_badge);

        actionView.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), Cart.class)));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        openMain();
        return true;
    }
}
