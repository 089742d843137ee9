/*
 * Describes a row that shows a subtitle, a label built from the title, a count and a check icon.
 * All its fields are final, so a change needs a new item. The holder binds them into an icon-value
 * row.
 */
package app.list;

import app.ui.binding.IconValueRowBinding;
import com.syrelio.client.R;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class DetailItem extends AbstractItem<DetailItem, DetailItem.DetailHolder> {

	public final long id;
	public final String title;
	public final String subtitle;
	public final int count;
	/**
	 * Final, so the icon can only change by replacing the item.
	 */
	public final boolean checked;

	public DetailItem(long id, String title, String subtitle, int count, boolean checked) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.count = count;
		this.checked = checked;
	}

	@Override
	public int getType() {
		return R.id.minus_item;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_icon_value_row;
	}

	@Override
	public DetailHolder getViewHolder(View v) {
		return new DetailHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The long id is returned as is, so equal ids mean equal identifiers.
		return id;
	}

	public static class DetailHolder extends FastAdapter.ViewHolder<DetailItem> {

		private final IconValueRowBinding binding;

		DetailHolder(View v) {
			super(v);

			binding = IconValueRowBinding.bind(v);
		}

		@Override
		public void bindView(DetailItem item, List<Object> payloads) {
			Resources res = itemView.getResources();
			// TextUtils.isEmpty is true for null or "", so a subtitle of "" with title "Milk"
			// shows "Milk".
			binding.subtitleView.setText((TextUtils.isEmpty(item.subtitle)) ? item.title : item.subtitle);
			// The title is also formatted through item_plus for the label, so it may appear twice
			// when there is no subtitle.
			binding.labelView.setText(res.getString(R.string.item_plus, item.title));
			binding.valueView.setText(res.getString(R.string.item_count, item.count));
			// A count of 0 or below hides the value but keeps its space, so such rows line up with
			// rows that show a count.
			binding.valueView.setVisibility((item.count > 0) ? View.VISIBLE : View.INVISIBLE);
			binding.iconView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void unbindView(DetailItem item) {
			// Only the subtitle is cleared; bindView sets every other view again on each bind.
			binding.subtitleView.setText(null);
		}
	}
}
