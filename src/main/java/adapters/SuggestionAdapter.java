package adapters;

import app.list.SearchItem;

import android.content.Context;

/**
 * Dropdown rows of the town field: each town's name.
 */
public class SuggestionAdapter extends DropDownAdapter<SearchItem> {

    public SuggestionAdapter(Context context) {
        super(context);
    }

    @Override
    protected String label(SearchItem item) {
        return item.name;
    }
}
