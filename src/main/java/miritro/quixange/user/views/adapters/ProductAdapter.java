/*
 * Pages product rows from a PagedList and lets the user add each product to the cart, then step
 * its quantity up or down. Every step is sent to the cart API as a one-unit add or a remove call.
 * The user and store ids come from shared preferences, read each time a row holder is created and
 * kept in fields shared by all rows. Binding swaps between the add button and the quantity
 * control, and API results either refresh the cart through the host screen or show a toast.
 */
package miritro.quixange.user.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;

import com.google.android.material.button.MaterialButton;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.api.ErrorParser;
import miritro.quixange.user.pojo.APIError;
import miritro.quixange.user.pojo.ProductsItem;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.pojo.SCart;
import miritro.quixange.user.utils.CartButton;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.AllProducts;

/**
 * Product rows with an add button that turns into a quantity control. Cart results call
 * loadCart, so context must be the AllProducts screen.
 */
public class ProductAdapter extends PagedListAdapter<ProductsItem, ProductAdapter.ProductViewHolder> {

    /**
     * Set only when user_info is present in preferences, parsed from its JSON.
     */
    ROTP.User user;
    /**
     * Set only when user_info is absent and address_info is present.
     */
    SAddress.Address address;
    /**
     * Rows count as the same product when their names match, compared null-safely with
     * Objects.equals, and contents are compared with equals. A product whose name changes is
     * therefore seen as removed and re-added.
     */
    private static DiffUtil.ItemCallback<ProductsItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProductsItem>() {
        @Override
        public boolean areItemsTheSame(ProductsItem oldItem, ProductsItem newItem) {
            return Objects.equals(oldItem.getName(), newItem.getName());
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(ProductsItem oldItem, ProductsItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    Gson gson;
    private Context context;
    /**
     * userId and storeId stay null if neither preference is present. Every row's listeners read
     * them when tapped, not when bound.
     */
    private String userInfo, quantityText, addressInfo, userId, storeId;

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, mrpView, sellingPriceView, mrpLabelView, sellingLabelView;
        MaterialButton addButton;
        CartButton updateButton;

        ProductViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            mrpView = view.findViewById(R.id.mrp_price);
            sellingPriceView = view.findViewById(R.id.selling_price);
            addButton = view.findViewById(R.id.btn_add);
            updateButton = view.findViewById(R.id.cart_update);
            mrpLabelView = view.findViewById(R.id.t_mrp);
            sellingLabelView = view.findViewById(R.id.t_sprice);
            applyTextSize(titleView,12);
            applyTextSize(mrpView,12);
            applyTextSize(sellingPriceView,12);
            applyTextSize(addButton,12);
            applyTextSize(mrpLabelView,12);
            applyTextSize(sellingLabelView,12);
        }
    }

    public ProductAdapter(Context context) {
        super(DIFF_CALLBACK);
        this.context = context;
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, so the row takes that
        // context's theme.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_allproduct_adapter, parent, false);
        final LoadingIndicator loadingIndicator = new LoadingIndicator(context);
        gson = new Gson();

        // Runs for every new holder, and since each position has its own view type, this happens
        // at least once per position reached. Ids changed in preferences therefore reach rows
        // created afterwards.
        userInfo = PrefsHelper.getString(context, "user_info");
        addressInfo = PrefsHelper.getString(context, "address_info");
        // user_info takes precedence over address_info. In the address branch the id comes from
        // the address record and the store id is used as stored, while the user branch converts
        // its numeric ids to text.
        if (userInfo != null){
            user = gson.fromJson(userInfo, ROTP.User.class);
            String username = user.getName();
            userId = String.valueOf(user.getId());
            String pincode = user.getUserAddress().getPincode();
            storeId = String.valueOf(user.getStoreId());
        } else if (addressInfo != null){
            address = gson.fromJson(addressInfo, SAddress.Address.class);
            String username = address.getName();
            userId = String.valueOf(address.getId());
            String pincode = PrefsHelper.getString(context, "pincode");
            storeId = address.getStore_id();
        }
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ProductsItem item = getItem(position);
        // getItem returns null for a position whose page has not loaded yet when placeholders are
        // on; such a row keeps any earlier content and only shows a toast.
        if (item != null) {
            holder.titleView.setText(item.getName());
            // These prices carry no currency sign; the 00.00 pattern turns 9.9 into "09.90".
            holder.mrpView.setText(new DecimalFormat("00.00").format(item.getMrp()));
            holder.sellingPriceView.setText(new DecimalFormat("00.00").format(item.getSalesPrice()));
            holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.addButton.setOnClickListener(v -> addToCart(String.valueOf(userId),String.valueOf(item.getId()), storeId, "1"));
            // Tapping add hides the button, shows the quantity control and sends a one-unit add.
            // The control is set to "1" before any response arrives, so it reads 1 whatever the
            // result.
            holder.addButton.setOnClickListener(v -> {
                holder.updateButton.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);
                addToCart(userId,String.valueOf(item.getId()), storeId, "1");
                holder.updateButton.setNumber("1");
            });
            // When the control reads exactly "0", a remove is sent with an empty cart id and the
            // add button comes back.
            holder.updateButton.setOnClickListener((CartButton.OnClickListener) v -> {
                quantityText = holder.updateButton.getNumber();
                if (quantityText.equals("0")){
                    removeFromCart(userId, String.valueOf(item.getId()), storeId, "");
                    holder.updateButton.setVisibility(View.GONE);
                    holder.addButton.setVisibility(View.VISIBLE);
                }
            });
            holder.updateButton.setOnValueChangeListener((view, oldValue, newValue) -> {
                if (oldValue != newValue) {
                    // A step up sends a one-unit add, and a step down to a non-zero value sends a
                    // remove with an empty cart id. A step down to 0 sends nothing here and is
                    // left to the click handler above.
                    if (oldValue < newValue) {
                        holder.updateButton.setVisibility(View.VISIBLE);
                        holder.addButton.setVisibility(View.GONE);
                        addToCart(userId,String.valueOf(item.getId()), storeId, "1");
                    } else {
                        if (newValue != 0){
                            holder.updateButton.setVisibility(View.VISIBLE);
                            holder.addButton.setVisibility(View.GONE);
                            removeFromCart(userId, String.valueOf(item.getId()), storeId, "");
                        }
                    }
                }
            });
        } else {
            Toast.makeText(context, "Product not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only body status 200 refreshes the cart, through loadCart on the host screen, using the
     * userId field as it stands when the response arrives. Status 201 shows a retry toast, and any
     * other body status does nothing.
     */
    private void addToCart(String userId, String productId, String storeId, String quantity){
        ApiClient.getClient().create(CartApi.class)
                .addToCart(userId, productId, storeId, quantity)
                .enqueue(new Callback<SCart>() {
                    @Override
                    public void onResponse(Call<SCart> call, Response<SCart> response) {
                        if (response.isSuccessful()) {                                                                                         //response.isSuccessful()
                            final SCart sCart = response.body();
                            if (sCart.getStatus() == 200) {                                                                      //success adding to cart
                                ((AllProducts)context).loadCart(ProductAdapter.this.userId);
                            } else if (sCart.getStatus() == 201) {                                                               //failed adding to cart
                                Toast.makeText(context, "Failed to add, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showToast(getErrorMessage(response));                                                         //Failed responding from API
                        }
                    }

                    @Override
                    public void onFailure(Call<SCart> call, Throwable t) {
                        showToast(t.getMessage());                                                      //Failed to call API
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Handled the same way as addToCart, with a remove-specific failure toast.
     */
    private void removeFromCart(String userId, String productId, String storeId, String cartId) {
        ApiClient.getClient().create(CartApi.class)
                .removeFromCart(userId, productId, storeId, cartId)
                .enqueue(new Callback<SCart>() {
                    @Override
                    public void onResponse(Call<SCart> call, Response<SCart> response) {
                        if (response.isSuccessful()){
                            final SCart sCart = response.body();
                            if (sCart.getStatus() == 200) {                                                                      //success removing from cart
                                ((AllProducts)context).loadCart(ProductAdapter.this.userId);
                            } else if (sCart.getStatus() == 201) {                                                               //failed removing from cart
                                Toast.makeText(context, "Failed to remove, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showToast(getErrorMessage(response));                                                         //Failed responding from API
                        }
                    }

                    @Override
                    public void onFailure(Call<SCart> call, Throwable t) {
                        showToast(t.getMessage());                                                      //Failed to call API
                        t.printStackTrace();
                    }
                });
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void applyTextSize(TextView textview, float size){
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Shows the server's message only for 400, 404, 409, 405, 401 and 504 as parsed by
     * ErrorParser; any other status, such as 500, gets the fixed technical-issues text.
     */
    public String getErrorMessage(Response response) {
        final String errorMessage;
        final APIError error = ErrorParser.parseError(response);
        switch (error.getStatus()) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_BAD_METHOD:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                errorMessage = error.getMessage();
                break;
            default:
                errorMessage = "Technical issues occurs. Please try again later";
                break;
        }
        return errorMessage;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify a row only while the list stays unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position makes RecyclerView pool holders per position and call
        // onCreateViewHolder, with its preference reads, for each position reached.
        return position;
    }

}
