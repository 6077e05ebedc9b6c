/*
 * Tests the Login screen and provides static helpers that LocationTest also uses: withMobile
 * builds screen intents, type and submit or goKey enter text and return the field's error, and
 * awaitDialog reads a dialog. Valid numbers lead to OTP after the stub records an OTP. Invalid
 * ones get field errors, and a number the stub does not know as a customer gets a dialog. The
 * offline test walks Login, OTP, Location and Address with no active network. Each should toast
 * once and send nothing.
 */
package miritro.quixange.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import miritro.quixange.user.views.Address;
import miritro.quixange.user.views.Location;
import miritro.quixange.user.views.Login;
import miritro.quixange.user.views.OTP;

public class LoginTest extends AppTest {

    /**
     * Each screen is expected to toast this text when there is no network.
     */
    static final String INTERNET = "Please check your internet connection";

    /**
     * Later screens read the number from the "mobile" extra.
     */
    static Intent withMobile(Class<?> screen, String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mobile", mobile);
    }

    static EditText type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // setText replaces the old content, so one field can be reused across several checks.
        field.setText(text);
        return field;
    }

    /** Types into the field, presses the screen's submit button and gives the field's error. */
    static String submit(Activity activity, int id, String text) {
        EditText field = type(activity, id, text);
        activity.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a missing error into "null" instead of throwing.
        return String.valueOf(field.getError());
    }

    static String goKey(Activity activity, int id, String text) {
        EditText field = type(activity, id, text);
        // This simulates the keyboard's Go action, a separate path from the submit button.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        return String.valueOf(field.getError());
    }

    /** Waits for a dialog and gives its title and message, one a line. */
    static String awaitDialog() {
        // The latest dialog may be null or of another type, so the helper waits for an AlertDialog
        // specifically.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is the AlertDialog's title view and android.R.id.message its body; they are
        // joined with one newline.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + "\n"
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void validNumberRequestsOtpAndOpensOtp() {
        Login login = start(Login.class, null);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9876543210");
        login.findViewById(R.id.btn_submit).performClick();
        Intent next = awaitNext(login);
        assertEquals(OTP.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("mobile"));
        // The stub recorded a four-character OTP for this number, proving the request reached it.
        assertEquals(4, stub.otpFor("9876543210").length());
    }

    @Test
    public void goKeyWithNewNumberRequestsOtpAndOpensOtp() {
        Login login = start(Login.class, null);
        goKey(login, R.id.edt_mobile, "9000000101");
        Intent next = awaitNext(login);
        assertEquals(OTP.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000101", next.getStringExtra("mobile"));
        assertNotNull(stub.otpFor("9000000101"));
    }

    @Test
    public void mobileChecksShowTheirMessages() {
        Login login = start(Login.class, null);
        // Spaces alone count as empty.
        assertEquals("Please enter mobile number", submit(login, R.id.edt_mobile, "  "));
        // Nine digits are too short.
        assertEquals("Please enter valid mobile number", submit(login, R.id.edt_mobile, "987654321"));
        // Ten digits with a disallowed first digit get this message. The Go-key path below uses
        // different capitalisation, and each text is pinned exactly.
        assertEquals("Mobile number is not Vaild, Please enter a valid mobile number",
                submit(login, R.id.edt_mobile, "5876543210"));
        assertEquals("Please enter valid mobile number", goKey(login, R.id.edt_mobile, "98765"));
        assertEquals("Mobile number is not vaild, Please enter a valid mobile number",
                goKey(login, R.id.edt_mobile, "0876543210"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nonCustomerNumberGetsInvalidUserDialog() {
        Login login = start(Login.class, null);
        // The stub does not know this number as a customer.
        submit(login, R.id.edt_mobile, "9123456780");
        assertEquals("Invalid user\nThis number is not registered as a customer", awaitDialog());
        // The field is cleared after the dialog.
        assertEquals("", text(login, R.id.edt_mobile));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineScreensShowInternetToastAndSendNothing() throws Exception {
        // A null active network makes the screens treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Login login = start(Login.class, null);
        submit(login, R.id.edt_mobile, "9000000102");
        OTP otp = start(OTP.class, withMobile(OTP.class, "9000000102"));
        submit(otp, R.id.edt_otp, "1234");
        Location location = start(Location.class, withMobile(Location.class, "9000000102"));
        goKey(location, R.id.edt_code, "600001");
        Address address = start(Address.class, withMobile(Address.class, "9000000102")
                .putExtra("pincode", "600001").putExtra("store_id", 1).putExtra("state_id", 1)
                .putExtra("district_id", 1).putExtra("state_name", "Tamil Nadu").putExtra("district_name", "Chennai"));
        type(address, R.id.edt_name, "Asha");
        type(address, R.id.edt_no, "7");
        type(address, R.id.edt_street, "Mount Road");
        address.findViewById(R.id.btn_submit).performClick();
        // One toast appears per screen action, four in all.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(INTERNET, ShadowToast.getTextOfLatestToast());
        // The sleep and a single drain give any stray request time to post another toast; the
        // count staying at 4 shows none did.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(4, ShadowToast.shownToastCount());
        // No OTP request reached the stub.
        assertNull(stub.otpFor("9000000102"));
        for (Activity screen : new Activity[]{login, otp, location, address}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // The stub still answers direct calls, so the missing OTP came from the app sending
        // nothing.
        assertEquals(201, api().registerMobile("9000000102", "4").execute().body().getStatus());
    }
}
