/*
 * Supplies a fixed list of three notifications, each pairing an order title with a status. The
 * list is built once per ViewModel instance and handed out through LiveData.
 */
package miritro.quixange.user.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import miritro.quixange.user.pojo.nNotify;

public class NotifyViewModel extends ViewModel {

    private List<nNotify> notifications = new ArrayList<>();
    private MutableLiveData<List<nNotify>> notifyLiveData;
    /**
     * Titles and statuses pair by index, so both arrays must keep the same length and order; a
     * shorter orderStatuses would throw ArrayIndexOutOfBoundsException in buildNotifications.
     */
    private String[] orderTitles = {"Order QUICSK384736248 - 22 AUG 2019",
            "Order CAOJCACK9836323 - 24 JUL 2019",
            "Order WWICSK384738984 - 02 SEP 2019"};
    private String[] orderStatuses = {"In Progress", "Delivered", "Shipped"};

    /**
     * Appends to the notifications field and returns that same list rather than a new one.
     */
    private List<nNotify> buildNotifications(){

        for(int i=0; i<orderTitles.length; i++){

            nNotify notify = new nNotify();
            notify.setTitle(orderTitles[i]);
            notify.setStatus(orderStatuses[i]);
            notifications.add(notify);
        }
        return notifications;
    }

    public LiveData<List<nNotify>> getNotifications(){

        // The null check builds the list only on the first call, and later calls return the same
        // LiveData. setValue requires the main thread, so that first call must come from it.
        if(notifyLiveData == null){
            notifyLiveData = new MutableLiveData<>();
            notifyLiveData.setValue(buildNotifications());
        }
        return notifyLiveData;
    }
}
