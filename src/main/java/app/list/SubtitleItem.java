/*
 * Describes a single-label row with a check icon. The label shows the subtitle, or the title when
 * the subtitle is null or empty. checked can be toggled in place and shows through the icon on the
 * next bind. count is stored but bindView does not read it.
 */
package app.list;

import app.ui.binding.IconTextRowBinding2;
import com.syrelio.client.R;

import android.text.TextUtils;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class SubtitleItem extends AbstractItem<SubtitleItem, SubtitleItem.SubtitleHolder> {

	public final long id;
	public final String title;
	public final String subtitle;
	public final int count;
	/**
	 * Mutable so the check state can be toggled in place; bindView shows it through the icon.
	 */
	public boolean checked;

	/**
	 * title and subtitle are stored as given, null included.
	 */
	public SubtitleItem(long id, String title, String subtitle, int count, boolean checked) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.count = count;
		this.checked = checked;
	}

	@Override
	public int getType() {
		return R.id.subtitle_item;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_icon_text_row2;
	}

	@Override
	public SubtitleHolder getViewHolder(View v) {
		return new SubtitleHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The long id is returned unchanged.
		return id;
	}

	public static class SubtitleHolder extends FastAdapter.ViewHolder<SubtitleItem> {

		private final IconTextRowBinding2 binding;

		SubtitleHolder(View v) {
			super(v);

			binding = IconTextRowBinding2.bind(v);
		}

		@Override
		public void bindView(SubtitleItem item, List<Object> payloads) {
			// A subtitle of "" with title "Bread" labels the row "Bread"; a subtitle of "Whole"
			// shows "Whole".
			binding.labelView.setText((TextUtils.isEmpty(item.subtitle)) ? item.title : item.subtitle);
			// INVISIBLE keeps the icon's space, so the label does not move when checked changes.
			binding.iconView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void unbindView(SubtitleItem item) {
			// Icon visibility is not reset; bindView always sets it again.
			binding.labelView.setText(null);
		}
	}
}
