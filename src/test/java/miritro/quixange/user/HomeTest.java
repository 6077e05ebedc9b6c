/*
 * Tests the home screen for a signed-in customer. home() launches MainActivity with the extras and
 * flags that OTP uses, then waits for the full product list. The first test checks the greeting,
 * cart summary button and badge built from backend lines, and navigation to Cart, Settings,
 * Notifications and AllProducts. It also checks the exit confirmation. The second test drives add,
 * plus and minus on the first product and checks the backend after each step. The third checks the
 * adapter's name filter.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.views.AllProducts;
import miritro.quixange.user.views.Cart;
import miritro.quixange.user.views.MainActivity;
import miritro.quixange.user.views.Notifications;
import miritro.quixange.user.views.Settings;
import miritro.quixange.user.views.adapters.TopProductsAdapter;

public class HomeTest extends CustomerTest {

    /** MainActivity as OTP starts it. */
    static MainActivity home() {
        // The store and pincode extras plus NEW_TASK|CLEAR_TASK match how OTP opens home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("store_id", 1).putExtra("pincode", "600001")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity main = start(MainActivity.class, intent);
        RecyclerView list = main.findViewById(R.id.top_recyclerView);
        // The stub serves 25 products; waiting for all of them means rows exist before tests touch
        // position 0.
        await(() -> list.getAdapter().getItemCount() == 25);
        return main;
    }

    /**
     * The intent is consumed, so consecutive calls return consecutive screens.
     */
    static String nextScreen(Activity activity) {
        return awaitNext(activity).getComponent().getClassName();
    }

    @Test
    public void homeShowsUserProductsAndCartAndNavigates() throws Exception {
        ROTP.User user = signedInCustomer();
        // The test adds product 1 twice and product 3 once.
        api().addToCart("" + user.getId(), "1", "1", "2").execute();
        api().addToCart("" + user.getId(), "3", "1", "1").execute();
        MainActivity main = home();

        assertEquals("Hi, " + user.getName(), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        TextView badge = main.findViewById(R.id.notification_badge);
        // "2 Item(s)" counts lines, not units. From the second test product 1 costs 110, so 2 ×
        // 110 + product 3 = 275 makes product 3 cost 55.
        await(() -> text(main, R.id.btn_view_cart).equals("Go to Cart 2 Item(s) of \u20b9275.00"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the number of cart lines.
        assertEquals("2", badge.getText().toString());
        RecyclerView list = main.findViewById(R.id.top_recyclerView);
        assertTrue(allText(list).startsWith("Basmati Rice\n"));

        ((View) badge.getParent()).performClick();
        assertEquals(Cart.class.getName(), nextScreen(main));
        // Menu clicks go through the toolbar menu items.
        shadowOf(main).clickMenuItem(R.id.ic_setting);
        assertEquals(Settings.class.getName(), nextScreen(main));
        shadowOf(main).clickMenuItem(R.id.ic_notify_count);
        assertEquals(Notifications.class.getName(), nextScreen(main));
        main.findViewById(R.id.btn_view_all).performClick();
        Intent all = awaitNext(main);
        assertEquals(AllProducts.class.getName(), all.getComponent().getClassName());
        // store_id came in as int 1 but is passed on as the string "1".
        assertEquals("600001", all.getStringExtra("pincode"));
        assertEquals("1", all.getStringExtra("store_id"));

        // Back does not finish at once; it asks for confirmation first.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button ends the activity.
        await(main::isFinishing);
    }

    @Test
    public void addPlusMinusOnHomeListChangeBackendCart() throws Exception {
        int user = signedInCustomer().getId();
        MainActivity main = home();
        // home() has already waited for 25 items, so position 0 has a holder.
        View row = ((RecyclerView) main.findViewById(R.id.top_recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // In cart_update, child 0 is minus and child 2 is plus.
        ViewGroup counter = row.findViewById(R.id.cart_update);
        TextView badge = main.findViewById(R.id.notification_badge);

        row.findViewById(R.id.btn_add).performClick();
        // One unit of product 1 is 110.
        await(() -> text(main, R.id.btn_view_cart).equals("Go to Cart 1 Item(s) of \u20b9110.00"));
        assertEquals(1, quantity(user, 1));
        assertEquals("1", badge.getText().toString());
        // Plus raises the quantity to 2, so 2 × 110 = 220.
        counter.getChildAt(2).performClick();
        await(() -> text(main, R.id.btn_view_cart).endsWith("\u20b9220.00"));
        assertEquals(2, quantity(user, 1));
        counter.getChildAt(0).performClick();
        await(() -> text(main, R.id.btn_view_cart).endsWith("\u20b9110.00"));
        assertEquals(1, quantity(user, 1));
        // Minus at quantity 1 removes the line entirely. The cart button and badge hide and the
        // add button shows again.
        counter.getChildAt(0).performClick();
        await(() -> main.findViewById(R.id.btn_view_cart).getVisibility() == View.GONE);
        assertEquals(0, quantity(user, 1));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void homeFilterMatchesNameIgnoringCaseAndEmptyKeyRestoresAll() throws Exception {
        signedInCustomer();
        MainActivity main = home();
        TopProductsAdapter adapter = (TopProductsAdapter) ((RecyclerView) main.findViewById(R.id.top_recyclerView)).getAdapter();
        // The mixed-case key still matches the 5 products whose names contain "rice".
        adapter.getFilter().filter("rICe");
        await(() -> adapter.getItemCount() == 5);
        // An empty key restores the full 25.
        adapter.getFilter().filter("");
        await(() -> adapter.getItemCount() == 25);
    }
}
