/*
 * Describes one checkable list row for FastAdapter. The item holds an id, a title, a count and a
 * mutable checked flag. Its holder copies these into an icon-and-two-text row. The adapter
 * inflates getLayoutRes, wraps the view with getViewHolder, then calls bindView and unbindView as
 * rows are recycled.
 */
package app.list;

import app.ui.binding.IconTwoTextRowBinding;
import com.syrelio.client.R;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class CheckableItem extends AbstractItem<CheckableItem, CheckableItem.CheckableHolder> {

	public final int id;
	public final String title;
	public final int count;
	/**
	 * Mutable so the check state can be toggled in place; bindView shows it through the icon.
	 */
	public boolean checked;

	public CheckableItem(int id, String title, int count, boolean checked) {
		this.id = id;
		this.title = title;
		this.count = count;
		this.checked = checked;
	}

	@Override
	public int getType() {
		return R.id.list_item_checkable;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_icon_two_text;
	}

	@Override
	public CheckableHolder getViewHolder(View v) {
		return new CheckableHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The int id widens to long, so items with the same id share one identifier.
		return id;
	}

	public static class CheckableHolder extends FastAdapter.ViewHolder<CheckableItem> {

		private final IconTwoTextRowBinding binding;

		CheckableHolder(View v) {
			super(v);

			binding = IconTwoTextRowBinding.bind(v);
		}

		@Override
		public void bindView(CheckableItem item, List<Object> payloads) {
			Context ctx = itemView.getContext();
			// The item's title goes into subtitleView, while titleView carries the count formatted
			// through entity_count.
			binding.subtitleView.setText(item.title);
			binding.titleView.setText(ctx.getString(R.string.entity_count, item.count));
			// A count of 3 gives the secondary colour; 0 or any negative count gives
			// secondary_inactive.
			binding.titleView.setTextColor(ContextCompat.getColor(ctx, (item.count > 0) ? R.color.secondary : R.color.secondary_inactive));
			// INVISIBLE rather than GONE keeps the icon's space in the layout, checked or not.
			binding.iconView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void unbindView(CheckableItem item) {
			binding.subtitleView.setText(null);
			binding.titleView.setText(null);
			// Resets to the unchecked look; the text colour is left for bindView to set again.
			binding.iconView.setVisibility(View.INVISIBLE);
		}
	}
}
