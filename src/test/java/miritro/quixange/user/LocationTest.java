/*
 * Tests the Location screen's pincode step, reusing LoginTest's helpers to type, press submit or
 * the keyboard Go key, and read dialogs. A pincode the stub serves leads to Address with the store
 * and region the backend returned. Local checks reject empty and short input without starting any
 * screen. An unserved code shows a dialog, and a backend rejection shows the server's message as a
 * toast. getApiErrorMessage falls back to generic text for a status it does not handle.
 */
package miritro.quixange.user;

import static miritro.quixange.user.LoginTest.awaitDialog;
import static miritro.quixange.user.LoginTest.goKey;
import static miritro.quixange.user.LoginTest.submit;
import static miritro.quixange.user.LoginTest.withMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import miritro.quixange.user.views.Address;
import miritro.quixange.user.views.Location;

public class LocationTest extends AppTest {

    @Test
    public void servedPincodeOpensAddressWithStoreAndRegion() {
        // The mobile extra comes from the earlier step and must be passed on to Address.
        Location location = start(Location.class, withMobile(Location.class, "9000000104"));
        submit(location, R.id.edt_code, "600017");
        Intent next = awaitNext(location);
        assertEquals(Address.class.getName(), next.getComponent().getClassName());
        assertEquals("600017", next.getStringExtra("pincode"));
        assertEquals("9000000104", next.getStringExtra("mobile"));
        // getIntExtra defaults to 0, so a missing extra would fail here.
        assertEquals(1, next.getIntExtra("store_id", 0));
        assertEquals(1, next.getIntExtra("state_id", 0));
        assertEquals("Tamil Nadu", next.getStringExtra("state_name"));
        assertEquals(1, next.getIntExtra("district_id", 0));
        assertEquals("Chennai", next.getStringExtra("district_name"));
    }

    @Test
    public void pincodeChecksShowTheirMessages() {
        Location location = start(Location.class, withMobile(Location.class, "9000000104"));
        // The submit button and the Go key run the same checks.
        assertEquals("Please enter pincode", submit(location, R.id.edt_code, ""));
        assertEquals("Please enter valid pincode", submit(location, R.id.edt_code, "60001"));
        // A lone space counts as empty, so input is trimmed.
        assertEquals("Please enter pincode", goKey(location, R.id.edt_code, " "));
        // Both 5 and 4 digits are rejected as too short.
        assertEquals("Please enter valid pincode", goKey(location, R.id.edt_code, "6000"));
        // No screen was started by any rejected input.
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void unservedPincodeSaysDeliveryNotAvailable() {
        Location location = start(Location.class, withMobile(Location.class, "9000000104"));
        goKey(location, R.id.edt_code, "110001");
        // Title and message arrive one per line from awaitDialog.
        assertEquals("Delivery not available\nDelivery not available to this 110001", awaitDialog());
        // The typed code is kept after the dialog.
        assertEquals("110001", text(location, R.id.edt_code));
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void httpErrorShowsServerMessageOnlyForKnownStatuses() {
        Location location = start(Location.class, withMobile(Location.class, "9000000104"));
        // Six characters pass the local length check, so the backend decides and rejects it.
        submit(location, R.id.edt_code, "60001a");
        awaitToast("Invalid pincode");
        // The field is cleared after the server's rejection.
        assertEquals("", text(location, R.id.edt_code));
        assertNull(shadowOf(location).getNextStartedActivity());
        // The method is called directly with a built 500 response.
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"),
                "{\"status\":500,\"message\":\"Internal error\"}");
        // The body's own message is ignored for this status, and generic text is shown instead.
        assertEquals("Some Other Issues Occured. Please try again later",
                location.getApiErrorMessage(Response.error(500, body)));
    }
}
