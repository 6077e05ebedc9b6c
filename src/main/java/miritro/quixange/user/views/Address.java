/*
 * Collects a delivery address, checks the typed fields, and posts them with ids passed in by the
 * launching screen to CartApi.saveAddress through Retrofit. Pincode, mobile, store, state and
 * district come from intent extras, and the state and district names are shown prefilled. Both the
 * submit button and the keyboard's Go action on the landmark field run the same checks and call
 * submitAddress. On a 200 status the returned address JSON, the pincode and the store id are
 * written to preferences, where Account and AllProducts read them, and MainActivity replaces the
 * whole task.
 */
package miritro.quixange.user.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.api.ApiClient;
import miritro.quixange.user.api.CartApi;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.LoadingIndicator;
import miritro.quixange.user.utils.SessionPrefs;
import miritro.quixange.user.utils.PrefsHelper;

public class Address extends BaseActivity implements View.OnClickListener {

    /**
     * Typed values, re-read from the inputs on every submit attempt before they are checked.
     */
    private String pincode, mobile, name, street, district, state, doorNo, landmark;
    /**
     * Ids from the intent; Bundle.getInt yields 0 for a missing key, and each id is sent as a
     * decimal string, e.g. store id 12 becomes "12".
     */
    private int storeId, stateId, districtId;
    private String stateName, districtName;
    private String addressData;

    private AppCompatEditText nameInput;
    private AppCompatEditText doorNoInput;
    private AppCompatEditText streetInput;
    private AppCompatEditText landmarkInput;
    private AppCompatEditText districtInput;
    private AppCompatEditText stateInput;
    private AppCompatEditText pincodeInput;

    private MaterialButton submitButton;

    private LinearLayoutCompat homeLayout;
    private TextView addressText;

    Gson jsonHelper;
    public Bundle extras = null;

    LoadingIndicator loadingDialog;

