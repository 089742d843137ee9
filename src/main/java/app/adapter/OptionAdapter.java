/*
 * Fills a spinner from items a screen adds through ItemListAdapter, drawing the chosen row as a
 * CountBadgeView and each drop-down row as a CountTextView, both filled by setCount with the row's
 * item.
 */
package app.adapter;

import adapters.ItemListAdapter;
import app.list.CountBadgeView;
import app.list.CountTextView;
import app.list.CountValue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spinner adapter over the gift options (id and cash); the chosen row shows a CountBadgeView, the
 * drop-down rows a CountTextView.
 */
public class OptionAdapter extends ItemListAdapter<CountValue> {

    private final Context context;

    public OptionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position; position must lie in 0 to
        // getCount()-1, since the inherited getItem reads the list directly and throws otherwise.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it already is a CountBadgeView, so the cast cannot
        // fail; any other view is replaced by a new one.
        CountBadgeView view = convertView instanceof CountBadgeView ? (CountBadgeView) convertView
                : new CountBadgeView(context);
        view.setCount(getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountTextView view = convertView instanceof CountTextView ? (CountTextView) convertView
                : new CountTextView(context);
        view.setCount(getItem(position));
        return view;
    }
}
