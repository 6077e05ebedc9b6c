/*
 * Robolectric tests of the Address screen, reached the way Location opens it. The helper starts
 * Location for a mobile number, submits a pincode and starts the Intent that awaitNext returns for
 * it. One test fills the form, then checks the next screen, the stored address, pincode and store,
 * and the backend's reply. The other test walks the required fields in order.
 */
package miritro.quixange.user;

import static miritro.quixange.user.LoginTest.submit;
import static miritro.quixange.user.LoginTest.type;
import static miritro.quixange.user.LoginTest.withMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;

import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.Address;
import miritro.quixange.user.views.Location;
import miritro.quixange.user.views.MainActivity;

public class AddressTest extends AppTest {

    /** Address as Location opens it for the mobile number and a served pincode. */
    private static Address startFromLocation(String mobile) {
        Location location = start(Location.class, withMobile(Location.class, mobile));
        submit(location, R.id.edt_code, "600028");
        return start(Address.class, awaitNext(location));
    }

    @Test
    public void filledAddressRegistersCustomerAndOpensHome() throws Exception {
        String mobile = "9000000105";
        Address address = startFromLocation(mobile);
        // State and district are already filled from pincode 600028 before anything is typed.
        assertEquals("Tamil Nadu", text(address, R.id.edt_state));
        assertEquals("Chennai", text(address, R.id.edt_district));
        type(address, R.id.edt_name, "Asha K");
        type(address, R.id.edt_no, "7");
        type(address, R.id.edt_street, "Mount Road");
        type(address, R.id.edt_landmark, "Opp. Bank");
        address.findViewById(R.id.btn_submit).performClick();
        Intent next = awaitNext(address);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, so MainActivity opens in a new task with the earlier
        // screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // address_info holds the saved address as JSON, which is read back into SAddress.Address
        // here.
        SAddress.Address saved = new Gson().fromJson(PrefsHelper.getString(address, "address_info"), SAddress.Address.class);
        // Only a lower bound is asserted, so any id from 3 up passes.
        assertTrue(saved.getId() >= 3);
        assertEquals("Asha K", saved.getName());
        assertEquals(mobile, saved.getMobile());
        assertEquals("Opp. Bank", saved.getUser_address().getLandmark());
        assertEquals("600028", PrefsHelper.getString(address, "pincode"));
        assertEquals("1", PrefsHelper.getString(address, "store_id"));
        // The backend now knows the number as a customer: asking for an OTP gives status 200.
        assertEquals(200, api().registerMobile(mobile, "4").execute().body().getStatus());
    }

    @Test
    public void eachEmptyRequiredFieldShowsItsError() {
        Address address = startFromLocation("9000000106");
        int[] fields = {R.id.edt_name, R.id.edt_no, R.id.edt_street, R.id.edt_district, R.id.edt_state};
        String[] errors = {"Please enter Name", "Please enter Door No", "Please enter Street Name",
                "Please enter District", "Please enter State"};
        // District gets a single space, and its error at round 3 shows that whitespace-only text
        // also counts as empty.
        type(address, R.id.edt_district, " ");
        type(address, R.id.edt_state, "");
        // Alternates the submit button and the keyboard's Go key on the landmark field.
        for (int i = 0; i < fields.length; i++) {
            // Rounds 0, 2 and 4 (name, street, state) use the button, and rounds 1 and 3 (door no,
            // district) use Go.
            if (i % 2 == 0) {
                address.findViewById(R.id.btn_submit).performClick();
            } else {
                ((EditText) address.findViewById(R.id.edt_landmark)).onEditorAction(EditorInfo.IME_ACTION_GO);
            }
            // Each earlier field was filled with "x", so each round's first empty field is
            // fields[i].
            assertEquals(errors[i], String.valueOf(((EditText) address.findViewById(fields[i])).getError()));
            type(address, fields[i], "x");
        }
        // Even with the last field filled there is no further submit, so this confirms that none
        // of the five failed submits opened a screen.
        assertNull(shadowOf(address).getNextStartedActivity());
    }
}
