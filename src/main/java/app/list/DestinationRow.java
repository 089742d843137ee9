/*
 * A FastAdapter list item for one destination: the item gives the layout, the view type and a
 * stable id, and its DestinationHolder puts the name in labelView and shows the icon only on the
 * selected row. Changing selected does not redraw anything by itself; the change shows on the next
 * bindView.
 */
package app.list;

import app.ui.binding.IconTextRowBinding;

import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.syrelio.client.R;

import java.util.List;

/**
 * One destination of the destinations list: its name, with a check mark on the selected one.
 */
public class DestinationRow extends AbstractItem<DestinationRow, DestinationRow.DestinationHolder> {

	public final int id;
	public final String name;
	/**
	 * Mutable so the screen can move the selection between rows in place.
	 */
	public boolean selected;

	public DestinationRow(int id, String name, boolean selected) {
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	@Override
	public int getType() {
		return R.id.list_item_destination;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_destination_row;
	}

	@Override
	public DestinationHolder getViewHolder(View v) {
		return new DestinationHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The destination id is the stable identifier, so two rows with the same id would share
		// one identifier.
		return id;
	}

	public static class DestinationHolder extends FastAdapter.ViewHolder<DestinationRow> {

		private final IconTextRowBinding binding;

		DestinationHolder(View v) {
			super(v);

			binding = IconTextRowBinding.bind(v);
		}

		@Override
		public void bindView(DestinationRow item, List<Object> payloads) {
			binding.labelView.setText(item.name);
			// INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
			// row is selected.
			binding.iconView.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void unbindView(DestinationRow item) {
			// Resets the row so that a recycled holder shows no stale name or check mark before
			// its next bindView.
			binding.labelView.setText(null);
			binding.iconView.setVisibility(View.INVISIBLE);
		}
	}
}
