/*
 * Shows notifications as rows of title and status text. setItems replaces the whole list and uses
 * DiffUtil so that only the rows that changed are notified. The list given to the constructor is
 * kept, then cleared and refilled in place, so it must be mutable and is shared with the caller.
 */
package miritro.quixange.user.views.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.nNotify;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<nNotify> notifications = Collections.emptyList();

    public NotificationAdapter(Context context, List<nNotify> notifications) {
        // The context argument is not stored; the given list replaces the empty default.
        this.notifications = notifications;
    }

    public void setItems(final List<nNotify> newItems) {
        if (this.notifications != null) {
            // The diff has to be computed before the clear below, because the callback holds this
            // same list as its old list; clearing first would compare against an empty list. For
            // the same reason newItems must be a different list object, or the clear would empty
            // it too.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NotificationDiffCallback(this.notifications, newItems));
            this.notifications.clear();
            this.notifications.addAll(newItems);
            // dispatchUpdatesTo issues the insert, remove, move and change notifications that turn
            // the old rows into the new ones.
            diffResult.dispatchUpdatesTo(this);
        } else {
            // With no current list there is nothing to diff against, so the new list is taken by
            // reference and every row is rebound.
            this.notifications = newItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.NotificationViewHolder holder, int position) {
        final nNotify notification = this.notifications.get(position);
        holder.titleView.setText(notification.title);
        holder.statusView.setText(notification.status);
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, statusView;

        NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title);
            statusView = view.findViewById(R.id.txt_status);
            applyTextSize(titleView,16);
            applyTextSize(statusView,14);

        }

        @Override
        public void onClick(View v) {

        }
    }

    class NotificationDiffCallback extends DiffUtil.Callback {

        private final List<nNotify> oldList, newList;

        NotificationDiffCallback(final List<nNotify> oldList, final List<nNotify> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
            final nNotify oldItem = oldList.get(oldItemPosition);
            final nNotify newItem = newList.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
            final nNotify oldItem = oldList.get(oldItemPosition);
            final nNotify newItem = newList.get(newItemPosition);
            // Identity is the title alone; areContentsTheSame then uses equals to decide whether a
            // matched row needs rebinding.
            return oldItem.getTitle().equals(newItem.getTitle());
        }
    }

    private void applyTextSize(TextView textview, float size){
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
