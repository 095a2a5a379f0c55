package app.lessons.data;

import app.lessons.model.BundleInfo;
import com.smartapp.learnkorean.R;

import java.util.ArrayList;

/**
 * Fixed list of lesson topics in display order. Nothing is cached, so each getTopics call builds
 * the list again.
 */
public class TopicCatalog {

    public TopicCatalog() { }

    /**
     * Returns 60 entries whose first argument equals the list position, from 0 for "Alphabet" to
     * 59 for "Asking for". Each call hands back a new mutable ArrayList.
     */
    public ArrayList<BundleInfo> getTopics()
    {
        ArrayList<BundleInfo> topics = new ArrayList<BundleInfo>();
        // Post-increment passes the current value and then advances it, so the ids run 0 to 59
        // with no gaps. Inserting, removing or reordering a line shifts the id of every entry
        // after it.
        int idx = 0;

        // The third argument is not unique per topic. For example, R.id.never is used for
        // "Introductions", "Common Actions", "Common Adjectives" and "Asking for". These ids come
        // from both the app's R and com.facebook.R, so both classes must resolve at build time.
        topics.add(new BundleInfo(idx++, "Alphabet", R.id.exo_subtitles));
        topics.add(new BundleInfo(idx++, "Introductions", R.id.never));
        topics.add(new BundleInfo(idx++, "Greetings", com.facebook.R.id.listMode));
        topics.add(new BundleInfo(idx++, "How are you", com.facebook.R.id.multiply));
        topics.add(new BundleInfo(idx++, "Meeting", com.facebook.R.id.notification_main_column));

        topics.add(new BundleInfo(idx++, "I love you", com.facebook.R.id.notification_background));
        topics.add(new BundleInfo(idx++, "Thank You", com.facebook.R.id.select_dialog_listview));
        topics.add(new BundleInfo(idx++, "Hotel", com.facebook.R.id.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Numbers", com.facebook.R.id.open_graph));
        topics.add(new BundleInfo(idx++, "Health", com.facebook.R.id.list_item));

        topics.add(new BundleInfo(idx++, "Restaurant", com.facebook.R.id.scrollIndicatorUp));
        topics.add(new BundleInfo(idx++, "Weather", com.facebook.R.id.src_atop));
        topics.add(new BundleInfo(idx++, "Clothes", R.id.fit));
        topics.add(new BundleInfo(idx++, "People", com.facebook.R.id.icon));
        topics.add(new BundleInfo(idx++, "Expressions", com.facebook.R.id.image));

        topics.add(new BundleInfo(idx++, "Going out", com.facebook.R.id.line3));
        topics.add(new BundleInfo(idx++, "Questions", com.facebook.R.id.progress_horizontal));
        topics.add(new BundleInfo(idx++, "Airport", R.id.exo_shutter));
        topics.add(new BundleInfo(idx++, "Airplane", R.id.exo_shutter));
        topics.add(new BundleInfo(idx++, "Accomodation", R.id.exo_progress));

        topics.add(new BundleInfo(idx++, "Signs", com.facebook.R.id.search_go_btn));
        topics.add(new BundleInfo(idx++, "Describe Yourself", com.facebook.R.id.icon_group));
        topics.add(new BundleInfo(idx++, "When and where", com.facebook.R.id.src_in));
        topics.add(new BundleInfo(idx++, "Directions", R.id.homeAsUp));
        topics.add(new BundleInfo(idx++, "Sightseeing", com.facebook.R.id.search_close_btn));

        topics.add(new BundleInfo(idx++, "Date and seasons", com.facebook.R.id.off));
        topics.add(new BundleInfo(idx++, "Hobbies", com.facebook.R.id.media_actions));
        topics.add(new BundleInfo(idx++, "Emotions", R.id.ifRoom));
        topics.add(new BundleInfo(idx++, "The Body", com.facebook.R.id.expanded_menu));
        topics.add(new BundleInfo(idx++, "Shopping", com.facebook.R.id.search_button));

        topics.add(new BundleInfo(idx++, "Food", com.facebook.R.id.line1));
        topics.add(new BundleInfo(idx++, "Computer", com.facebook.R.id.forever));
        topics.add(new BundleInfo(idx++, "Sports", com.facebook.R.id.search_src_text));
        topics.add(new BundleInfo(idx++, "Housing", R.id.middle));
        topics.add(new BundleInfo(idx++, "Countries", com.facebook.R.id.home));

        topics.add(new BundleInfo(idx++, "Fish", com.facebook.R.id.large));
        topics.add(new BundleInfo(idx++, "Holidays", com.facebook.R.id.message));
        topics.add(new BundleInfo(idx++, "Colors", R.id.fixed_height));
        topics.add(new BundleInfo(idx++, "Car", R.id.fill));
        topics.add(new BundleInfo(idx++, "Animals", R.id.exo_track_selection_view));

        topics.add(new BundleInfo(idx++, "Tools", com.facebook.R.id.icon_group));
        topics.add(new BundleInfo(idx++, "Family", com.facebook.R.id.info));
        topics.add(new BundleInfo(idx++, "Time", com.facebook.R.id.shortcut));
        topics.add(new BundleInfo(idx++, "Towns", com.facebook.R.id.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Tourist", com.facebook.R.id.scrollIndicatorUp));

        topics.add(new BundleInfo(idx++, "Dating", com.facebook.R.id.off));
        topics.add(new BundleInfo(idx++, "Transporttion", com.facebook.R.id.off));
        topics.add(new BundleInfo(idx++, "Business", com.facebook.R.id.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Common Actions", R.id.never));
        topics.add(new BundleInfo(idx++, "Common Adjectives", R.id.never));

        topics.add(new BundleInfo(idx++, "Daily Routine", com.facebook.R.id.listMode));
        topics.add(new BundleInfo(idx++, "Arts", com.facebook.R.id.line3));
        topics.add(new BundleInfo(idx++, "Natures", com.facebook.R.id.src_atop));
        topics.add(new BundleInfo(idx++, "School", R.id.exo_shutter));
        topics.add(new BundleInfo(idx++, "Accessories", com.facebook.R.id.image));

        topics.add(new BundleInfo(idx++, "Works", com.facebook.R.id.select_dialog_listview));
        topics.add(new BundleInfo(idx++, "Conjunctions", com.facebook.R.id.notification_main_column));
        topics.add(new BundleInfo(idx++, "Foreign Languages", com.facebook.R.id.scrollIndicatorUp));
        topics.add(new BundleInfo(idx++, "Reasons", com.facebook.R.id.src_atop));
        topics.add(new BundleInfo(idx++, "Asking for", R.id.never));


        // The list is not sorted; its order is exactly the order of the add calls above.
        return topics;
    }


}
