/*
 * Loads the signed-in customer's cart from the server, shows its rows, totals, savings and item
 * count, and lets the customer place the order. onCreate reads the customer from saved
 * preferences, starts loadCart and builds the adapter over cartItems. The loadCart callback fills
 * that list and switches between the summary and empty layouts. The place-order button opens
 * showConfirmDialog, and its positive button calls placeOrder. Both network calls block touches on
 * the window until their callback runs.
 */
package miritro.quixange.user.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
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
import miritro.quixange.user.pojo.sPlaceOrder;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.adapters.CartAdapter;

public class Cart extends BaseActivity implements CartAdapter.CartItemListener {

    private RecyclerView recyclerView;
    /**
     * List the adapter is built over; responses append into it, so the RecyclerView shows new rows
     * only after notifyDataSetChanged.
     */
    List<CartItem> cartItems;
    CartAdapter adapter;
    private RelativeLayout summaryLayout, emptyAlertLayout;
    private TextView totalPriceView, amountPayView, placeOrderButton, percentPromoLabel, promoPriceView, deliveryAmountView,  alertView, qtyInputView;
    private TextView totalPriceLabel, amountPayLabel, saveLabel, savingsLabel, qtyLabel;
    /**
     * Both stay at their default 0 when neither "user_info" nor "address_info" is saved, and
     * loadCart is then called with "0".
     */
    private int userId, storeId;
    private LoadingIndicator loadingDialog;
    Gson gson;
    private String addressInfo, userInfo;
    sPlaceOrder orderResponse;
    String confirmationMessage;
    private String prefsName = "list";
    SAddress.Address address;
    ROTP.User user;
    /**
     * Holds the list from the latest parseCart call; cartItems, not this, decides whether the cart
     * is shown as empty.
     */
    List<CartItem> cartList = new ArrayList<>();


    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task, so back from
     * MainActivity cannot return to this cart; finish() also ends this screen.
     */
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Back never pops to the previous screen; it always restarts MainActivity through goHome.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        loadingDialog = new LoadingIndicator(this);
        gson = new Gson();

        cartItems = new ArrayList<>();
        recyclerView = findViewById(R.id.cart_recyclerView);
        emptyAlertLayout = findViewById(R.id.empty_alert);
        ImageView emptyIcon = findViewById(R.id.cart_empty_img);
        TextView emptyHeading = findViewById(R.id.txt_cart_empty);
        TextView emptyDetails = findViewById(R.id.txt_empty_info);

        percentPromoLabel = findViewById(R.id.percent_promo);
        promoPriceView = findViewById(R.id.promo_price);
        LinearLayout topLayout = findViewById(R.id.top);
        NestedScrollView scrollView = findViewById(R.id.scrollable);
        summaryLayout = findViewById(R.id.summary_lay);
        RelativeLayout priceLayout = findViewById(R.id.lay_price);
        totalPriceView = findViewById(R.id.tprice);
        alertView = findViewById(R.id.txt_alert);
        totalPriceLabel = findViewById(R.id.txt_tprice);
        RelativeLayout payLayout = findViewById(R.id.lay_payable);
        deliveryAmountView = findViewById(R.id.amt_delivery);
        amountPayView = findViewById(R.id.amt_pay);
        amountPayLabel = findViewById(R.id.txt_amt_pay);
        saveLabel = findViewById(R.id.txt_save);
        placeOrderButton = findViewById(R.id.txt_place);
        savingsLabel = findViewById(R.id.txt_savings);
        qtyLabel = findViewById(R.id.txt_qty);
        qtyInputView = findViewById(R.id.txt_input_qty);

        setTextSizeSp(placeOrderButton, 16);
        setTextSizeSp(alertView, 12);
        setTextSizeSp(totalPriceView, 12);
        setTextSizeSp(totalPriceLabel, 12);
        setTextSizeSp(saveLabel, 12);
        setTextSizeSp(deliveryAmountView, 12);
        setTextSizeSp(qtyInputView, 12);

        percentPromoLabel.setText("Promotional discount (0% ) :");
        promoPriceView.setText("0.00");