    @Override
    public void onClick(View view) {

        // Checking runs for any view routed here, but only btn_submit leads to a request. Fields
        // are tested in the order name, door no, street, district, state, and only the first empty
        // one gets an error, so a form missing both street and state reports street. Landmark may
        // be left empty.
        int id = view.getId();

        name = Objects.requireNonNull(nameInput.getText()).toString().trim();
        doorNo = Objects.requireNonNull(doorNoInput.getText()).toString().trim();
        street = Objects.requireNonNull(streetInput.getText()).toString().trim();
        landmark = Objects.requireNonNull(landmarkInput.getText()).toString().trim();
        district = Objects.requireNonNull(districtInput.getText()).toString().trim();
        state = Objects.requireNonNull(stateInput.getText()).toString().trim();

        if (name.isEmpty()) {
            showError(nameInput, "Please enter Name");
        } else if (doorNo.isEmpty()) {
            showError(doorNoInput, "Please enter Door No");
        } else if (street.isEmpty()) {
            showError(streetInput, "Please enter Street Name");
        } else if (district.isEmpty()) {
            showError(districtInput, "Please enter District");
        } else if (state.isEmpty()) {
            showError(stateInput, "Please enter State");
        } else if (id == R.id.btn_submit) {

            // Connectivity is checked only after the field checks pass, so an offline user still
            // sees field errors first.
            if (isConnected) {
                hideKeyboard(this);
                submitAddress(name, mobile, String.valueOf(storeId), doorNo,
                        street, landmark, String.valueOf(stateId), String.valueOf(districtId), pincode);
            } else {
                Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        loadingDialog = new LoadingIndicator(this);


        jsonHelper = new Gson();

        // Extras may be absent; then the ids stay 0 and the string fields stay null, and
        // setText(null) below leaves the state and district inputs empty.
        extras = getIntent().getExtras();
        if (extras != null) {

            pincode = extras.getString("pincode");
            mobile = extras.getString("mobile");

            storeId = extras.getInt("store_id");

            stateId = extras.getInt("state_id");
            stateName = extras.getString("state_name");

            districtId = extras.getInt("district_id");
            districtName = extras.getString("district_name");

        }

        homeLayout = findViewById(R.id.home);
        ScrollView scrollView = findViewById(R.id.scrollable);
        ImageView logo = findViewById(R.id.imageView);
        nameInput = findViewById(R.id.edt_name);
        doorNoInput = findViewById(R.id.edt_no);
        streetInput = findViewById(R.id.edt_street);
        landmarkInput = findViewById(R.id.edt_landmark);
        districtInput = findViewById(R.id.edt_district);
        stateInput = findViewById(R.id.edt_state);
        submitButton = findViewById(R.id.btn_submit);

        addressText = findViewById(R.id.txt_addr);

        pincodeInput = findViewById(R.id.edt_pincode);

        stateInput.setText(stateName);
        districtInput.setText(districtName);


        setEditTextSizeSp(nameInput, 16.0F);
        setEditTextSizeSp(doorNoInput, 16.0F);
        setEditTextSizeSp(streetInput, 16.0F);
        setEditTextSizeSp(landmarkInput, 16.0F);
        setEditTextSizeSp(pincodeInput, 16.0F);
        setEditTextSizeSp(districtInput, 16.0F);
        setEditTextSizeSp(stateInput, 16.0F);
        setTextSizeSp(addressText, 16.0F);

        setButtonTextSizeSp(submitButton, 16.0F);

        submitButton.setOnClickListener(this);


        // Tapping the background dismisses the keyboard.
        homeLayout.setOnClickListener(
                view -> hideKeyboard(this)

        );

        // Mirrors onClick for the Go key so the form can be sent from the keyboard; handled is
        // true only for IME_ACTION_GO, leaving other editor actions to their default handling.
        landmarkInput.setOnEditorActionListener((view, actionId, event) -> {

            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_GO) {

                name = Objects.requireNonNull(nameInput.getText()).toString().trim();
                doorNo = Objects.requireNonNull(this.doorNoInput.getText()).toString().trim();
                street = Objects.requireNonNull(streetInput.getText()).toString().trim();
                landmark = Objects.requireNonNull(landmarkInput.getText()).toString().trim();
                district = Objects.requireNonNull(districtInput.getText()).toString().trim();
                state = Objects.requireNonNull(stateInput.getText()).toString().trim();

                if (name.isEmpty()) {
                    showError(nameInput, "Please enter Name");
                } else if (doorNo.isEmpty()) {
                    showError(this.doorNoInput, "Please enter Door No");
                } else if (street.isEmpty()) {
                    showError(streetInput, "Please enter Street Name");
                } else if (district.isEmpty()) {
                    showError(districtInput, "Please enter District");
                } else if (state.isEmpty()) {
                    showError(stateInput, "Please enter State");
                } else if (isConnected) {
                    hideKeyboard(this);
                    submitAddress(name, mobile, String.valueOf(storeId), doorNo,
                            street, landmark, String.valueOf(stateId), String.valueOf(districtId), pincode);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                }
                handled = true;
            }
            return handled;
        });


    }

    /**
     * Arguments go straight to the API in its parameter order; the pincode and storeId strings are
     * also the values stored under pincode and store_id on success.
     */
    private void submitAddress(String name, String mobile, String storeId, String doorNo, String street, String landmark,
                               String stateId, String districtId, String pincode) {

        CartApi cartApi = ApiClient.getClient().create(CartApi.class);

        // The loader and the not-touchable window flag go on together, and each callback clears
        // both first, so the screen is unlocked whatever the outcome and no second submit can be
        // started by touch while the call runs.
        loadingDialog.show();

        // Block touches while the request is running
        getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCHABLE,
                LayoutParams.FLAG_NOT_TOUCHABLE);

        cartApi.saveAddress(name, mobile, storeId, doorNo, street, landmark, stateId, districtId, pincode)
                .enqueue(new Callback<SAddress>() {

                    @Override
                    public void onResponse(Call<SAddress> call, Response<SAddress> response) {

                        loadingDialog.hide();
                        getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);

                        // An HTTP success still carries an app-level status in the body: 200 saves
                        // and moves on, 201 and 204 show the server message, and any other value
                        // leaves the screen unchanged.
                        if (response.isSuccessful()) {

                            SAddress addressResponse = response.body();

                            int status = addressResponse.getStatus();

                            if (status == 200) {

                                // The session is marked logged in before the address record is
                                // stored.
                                SessionPrefs.setLoginStatus(Address.this, true);

                                addressData = jsonHelper.toJson(addressResponse.getAddress_data());
                                PrefsHelper.putString(Address.this, "address_info", addressData);
                                PrefsHelper.putString(Address.this, "pincode", pincode);
                                PrefsHelper.putString(Address.this, "store_id", storeId);

                                // NEW_TASK with CLEAR_TASK removes this form and everything under
                                // it from the back stack, so back from MainActivity does not
                                // return here.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            } else if (status == 201) {

                                showToast(addressResponse.getMessage());

                            } else if (status == 204) {

                                showToast(addressResponse.getMessage());
                            }

                        } else {
                            // Non-2xx responses are turned into a message by the inherited
                            // getApiErrorMessage.
                            showToast(getApiErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<SAddress> call, Throwable t) {

                        // Network or conversion failures unlock the screen and show the
                        // throwable's message; nothing is stored.
                        loadingDialog.hide();
                        getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
                        showToast(t.getMessage());
                        t.printStackTrace();

                    }
                });
    }
}
