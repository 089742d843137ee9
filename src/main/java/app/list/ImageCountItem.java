/*
 * Describes a row with an image, a title and a count whose colour marks whether it is positive.
 * count is the only mutable field and the constructor does not set it, so it starts at 0 until a
 * caller assigns it. bindView reads title, count and imageRes; total is stored but not shown here.
 * unbindView clears all three views so a recycled row holds nothing stale.
 */
package app.list;

import app.ui.binding.ImageTextRowBinding;
import com.syrelio.client.R;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ImageCountItem extends AbstractItem<ImageCountItem, ImageCountItem.ImageCountHolder> {

	public final int id;
	public final int imageRes;
	public final String title;
	public final int total;
	/**
	 * Mutable, unlike the other fields, so the shown count can change in place; bindView reads it on
	 * every bind.
	 */
	public int count;

	/**
	 * The arguments come in a different order from the fields: total comes before imageRes.
	 */
	public ImageCountItem(int id, int total, int imageRes, String title) {
		this.id = id;
		this.total = total;
		this.imageRes = imageRes;
		this.title = title;
	}

	@Override
	public int getType() {
		return R.id.list_item_image_count;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_image_text;
	}

	@Override
	public ImageCountHolder getViewHolder(View v) {
		return new ImageCountHolder(v);
	}

	@Override
	public long getIdentifier() {
		// The int id widens to long for the adapter's identifier.
		return id;
	}

	public static class ImageCountHolder extends FastAdapter.ViewHolder<ImageCountItem> {

		private final ImageTextRowBinding binding;

		ImageCountHolder(View v) {
			super(v);

			binding = ImageTextRowBinding.bind(v);
		}

		@Override
		public void bindView(ImageCountItem item, List<Object> payloads) {
			Context ctx = itemView.getContext();
			binding.valueView.setText(item.title);
			// Read on each bind, so a new count shows once the row is bound again.
			binding.titleView.setText(ctx.getString(R.string.entity_count, item.count));
			// A count of 5 uses secondary; 0 or a negative count uses secondary_inactive.
			binding.titleView.setTextColor(ContextCompat.getColor(ctx, (item.count > 0) ? R.color.secondary : R.color.secondary_inactive));
			// The icon is only set for a positive resource id; otherwise it stays empty, as unbindView
			// leaves it.
			if (item.imageRes > 0) binding.iconView.setImageResource(item.imageRes);
		}

		@Override
		public void unbindView(ImageCountItem item) {
			binding.valueView.setText(null);
			binding.titleView.setText(null);
			// Clearing the drawable makes a row with imageRes 0 or below show no image rather than
			// one left from a previous item.
			binding.iconView.setImageDrawable(null);
		}
	}
}
