package adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the list adapters that a screen fills itself: clear, addItem, then notifyDataSetChanged
 * (or setAdapter). The rows are the items in the order added; a row's id is its position.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter implements Iterable<T> {

    private final ArrayList<T> items = new ArrayList<>();

    public void clear() {
        items.clear();
    }

    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
