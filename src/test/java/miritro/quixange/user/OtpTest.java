/*
 * Checks the OTP screen against the backend the tests run with. Each test starts OTP with an
 * intent carrying a mobile number. Tests that need a real code first register the number through
 * api() and then read the code back with stub.otpFor. The outcomes checked are a customer reaching
 * MainActivity with saved preferences, rejected input, a wrong and then a right code for a new
 * number, and a non-customer dialog that closes the screen.
 */
package miritro.quixange.user;

import static miritro.quixange.user.LoginTest.awaitDialog;
import static miritro.quixange.user.LoginTest.goKey;
import static miritro.quixange.user.LoginTest.submit;
import static miritro.quixange.user.LoginTest.withMobile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.views.Location;
import miritro.quixange.user.views.MainActivity;
import miritro.quixange.user.views.OTP;

public class OtpTest extends AppTest {

    @Test
    public void rightCodeLogsCustomerInAndOpensHome() throws Exception {
        // Registering first makes the backend issue a code for this number; without it otpFor has
        // nothing to return.
        api().registerMobile("9876543210", "4").execute();
        OTP otp = start(OTP.class, withMobile(OTP.class, "9876543210"));
        // Only the last four digits show, so 9876543210 becomes +91-XXXXXX3210.
        assertEquals("OTP sent to +91-XXXXXX3210", text(otp, R.id.txt_mobile));
        submit(otp, R.id.edt_otp, stub.otpFor("9876543210"));
        Intent next = awaitNext(otp);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("store_id", 0));
        assertEquals("600001", next.getStringExtra("pincode"));
        assertTrue(PrefsHelper.getString(otp, "user_info").contains("\"name\":\"Priya Raman\""));
        assertEquals("600001", PrefsHelper.getString(otp, "pincode"));
        // In preferences the store id is kept as the text "1", while the intent above carries it
        // as the int 1.
        assertEquals("1", PrefsHelper.getString(otp, "store_id"));
        assertTrue(otp.isFinishing());
    }

    @Test
    public void codeChecksShowTheirMessages() {
        OTP otp = start(OTP.class, withMobile(OTP.class, "9876543210"));
        // Whitespace-only input counts as empty, and the submit and goKey paths both give the same
        // two messages without starting anything.
        assertEquals("Please enter OTP", submit(otp, R.id.edt_otp, " "));
        assertEquals("Please enter valid OTP", submit(otp, R.id.edt_otp, "123"));
        assertEquals("Please enter OTP", goKey(otp, R.id.edt_otp, ""));
        assertEquals("Please enter valid OTP", goKey(otp, R.id.edt_otp, "12"));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void wrongCodeSaysInvalidThenNewNumberGoesToLocation() throws Exception {
        String mobile = "9000000103";
        api().registerMobile(mobile, "4").execute();
        String right = stub.otpFor(mobile);
        // Picks whichever of 1111 and 2222 differs from the issued code, so the first try is sure
        // to fail.
        String wrong = right.equals("1111") ? "2222" : "1111";
        OTP otp = start(OTP.class, withMobile(OTP.class, mobile));
        submit(otp, R.id.edt_otp, wrong);
        awaitToast("Invalid OTP");
        // The field keeps the rejected code rather than clearing it, and the same screen then
        // accepts the retry.
        assertEquals(wrong, text(otp, R.id.edt_otp));
        assertNull(shadowOf(otp).getNextStartedActivity());
        goKey(otp, R.id.edt_otp, right);
        Intent next = awaitNext(otp);
        // For a new number a right code leads to Location, with the mobile passed on as an extra.
        assertEquals(Location.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobile"));
    }

    @Test
    public void nonCustomerCodeGetsInvalidUserDialogThatCloses() throws Exception {
        api().registerMobile("9123456780", "4").execute();
        OTP otp = start(OTP.class, withMobile(OTP.class, "9123456780"));
        submit(otp, R.id.edt_otp, stub.otpFor("9123456780"));
        assertEquals("Invalid user\nThis number is not registered as a customer", awaitDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button is expected to finish the screen without saving user_info
        // or opening anything.
        await(otp::isFinishing);
        assertNull(PrefsHelper.getString(otp, "user_info"));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
