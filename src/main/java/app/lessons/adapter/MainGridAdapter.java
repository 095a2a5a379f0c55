/*
 * Fills each cell of the topic grid from a BundleInfo, setting its image resource and its title.
 */
package app.lessons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.lessons.model.BundleInfo;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * Topic cells of the main grid: the image and the title.
 */
public class MainGridAdapter extends ItemAdapter<BundleInfo> {

    public MainGridAdapter(Context context, ArrayList<BundleInfo> topics) {
        super(context, topics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is; both views are set again on every bind, so
            // nothing from an earlier topic remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_topic, parent, false);
        }
        BundleInfo topic = items.get(position);
        ((ImageView) convertView.findViewById(R.id.ivImage)).setImageResource(topic.image);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(topic.title);
        return convertView;
    }
}
