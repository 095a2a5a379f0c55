/*
 * Shows each Category's name in a category row, reusing a recycled row when the list passes one
 * in.
 */
package app.lessons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Category;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * Grammar category rows: the name.
 */
public class GrammarCategoryAdapter extends ItemAdapter<Category> {

    public GrammarCategoryAdapter(Context context, ArrayList<Category> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The name is the row's only content, so binding it on every call is all a recycled
            // row needs.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(items.get(position).getName());
        return convertView;
    }
}
