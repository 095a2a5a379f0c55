/*
 * Feeds the drawer's RecyclerView. onCreateViewHolder inflates a menu row and caches its icon and
 * title views in a MenuHolder, and onBindViewHolder fills those views from the MenuEntry at the
 * given position. The list passed in is held directly, so later changes to it appear only after
 * the caller notifies the adapter.
 */
package app.lessons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lessons.model.MenuEntry;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * Drawer rows: the icon and the title of each entry.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private final Context context;
    private final ArrayList<MenuEntry> entries;

    public MenuAdapter(Context context, ArrayList<MenuEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.row_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        MenuEntry entry = entries.get(position);
        holder.icon.setImageResource(entry.icon);
        holder.title.setText(entry.title);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up the two views once for each inflated row, so binding a recycled holder needs no
     * view search.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
