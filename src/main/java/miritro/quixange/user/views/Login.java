/*
 * Collects a mobile number, checks it locally and sends it to the register endpoint so the user
 * can move on to the OTP screen. The submit button and the keyboard's Go key run the same checks:
 * the trimmed input must be non-empty, exactly 10 characters long and start with 6, 7, 8 or 9. The
 * device must also be connected before registerUser is called. While the request runs, a loading
 * indicator is shown and the window ignores touches. Status 200, or status 201 with the "User
 * available for registration" message, opens OTP with the number attached. Back must be pressed
 * twice within two seconds to leave.
 */
package miritro.quixange.user.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.pojo.SRegister;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;

public class Login extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText mobileInput;
    private LinearLayoutCompat homeLayout;
    /**
     * Holds the last trimmed input; both the click listener and the Go-key listener overwrite it
     * just before validating.
     */
    public String mobile;
    private MaterialButton submitButton;
    private TextView messageText, prefixText, savingText;
    private LoadingIndicator loader;

    /***
     * Sending user mobile number for generate OTP
     * @param mobile
     */
    private void registerUser(String mobile) {

        // A fresh CartApi proxy is built on each submit; the request is sent asynchronously by
        // enqueue below.
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);
        loader.show();

        // disable user interaction in that time we should disable user interaction to avoid user unwanted execution
       getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The second argument is passed to the endpoint exactly as written. The Callback runs
        // later, so the touch block set above stays on until one of its two methods clears it.
        Call<SRegister> call = cartApi.registerMobile(mobile, "4");
        call.enqueue(new Callback<SRegister>() {
            @Override
            public void onResponse(Call<SRegister> call, Response<SRegister> response) {
                // The loader is hidden and touches are re-enabled before any branching. This way
                // every server answer, including the ones that show nothing, leaves the screen
                // usable again.
                loader.hide();
                Login.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // check for response success or failure
                if (response.isSuccessful()) {
                    // Reached for any 2xx HTTP code; the app-level result lives in the body's own
                    // status field.
                    SRegister reg = response.body();
                    if (reg.getStatus() == 200) {
                        // Jump to next page
                        Intent intent = new Intent(getApplicationContext(), OTP.class);
                        Bundle bundle = new Bundle();
                        // The number is passed to OTP under the key "mobile" in the intent extras.
                        bundle.putString("mobile", mobile);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else if (reg.getStatus() == 201) {
                        // Status 201 is split on the exact message text. A 201 with any other
                        // message, or a body status other than 200 or 201, closes the loader and
                        // shows nothing.
                        if (reg.getMessage().equals("Please try again")) {

                            // The input is cleared before the non-cancelable dialog, so the user
                            // has to type the number again.
                            clearText(mobileInput);
                            new MaterialAlertDialogBuilder(Login.this)
                                    .setTitle("Invalid user")
                                    .setMessage(getResources().getString(R.string.user_alert_body))
                                    .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                    .setCancelable(false)
                                    .show();


                        } else if (reg.getMessage().equals("User available for registration")) {
                            // Jump to next page
                            Intent intent = new Intent(getApplicationContext(), OTP.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A non-2xx HTTP reply shows the error text built by getApiErrorMessage and
                    // empties the field.
                    showToast(getApiErrorMessage(response));
                    clearText(mobileInput);
                }
            }

            @Override
            public void onFailure(Call<SRegister> call, Throwable t) {
                // Network or conversion errors end up here. The input is cleared and touches are
                // restored, as on a server response.
                clearText(mobileInput);
                loader.hide();
                Login.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                t.printStackTrace();
                showToast(t.getMessage());
            }
        });
    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        mobileInput.clearFocus();
        // For example, a first press at t=0 sets the flag and shows a toast. A second press at
        // t=1500 ms reaches super.onBackPressed(), while a second press at t=2500 ms only starts a
        // new two-second window.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        showToast("Please click BACK again to exit");

        // The Handler is created on the main thread, so the reset runs there too, on the same
        // thread that reads the flag.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button registers this listener, so the validation below runs on every
        // click whatever this switch matches.
        switch (view.getId()) {
            case R.id.btn_submit:
                break;
        }
        // requireNonNull throws if the EditText reports no text; trimming means surrounding spaces
        // don't count toward the 10 characters.
        mobile = Objects.requireNonNull(mobileInput.getText()).toString().trim();

        if (mobile.isEmpty()) {
            showError(mobileInput, "Please enter mobile number");
        } else if (mobile.length() != 10) {
            showError(mobileInput, "Please enter valid mobile number");
        } else if (mobile.startsWith("9") || mobile.startsWith("8") || mobile.startsWith("7") || mobile.startsWith("6")) {
            // isConnected is the inherited flag; with it false the request is never sent and only
            // a toast appears.
            if (isConnected) {
                hideKeyboard(this);
                registerUser(mobile);
            } else {
                showToast(getResources().getString(R.string.internet));
            }

        } else {
            showError(mobileInput,
                    "Mobile number is not Vaild, Please enter a valid mobile number");
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loader = new LoadingIndicator(this);
        homeLayout = findViewById(R.id.home);
        prefixText = findViewById(R.id.prefix);
        ImageView logoImage = findViewById(R.id.imageView4);

        mobileInput = findViewById(R.id.edt_mobile);
        // Makes the keyboard show a Go action, which the editor listener below matches on.
        mobileInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        messageText = findViewById(R.id.msg);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        savingText = findViewById(R.id.txt_saving);

        //SET FONTS

        setTextSizeSp(savingText, 16.0F);
        setEditTextSizeSp(mobileInput, 14.0F);
        setTextSizeSp(messageText, 12.0F);
        setTextSizeSp(prefixText, 12.0F);
        setTextSizeSp(submitButton, 12.0F);

        // Tapping the background hides the keyboard.
        homeLayout.setOnClickListener(view -> hideKeyboard(this));
        /*** For go button in key pad **/
        mobileInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                mobile = Objects.requireNonNull(mobileInput.getText()).toString().trim();

                if (mobile.isEmpty()) {
                    showError(mobileInput, "Please enter mobile number");
                } else if (mobile.length() != 10) {
                    showError(mobileInput, "Please enter valid mobile number");
                } else if (mobile.startsWith("9") || mobile.startsWith("8") || mobile.startsWith("7") || mobile.startsWith("6")) {
                    if (isConnected) {
                        hideKeyboard(this);
                        registerUser(mobile);
                    } else {
                        showToast(getResources().getString(R.string.internet));
                    }

                } else {
                    showError(mobileInput,
                            "Mobile number is not vaild, Please enter a valid mobile number");
                }
                // Returning true consumes the Go action so the keyboard doesn't handle it again;
                // other actions return false and keep their default behaviour.
                return true;
            }
            return false;
        });
    }

}
