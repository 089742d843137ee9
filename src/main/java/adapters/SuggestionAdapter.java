package adapters;

import app.list.SearchItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dropdown rows of the town field. The screen fills the list from the server's answers; the
 * filter only shows what is there.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable, Iterable<SearchItem> {
    private final LayoutInflater inflater;
    private final ArrayList<SearchItem> items = new ArrayList<>();

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = items.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public SuggestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
    }

    public void addItem(SearchItem item) {
        items.add(item);
    }

    @Override
    public Iterator<SearchItem> iterator() {
        return items.iterator();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(items.get(position).name);
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
