package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

/**
 * Dropdown rows of an autocomplete field, one line of text each. The screen fills the list from
 * the server's answers; the filter only shows what is there.
 */
public abstract class DropDownAdapter<T> extends ItemListAdapter<T> implements Filterable {
    private final LayoutInflater inflater;

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    protected DropDownAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The text of the item's row. */
    protected abstract String label(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(label(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
