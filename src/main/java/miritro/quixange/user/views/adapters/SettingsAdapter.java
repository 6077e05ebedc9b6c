/*
 * Lists settings entries, each with an icon and a title, and opens a fixed screen when a row is
 * tapped. The row's position alone picks the screen, so the list order must match the mapping in
 * onBindViewHolder. updateSettings replaces the entries. When a list already exists, it uses
 * SettingsDiffCallback so that only the changed rows are sent to the RecyclerView.
 */
package miritro.quixange.user.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import miritro.quixange.user.R;
import miritro.quixange.user.pojo.sSettings;
import miritro.quixange.user.views.Aboutus;
import miritro.quixange.user.views.Account;
import miritro.quixange.user.views.Help;
import miritro.quixange.user.views.OrderHistory;
import miritro.quixange.user.views.Privacy;
import miritro.quixange.user.views.Terms;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    /**
     * This is the caller's own list object, and updateSettings clears and refills it in place.
     */
    private List<sSettings> settings;
    private Context context;

    public SettingsAdapter(Context context, List<sSettings> settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void onBindViewHolder(final SettingsViewHolder holder, final int position) {

        sSettings setting = settings.get(position);

        holder.menuIcon.setImageResource(setting.getPhoto());
        holder.titleText.setText(setting.getName());

        // The position is captured at bind time. 0 opens Account, 1 OrderHistory, 2 Privacy, 3
        // Help, 4 Terms and 5 Aboutus; any other position does nothing.
        holder.container.setOnClickListener(v -> {
            if(position==0){
                context.startActivity(new Intent(context, Account.class));
            }else if(position==1){
                context.startActivity(new Intent(context, OrderHistory.class));
            }else if(position==2){
                context.startActivity(new Intent(context, Privacy.class));
            }else if(position==3){
                context.startActivity(new Intent(context, Help.class));
            }else if(position==4){
                context.startActivity(new Intent(context, Terms.class));
            }else if(position==5){
                context.startActivity(new Intent(context, Aboutus.class));
            }
        });
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_setting_adapter, viewGroup, false);

        return new SettingsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {

        ImageView menuIcon;
        TextView countText, titleText;

        RelativeLayout container;

        /**
         * Finds the row views and sets the title and count text to 14 sp.
         */
        SettingsViewHolder(View v) {
            super(v);

            menuIcon = v.findViewById(R.id.menu_img);
            ImageView arrowIcon = v.findViewById(R.id.arrow);
            countText = v.findViewById(R.id.count);
            titleText = v.findViewById(R.id.menu_text);
            container = v.findViewById(R.id.view);

            applyTextSize(titleText, 14);
            applyTextSize(countText,14);

        }
    }

    /**
     * The diff is computed before the clear because the callback holds a reference to
     * this.settings; clearing first would make it compare the new entries with themselves. With no
     * list yet, the new one is taken as is and every row is redrawn.
     */
    public void updateSettings(List<sSettings> listsettings) {

        if (settings != null) {
            final SettingsDiffCallback diffCallback = new SettingsDiffCallback(this.settings, listsettings);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            this.settings.clear();
            this.settings.addAll(listsettings);
            diffResult.dispatchUpdatesTo(this);
        } else {
            this.settings = listsettings;
            notifyDataSetChanged();
        }
    }

    private void applyTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Two rows are the same entry when their names match, and unchanged when equals holds. A
     * renamed entry therefore shows as one removal plus one insertion.
     */
    class SettingsDiffCallback extends DiffUtil.Callback {

        private final List<sSettings> oldList;
        private final List<sSettings> newList;

        SettingsDiffCallback(List<sSettings> oldList, List<sSettings> newList) {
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
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getName().equals(newList.get(newItemPosition).getName());
        }
    }
}
