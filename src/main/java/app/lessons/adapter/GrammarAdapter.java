/*
 * Binds GrammarItem rows for the grammar lists and lets each row's star toggle that entry's
 * favourite flag in the grammar database.
 */
package app.lessons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.GrammarDatabase;
import app.model.GrammarItem;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * Grammar rows: the name and a favourite star.
 */
public class GrammarAdapter extends ItemAdapter<GrammarItem> {

    public GrammarAdapter(Context context, ArrayList<GrammarItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; the name, icon and listener below are
            // all set on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_grammar, parent, false);
        }
        final GrammarItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(item.getName());

        final ImageView star = convertView.findViewById(R.id.ivFavorite);
        star.setImageResource(item.getFavorite() == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        // The listener captures this bind's item and star, so after recycling a tap always acts on
        // the entry the row now shows.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0 and anything else to 1. The model and icon follow only when
                // updateFavorite returns true, and the database is closed in finally either way.
                int favorite = item.getFavorite() == 1 ? 0 : 1;
                GrammarDatabase database = new GrammarDatabase(context);
                try {
                    if (database.createAndOpen().openReadable().updateFavorite(favorite, item.getId())) {
                        item.setFavorite(favorite);
                        star.setImageResource(favorite == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
                    }
                } finally {
                    database.close();
                }
            }
        });
        return convertView;
    }
}
