package app.list;

import app.ui.binding.IconValueRowBinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class DetailItem extends f3.a_2<DetailItem, DetailItem.DetailHolder> {

	public final long id;
	public final String title;
	public final String subtitle;
	public final int count;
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
	public int a() {
		return R.layout.layout_icon_value_row;
	}

	@Override
	public DetailHolder p(View v) {
		return new DetailHolder(v);
	}

	@Override
	public long h() {
		return id;
	}

	public static class DetailHolder extends b3.b_2.f_2<DetailItem> {

		private final IconValueRowBinding binding;

		DetailHolder(View v) {
			super(v);

			binding = IconValueRowBinding.bind(v);
		}

		@Override
		public void P(DetailItem item, List<Object> payloads) {
			Resources res = b.getResources();
			// Falls back to title when subtitle is null or empty.
			binding.subtitleView.setText((TextUtils.isEmpty(item.subtitle)) ? item.title : item.subtitle);
			// The title is shown a second time here, wrapped in item_plus.
			binding.labelView.setText(res.getString(R.string.item_plus, item.title));
			binding.valueView.setText(res.getString(R.string.item_count, item.count));
			// A count of zero or below hides the value but keeps its space, so the rows stay
			// aligned.
			binding.valueView.setVisibility((item.count > 0) ? View.VISIBLE : View.INVISIBLE);
			binding.iconView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void S(DetailItem item) {
			// Only the subtitle is cleared; P sets every other view again on each bind.
			binding.subtitleView.setText(null);
		}
	}
}
