/*
 * Supplies the fixed settings menu: seven entries, each a name paired with a drawable icon. The
 * list is built once per ViewModel instance and handed out through LiveData.
 */
package miritro.quixange.user.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.sSettings;

public class SettingsViewModel extends ViewModel {

    private List<sSettings> settings = new ArrayList<>();
    private MutableLiveData<List<sSettings>> settingsLiveData;
    /**
     * Names and icons pair by index. An icon array shorter than the names would throw in
     * buildSettings, and extra icons would go unused.
     */
    private String[] settingNames = {"Account", "Order History", "Privacy", "Help Center", "Terms & Conditions",
            "About Us", "Logout" };
    private int[] settingIcons = {R.drawable.account_icon, R.drawable.order_history_icon, R.drawable.privacy_icon, R.drawable.help_icon, R.drawable.terms_icon, R.drawable.about_icon, R.drawable.logout_icon};

    /**
     * Appends to the settings field and returns that same list.
     */
    private List<sSettings> buildSettings() {

        for (int i = 0; i < settingNames.length; i++) {

            sSettings setting = new sSettings();
            setting.setName(settingNames[i]);
            setting.setPhoto(settingIcons[i]);
            settings.add(setting);
        }
        return settings;
    }

    public LiveData<List<sSettings>> getSettings(){

        // The list is built only on the first call. setValue requires the main thread, so that
        // first call must come from it.
        if(settingsLiveData == null){

            settingsLiveData = new MutableLiveData<>();
            settingsLiveData.setValue(buildSettings());
        }
        return settingsLiveData;
    }
}
