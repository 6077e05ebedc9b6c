/*
 * Shows the cart's items as rows with name, struck-through MRP total, selling total and a quantity
 * control, and turns each step of that control into a cart API call. Binding attaches listeners
 * that send one-unit adds or removes through Retrofit. The callbacks show a toast on failure and,
 * on success, restart the Cart screen. The item list is the one passed in, not a copy, so
 * removeItem changes the caller's list as well. Context must be the Cart activity, because the
 * remove callback casts it to both Activity and Cart.
 */
package miritro.quixange.user.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.api.ErrorParser;
import miritro.quixange.user.pojo.APIError;
import miritro.quixange.user.pojo.CartItem;
import miritro.quixange.user.pojo.SCart;
import miritro.quixange.user.utils.CartButton;
import miritro.quixange.user.views.Cart;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    private final CartItemListener listener;

    /**
     * Held by reference from the constructor; getItemCount, onBindViewHolder and removeItem all
     * read or change this same list.
     */
    private List<CartItem> items;
    private Context context;

    class CartViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, mrpView, sellingPriceView;
        private CartButton cartButton;

        CartViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            mrpView = view.findViewById(R.id.mrp_price);
            sellingPriceView = view.findViewById(R.id.selling_price);
            cartButton = view.findViewById(R.id.cart_change);
            // Sizes are in scaled pixels, so the three labels start at 12 and follow the system
            // font scale.
            applyTextSize(titleView,12);
            applyTextSize(mrpView,12);
            applyTextSize(sellingPriceView,12);
        }
    }

    public interface CartItemListener {
        void onItemClick(CartItem item);
    }

    public CartAdapter(Context context, CartItemListener listener, List<CartItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_adapter, parent, false);
        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        final CartItem item = items.get(position);
        holder.titleView.setText(item.getName());
        // The 00.00 pattern gives at least two integer digits and exactly two decimals, so 5.5
        // shows as ₹05.50 and 123.456 as ₹123.46.
        holder.mrpView.setText("₹" + new DecimalFormat("00.00").format(item.getMrp_total()));
        holder.sellingPriceView.setText("₹" + new DecimalFormat("00.00").format(item.getTotal()));
        // OR-ing in the strike flag keeps any paint flags already on the view, so binding the row
        // again leaves the strike in place.
        holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The control is seeded with the server quantity as text; the listeners below work from
        // the values the control reports, not from this item's quantity.
        holder.cartButton.setNumber(String.valueOf(item.getQuantity()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        holder.cartButton.setOnClickListener((CartButton.OnClickListener) v -> {
            // The check is on the control's text, so only the exact string "0" triggers it; the
            // remove sent here carries the row's cart id.
            if (holder.cartButton.getNumber().equals("0")){
                removeFromCart(String.valueOf(item.getUserId()), String.valueOf(item.getProductId()), String.valueOf(item.getStoreId()), String.valueOf(item.getId()));
            }
        });
        holder.cartButton.setOnValueChangeListener((view, oldValue, newValue) -> {
            // A rise sends an add with quantity "1", so a step from 2 to 3 sends one unit and
            // leaves the row as it is locally.
            if (oldValue != newValue) {
                if (oldValue < newValue) {
                    addToCart(String.valueOf(item.getUserId()),String.valueOf(item.getProductId()),String.valueOf(item.getStoreId()), "1");
                } else {
                    // A step down to a non-zero value sends a remove of one unit and keeps the row.
                    // A step down to 0 drops the row locally; the click handler above sends the
                    // remove at zero.
                    if (newValue != 0){
                        removeFromCart(String.valueOf(item.getUserId()), String.valueOf(item.getProductId()),String.valueOf(item.getStoreId()), String.valueOf(item.getId()));
                    } else {
                        removeItem(item);
                    }
                }
            }
        });
    }

    /**
     * All four ids go out as strings. On status 200 the Cart screen is started afresh, the current
     * one is finished, and then loadCart is called on this context with the user id. Status 201
     * shows a retry toast, and any other status in a successful body does nothing.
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
                                Intent intent = new Intent(context, Cart.class);
                                context.startActivity(intent);
                                ((Activity)context).finish();
                                ((Cart)context).loadCart(userId);
                            } else if (sCart.getStatus() == 201) {
                                Toast.makeText(context, "Failed to remove, Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Non-2xx responses go through getErrorMessage, so only its listed
                            // codes show the server's own text.
                            showToast(getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<SCart> call, Throwable t) {
                        // Network and conversion failures land here; the toast shows whatever
                        // message the throwable carries.
                        showToast(t.getMessage());
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Same flow as removeFromCart, except that status 200 only restarts the Cart screen and makes
     * no loadCart call.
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
                                Intent intent = new Intent(context, Cart.class);
                                context.startActivity(intent);
                                ((Activity)context).finish();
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever a row above it is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and RecyclerView pools holders by type, so holders
        // are kept per position rather than shared among rows.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    //remove cart item
    public void removeItem(CartItem item) {
        // indexOf relies on CartItem.equals, so the first equal item in the list is the one taken
        // out.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    private void applyTextSize(TextView textview, float size){
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the parsed error to display text. For 400, 404, 409, 405, 401 and 504 the server's
     * message is shown; any other status, such as 500, falls to the fixed technical-issues text.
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
}
