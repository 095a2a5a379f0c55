/*
 * Base for the list adapters: it holds the context and the item list and answers the count, the
 * item and the id from that list, leaving row views to subclasses.
 */
package app.lessons.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over the given items; subclasses make the row views.
 */
abstract class ItemAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected ArrayList<T> items;

    ItemAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are reordered or replaced.
        return position;
    }
}
