package app.list;

import app.ui.binding.IconLabelRowBinding;

import android.view.View;

import java.util.List;

/**
 * A single-label row. Unlike the other items, it has no id field and no h() override.
 */
public class TextItem extends f3.a_2<TextItem, TextItem.TextHolder> {

	public final String text;

	public TextItem(String text) {
		this.text = text;
	}

	@Override
	public int getType() {
		return R.id.list_item_text;
	}

	@Override
	public int a() {
		return R.layout.layout_icon_label_row;
	}

	@Override
	public TextHolder p(View v) {
		return new TextHolder(v);
	}

	public static class TextHolder extends b3.b_2.f_2<TextItem> {

		private final IconLabelRowBinding binding;

		TextHolder(View v) {
			super(v);

			binding = IconLabelRowBinding.bind(v);
		}

		@Override
		public void P(TextItem item, List<Object> payloads) {
			// A null text shows an empty label.
			binding.labelView.setText(item.text);
		}

		@Override
		public void S(TextItem item) {
			binding.labelView.setText(null);
		}
	}
}
