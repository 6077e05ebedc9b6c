/*
 * Verifies a four-character one-time code for the mobile number passed in the launching intent,
 * then routes the user by the server's answer. onCreate masks and shows the number. It wires the
 * submit button and the keyboard's Go action to the same checks, which call verifyOtp only when
 * the input is valid and isConnected is true. verifyOtp blocks touches while the request runs. Its
 * callback then does one of four things: stores the login and opens MainActivity, sends the number
 * on to Location for registration, warns about a wrong code, or shows a dialog that closes this
 * screen.
 */
package miritro.quixange.user.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.utils.SessionPrefs;

public class OTP extends BaseActivity implements View.OnClickListener {
    public Bundle extras = null;
    /**
     * mobile comes from the intent extra "mobile" and is reused for every verify call. otp holds
     * the last trimmed input read by either submit path.
     */
    public String mobile, otp;
    public TextView savingText, mobileText;
    Gson gson;
    LoadingIndicator loader;
    String userInfo;
    private LinearLayoutCompat homeLayout;
    private AppCompatEditText otpEdit;
    private MaterialButton submitButton;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Validation runs before the id check, so an empty or wrong-length entry shows an error
        // for any view routed here. Only the submit button is registered as this listener.
        otp = Objects.requireNonNull(otpEdit.getText()).toString().trim();
        if (otp.isEmpty()) {
            showError(otpEdit, "Please enter OTP");
        } else if (otp.length() != 4) {
            showError(otpEdit, "Please enter valid OTP");
        } else {
            if (id == R.id.btn_submit) {
                if (isConnected) {
                    hideKeyboard(OTP.this);
                    verifyOtp(mobile, otp);
                } else {
                    Toast.makeText(OTP.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        loader = new LoadingIndicator(this);
        gson = new Gson();
        extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile");
        }
        homeLayout = findViewById(R.id.home);
        ImageView bannerImg = findViewById(R.id.imageView4);
        otpEdit = findViewById(R.id.edt_otp);
        savingText = findViewById(R.id.txt_saving);
        mobileText = findViewById(R.id.txt_mobile);
        submitButton = findViewById(R.id.btn_submit);

        setEditTextSizeSp(otpEdit, 14);

        setTextSizeSp(savingText, 14);
        setTextSizeSp(submitButton, 14);
        // Mask all but the last digits of the mobile number
        final StringBuilder text = new StringBuilder(mobile);
        // Example: 1234567890 becomes XXXXXX7890. The StringBuilder constructor needs mobile to be
        // non-null. replace clamps the end to the length, so a number of six characters or fewer
        // becomes just XXXXXX.
        text.replace(0, 6, "XXXXXX");

        mobileText.setText("OTP sent to +91-" + text);

        submitButton.setOnClickListener(this);
        homeLayout.setOnClickListener(v -> hideKeyboard(this));
        // Repeats onClick's checks for the keyboard's Go action. Any other action returns false
        // and is left to default handling.
        otpEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                otp = Objects.requireNonNull(otpEdit.getText()).toString().trim();
                if (otp.isEmpty()) {
                    showError(otpEdit, "Please enter OTP");
                } else if (otp.length() != 4) {
                    showError(otpEdit, "Please enter valid OTP");
                } else {
                    if (isConnected) {
                        hideKeyboard(OTP.this);
                        verifyOtp(mobile, otp);
                    } else {
                        Toast.makeText(OTP.this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
                // Go is consumed whether or not validation passed.
                handled = true;
            }
            return handled;
        });
    }

    private void verifyOtp(String mobile, String otp) {
        CartApi cartApi = ApiClient
                .getClient().create(CartApi.class);
        loader.show();
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until a callback clears it, which
        // stops a second submit while the request is in flight. Both callbacks clear it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        cartApi.verifyOtp(mobile, otp).enqueue(new Callback<ROTP>() {
            @Override
            public void onResponse(Call<ROTP> call, Response<ROTP> response) {
                loader.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.isSuccessful()) {
                    ROTP rOtp = response.body();
                    // Status is read from the body, not the HTTP code. With 200, a message means
                    // the number must still register and a user means login. Statuses other than
                    // 200 and 201 do nothing.
                    if (rOtp.getStatus() == 200) {
                        if (rOtp.getMessage() != null) {
                            Intent intent = new Intent(getApplicationContext(), Location.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            intent.putExtras(bundle);
                            // This screen is not finished here, so Back returns to OTP entry.
                            startActivity(intent);
                        } else if (rOtp.getUser() != null) {
                            // Only user type 4 may sign in here. Any other type gets a
                            // non-cancelable dialog whose button closes this screen.
                            if (rOtp.getUser().getUserTypeId() == 4) {
                                // Login status and the saved user_info, pincode and store_id are
                                // written before MainActivity starts, so later screens can read
                                // them. getUserAddress must be non-null here.
                                SessionPrefs.setLoginStatus(OTP.this, true);
                                userInfo = gson.toJson(rOtp.getUser());
                                PrefsHelper.putString(OTP.this, "user_info", userInfo);
                                PrefsHelper.putString(OTP.this, "pincode", rOtp.getUser().getUserAddress().getPincode());
                                PrefsHelper.putString(OTP.this, "store_id", String.valueOf(rOtp.getUser().getStoreId()));

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("mobile", mobile);
                                bundle.putInt("store_id", rOtp.getUser().getStoreId());
                                bundle.putString("pincode", rOtp.getUser().getUserAddress().getPincode());
                                // NEW_TASK with CLEAR_TASK drops every earlier screen, so Back
                                // from MainActivity cannot return to login.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                new MaterialAlertDialogBuilder(OTP.this)
                                        .setTitle(getResources().getString(R.string.user_alert_title))
                                        .setMessage(getResources().getString(R.string.user_alert_body))
                                        .setPositiveButton(getResources().getString(R.string.user_yes), (dialog, which) -> finish()).setCancelable(false).show();
                            }
                        }
                    } else if (rOtp.getStatus() == 201) {
                        // The 201 branch matches exact message strings. Any other 201 message is
                        // ignored with no feedback.
                        if (rOtp.getMessage().equals("Invalid OTP")) {
                            showToast(rOtp.getMessage());
                        } else if (rOtp.getMessage().equals("User available for registration")) {
                            Intent intent = new Intent(getApplicationContext(), Location.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    // For non-2xx HTTP replies, the parsed error is shown and the input cleared
                    // for a fresh try.
                    showToast(getApiErrorMessage(response));
                    clearText(otpEdit);
                }
            }

            @Override
            public void onFailure(Call<ROTP> call, Throwable throwable) {
                // A network or parsing failure also clears the code and re-enables touches before
                // reporting.
                clearText(otpEdit);
                loader.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                showToast(throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }
}
