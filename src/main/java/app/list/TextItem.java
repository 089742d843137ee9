/*
 * Describes a row holding only a text string, which the holder puts into the label of an
 * icon-label row and clears on unbind.
 */
package app.list;

import app.ui.binding.IconLabelRowBinding;
import com.syrelio.client.R;

import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * A single-label row. Unlike the other items, it has no id field and no getIdentifier() override.
 */
public class TextItem extends AbstractItem<TextItem, TextItem.TextHolder> {

	public final String text;

	public TextItem(String text) {
		// Stored as given; a null text leaves the label empty, since TextView.setText(null) shows
		// no text.
		this.text = text;
	}

	@Override
	public int getType() {
		return R.id.list_item_text;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_icon_label_row;
	}

	@Override
	public TextHolder getViewHolder(View v) {
		return new TextHolder(v);
	}

	public static class TextHolder extends FastAdapter.ViewHolder<TextItem> {

		private final IconLabelRowBinding binding;

		TextHolder(View v) {
			super(v);

			binding = IconLabelRowBinding.bind(v);
		}

		@Override
		public void bindView(TextItem item, List<Object> payloads) {
			// The only view this holder sets; the row's icon is left as the layout defines it.
			binding.labelView.setText(item.text);
		}

		@Override
		public void unbindView(TextItem item) {
			binding.labelView.setText(null);
		}
	}
}
