/*
 * Prefills an address form from JSON saved in shared preferences. It prefers the logged-in user
 * record under user_info and falls back to the saved address under address_info, which Address
 * writes after a successful save. Gson turns the stored text into a ROTP.User or an
 * SAddress.Address, and their fields are copied into the edit texts. With neither key present the
 * form stays as the layout defines it.
 */
package miritro.quixange.user.views;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;

import com.google.gson.Gson;

import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.ROTP;
import miritro.quixange.user.pojo.SAddress;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.PrefsHelper;

public class Account extends BaseActivity {

    /**
     * Raw JSON from preferences; each is null-checked below to choose which record fills the form.
     */
    private String userInfoJson, addressInfoJson;

    private AppCompatEditText nameInput;
    private AppCompatEditText doorNoInput;
    private AppCompatEditText streetInput;
    private AppCompatEditText landmarkInput;
    private AppCompatEditText districtInput;
    private AppCompatEditText stateInput;
    private AppCompatEditText pincodeInput;


    private MaterialButton submitButton;
    private TextView titleView;

    /**
     * Parsed records; only the one matching the chosen branch gets set.
     */
    ROTP.User user;
    SAddress.Address address;
    Gson jsonHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        jsonHelper = new Gson();

        userInfoJson = PrefsHelper.getString(this, "user_info");
        addressInfoJson = PrefsHelper.getString(this, "address_info");


        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);


        RelativeLayout home = findViewById(R.id.main);

        titleView = findViewById(R.id.title);

        nameInput = findViewById(R.id.edt_name);
        doorNoInput = findViewById(R.id.edt_no);
        streetInput = findViewById(R.id.edt_street);
        pincodeInput = findViewById(R.id.edt_pincode);
        landmarkInput = findViewById(R.id.edt_landmark);
        districtInput = findViewById(R.id.edt_district);
        // District and state get word capitalization whichever record is loaded; name, door
        // number, street and landmark get it only in the user branch.
        districtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        stateInput = findViewById(R.id.edt_state);
        stateInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        submitButton = findViewById(R.id.btn_submit);

        ImageView logo = findViewById(R.id.imageView5);


        MaterialButton retryButton = findViewById(R.id.btn_retry);


        setTextSizeSp(titleView, 16.0F);

        setEditTextSizeSp(nameInput, 16.0F);
        setEditTextSizeSp(doorNoInput, 16.0F);
        setEditTextSizeSp(streetInput, 16.0F);
        setEditTextSizeSp(pincodeInput, 16.0F);
        setEditTextSizeSp(landmarkInput, 16.0F);
        setEditTextSizeSp(districtInput, 16.0F);
        setEditTextSizeSp(stateInput, 16.0F);

        setButtonTextSizeSp(submitButton, 16.0F);

        // user_info wins when both keys are set, so a stored address record is not read at all for
        // a user who has one.
        if (userInfoJson != null) {

            // The user's nested address must be present, since getUserAddress() is dereferenced
            // for door number, street, landmark and pincode alike; this is the only branch that
            // fills the pincode.
            user = jsonHelper.fromJson(userInfoJson, ROTP.User.class);

            nameInput.setText(user.getName());
            nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            doorNoInput.setText(user.getUserAddress().getDoorno());
            doorNoInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            streetInput.setText(user.getUserAddress().getStreet());
            streetInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            landmarkInput.setText(user.getUserAddress().getLandmark());
            landmarkInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            pincodeInput.setText(user.getUserAddress().getPincode());

        } else if(addressInfoJson!=null) {

            Log.i("address_info",addressInfoJson);
            address = jsonHelper.fromJson(addressInfoJson, SAddress.Address.class);
            String name = address.getName();
            int id = address.getId();
            String pincode = PrefsHelper.getString(this,"pincode");
            int store_id=Integer.parseInt(address.getStore_id());

            nameInput.setText(address.getName());
            doorNoInput.setText(address.getUser_address().getDoorno());
            streetInput.setText(address.getUser_address().getStreet());
            landmarkInput.setText(address.getUser_address().getLandmark());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, in practice the up arrow, acts as back.
        onBackPressed();
        return true;
    }
}
