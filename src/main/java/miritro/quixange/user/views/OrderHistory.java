/*
 * Lists the signed-in customer's past orders. onCreate takes the customer id from the stored
 * user_info JSON, or from address_info when that is absent. It sets up a one-column grid, starts
 * loadOrders and attaches OrderAdapter to the shared orders list. loadOrders fetches orders
 * through CartApi. It appends them to that list and refreshes the adapter, or shows the empty view
 * for statuses 201 and 204.
 */
package miritro.quixange.user.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.GridSpacingItemDecoration;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.adapters.OrderAdapter;

public class OrderHistory extends BaseActivity {
    SAddress.Address address;
    Gson gson;
    ROTP.User user;
    OrderAdapter adapter;
    private String addressInfo, userInfo;
    private LoadingIndicator loader;
    private TextView notificationsText;
    private int userId;
    private LinearLayout emptyAlert;
    /**
     * Shared with the adapter; within this class only loadOrders changes it.
     */
    private List<OMgmt.OrderItem> orders = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Blocks touches with FLAG_NOT_TOUCHABLE until either callback runs. userNo is the customer id
     * as text.
     */
    public void loadOrders(String userNo) {
        loader.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        CartApi cartApi = ApiClient
                .getClient().create(CartApi.class);
        // Retrofit queues the request and answers later on the main thread, so the callback runs
        // only after onCreate has returned. That is why onCreate can call this before the adapter
        // is assigned.
        cartApi.getOrders(0, userNo).enqueue(new Callback<OMgmt>() {
            @Override
            public void onResponse(Call<OMgmt> call, Response<OMgmt> response) {
                loader.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.isSuccessful()) {
                    OMgmt oMgmt = response.body();
                    // Status comes from the response body. Values other than 200, 201 and 204
                    // leave the screen unchanged.
                    if (oMgmt.getStatus() == 200) {
                        try {
                            List<OMgmt.OrderItem> orderItems = extractOrders(response);
                            // This is the same list instance given to the adapter, so notifyDataSetChanged
                            // shows the new rows. Results are appended, not replaced, so calling
                            // this again adds the orders again.
                            if (orderItems != null && orderItems.size() > 0) {
                                orders.addAll(orderItems);
                            }

                            // notifyDataSetChanged runs even when no orders came back. The empty view appears
                            // only for status 201 or 204, so a 200 with an empty list shows
                            // neither rows nor the empty view.
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    } else if (oMgmt.getStatus() == 201) {
                        emptyAlert.setVisibility(View.VISIBLE);
                    } else if (oMgmt.getStatus() == 204) {
                        emptyAlert.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-2xx HTTP replies only show the parsed error. The list and the empty view
                    // stay as they were.
                    showToast(getApiErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<OMgmt> call, Throwable throwable) {
                // A network failure also re-enables touches, so the screen does not stay blocked.
                throwable.printStackTrace();
                showToast(throwable.getMessage());
                loader.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        loader = new LoadingIndicator(this);
        gson = new Gson();
        userInfo = PrefsHelper.getString(this, "user_info");
        addressInfo = PrefsHelper.getString(this, "address_info");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // user_info, the key the OTP login writes, wins over address_info when both exist. If
        // neither is stored, userId stays 0 and orders are requested for "0".
        if (userInfo != null) {
            user = gson.fromJson(userInfo, ROTP.User.class);
            String name = user.getName();
            userId = user.getId();
            String pin = user.getUserAddress().getPincode();
            int store_id = user.getStoreId();
        } else if (addressInfo != null) {
            address = gson.fromJson(addressInfo, SAddress.Address.class);
            String name = address.getName();
            userId = address.getId();
            String pin = PrefsHelper.getString(this, "pincode");
            int store_id = Integer.parseInt(address.getStore_id());
        }
        LinearLayout toolbar = findViewById(R.id.top);
        notificationsText = findViewById(R.id.txt_notifications);
        emptyAlert = findViewById(R.id.empty_alert);
        ImageView emptyImage = findViewById(R.id.cart_empty_img);
        TextView emptyTitle = findViewById(R.id.txt_cart_empty);
        TextView emptyInfo = findViewById(R.id.txt_empty_info);
        recyclerView = findViewById(R.id.recyclerView);
        setTextSizeSp(notificationsText, 16);

        // One span means one order per row, with 5dp spacing converted to pixels by dpToPx.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // Offline, nothing is requested and only a toast appears. No later retry is made from this
        // class.
        if (isConnected) {
            loadOrders(String.valueOf(userId));
        } else {
            Toast.makeText(OrderHistory.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }

        // Built on the same orders list that loadOrders fills.
        adapter = new OrderAdapter(this, orders);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Returns the body's order list as it is. If that list is null, the getClass call throws, and
     * loadOrders' catch turns the error into a toast.
     */
    private List<OMgmt.OrderItem> extractOrders(Response<OMgmt> response) {
        OMgmt oMgmt = response.body();
        oMgmt.getOrder().getClass().getName();
        return oMgmt.getOrder();
    }
}
