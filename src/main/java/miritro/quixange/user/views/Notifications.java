/*
 * Shows the user's notifications in a list that follows a NotifyViewModel's LiveData. Each
 * emission builds a new NotificationAdapter and gives it the emitted items. Any options item,
 * including the Up arrow enabled here, goes back.
 */
package miritro.quixange.user.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.nNotify;
import miritro.quixange.user.utils.BaseActivity;
import miritro.quixange.user.viewmodel.NotifyViewModel;
import miritro.quixange.user.views.adapters.NotificationAdapter;

public class Notifications extends BaseActivity {
    RecyclerView notificationList;
    TextView notificationsTitle;
    NotificationAdapter adapter;
    NotifyViewModel viewModel;

    List<nNotify> notifications = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        notificationList = findViewById(R.id.recyclerView);
        notificationsTitle = findViewById(R.id.txt_notifications);
        setTextSizeSp(notificationsTitle, 16.0F);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        // The ViewModel is scoped to this activity, so it outlives configuration changes such as
        // rotation.
        viewModel = ViewModelProviders.of(this).get(NotifyViewModel.class);

        setupRecycler(this, notificationList);
        viewModel.getNotifications().observe(this, notificationItems -> {
            // The adapter is built with the local, empty list, and the emitted items are handed
            // over through setItems before it is attached.
            adapter = new NotificationAdapter(this, notifications);
            adapter.setItems(notificationItems);
            notificationList.setAdapter(adapter);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, is handled as back and reported as consumed.
        onBackPressed();
        return true;
    }
}