        setTextSizeSp(percentPromoLabel, 12);
        setTextSizeSp(promoPriceView, 12);
        setTextSizeSp(qtyLabel, 12);
        setTextSizeSp(amountPayView, 12);
        setTextSizeSp(amountPayLabel, 12);

        // "user_info" takes precedence: "address_info" is read for ids only when no user JSON is
        // saved.
        userInfo = PrefsHelper.getString(this, "user_info");
        addressInfo = PrefsHelper.getString(this, "address_info");
        getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        if (userInfo != null) {
            Log.i("cart_data", userInfo);
            user = gson.fromJson(userInfo, ROTP.User.class);
            String name = user.getName();
            userId = user.getId();
            String pincode = user.getUserAddress().getPincode();
            storeId = user.getStoreId();
        } else if (addressInfo != null) {
            Log.i("cart_address_info", addressInfo);
            // Gson maps the saved JSON onto SAddress.Address; the local name and pincode values
            // are read but not used further in this method.
            address = gson.fromJson(addressInfo, SAddress.Address.class);
            String name = address.getName();
            userId = address.getId();
            String pincode = PrefsHelper.getString(Cart.this, "pincode");
            // The store id is saved as a string here, so Integer.parseInt throws
            // NumberFormatException if it is not a plain integer.
            storeId = Integer.parseInt(address.getStore_id());
        }

        // When offline, only a toast appears and the views keep their layout defaults; nothing
        // retries the load.
        if (isConnected) loadCart(String.valueOf(userId));
        else Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();

        // The adapter is attached to the RecyclerView later, in loadCart's callback, and only when
        // the cart has rows.
        setupRecycler(this, recyclerView);
        // The response callback calls adapter.notifyDataSetChanged() and setAdapter(adapter), so adapter must be
        // assigned before any cart response is handled.
        adapter = new CartAdapter(this, this, cartItems);

        // Tapping the button only opens the confirmation; the order is sent from the dialog's
        // positive button.
        placeOrderButton.setOnClickListener(v -> {
            showConfirmDialog(this, "Order confirm", "Please confirm added products information.", "Confirm", "Cancel");
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        goHome();
        return true;
    }

    @Override
    public void onItemClick(CartItem cartItem) {
    }

    /**
     * Reads the same body the caller already read. The caller checks isSuccessful() first, so no error body
     * reaches here.
     */
    private List<CartItem> parseCart(Response<AdCart> response) {
        AdCart cart = response.body();
        cart.getCart().getClass().getName();
        return cart.getCart();
    }

    /**
     * Shows the loading dialog and sets FLAG_NOT_TOUCHABLE so the screen ignores input until
     * onResponse or onFailure clears both.
     */
    public void loadCart(String userId) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);
        loadingDialog.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<AdCart> call = cartApi.getCart(userId);


