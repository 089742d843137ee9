package adapters;

import app.data.OrderInfo;
import app.list.SubtitleView;
import app.list.TitleView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spinner adapter over the user's cards: a TitleView for the chosen row and a SubtitleView for each
 * drop-down row.
 */
public class OrderAdapter extends ItemListAdapter<OrderInfo> {

    private final Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null past the end, so the first-row preselection of an empty list selects nothing.
     */
    @Override
    public OrderInfo getItem(int position) {
        return position >= 0 && position < getCount() ? super.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleView view = convertView instanceof TitleView ? (TitleView) convertView : new TitleView(context);
        view.setItem(getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SubtitleView view = convertView instanceof SubtitleView ? (SubtitleView) convertView : new SubtitleView(context);
        view.setItem(getItem(position));
        return view;
    }
}
