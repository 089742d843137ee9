package adapters;

import app.list.PlaceSuggestion;

import android.content.Context;

/**
 * Dropdown rows of the address field: each suggestion's text.
 */
public class PlaceAdapter extends DropDownAdapter<PlaceSuggestion> {

    public PlaceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String label(PlaceSuggestion item) {
        return item.text;
    }
}
