package miritro.quixange.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import miritro.quixange.user.views.Login;
import miritro.quixange.user.views.OTP;

public class LoginTest extends AppTest {

    @Test
    public void validNumberRequestsOtpAndOpensOtp() {
        Login login = start(Login.class, null);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9876543210");
        login.findViewById(R.id.btn_submit).performClick();
        Intent next = awaitNext(login);
        assertEquals(OTP.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertEquals(4, stub.otpFor("9876543210").length());
    }
}
