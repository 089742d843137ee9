package app.list;

import app.ui.binding.CardSummaryBinding;
import com.syrelio.client.R;

import android.view.View;
import android.view.ViewGroup;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateHeaderItem extends AbstractItem<DateHeaderItem, DateHeaderItem.DateHeaderHolder> implements ISwipeable<DateHeaderItem, IItem<DateHeaderItem, DateHeaderItem.DateHeaderHolder>> {

	public final String title;
	public final String subtitle;
	/**
	 * Seconds since the epoch. getIdentifier() also returns it, so two headers with the same timestamp share
	 * an identifier.
	 */
	public final int timestamp;
	public final int townId;
	public int currentTownId;
	/**
	 * 0 shows the card, 1 shows a placeholder at the card's last measured height, and any other
	 * value hides both but keeps the placeholder's space.
	 */
	public int mode;
	public Runnable clickAction;
	/**
	 * Rows can be swiped unless withIsSwipeable turns it off.
	 */
	private boolean swipeable = true;

	/**
	 * Card height recorded after the last mode-0 bind. It stays 0 until then, and mode 1 then
	 * keeps the placeholder's own height.
	 */
	private int measuredHeight;
	/**
	 * Set by bindView and never cleared; refresh() rebinds it only while it still shows this item.
	 */
	private DateHeaderHolder holder;

	public DateHeaderItem(Integer timestamp, String title, String subtitle, Integer townId, int currentTownId) {
		this.timestamp = (timestamp != null) ? timestamp : 0;
		this.title = (title != null) ? title : "";
		this.subtitle = (subtitle != null) ? subtitle : "";
		this.townId = (townId != null) ? townId : 0;
		this.currentTownId = currentTownId;
	}

	@Override
	public int getType() {
		return R.id.list_item_date_header;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_card_summary;
	}

	@Override
	public boolean isSwipeable() {
		return swipeable;
	}

	@Override
	public DateHeaderItem withIsSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
		return this;
	}

	@Override
	public DateHeaderHolder getViewHolder(View v) {
		return new DateHeaderHolder(v);
	}

	@Override
	public long getIdentifier() {
		return timestamp;
	}

	public void refresh() {
		// Does nothing until the item has been bound, or once its holder shows another item.
		if (holder != null && holder.itemView.getTag(R.id.fastadapter_item) == this) holder.bindView(this, Collections.emptyList());
	}

	public static class DateHeaderHolder extends FastAdapter.ViewHolder<DateHeaderItem> {

		private final CardSummaryBinding binding;

		private Runnable pendingClick;

		DateHeaderHolder(View v) {
			super(v);

			binding = CardSummaryBinding.bind(v);
			binding.valueView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pendingClick != null) {
						// Runs the action 150 ms later rather than at once. A null action makes
						// the click do nothing.
						itemView.postDelayed(pendingClick, 150);
					}
				}
			});
		}

		@Override
		public void bindView(DateHeaderItem item, List<Object> payloads) {
			// Re-read on every bind, so a clickAction set after binding only takes effect after
			// the next bindView or refresh().
			pendingClick = item.clickAction;
			item.holder = this;

			switch (item.mode) {
				case 1: {
					// Keep the placeholder as tall as the card it replaces
					if ((item.measuredHeight > 0) && (item.measuredHeight != binding.detailsLayout.getHeight())) {
						ViewGroup.LayoutParams params = binding.detailsLayout.getLayoutParams();
						params.height = item.measuredHeight;
						binding.detailsLayout.setLayoutParams(params);
					}

					binding.detailsLayout.setVisibility(View.VISIBLE);
					binding.card.setVisibility(View.GONE);
				} break;
				case 0: {
					binding.card.setVisibility(View.VISIBLE);
					binding.detailsLayout.setVisibility(View.GONE);
					// When the town ids differ, the subtitle is prefixed: subtitle "Town" with title
					// "Street 1" gives "Town Street 1".
					if (item.townId != item.currentTownId) {
						binding.titleView.setText(String.format(Locale.US, "%1$s %2$s", item.subtitle, item.title));
					} else {
						binding.titleView.setText(item.title);
					}
					String[] monthNames = itemView.getResources().getStringArray(R.array.month_names);
					Calendar cal = new GregorianCalendar();
					// timestamp is in seconds
					cal.setTimeInMillis(item.timestamp * 1000L);
					// %1$td is the zero-padded day and %1$tY the four-digit year. Calendar.MONTH
					// is 0-based, so month_names must list January first.
					binding.subtitleView.setText(String.format(Locale.US, "%1$td %2$s %1$tY", cal, monthNames[cal.get(Calendar.MONTH)]));

					// Posted so the height is read after the card has been laid out; reading it
					// here could give a stale or zero height.
					binding.card.post(new Runnable() {
						@Override
						public void run() {
							item.measuredHeight = binding.card.getHeight();
						}
					});
				} break;
				default: {
					// INVISIBLE keeps the placeholder's space while showing nothing.
					binding.detailsLayout.setVisibility(View.INVISIBLE);
					binding.card.setVisibility(View.GONE);
				} break;
			}
		}

		@Override
		public void unbindView(DateHeaderItem item) {
			// Mode and measuredHeight live on the item and are not reset here.
			binding.titleView.setText(null);
			binding.subtitleView.setText(null);
			pendingClick = null;
		}
	}
}
