/*
 * Shows one order passed in as JSON under the "next" extra. onCreate parses it into an
 * OMgmt.OrderItem and titles the action bar with its order number. It then lists the products
 * through OrderDetailAdapter and fills in the quantity, date, delivery and money summaries.
 */
package miritro.quixange.user.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.views.adapters.OrderDetailAdapter;

public class OrderDetail extends BaseActivity {
    public Bundle extras = null;
    OrderDetailAdapter adapter;
    OMgmt.OrderItem order;
    Gson gson;
    String orderJson;
    private RecyclerView itemsList;
    private TextView notificationsText, quantityText, priceText, deliveredText, dateText, savingsText;
    private List<OMgmt.OrderItem.OrderProductsItem> products = new ArrayList<>();

    /**
     * Adds up each product's quantity, so lines of 2 and 3 units give 5. An empty list gives 0.
     */
    private int totalQuantity(List<OMgmt.OrderItem.OrderProductsItem> items) {
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            total = total + items.get(i).getQuantity();
        }
        return total;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        new LoadingIndicator(this);
        gson = new Gson();
        extras = getIntent().getExtras();
        if (extras != null) {
            orderJson = extras.getString("next");
        }
        LinearLayout toolbar = findViewById(R.id.top);
        notificationsText = findViewById(R.id.txt_notifications);
        quantityText = findViewById(R.id.order_qty);
        dateText = findViewById(R.id.order_date);
        deliveredText = findViewById(R.id.order_delivered);
        savingsText = findViewById(R.id.order_saved);
        priceText = findViewById(R.id.order_tprice);
        itemsList = findViewById(R.id.recyclerView);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);

        setTextSizeSp(notificationsText, 14);
        setTextSizeSp(quantityText, 12);
        setTextSizeSp(priceText, 12);
        setTextSizeSp(deliveredText, 12);
        setTextSizeSp(dateText, 12);
        setTextSizeSp(savingsText, 12);

        // orderJson must hold an order, because every line below reads from the parsed object.
        order = gson.fromJson(orderJson, OMgmt.OrderItem.class);
        getSupportActionBar().setTitle("#" + order.getOrderNumber());

        // The adapter gets this same list, so the rows follow the order's products exactly as
        // parsed.
        products = order.getOrderProducts();

        setupRecycler(this, itemsList);

        adapter = new OrderDetailAdapter(this, products);
        itemsList.setAdapter(adapter);

        quantityText.setText("Total item(s) : " + totalQuantity(order.getOrderProducts()));
        dateText.setText("Ordered on : " + formatDate(order.getCreated_at()));
        // The delivered line is shown only when the order has a delivery time, and hidden
        // otherwise.
        if (order.getDelivered_at() != null) {
            deliveredText.setVisibility(View.VISIBLE);
            deliveredText.setText("Delivered on : " + formatDateTime(order.getDelivered_at()));
        } else {
            deliveredText.setVisibility(View.GONE);
        }
        // The pattern pads to at least two integer digits and rounds to two decimals: 5.5 shows as
        // 05.50 and 123.456 as 123.46. The total below is printed as returned, without this
        // formatting.
        DecimalFormat formatter = new DecimalFormat("00.00");
        savingsText.setText("Total Savings : \u20B9" + formatter.format(order.getSavings()));
        priceText.setText("Total Price : \u20B9" + order.getTotal());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
