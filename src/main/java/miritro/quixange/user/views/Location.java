/*
 * Asks for a six-character pincode and checks with the server whether delivery is possible there.
 * The GO key on the keyboard and the submit button run the same trim-and-length check before
 * calling checkPincode. A successful check opens Address with the pincode, the mobile number
 * passed in, and the store, state and district ids and names from the response. An unavailable
 * area shows a dialog, and a failed request shows a toast and clears the input.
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
import miritro.quixange.user.pojo.VPincode;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;

public class Location extends BaseActivity implements View.OnClickListener {

    public Bundle extras = null;
    private LinearLayoutCompat homeLayout;
    public TextView savingLabel;
    private AppCompatEditText pincodeInput;
    private MaterialButton submitButton;
    public  String pincode;
    private String mobile;
    LoadingIndicator loadingDialog;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        loadingDialog = new LoadingIndicator(this);
        // "mobile" is read only when extras exist; otherwise it stays null and is still forwarded
        // to Address as null.
        extras = getIntent().getExtras();
        if (extras != null) {
            mobile =  extras.getString("mobile");
        }
        homeLayout = findViewById(R.id.home);
        Gson gson = new Gson();

        ImageView savingIcon = findViewById(R.id.imageView4);
        pincodeInput = findViewById(R.id.edt_code);
        savingLabel = findViewById(R.id.txt_saving);
        submitButton = findViewById(R.id.btn_submit);

        setEditTextSizeSp(pincodeInput, 16);
        setTextSizeSp(savingLabel, 16);
        setTextSizeSp(submitButton, 16);

        submitButton.setOnClickListener(this);
        // Tapping the background layout hides the soft keyboard.
        homeLayout.setOnClickListener(v -> hideKeyboard(Location.this));

        // Only the GO action is consumed (returns true); other editor actions return false and get
        // the default handling.
        pincodeInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // The check counts characters after trimming: " 560001 " passes, "12345" is
                // rejected, and six letters would also pass to the server.
                pincode = Objects.requireNonNull(pincodeInput.getText()).toString().trim();
                if (pincode.isEmpty()) {
                    showError(pincodeInput, "Please enter pincode");
                } else if (pincode.length() != 6) {
                    showError(pincodeInput, "Please enter valid pincode");
                } else {
                    hideKeyboard(Location.this);
                    if (isConnected) checkPincode(pincode);
                    else Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Blocks touches and shows the loading dialog, then asks the server whether the pincode is
     * served; both callbacks hide the dialog and restore touches.
     */
    private void checkPincode(String pcode) {
        CartApi cartApi = ApiClient.getClient().create(CartApi.class);
        loadingDialog.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Call<VPincode> call = cartApi.validatePincode(pcode);
        call.enqueue(new Callback<VPincode>() {
            @Override
            public void onResponse(Call<VPincode> call, Response<VPincode> response) {
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.isSuccessful()) {
                    VPincode pin = response.body();
                    // The status and the error flag must agree; for example, status 200 with
                    // isError() true matches no branch and shows nothing.
                    if (pin.getStatus() == 200 && !pin.isError()) {
                        Intent intent = new Intent(getApplicationContext(), Address.class);
                        Bundle bnd = new Bundle();
                        bnd.putString("pincode",pcode);
                        bnd.putString("mobile", mobile);
                        // The store id comes from the pincode data's own id; state and district
                        // are sent as id and name pairs.
                        bnd.putInt("store_id",pin.getPindata().getId());
                        bnd.putInt("state_id", pin.getPindata().getStateId());
                        bnd.putString("state_name", pin.getPindata().getState().getName());
                        bnd.putInt("district_id",pin.getPindata().getDistrictId());
                        bnd.putString("district_name", pin.getPindata().getDistrict().getName());
                        intent.putExtras(bnd);
                        startActivity(intent);
                    }
                    else if (pin.getStatus() == 204 && pin.isError()) {
                        new MaterialAlertDialogBuilder(Location.this)
                                .setTitle("Delivery not available")
                                .setMessage("Delivery not available to this " + pcode)
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show();
                    }
                    else if (pin.getStatus() == 201 && pin.isError()) {
                        new MaterialAlertDialogBuilder(Location.this)
                                .setTitle("Delivery not available")
                                .setMessage("Delivery not available to this pincode (" + pcode + ")")
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show();
                    }
                }
                else {
                    // On an HTTP error, the input is cleared so the customer types the pincode
                    // again.
                    showToast(getApiErrorMessage(response));
                    clearText(pincodeInput);
                }
            }

            @Override
            public void onFailure(Call<VPincode> call, Throwable t) {
                // A network failure also clears the input before the error message is shown.
                clearText(pincodeInput);
                loadingDialog.hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                showToast(t.getMessage());
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text is validated before the view id is checked, so only a valid pincode on
        // btn_submit reaches checkPincode.
        pincode = Objects.requireNonNull(pincodeInput.getText()).toString().trim();
        if (pincode.isEmpty()) {
            showError(pincodeInput, "Please enter pincode");
        } else if (pincode.length() != 6) {
            showError(pincodeInput, "Please enter valid pincode");
        } else if (id == R.id.btn_submit) {
            hideKeyboard(Location.this);
            if (isConnected) checkPincode(pincode);
            else Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
        }
    }
}
