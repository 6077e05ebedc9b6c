/*
 * Shows a list of top products with name, struck-through MRP, selling price and add or quantity
 * controls, and can narrow that list by name through getFilter. allProducts keeps the full list,
 * while filteredProducts holds the rows actually bound and counted; it is replaced only when a
 * filter result is published. onCreateViewHolder fills the shared userId and storeId from stored
 * user or address JSON. The row handlers pass these to addToCart or removeFromCart, whose
 * successful replies make the hosting MainActivity reload its cart.
 */
package miritro.quixange.user.views.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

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
import miritro.quixange.user.views.MainActivity;

public class TopProductsAdapter extends RecyclerView.Adapter<TopProductsAdapter.TopProductViewHolder> implements Filterable {

    private Context context;
    /**
     * Both lists start as the same object, and filteredProducts differs only after a non-empty
     * query is published.
     */
    private List<ProductsItem> allProducts;
    private List<ProductsItem> filteredProducts;

    public String userId, storeId;

    String quantity;
    private String userInfo, addressInfo;

    private String prefsName = "list";

    ROTP.User user;
    SAddress.Address address;
    Gson gson;

    /**
     * The context must be a MainActivity, since the cart callbacks cast it to one.
     */
    public TopProductsAdapter(Context context, List<ProductsItem> allProducts, ItemListener listener) {
        this.context = context;
        this.allProducts = allProducts;
        this.filteredProducts = allProducts;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise a row matches when its name
                // contains the query, ignoring case, so "mil" matches both "Milk" and "Toned
                // milk".
                String key = charSequence.toString();
                List<ProductsItem> matched;
                if (key.isEmpty()) {
                    matched = allProducts;
                } else {
                    List<ProductsItem> lstFiltered = new ArrayList<>();
                    for (ProductsItem row : allProducts) {
                        if (row.getName().toLowerCase().contains(key.toLowerCase())) {
                            lstFiltered.add(row);
                        }
                    }
                    // Only publishResults, on the UI thread, swaps the list the rows are read from.
                    matched = lstFiltered;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matched;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the visible rows and redraws all of them, since no per-item diff is
                // computed.
                filteredProducts = (ArrayList<ProductsItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(final TopProductViewHolder holder, final int position) {
        // Positions index filteredProducts, so they refer to the current filter result and not to
        // allProducts.
        final ProductsItem product = filteredProducts.get(position);
        holder.titleText.setText(product.getName());

        // Same "00.00" pattern as elsewhere: 7 prints "07.00" and 49.999 rounds to "50.00".
        DecimalFormat df = new DecimalFormat("00.00");
        String  price = df.format(product.getMrp());
        String  sprice = df.format(product.getSalesPrice());

        holder.mrpText.setText(price);
        holder.sellingPriceText.setText(sprice);

        holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Add swaps in the quantity control, requests one unit and shows 1 without waiting for the
        // server.
        holder.addButton.setOnClickListener(v -> {
            holder.cartButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            addToCart(userId,String.valueOf(product.getId()), storeId, "1");
            holder.cartButton.setNumber("1");
        });

        // When the control reads "0", the product is removed with a quantity of "1" and the add
        // button returns.
        holder.cartButton.setOnClickListener((CartButton.OnClickListener) v -> {
            quantity = holder.cartButton.getNumber();
            if(quantity.equals("0")){
                removeFromCart(userId,String.valueOf(product.getId()), storeId, "1");
                holder.cartButton.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
            }
        });

        // Each step sends one request. Increases add one unit, and decreases that stay above 0
        // remove with an empty quantity. A step down to 0 is left to the click listener.
        holder.cartButton.setOnValueChangeListener((view, oldValue, newValue) -> {
            if(oldValue!=newValue){
                if(oldValue<newValue){
                    holder.cartButton.setVisibility(View.VISIBLE);
                    holder.addButton.setVisibility(View.GONE);
                    addToCart(userId,String.valueOf(product.getId()), storeId, "1");
                }else if(newValue!=0){
                    holder.cartButton.setVisibility(View.VISIBLE);
                    holder.addButton.setVisibility(View.GONE);
                    removeFromCart(userId,String.valueOf(product.getId()), storeId, "");
                }
            }
        });
    }

    @Override
    public TopProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflatedView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_topproduct_adapter, viewGroup, false);
        LoadingIndicator loadingIndicator = new LoadingIndicator(context);
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // These reads run for every new holder, so userId and storeId reflect the preferences as
        // last stored. user_info takes precedence, and without either entry both ids stay as they
        // were.
        gson = new Gson();
        userInfo = PrefsHelper.getString(context,"user_info");
        addressInfo = PrefsHelper.getString(context,"address_info");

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

        return new TopProductViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    /**
     * Holds the row views. Text sizes are set once here in sp, while the add button keeps its size
     * from the layout.
     */
    class TopProductViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, mrpText, sellingPriceText, mrpLabel, sellingPriceLabel;
        MaterialButton addButton;
        CartButton cartButton;

        TopProductViewHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.txt_title);
            mrpText = v.findViewById(R.id.mrp_price);
            sellingPriceText = v.findViewById(R.id.selling_price);
            addButton = v.findViewById(R.id.btn_add);
            mrpLabel = v.findViewById(R.id.t_mrp);
            sellingPriceLabel = v.findViewById(R.id.t_sprice);
            cartButton = v.findViewById(R.id.cart_update);

            applyTextSize(titleText, 12);
            applyTextSize(mrpText, 10);
            applyTextSize(sellingPriceText, 12);
            applyTextSize(mrpLabel, 10);
            applyTextSize(sellingPriceLabel, 11);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface DataListener {
    }

    /**
     * Declares no methods; it is only the type of the constructor's third argument.
     */
    public interface ItemListener {
    }

    /**
     * Queues an asynchronous add call. A body status of 200 reloads MainActivity's cart for
     * userId, 201 shows a failure toast, and other body statuses are ignored. HTTP errors are
     * turned into text by getErrorMessage.
     */
    private void addToCart(String uid, String pid, String store_id, String qty) {

        CartApi apiService = ApiClient.getClient().create(CartApi.class);
        Call<SCart> call = apiService.addToCart(uid, pid, store_id, qty);

        call.enqueue(new Callback<SCart>() {

            @Override
            public void onResponse(Call<SCart> call, Response<SCart> response) {

                if(response.isSuccessful()) {

                    SCart cart = response.body();
                    if (cart.getStatus() == 200) {
                        ((MainActivity) context).loadCart(userId);
                    } else if(cart.getStatus() == 201){
                        Toast.makeText(context, "Failed to add, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showMessage(getErrorMessage(response));
                }

            }

            @Override
            public void onFailure(Call<SCart> call, Throwable t) {
                // Connection or conversion failures show the throwable's message and print its
                // stack trace.
                showMessage(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * For 400, 401, 404, 405, 409 and 504 this returns the message parsed from the error body;
     * every other status maps to the generic text.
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

    /**
     * Follows the same flow as addToCart but calls the remove endpoint, with its own failure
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
                        ((MainActivity) context).loadCart(userId);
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

    private void applyTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
