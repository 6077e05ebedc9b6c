/*
 * Shows a paged product list where each row has a name, a struck-through MRP, a selling price and
 * add or quantity controls that sync the cart with the server. onCreateViewHolder reads the stored
 * user or address JSON into the shared userId and storeId fields, which every row's handlers then
 * pass to addToCart or removeFromCart. Those methods send their request asynchronously and, when
 * the body status is 200, ask the hosting SearchActivity to reload its cart; other outcomes end in
 * a toast. Rows are matched across page updates by product name through the static diffCallback.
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
import miritro.quixange.user.views.SearchActivity;

public class AllProductsAdapter extends PagedListAdapter<ProductsItem, AllProductsAdapter.ProductViewHolder> {

    /**
     * userId and storeId are shared by every row and stay null until onCreateViewHolder finds
     * user_info or address_info in the preferences; quantity holds the last number read from any
     * row's cart button.
     */
    private String userId, storeId, userInfo, addressInfo, quantity;

    ROTP.User user;
    SAddress.Address address;
    Gson gson;

    private Context context;

    /**
     * The context inflates rows and shows toasts, and the cart callbacks cast it to
     * SearchActivity, so it must be that activity.
     */
    public AllProductsAdapter(Context context) {
        super(diffCallback);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // getItem returns null for a position that is still a placeholder, and that case falls
        // through to the toast below.
        final ProductsItem product = getItem(position);

        if (product != null) {

            holder.titleText.setText(product.getName());

            // The pattern forces at least two integer digits and exactly two fraction digits, so
            // 5.5 becomes "05.50" and 123.456 becomes "123.46".
            DecimalFormat df = new DecimalFormat("00.00");
            String  price = df.format(product.getMrp());
            String  sprice = df.format(product.getSalesPrice());

            holder.mrpPriceText.setText(price);
            holder.sellingPriceText.setText(sprice);

            holder.mrpPriceText.setPaintFlags(holder.mrpPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Tapping add swaps in the quantity control, sends a request for one unit and shows 1
            // before the server answers.
            holder.addButton.setOnClickListener(v -> {
                holder.cartButton.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);
                addToCart(userId,String.valueOf(product.getId()), storeId, "1");
                holder.cartButton.setNumber("1");
            });

            // When the control reads "0", the row asks the server to remove the product with an
            // empty quantity and brings the add button back.
            holder.cartButton.setOnClickListener((CartButton.OnClickListener) v -> {
                quantity = holder.cartButton.getNumber();
                if(quantity.equals("0")){
                    removeFromCart(userId,String.valueOf(product.getId()), storeId, "");
                    holder.cartButton.setVisibility(View.GONE);
                    holder.addButton.setVisibility(View.VISIBLE);
                }
            });

            // Each step of the control sends one request. Going from 2 to 3 adds one unit and
            // going from 3 to 2 removes one. A drop to 0 matches neither branch and is left to the
            // click listener above.
            holder.cartButton.setOnValueChangeListener((view, oldValue, newValue) -> {
                if(oldValue!=newValue){
                    if(oldValue<newValue){
                        holder.cartButton.setVisibility(View.VISIBLE);
                        holder.addButton.setVisibility(View.GONE);
                        addToCart(userId,String.valueOf(product.getId()), storeId, "1");
                    }else if(newValue!=0){
                        holder.cartButton.setVisibility(View.VISIBLE);
                        holder.addButton.setVisibility(View.GONE);
                        removeFromCart(userId, String.valueOf(product.getId()), storeId, "");
                    }
                }
            });
        } else {
            Toast.makeText(context, "Product not available", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context)
                .inflate(R.layout.item_allproduct_adapter, parent, false);
        LoadingIndicator loadingIndicator = new LoadingIndicator(context);

        // The user and address are read again each time a holder is created, so userId and storeId
        // follow whatever was stored last.
        gson = new Gson();
        userInfo = PrefsHelper.getString(context,"user_info");
        addressInfo = PrefsHelper.getString(context,"address_info");

        // Stored user info wins over stored address info. With neither present, both ids keep
        // their earlier values, which are null at first.
        if(userInfo!=null) {
            user = gson.fromJson(userInfo, ROTP.User.class);
            user.getName();
            userId = ""+user.getId();
            user.getUserAddress().getPincode();
            storeId = ""+user.getStoreId();
        }else if(addressInfo!=null){
            address = gson.fromJson(addressInfo, SAddress.Address.class);
            address.getName();
            userId = ""+address.getId();
            PrefsHelper.getString(context,"pincode");
            storeId = address.getStore_id();
        }
        return new ProductViewHolder(inflatedView);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder{
        CartButton cartButton;
        MaterialButton addButton;

        TextView titleText, mrpPriceText, sellingPriceText, mrpLabel, sellingPriceLabel;

        /**
         * Looks up the row's views once and fixes their text sizes in sp: 12 for the values and
         * the add button, 10 for the two labels.
         */
        ProductViewHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.txt_title);
            mrpPriceText = v.findViewById(R.id.mrp_price);
            sellingPriceText = v.findViewById(R.id.selling_price);
            addButton = v.findViewById(R.id.btn_add);
            cartButton = v.findViewById(R.id.cart_update);
            mrpLabel = v.findViewById(R.id.t_mrp);
            sellingPriceLabel = v.findViewById(R.id.t_sprice);

            applyTextSize(titleText, 12);
            applyTextSize(mrpPriceText, 12);
            applyTextSize(sellingPriceText, 12);
            applyTextSize(addButton,12);
            applyTextSize(mrpLabel,10);
            applyTextSize(sellingPriceLabel,10);

        }
    }

    /**
     * Two products count as the same row when their names are equal, including when both are null.
     * Their contents count as unchanged when equals holds.
     */
    private static DiffUtil.ItemCallback<ProductsItem> diffCallback = new DiffUtil.ItemCallback<ProductsItem>() {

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

    /**
     * Builds a CartApi from the shared client and queues the call, so the result arrives later in
     * onResponse or onFailure.
     */
    private void addToCart(String uid, String pid, String store_id, String qty) {

        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SCart> call = apiService.addToCart(uid, pid, store_id, qty);

        call.enqueue(new Callback<SCart>() {

            @Override
            public void onResponse(Call<SCart> call, Response<SCart> response) {

                if(response.isSuccessful()) {

                    SCart cart = response.body();
                    // Inside a successful HTTP response, the body's own status decides what
                    // happens: 200 reloads the activity's cart with userId, 201 shows a failure
                    // toast, and any other value does nothing.
                    if (cart.getStatus() == 200) {
                        ((SearchActivity) context).loadCart(userId);
                    } else if(cart.getStatus() == 201){
                        Toast.makeText(context, "Failed to add, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showMessage(getErrorMessage(response));
                }

            }

            @Override
            public void onFailure(Call<SCart> call, Throwable t) {
                showMessage(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void applyTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Works like addToCart but calls the remove endpoint and shows a remove-specific failure
     * toast.
     */
    private void removeFromCart(String uid, String pid, String store_id, String qty) {

        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SCart> call = apiService.removeFromCart(uid, pid, store_id, qty);

        call.enqueue(new Callback<SCart>() {

            @Override
            public void onResponse(Call<SCart> call, Response<SCart> response) {

                if(response.isSuccessful()) {

                    SCart cart = response.body();
                    if (cart.getStatus() == 200) {
                        ((SearchActivity) context).loadCart(userId);
                    } else if(cart.getStatus() == 201){
                        Toast.makeText(context, "Failed to remove, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showMessage(getErrorMessage(response));
                }

            }

            @Override
            public void onFailure(Call<SCart> call, Throwable t) {
                showMessage(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Parses the error body with ErrorParser. For 400, 401, 404, 405, 409 and 504 the server's own
     * message is returned; any other status gets the generic text.
     */
    public String getErrorMessage(Response<?> response) {

        APIError error = ErrorParser.parseError(response);
        String errorMessage;

        switch(error.getStatus()) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorMessage = error.getMessage();
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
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
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                errorMessage = error.getMessage();
                break;
            default:
                errorMessage = "Technical issues occurs. Please try again later";
        }

        return errorMessage;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
