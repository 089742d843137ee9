/*
 * Describes a row showing a title, how many units of a total remain, and an unread icon. The
 * constructor maps each null boxed argument to 0 or an empty string, so bindView never sees a null
 * field. Only title, total, completed and read reach the view; date and cash are kept on the item
 * but not read here.
 */
package app.list;

import app.ui.binding.IconRowBinding;
import com.syrelio.client.R;

import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ProgressItem extends AbstractItem<ProgressItem, ProgressItem.ProgressHolder> {

	public final int id;
	public final String title;
	public final String subtitle;
	public final int date;
	public final int total;
	public final int cash;
	public final int completed;
	/**
	 * Mutable. 0 (unread) shows the icon, and any other value hides it.
	 */
	public int read;

	public ProgressItem(Integer id, String title, String subtitle, Integer date, Integer total, Integer cash, Integer completed, Integer read) {
		// Each null argument falls back to 0, or "" for the strings.
		this.id = (id != null) ? id : 0;
		this.title = (title != null) ? title : "";
		this.subtitle = (subtitle != null) ? subtitle : "";
		this.date = (date != null) ? date : 0;
		this.total = (total != null) ? total : 0;
		this.cash = (cash != null) ? cash : 0;
		this.completed = (completed != null) ? completed : 0;
		this.read = (read != null) ? read : 0;
	}

	@Override
	public int getType() {
		return R.id.progress_item;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_icon_row;
	}

	@Override
	public ProgressHolder getViewHolder(View v) {
		return new ProgressHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The int id widens to long for the adapter's identifier.
		return id;
	}

	public static class ProgressHolder extends FastAdapter.ViewHolder<ProgressItem> {

		private final IconRowBinding binding;

		ProgressHolder(View v) {
			super(v);

			binding = IconRowBinding.bind(v);
		}

		@Override
		public void bindView(ProgressItem item, List<Object> payloads) {
			binding.valueView.setText(item.title);
			// A total of 10 with 7 completed gives 3, formatted through entity_remained.
			int remained = item.total - item.completed;
			// A result of 0 or below, such as completed 12 of 10, shows an empty subtitle.
			binding.subtitleView.setText((remained > 0) ? itemView.getResources().getString(R.string.entity_remained, remained) : "");
			// GONE frees the icon's space when the row is read.
			binding.iconView.setVisibility((item.read == 0) ? View.VISIBLE : View.GONE);
		}

		@Override
		public void unbindView(ProgressItem item) {
			binding.valueView.setText(null);
			binding.subtitleView.setText(null);
			// Recycled rows start with the icon hidden until bindView sets it from read.
			binding.iconView.setVisibility(View.GONE);
		}
	}
}
