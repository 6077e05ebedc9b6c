/*
 * Tests the Cart screen against the stub after seeding lines through the API. loaded waits until
 * the quantity total appears, line reads one row's text, and press taps a row's minus or plus
 * button. After a press the screen starts a fresh Cart intent. The test starts that intent itself
 * to see the refreshed state, then checks the backend's quantity. A second test covers the empty
 * state and the rule that the order button needs a total above 500.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import miritro.quixange.user.views.Cart;

public class CartTest extends CustomerTest {

    private static Cart loaded(Cart cart) {
        // The quantity total stays empty until the cart has loaded, so non-empty text means the
        // data has arrived.
        await(() -> !text(cart, R.id.txt_input_qty).isEmpty());
        return cart;
    }

    private static String line(Cart cart, int i) {
        // Each row reads name, MRP times quantity, price times quantity, minus, count, plus.
        return allText(row(cart.findViewById(R.id.cart_recyclerView), i).itemView);
    }

    /** Presses "−" (0) or "+" (2) of a line's quantity control. */
    private static void press(Cart cart, int line, int button) {
        // Child 1 of cart_change holds the count shown between the two buttons.
        RecyclerView list = cart.findViewById(R.id.cart_recyclerView);
        ((ViewGroup) row(list, line).itemView.findViewById(R.id.cart_change)).getChildAt(button).performClick();
    }

    @Test
    public void cartShowsLinesTotalsAndSavingsAndPlusMinusChangeTheBackend() throws Exception {
        int user = newCustomer();
        add(user, 2, 2);  // Ponni Rice, MRP 350, price 320
        add(user, 17, 1); // Sugar, MRP 48, price 45
        Cart cart = loaded(start(Cart.class, null));
        // The MRP shown is 2 × 350 = 700 and the price shown is 2 × 320 = 640.
        assertEquals("Ponni Rice\n₹700.00\n₹640.00\n\u2212\n2\n+\n", line(cart, 0));
        assertEquals("Sugar\n₹48.00\n₹45.00\n\u2212\n1\n+\n", line(cart, 1));
        // The total is 640 + 45 = 685.
        assertEquals("685.00", text(cart, R.id.txt_tprice));
        assertEquals("685.00", text(cart, R.id.txt_amt_pay));
        // The saving is (700 + 48) − 685 = 63.
        assertEquals("You will save ₹63.00 in this order", text(cart, R.id.txt_savings));
        // This counts units (2 + 1 = 3), not lines.
        assertEquals("3", text(cart, R.id.txt_input_qty));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.txt_place).getVisibility());

        press(cart, 1, 2);
        // Plus makes the screen start a new Cart intent; starting that intent gives the refreshed
        // screen.
        Cart again = loaded(start(Cart.class, awaitNext(cart)));
        assertEquals(2, quantity(user, 17));
        // The count becomes 3 + 1 = 4 after Sugar went from 1 to 2.
        assertEquals("4", text(again, R.id.txt_input_qty));
        press(again, 0, 0);
        // Ponni Rice only drops from 2 to 1, so both lines remain.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.cart_recyclerView)).getAdapter().getItemCount());
        // Waiting for the restart intent means the change has reached the backend before the
        // quantity is read.
        awaitNext(again);
        assertEquals(1, quantity(user, 2));
    }

    @Test
    public void orderButtonOnlyAboveFiveHundredAndEmptyCartShowsEmptyState() throws Exception {
        int user = newCustomer();
        Cart empty = start(Cart.class, null);
        // With no cart lines, the empty alert shows and the order button stays gone.
        await(() -> empty.findViewById(R.id.empty_alert).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.txt_place).getVisibility());

        add(user, 2, 1);  // 320
        add(user, 10, 1); // Red Apple 180: exactly 500
        Cart cart = loaded(start(Cart.class, null));
        assertEquals("500.00", text(cart, R.id.txt_tprice));
        assertEquals("2", text(cart, R.id.txt_input_qty));
        // At exactly 320 + 180 = 500 the button stays hidden, while 685 above showed it.
        assertEquals(View.GONE, cart.findViewById(R.id.txt_place).getVisibility());
    }
}
