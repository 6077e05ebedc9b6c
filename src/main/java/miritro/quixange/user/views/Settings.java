/*
 * Lists settings entries from SettingsViewModel and asks for confirmation when the row at position
 * 6 is tapped. Confirming removes the stored user, address, pincode, store id and count values,
 * clears the session preferences and opens Login as a new task. Back and any toolbar item clear
 * the task and return to MainActivity.
 */
package miritro.quixange.user.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.viewmodel.SettingsViewModel;
import miritro.quixange.user.pojo.sSettings;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.utils.SessionPrefs;
import miritro.quixange.user.utils.PrefsHelper;
import miritro.quixange.user.utils.RecyclerItemClickListener;
import miritro.quixange.user.views.adapters.SettingsAdapter;

public class Settings extends BaseActivity {

    //Views
    TextView titleText;

    //Recyclerview
    RecyclerView settingsList;

    //Adapters
    SettingsAdapter settingsAdapter;

    //Collections
    List<sSettings> settings = new ArrayList<>();

    //View Models
    SettingsViewModel settingsViewModel;

    /**
     * Clears the whole task so MainActivity becomes the only screen.
     */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        titleText = findViewById(R.id.txt_setting);

        setTextSizeSp(titleText, 16.0F);

        // Uses the default factory, so no extra arguments reach the model.
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);

// Toolbar is back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);// For removing the shadow
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));

        settingsList = findViewById(R.id.recyclerView);
        setupRecycler(this, settingsList);

        // Each emission builds a fresh adapter over the settings field, loads the new list into it
        // and swaps it in, so the shown adapter holds the latest list.
        settingsViewModel.getSettings().observe(this, list -> {
            settingsAdapter = new SettingsAdapter(this, settings);
            settingsAdapter.updateSettings(list);
            settingsList.setAdapter(settingsAdapter);
        });

        // The seventh entry is the logout option
        settingsList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
             // The check uses the adapter position, not an id, so reordering the view model's
             // entries moves logout to another row.
             if(position==6){
                 // The dialog cannot be cancelled, so only the yes or no buttons close it; no
                 // dismisses it without changing anything.
                 new MaterialAlertDialogBuilder(this)
                         .setTitle(getResources().getString(R.string.logout_alert_title))
                         .setMessage(getResources().getString(R.string.logout_body))
                         .setPositiveButton(getResources().getString(R.string.logout_yes), (dialogInterface, i) -> {
                     // SearchActivity reads user_info and address_info to pick a user id; with
                     // both removed it loads no cart until they are stored again.
                     PrefsHelper.removeString(this, "user_info");
                     PrefsHelper.removeString(this, "address_info");
                     PrefsHelper.removeString(this, "pincode");
                     PrefsHelper.removeString(this, "store_id");
                     PrefsHelper.removeString(this, "count");
                     SessionPrefs.clearAll(getApplicationContext());

                     // Clearing the task keeps back navigation from reaching screens of the
                     // logged-out user.
                     Intent intent = new Intent(this, Login.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     startActivity(intent);
                     finish();
                 }).setNegativeButton(getResources().getString(R.string.logout_no), (dialogInterface, i) -> dialogInterface.dismiss()).setCancelable(false).show();
             }
        }));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any toolbar item, including Up, goes through onBackPressed and so to goToMain.
        onBackPressed();
        return true;
    }
}
