/*
 * Builds the fixed list of lesson topics the app offers, one entry per topic, in display order.
 * Each entry pairs a sequential id, a title and a drawable resource. Nothing is cached: every call
 * to getTopics constructs and fills a fresh list from hard-coded values.
 */
package app.lessons.data;

import app.lessons.model.BundleInfo;
import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class TopicCatalog {

    public TopicCatalog() { }

    /**
     * The list is rebuilt from scratch on every call, so each caller gets its own list and changes
     * to it do not affect later calls.
     */
    public ArrayList<BundleInfo> getTopics()
    {
        ArrayList<BundleInfo> topics = new ArrayList<BundleInfo>();
        // Because idx is post-incremented, each topic's first argument equals its index in the
        // list: "Alphabet" gets 0, "Greetings" 2 and "Numbers" 8.
        int idx = 0;

        // The third argument is not unique per topic. For example, R.drawable.never is used for
        // "Introductions", "Common Actions", "Common Adjectives" and "Asking for".
        topics.add(new BundleInfo(idx++, "Alphabet", R.drawable.exo_subtitles));
        topics.add(new BundleInfo(idx++, "Introductions", R.drawable.never));
        topics.add(new BundleInfo(idx++, "Greetings", R.drawable.list_mode));
        topics.add(new BundleInfo(idx++, "How are you", R.drawable.multiply));
        topics.add(new BundleInfo(idx++, "Meeting", R.drawable.notification_main_column));

        // Entries are grouped in blocks of five only for layout. The id keeps counting across
        // blocks, so this entry gets 5.
        topics.add(new BundleInfo(idx++, "I love you", R.drawable.notification_background));
        topics.add(new BundleInfo(idx++, "Thank You", R.drawable.select_dialog_listview));
        topics.add(new BundleInfo(idx++, "Hotel", R.drawable.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Numbers", R.drawable.open_graph));
        topics.add(new BundleInfo(idx++, "Health", R.drawable.list_item));

        topics.add(new BundleInfo(idx++, "Restaurant", R.drawable.scroll_indicator_up));
        topics.add(new BundleInfo(idx++, "Weather", R.drawable.src_atop));
        topics.add(new BundleInfo(idx++, "Clothes", R.drawable.fit));
        topics.add(new BundleInfo(idx++, "People", R.drawable.icon));
        topics.add(new BundleInfo(idx++, "Expressions", R.drawable.image));

        topics.add(new BundleInfo(idx++, "Going out", R.drawable.line3));
        topics.add(new BundleInfo(idx++, "Questions", R.drawable.progress_horizontal));
        topics.add(new BundleInfo(idx++, "Airport", R.drawable.exo_shutter));
        // Consecutive topics may share a drawable, as "Airport" and "Airplane" do here, so the
        // image cannot tell them apart.
        topics.add(new BundleInfo(idx++, "Airplane", R.drawable.exo_shutter));
        topics.add(new BundleInfo(idx++, "Accomodation", R.drawable.exo_progress));

        topics.add(new BundleInfo(idx++, "Signs", R.drawable.search_go_btn));
        topics.add(new BundleInfo(idx++, "Describe Yourself", R.drawable.icon_group));
        topics.add(new BundleInfo(idx++, "When and where", R.drawable.src_in));
        topics.add(new BundleInfo(idx++, "Directions", R.drawable.home_as_up));
        topics.add(new BundleInfo(idx++, "Sightseeing", R.drawable.search_close_btn));

        topics.add(new BundleInfo(idx++, "Date and seasons", R.drawable.off));
        topics.add(new BundleInfo(idx++, "Hobbies", R.drawable.media_actions));
        topics.add(new BundleInfo(idx++, "Emotions", R.drawable.if_room));
        topics.add(new BundleInfo(idx++, "The Body", R.drawable.expanded_menu));
        topics.add(new BundleInfo(idx++, "Shopping", R.drawable.search_button));

        topics.add(new BundleInfo(idx++, "Food", R.drawable.line1));
        topics.add(new BundleInfo(idx++, "Computer", R.drawable.forever));
        topics.add(new BundleInfo(idx++, "Sports", R.drawable.search_src_text));
        topics.add(new BundleInfo(idx++, "Housing", R.drawable.middle));
        topics.add(new BundleInfo(idx++, "Countries", R.drawable.home));

        topics.add(new BundleInfo(idx++, "Fish", R.drawable.large));
        topics.add(new BundleInfo(idx++, "Holidays", R.drawable.message));
        topics.add(new BundleInfo(idx++, "Colors", R.drawable.fixed_height));
        topics.add(new BundleInfo(idx++, "Car", R.drawable.fill));
        topics.add(new BundleInfo(idx++, "Animals", R.drawable.exo_track_selection_view));

        topics.add(new BundleInfo(idx++, "Tools", R.drawable.icon_group));
        topics.add(new BundleInfo(idx++, "Family", R.drawable.info));
        topics.add(new BundleInfo(idx++, "Time", R.drawable.shortcut));
        topics.add(new BundleInfo(idx++, "Towns", R.drawable.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Tourist", R.drawable.scroll_indicator_up));

        topics.add(new BundleInfo(idx++, "Dating", R.drawable.off));
        // Titles are passed exactly as written, and the numbering does not depend on them, so
        // editing a title leaves its id unchanged.
        topics.add(new BundleInfo(idx++, "Transporttion", R.drawable.off));
        topics.add(new BundleInfo(idx++, "Business", R.drawable.messenger_send_button));
        topics.add(new BundleInfo(idx++, "Common Actions", R.drawable.never));
        topics.add(new BundleInfo(idx++, "Common Adjectives", R.drawable.never));

        topics.add(new BundleInfo(idx++, "Daily Routine", R.drawable.list_mode));
        topics.add(new BundleInfo(idx++, "Arts", R.drawable.line3));
        topics.add(new BundleInfo(idx++, "Natures", R.drawable.src_atop));
        topics.add(new BundleInfo(idx++, "School", R.drawable.exo_shutter));
        topics.add(new BundleInfo(idx++, "Accessories", R.drawable.image));

        topics.add(new BundleInfo(idx++, "Works", R.drawable.select_dialog_listview));
        topics.add(new BundleInfo(idx++, "Conjunctions", R.drawable.notification_main_column));
        topics.add(new BundleInfo(idx++, "Foreign Languages", R.drawable.scroll_indicator_up));
        topics.add(new BundleInfo(idx++, "Reasons", R.drawable.src_atop));
        // This is the 60th and last entry, with id 59. Inserting a topic earlier in the list
        // shifts the id of every topic after it.
        topics.add(new BundleInfo(idx++, "Asking for", R.drawable.never));


        // The returned list holds 60 topics with ids 0 through 59.
        return topics;
    }


}
