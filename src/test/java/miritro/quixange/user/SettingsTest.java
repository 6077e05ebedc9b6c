/*
 * Checks the Settings list and the Account screen. The list must show seven rows with set names
 * and icons, and the first six must each start their own screen. Logout, reached by a tap on the
 * list, must ask for confirmation, open Login and leave none of the KEYS in preferences. Account
 * must show the name and address of whichever user is stored, first a newly registered one and
 * then a signed-in one.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.Aboutus;
import miritro.quixange.user.views.Account;
import miritro.quixange.user.views.Help;
import miritro.quixange.user.views.Login;
import miritro.quixange.user.views.OrderHistory;
import miritro.quixange.user.views.Privacy;
import miritro.quixange.user.views.Settings;
import miritro.quixange.user.views.Terms;

public class SettingsTest extends CustomerTest {

    /**
     * The preference keys that logout must leave empty.
     */
    private static final String[] KEYS = {"user_info", "address_info", "pincode", "store_id"};

    @Test
    public void sevenEntriesOpenTheirScreensAndLogoutClearsEveryStoredKey() throws Exception {
        signIn("9876543210");
        Context app = RuntimeEnvironment.getApplication();
        // Seeds address_info so that logout has a known value to clear.
        PrefsHelper.putString(app, "address_info", "{}");
        Settings settings = start(Settings.class, null);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        String[] names = {"Account", "Order History", "Privacy", "Help Center", "Terms & Conditions", "About Us", "Logout"};
        int[] icons = {R.drawable.account_icon, R.drawable.order_history_icon, R.drawable.privacy_icon, R.drawable.help_icon,
                R.drawable.terms_icon, R.drawable.about_icon, R.drawable.logout_icon};
        Class<?>[] screens = {Account.class, OrderHistory.class, Privacy.class, Help.class, Terms.class, Aboutus.class};
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            View row = row(list, i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.menu_text)).getText().toString());
            // Checks which drawable resource each row's icon was created from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.menu_img)).getDrawable()).getCreatedFromResId());
            // Logout opens a dialog, not an activity, so only the first six rows are clicked.
            // getNextStartedActivity consumes each intent, so every row is checked against its
            // own.
            if (i < 6) {
                row.performClick();
                assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            }
        }

        View logout = row(list, 6).itemView;
        // A down and then an up at the same point, 10 px inside the row's top-left corner, reach
        // the row through the list's own touch handling rather than through performClick.
        float x = logout.getLeft() + 10, y = logout.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Logout", ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Login.class.getName(), awaitNext(settings).getComponent().getClassName());
        // The key is the failure message, naming whichever value survived logout.
        for (String key : KEYS) assertNull(key, PrefsHelper.getString(app, key));
    }

    @Test
    public void accountShowsTheStoredUsersNameAndAddress() throws Exception {
        newCustomer();
        Account registered = start(Account.class, null);
        // These values come from newCustomer's registration; the pincode is checked only for the
        // signed-in user.
        assertEquals("Test Buyer", text(registered, R.id.edt_name));
        assertEquals("5B", text(registered, R.id.edt_no));
        assertEquals("Mount Road", text(registered, R.id.edt_street));
        assertEquals("Near Bank", text(registered, R.id.edt_landmark));

        signIn("9876543210");
        Account account = start(Account.class, null);
        assertEquals("Priya Raman", text(account, R.id.edt_name));
        assertEquals("12A", text(account, R.id.edt_no));
        assertEquals("Anna Salai", text(account, R.id.edt_street));
        assertEquals("Near Park", text(account, R.id.edt_landmark));
        assertEquals("600001", text(account, R.id.edt_pincode));
    }
}
