/*
 * Lists the products of one order with name, price and quantity, taken from the list given at
 * construction. The rows have no listeners, and the list is only read here, never changed.
 */
package miritro.quixange.user.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.order.OMgmt;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {

    private List<OMgmt.OrderItem.OrderProductsItem> items;

    class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, priceView, quantityView;

        OrderDetailViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            priceView = view.findViewById(R.id.order_price);
            quantityView = view.findViewById(R.id.order_qty);
            applyTextSize(nameView,14);
            applyTextSize(priceView,12);
            applyTextSize(quantityView,12);
        }
    }

    public OrderDetailAdapter(Context context, List<OMgmt.OrderItem.OrderProductsItem> orderProducts) {
        // The context argument is not stored; the list is held by reference.
        this.items = orderProducts;
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_adapter, parent, false);
        return new OrderDetailViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        final OMgmt.OrderItem.OrderProductsItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // The 00.00 pattern pads to two integer digits and rounds to two decimals, so 2.5 shows as
        // "Price : ₹02.50".
        holder.priceView.setText("Price : ₹" + new DecimalFormat("00.00").format(item.getTotal()));
        // There is no space after the colon, so a quantity of 3 reads "Quantity :3".
        holder.quantityView.setText("Quantity :" + item.getQuantity());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void applyTextSize(TextView textview, float size){
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
