package app.adapter;

import app.list.TypeItem;
import app.ui.binding.SimpleTextBinding2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Spinner adapter over the code types; each row shows the type's title.
 */
public class TypeAdapter extends BaseAdapter implements Iterable<TypeItem> {

    private final LayoutInflater inflater;
    private final ArrayList<TypeItem> items = new ArrayList<>();

    public TypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(TypeItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TypeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleTextBinding2 binding = convertView != null ? SimpleTextBinding2.bind(convertView)
                : SimpleTextBinding2.inflate(inflater, parent, false);
        binding.textView.setText(getItem(position).title);
        return binding.textView;
    }

    @Override
    public Iterator<TypeItem> iterator() {
        return items.iterator();
    }
}
