/*
 * Fills a spinner from TypeItems a screen adds through ItemListAdapter, showing each item's title
 * in the text view of the SimpleTextBinding2 layout.
 */
package app.adapter;

import adapters.ItemListAdapter;
import app.list.TypeItem;
import app.ui.binding.SimpleTextBinding2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spinner adapter over the code types; each row shows the type's title.
 */
public class TypeAdapter extends ItemListAdapter<TypeItem> {

    private final LayoutInflater inflater;

    public TypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is bound instead of inflated again; with no getDropDownView override,
        // BaseAdapter draws drop-down rows through this method too.
        SimpleTextBinding2 binding = convertView != null ? SimpleTextBinding2.bind(convertView)
                : SimpleTextBinding2.inflate(inflater, parent, false);
        binding.textView.setText(getItem(position).title);
        return binding.textView;
    }
}
