/*
 * Tests ordering end to end against the stub. From Cart, a confirm dialog places the order and a
 * thank-you dialog shows its number, then home opens and the backend cart is empty. With the stub
 * stopped, the failure shows as a toast. OrderHistory is checked with and without orders, and
 * tapping a row opens OrderDetail with lines and totals. Finally, orders built locally are bound
 * into OrderAdapter to pin how the assigned, shipped and delivered flags map to status text, the
 * OTP toggle and the delivery line. The test also checks that rebinding a row resets these.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import miritro.quixange.user.pojo.order.OMgmt;
import miritro.quixange.user.views.Cart;
import miritro.quixange.user.views.MainActivity;
import miritro.quixange.user.views.OrderDetail;
import miritro.quixange.user.views.OrderHistory;
import miritro.quixange.user.views.adapters.OrderAdapter;
import stubs.BackendStub;

public class OrdersTest extends CustomerTest {

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static AlertDialog awaitDialog(Dialog previous) {
        // getLatestDialog keeps returning the last dialog shown, so the earlier one is excluded to
        // wait for a new one.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void placingTheOrderShowsItsNumberOpensHomeAndEmptiesTheCart() throws Exception {
        int user = newCustomer();
        add(user, 2, 2);
        Cart cart = start(Cart.class, null);
        View placeOrder = cart.findViewById(R.id.txt_place);
        // A total of 2 × 320 = 640 is above 500, so the order button appears once loaded.
        await(() -> placeOrder.getVisibility() == View.VISIBLE);
        placeOrder.performClick();
        // Passing null accepts any AlertDialog.
        AlertDialog confirm = awaitDialog(null);
        assertEquals("Order confirm", dialogText(confirm, R.id.alertTitle));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog done = awaitDialog(confirm);
        // The number is read from the backend's first listed order for this new customer.
        String number = api().getOrders(0, "" + user).execute().body().getOrder().get(0).getOrderNumber();
        assertEquals("Thank you for shopping with us, Your order No. is " + number + ". Keep this order id for future use.",
                dialogText(done, android.R.id.message));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the thank-you dialog opens home.
        assertEquals(MainActivity.class.getName(), awaitNext(cart).getComponent().getClassName());
        // After ordering, the cart request answers 204.
        assertEquals(204, api().getCart("" + user).execute().body().getStatus());

        add(user, 2, 2); // an order that cannot reach the backend says so
        Cart unsent = start(Cart.class, null);
        await(() -> unsent.findViewById(R.id.txt_place).getVisibility() == View.VISIBLE);
        // The port is kept so the stub restarts on it and the base URL property stays valid for
        // later tests.
        int port = stub.port();
        stub.stop();
        try {
            unsent.findViewById(R.id.txt_place).performClick();
            // The confirm dialog still appears; the failure comes only when the order is sent.
            awaitDialog(done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The toast text contains the unreachable port. String.valueOf guards against a null
            // before any toast appears.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(String.valueOf(port)));
        } finally {
            // Restarting in finally replaces the shared stub even if an assertion above fails.
            stub = BackendStub.start(port);
        }
    }

    @Test
    public void orderHistoryListsNumberDateTotalAndStatusOrShowsEmptyState() throws Exception {
        int user = newCustomer();
        OrderHistory none = start(OrderHistory.class, null);
        // A new customer has no orders, so the empty alert shows.
        await(() -> none.findViewById(R.id.empty_alert).getVisibility() == View.VISIBLE);

        add(user, 2, 2);
        String number = place(user).getOrderNumber();
        OrderHistory history = start(OrderHistory.class, null);
        View row = row(history.findViewById(R.id.recyclerView), 0).itemView;
        // The row shows number, today's date, total 2 × 320 = 640, and Order Received for a new
        // order.
        assertEquals(number + "\n" + today() + "\nTotal : ₹640.00\nOrder Received\n", allText(row));
        assertEquals(View.GONE, history.findViewById(R.id.empty_alert).getVisibility());
    }

    @Test
    public void tappingAnOrderShowsItsDetail() throws Exception {
        int user = newCustomer();
        add(user, 2, 2);
        add(user, 17, 1);
        String number = place(user).getOrderNumber();
        OrderHistory history = start(OrderHistory.class, null);
        row(history.findViewById(R.id.recyclerView), 0).itemView.performClick();
        // The row click starts an intent, and starting it opens the detail screen with that order.
        OrderDetail detail = start(OrderDetail.class, awaitNext(history));

        assertEquals("#" + number, detail.getSupportActionBar().getTitle());
        RecyclerView products = detail.findViewById(R.id.recyclerView);
        // Price is the line total: 2 × 320 = 640.
        assertEquals("Ponni Rice\nPrice : ₹640.00\nQuantity :2\n", allText(row(products, 0).itemView));
        assertEquals("Sugar\nPrice : ₹45.00\nQuantity :1\n", allText(row(products, 1).itemView));
        // The total counts units: 2 + 1 = 3.
        assertEquals("Total item(s) : 3", text(detail, R.id.order_qty));
        assertEquals("Ordered on : " + today(), text(detail, R.id.order_date));
        // The saving is (2 × 350 + 48) − 685 = 63.
        assertEquals("Total Savings : ₹63.00", text(detail, R.id.order_saved));
        // This total prints with one decimal, unlike the two-decimal prices above.
        assertEquals("Total Price : ₹685.0", text(detail, R.id.order_tprice));
    }

    @Test
    public void statusFollowsAssignedShippedDeliveredFlagsAndOtpShowsOnlyWhileShipped() {
        // Each entry sets the flags one stage further on. Gson's lenient parsing accepts the
        // single-quoted JSON.
        String[] flags = {"'is_assigned':0", "'is_assigned':1,'is_shipped':0",
                "'is_assigned':1,'is_shipped':1,'is_delivered':0",
                "'is_assigned':1,'is_shipped':1,'is_delivered':1,'delivered_at':'2024-3-05 12:30:00'"};
        List<OMgmt.OrderItem> orders = new ArrayList<>();
        for (String f : flags) {
            orders.add(new Gson().fromJson("{'order_number':'QX9','otp':'4321','created_at':'2024-3-01 10:00:00'," + f + "}",
                    OMgmt.OrderItem.class));
        }
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        OrderHistory history = start(OrderHistory.class, null);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The list gets an adapter over the local orders directly, bypassing the backend.
        list.setAdapter(new OrderAdapter(history, orders));

        String[] status = {"Order Received", "Packing", "Dispatch for delivery", "Delivered"};
        // Index 0 is unassigned, 1 assigned, 2 shipped and 3 delivered. The OTP block shows only
        // for shipped-but-undelivered orders.
        int[] otpShown = {View.GONE, View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i).itemView;
            assertEquals(status[i], ((TextView) row.findViewById(R.id.status)).getText().toString());
            assertEquals(otpShown[i], row.findViewById(R.id.otp_lay).getVisibility());
        }
        View delivered = row(list, 3).itemView;
        // delivered_at is shown as month, day, year and a 12-hour time.
        assertEquals("Delivered at : Mar 05, 2024 12:30 PM", ((TextView) delivered.findViewById(R.id.txt_delivery_date)).getText().toString());

        View shipped = row(list, 2).itemView;
        TextView button = shipped.findViewById(R.id.btn_show_otp), otp = shipped.findViewById(R.id.txt_otp);
        // Each click flips the label and the OTP text's visibility.
        button.performClick();
        assertEquals("Hide OTP", button.getText().toString());
        assertEquals(View.VISIBLE, otp.getVisibility());
        assertEquals("4321", otp.getText().toString());
        button.performClick();
        assertEquals("Show OTP", button.getText().toString());
        assertEquals(View.GONE, otp.getVisibility());

        // The OTP is left showing so the rebind below has to reset it.
        button.performClick(); // rows reused for an unassigned order show no OTP or delivery line
        RecyclerView.ViewHolder shippedRow = row(list, 2), deliveredRow = row(list, 3);
        // Rebinding both holders to order 0 reuses the same itemViews captured above, so the
        // checks show that binding resets the OTP block, label and delivery line.
        list.getAdapter().bindViewHolder(shippedRow, 0);
        list.getAdapter().bindViewHolder(deliveredRow, 0);
        assertEquals(View.GONE, shipped.findViewById(R.id.otp_lay).getVisibility());
        assertEquals(View.GONE, otp.getVisibility());
        assertEquals("Show OTP", button.getText().toString());
        assertEquals(View.GONE, delivered.findViewById(R.id.txt_delivery_date).getVisibility());
    }
}
