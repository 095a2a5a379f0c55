package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.lessons.data.AppUtils;

import com.tordarel.speakkorean.R;

import java.util.List;

/**
 * Shows a list of words as tappable text rows and marks one chosen word as highlighted. The
 * showHighlight methods store the word and position, then redraw that row at once through getView.
 * The highlight is used up the first time both word and position match, and the row animates only
 * when the speech flag was set. Tapping a row gives it the tapped background, empties its text,
 * stops further clicks and passes the word and position to the listener. setWords replaces the
 * list that getCount, getItem and getView read.
 */
public class WordAdapter extends ArrayAdapter<String> {

    private Context context;
    private OnWordClickListener listener;

    private List<String> words;

    private String highlightWord;
    /**
     * -1 means no highlight is pending.
     */
    private int highlightPosition = -1;
    /**
     * Whether the next applied highlight also runs the animation; it is cleared once used.
     */
    private boolean highlightPending;

    public WordAdapter(Context context, List<String> words) {
        super(context, 0, words);
        this.context = context;
        this.words = words;
    }

    public interface OnWordClickListener {
        void onWordClick(String word, int pos);
    }

    public void setListener(OnWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * The given view is reused as convertView, so it must carry the ViewHolder tag this adapter
     * sets; parent is passed as null.
     */
    public void showHighlight(String word, int pos, TextView textView) {
        highlightWord = word;
        highlightPosition = pos;

        getView(pos, textView, null);
    }

    public void showHighlightWithSpeech(String word, int pos, TextView textView, boolean speech) {
        highlightWord = word;
        highlightPosition = pos;
        highlightPending = speech;

        getView(pos, textView, null);
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public String getItem(int position) {
        // An out-of-range position returns "Sample" instead of throwing.
        try {
            return words.get(position);
        } catch (Exception e) {
            return "Sample";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_word, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind resets the background, so a reused row loses an earlier highlight or tapped
        // look.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_word);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.textView.setBackground(drawable);
        } else {
            holder.textView.setBackgroundDrawable(drawable);
        }

        try {
            final String s = words.get(position);

            holder.textView.setText(s);

            // Highlight only the requested word at the requested position, once.
            if (s.equals(highlightWord)) {
                if (position == highlightPosition) {
                    // Clearing the word makes the highlight one-shot. After showHighlight("cat",
                    // 3, v), row 3 is highlighted once, and another "cat" row at position 5
                    // neither matches nor uses up the highlight.
                    highlightWord = null;

                    applyHighlight(holder.textView, drawable, true);

                    if (highlightPending) {
                        highlightPending = false;
                        AppUtils.animate(holder.textView);
                    }
                }
            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The word is read before the text is cleared, so the listener still receives
                    // it.
                    final TextView txt = ((TextView) view);

                    String word = txt.getText().toString();

                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_word_tapped);
                    // Not clickable, so a tapped row ignores more taps until getView sets a new
                    // listener, which makes it clickable again.
                    applyHighlight(txt, drawable, false);

                    txt.setText("");

                    if (listener != null) {
                        listener.onWordClick(word, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any binding error, such as a position outside the list, is only printed, and the row
            // is returned as it is.
            e.printStackTrace();
        }

        return convertView;
    }

    @SuppressWarnings("deprecation")
    private void applyHighlight(TextView textView, Drawable drawable, boolean clickable) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }

        textView.setClickable(clickable);
    }

    private class ViewHolder {

        private TextView textView;

        public ViewHolder(View convertView) {
            textView = convertView.findViewById(R.id.txtWord);
        }
    }
}