        call.enqueue(new Callback<AdCart>() {
            @Override
            public void onResponse(Call<AdCart> call, Response<AdCart> response) {
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.isSuccessful()) {
                    AdCart cart = response.body();
                    // The status checked here is a field in the JSON body, separate from the HTTP
                    // code that isSuccessful() tested.
                    if (cart.getStatus() == 200) {
                            // The pattern forces two integer digits and two decimals; for example,
                            // 5.5 becomes "05.50" and 1234.5 becomes "1234.50".
                            DecimalFormat df = new DecimalFormat("00.00");

                            Double totalPrice = cart.getOrder_total();
                            totalPriceLabel.setText(df.format(totalPrice));
                            amountPayLabel.setText(df.format(totalPrice));

                            Double savings = cart.getSavings();

                            String showSavings = "You will save \u20b9" +  df.format(savings) + " in this order";
                            savingsLabel.setText(showSavings);

                            // Any exception while parsing or notifying is only printed; the totals
                            // and savings set above stay on screen.
                            try {
                                cartList = parseCart(response);
                                // A null or empty cart list leaves cartItems as it was.
                                if (cartList != null && cartList.size() > 0) {
                                    cartItems.addAll(cartList);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The accumulated cartItems decides the layout, so an empty response
                            // shows the empty alert and hides the summary and the button.
                            if (cartItems != null && cartItems.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                                summaryLayout.setVisibility(View.VISIBLE);
                                emptyAlertLayout.setVisibility(View.GONE);
                                // The button appears only for totals strictly above 500: a total
                                // of 500.00 hides it, and 500.01 shows it.
                                if (cart.getOrder_total() > 500) {
                                    placeOrderButton.setVisibility(View.VISIBLE);
                                }
                                else placeOrderButton.setVisibility(View.GONE);

                                // The count is taken from the response list itself; for example,
                                // rows with quantities 2 and 3 show "5".
                                int qtyCount = totalQuantity(cart.getCart());
                                qtyInputView.setText(String.valueOf(qtyCount));
                            } else {
                                emptyAlertLayout.setVisibility(View.VISIBLE);
                                placeOrderButton.setVisibility(View.GONE);
                                summaryLayout.setVisibility(View.GONE);
                            }
                    } else if (cart.getStatus() == 201) {
                        emptyAlertLayout.setVisibility(View.VISIBLE);
                        placeOrderButton.setVisibility(View.GONE);
                    } else if (cart.getStatus() == 204) {
                        emptyAlertLayout.setVisibility(View.VISIBLE);
                        placeOrderButton.setVisibility(View.GONE);
                    }
                } else {
                    // Failures with no response body of use (isSuccessful() false) surface only as a toast.
                    showToast(getApiErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<AdCart> call, Throwable t) {
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                showToast(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside taps; the negative button has no
     * listener and only closes it.
     */
    public void showConfirmDialog(Context context, final String title, final String msg, final String posText, final String negText) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, (dialog, which) -> {
                    // Connectivity is checked again when the customer confirms, not when the
                    // dialog opened.
                    if (isConnected) placeOrder(String.valueOf(userId), String.valueOf(storeId));
                    else Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(negText, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Sends the order for the given user and store ids, blocking touches the same way loadCart
     * does until a callback clears the flag.
     */
    private void placeOrder(String id, String storeId) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);
        loadingDialog.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<sPlaceOrder> call = cartApi.placeOrder(id, storeId);
        call.enqueue(new Callback<sPlaceOrder>() {
            @Override
            public void onResponse(Call<sPlaceOrder> call, Response<sPlaceOrder> response) {
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.isSuccessful()) {
                    orderResponse = response.body();
                    // On status 200, the order number from the response body is shown in a
                    // non-cancelable dialog; its Ok button restarts MainActivity in a cleared
                    // task.
                    if (orderResponse.getStatus() == 200) {
                        confirmationMessage = "Thank you for shopping with us, Your order No. is " + orderResponse.getOrder().getOrderNumber() + ". Keep this order id for future use.";
                        new MaterialAlertDialogBuilder(Cart.this)
                            .setTitle("Order confirmation")
                            .setMessage(confirmationMessage)
                            .setPositiveButton("Ok", (dialog, which) -> { // Goto Home page
                                Intent goToHome = new Intent(getApplicationContext(), MainActivity.class);
                                goToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(goToHome);
                            })
                            .setCancelable(false)
                            .show();
                    } else if (orderResponse.getStatus() == 201) {
                        Log.d("status",orderResponse.getMessage());
                    }
                }else {
                    showToast(getApiErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<sPlaceOrder> call, Throwable t) {
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                showToast(t.getMessage());
                t.printStackTrace();
            }
        });
    }


    /**
     * Sums getQuantity() over every item; an empty list gives 0, and quantities 1, 4 and 2 give 7.
     */
    private int totalQuantity(List<CartItem> items) {
        Log.d("totalqtycount_size", String.valueOf(items.size()));
        int totalQuantity = 0;
        for (int i = 0; i < items.size(); i++) {
            totalQuantity += items.get(i).getQuantity();
        }
        Log.i("totalqtycount", String.valueOf(totalQuantity));
        return totalQuantity;

    }
}
