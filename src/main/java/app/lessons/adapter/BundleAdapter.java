/*
 * Binds each Lesson to a word row and lets the row's star toggle that word's favourite flag in the
 * bundle database. Three inputs shape a row: the romanization setting, read from AppSettings on
 * every bind; the selected position, which picks the row colour; and the filter text, marked
 * inside the English. The setters only change fields, so the caller has to notify the adapter
 * before visible rows redraw.
 */
package app.lessons.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.BundleDatabase;
import app.lessons.data.AppSettings;
import app.lessons.data.AppUtils;
import app.model.Lesson;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * Word rows: Korean, romanization while the setting shows it, English with the search filter
 * marked, and a favourite star. The selected row is highlighted.
 */
public class BundleAdapter extends ItemAdapter<Lesson> {

    private final AppSettings settings;
    /**
     * -1 matches no position, so no row is highlighted until setSelected is called.
     */
    private int selected = -1;
    /**
     * Compared as given against the lower-cased English text; a null or empty filter marks
     * nothing.
     */
    private String filter = "";

    public BundleAdapter(Context context, ArrayList<Lesson> items) {
        super(context, items);
        settings = new AppSettings(context);
    }

    public void setSelected(int position) {
        selected = position;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Replaces the list that getCount, getItem and getView read.
     */
    public void setItems(ArrayList<Lesson> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers no recycled view. Every field and the
            // star listener are set again below, so a recycled row shows nothing left over from
            // its earlier word.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_lesson, parent, false);
        }
        final Lesson item = items.get(position);
        TextView roman = convertView.findViewById(R.id.tvRoman);
        ((TextView) convertView.findViewById(R.id.tvKorean)).setText(item.korean);
        roman.setText(item.korean1);
        roman.setVisibility(settings.isRoman() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tvEnglish)).setText(markFilter(item.english));
        convertView.setBackgroundColor(AppUtils.getColor(context,
                position == selected ? R.color.rowSelected : R.color.rowNormal));

        final ImageView star = convertView.findViewById(R.id.ivFavorite);
        star.setImageResource(item.favorite == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        // The handler captures this row's item and star and is replaced on each rebind, so a
        // recycled row never toggles the word it showed before.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0 and any other value to 1. The item and icon change only when the
                // database reports the update succeeded, and the finally block closes the database
                // even if the update throws.
                int favorite = item.favorite == 1 ? 0 : 1;
                BundleDatabase database = new BundleDatabase(context);
                try {
                    if (database.createAndOpen().openReadable().updateFavorite(favorite, item.id)) {
                        item.favorite = favorite;
                        star.setImageResource(favorite == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
                    }
                } finally {
                    database.close();
                }
            }
        });
        return convertView;
    }

    private CharSequence markFilter(String english) {
        // With filter "cat" and English "Big Cat", indexOf on "big cat" gives 4, so characters 4
        // to 7 get the mark colour. With no match the plain string is returned unchanged.
        int start = AppUtils.isEmpty(filter) ? -1 : english.toLowerCase().indexOf(filter);
        if (start < 0) {
            return english;
        }
        SpannableString marked = new SpannableString(english);
        marked.setSpan(new BackgroundColorSpan(AppUtils.getColor(context, R.color.filterMark)), start,
                start + filter.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
