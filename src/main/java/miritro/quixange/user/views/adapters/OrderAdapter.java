/*
 * Lists orders with number, creation date, total and a status line derived from three flags, plus
 * an OTP that can be shown or hidden and a delivery time once delivered. Tapping a row serialises
 * that order to JSON with Gson and opens OrderDetail with it. Date strings are reparsed on every
 * bind into shorter display text, falling back to the raw string when parsing fails.
 */
package miritro.quixange.user.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.views.OrderDetail;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private List<OMgmt.OrderItem> orders;
    private Context context;
    /**
     * Recreated on each bind and read later by every row's click listener, so a tap uses whichever
     * instance the latest bind left here.
     */
    private Gson gson;
    /**
     * Written only just before the intent is built; it holds the JSON of the last row tapped.
     */
    private String orderJson;
    /**
     * Reassigned by each format call; the two methods use different hour patterns, so neither
     * relies on the value the other left.
     */
    private SimpleDateFormat inputFormat;
    /**
     * formattedDate is shared by every row. A date that fails to parse is returned as it is.
     */
    private String formattedDate;

    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView orderNoView, dateView, priceView, statusView, otpView, deliveryDateView;
        MaterialButton showOtpButton;
        LinearLayoutCompat otpLayout;

        OrderViewHolder(View view) {
            super(view);
            orderNoView = view.findViewById(R.id.order_no);
            dateView = view.findViewById(R.id.order_date);
            priceView = view.findViewById(R.id.order_price);
            statusView = view.findViewById(R.id.status);
            showOtpButton = view.findViewById(R.id.btn_show_otp);
            otpView = view.findViewById(R.id.txt_otp);
            deliveryDateView = view.findViewById(R.id.txt_delivery_date);
            LinearLayoutCompat one = view.findViewById(R.id.one);
            LinearLayoutCompat two = view.findViewById(R.id.two);
            otpLayout = view.findViewById(R.id.otp_lay);
            applyTextSize(orderNoView,12);
            applyTextSize(dateView,12);
            applyTextSize(priceView,12);
            applyTextSize(statusView,12);
            applyTextSize(otpView,12);
            applyTextSize(deliveryDateView,12);
            applyButtonTextSize(showOtpButton,12);
        }
    }

    public OrderAdapter(Context context, List<OMgmt.OrderItem> orderList) {
        this.context = context;
        this.orders = orderList;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders_adapter, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        gson = new Gson();
        final OMgmt.OrderItem item = orders.get(position);
        holder.orderNoView.setText(item.getOrderNumber());
        // Same 00.00 pattern as the other adapters: a total of 7 becomes "Total : ₹07.00".
        holder.priceView.setText("Total : ₹" + new DecimalFormat("00.00").format(item.getTotal()));
        holder.otpView.setText(item.getOtp());
        // created_at is parsed with a 12-hour field and no AM/PM marker, but only the date part is
        // printed, so the time does not change what is shown.
        holder.dateView.setText(formatCreatedAt(item.getCreated_at()));

        // The status text comes from the deepest flag level that matches. isAssigned 1 with
        // isShipped 0 ends as "Packing", not "Agent Assigned". Values other than 0 and 1 leave the
        // text from earlier binds. A recycled row starts with the OTP and delivery lines hidden.
        holder.otpLayout.setVisibility(View.GONE);
        holder.otpView.setVisibility(View.GONE);
        holder.showOtpButton.setText("Show OTP");
        holder.deliveryDateView.setVisibility(View.GONE);
        if (item.getIsAssigned() == 0){                                                      //Received
            holder.statusView.setText("Order Received");

        } else if (item.getIsAssigned() == 1) {                                                //Assigned
            holder.statusView.setText("Agent Assigned");

            if (item.getIsShipped() == 0){                                                   //Packing
                holder.statusView.setText("Packing");

            } else if (item.getIsShipped() == 1) {                                             //Shipped
                holder.otpLayout.setVisibility(View.VISIBLE);
                holder.statusView.setText("Dispatch for delivery");

                if (item.getIsDelivered() == 0){                                  //Out for delivery
                    holder.otpLayout.setVisibility(View.VISIBLE);
                    holder.statusView.setText("Dispatch for delivery");

                } else if (item.getIsDelivered() == 1){                          //Delivered
                    holder.statusView.setText("Delivered");
                    holder.deliveryDateView.setVisibility(View.VISIBLE);
                    // This null check keeps a missing delivered_at out of formatDeliveredAt, which
                    // catches only ParseException; the delivery line is hidden instead.
                    if (item.getDelivered_at() != null){
                        holder.deliveryDateView.setText("Delivered at : " + formatDeliveredAt(item.getDelivered_at()));
                    } else {
                        holder.deliveryDateView.setVisibility(View.GONE);                                      //set to gone
                    }
                    holder.otpLayout.setVisibility(View.GONE);
                }
            }
        }
        // isShown checks otpView and every ancestor, not just otpView's own visibility.
        holder.showOtpButton.setOnClickListener(v -> {
            if (!holder.otpView.isShown()){
                holder.showOtpButton.setText("Hide OTP");
                holder.otpView.setVisibility(View.VISIBLE);
            } else {
                holder.showOtpButton.setText("Show OTP");
                holder.otpView.setVisibility(View.GONE);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // The whole order item is serialised and passed under the "next" extra for OrderDetail
            // to read back.
            orderJson = gson.toJson(item);
            final Intent intent = new Intent(context, OrderDetail.class);
            final Bundle bundle = new Bundle();
            bundle.putString("next",orderJson);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private void applyTextSize(TextView textview, float size){
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void applyButtonTextSize(Button btn, float size){
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * M accepts a one- or two-digit month. The output is a three-letter English month, a two-digit
     * day and a four-digit year, and both patterns are fixed to Locale.US, so month names do not
     * follow the device language. Parsing and formatting both use the device's default time zone,
     * so no shift is applied. On a ParseException the stack trace is printed and the raw input is
     * returned.
     */
    private String formatCreatedAt(String dateToFormat) {
        try {
            inputFormat = new SimpleDateFormat("yyyy-M-dd hh:mm:ss", Locale.US);
            formattedDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(Objects.requireNonNull(inputFormat.parse(dateToFormat)));
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = dateToFormat;
        }
        return formattedDate;
    }

    /**
     * Same fallback as formatCreatedAt; only ParseException is caught, which is why the caller
     * checks for null before calling.
     */
    private String formatDeliveredAt(String dateToFormat) {
        try {
            inputFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.US);
            // The input hour runs 0-23, so 12:30 is noon; the output adds the time with an AM/PM
            // marker.
            formattedDate = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(Objects.requireNonNull(inputFormat.parse(dateToFormat)));
            System.out.println(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = dateToFormat;
        }
        return formattedDate;
    }
}
