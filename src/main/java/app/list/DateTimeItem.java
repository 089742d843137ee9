/*
 * Describes a swipeable dated card row with three display modes chosen by mode in bindView. Mode 0
 * draws the card with the title, a formatted date and time and an unread icon, then records the
 * card's height after layout. Mode 1 hides the card and shows detailsLayout sized to that recorded
 * height. Any other mode shows neither. The item keeps its last holder so refresh() can redraw it
 * in place after mode, read or clickAction change. A click on captionView runs clickAction after
 * 150 ms.
 */
package app.list;

import app.ui.binding.CardItemBinding;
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

public class DateTimeItem extends AbstractItem<DateTimeItem, DateTimeItem.DateTimeHolder> implements ISwipeable<DateTimeItem, IItem<DateTimeItem, DateTimeItem.DateTimeHolder>> {

	public final long id;
	public final String title;
	public final String subtitle;
	/**
	 * Seconds since the epoch. Unlike DateHeaderItem, getIdentifier() returns id, not this.
	 */
	public final int timestamp;
	/**
	 * Only 0 counts as unread in bindView; any other value hides the icon.
	 */
	public int read;
	/**
	 * A change only shows after the next bindView or refresh().
	 */
	public int mode;
	/**
	 * Read into the holder at bind time, so an action set later needs refresh() or a rebind before
	 * clicks run it.
	 */
	public Runnable clickAction;
	/**
	 * Rows can be swiped unless withIsSwipeable turns it off.
	 */
	private boolean swipeable = true;

	/**
	 * Card height in pixels, captured after a mode 0 layout. It stays 0 until then, and 0 makes
	 * mode 1 keep detailsLayout's own height.
	 */
	private int measuredHeight;
	/**
	 * Last holder that bound this item; it is never cleared, so refresh() checks the holder's tag
	 * before reusing it.
	 */
	private DateTimeHolder holder;

	public DateTimeItem(Long id, String title, String subtitle, Integer timestamp, Integer read) {
		this.id = (id != null) ? id : 0;
		// title and subtitle are stored as given, null included, while the boxed arguments default
		// to 0.
		this.title = title;
		this.subtitle = subtitle;
		this.timestamp = (timestamp != null) ? timestamp : 0;
		this.read = (read != null) ? read : 0;
	}

	@Override
	public int getType() {
		return R.id.list_item_date_time;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_card_item;
	}

	@Override
	public boolean isSwipeable() {
		return swipeable;
	}

	@Override
	public DateTimeItem withIsSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
		return this;
	}

	@Override
	public DateTimeHolder getViewHolder(View v) {
		return new DateTimeHolder(v);
	}

	@Override
	public long getIdentifier() {
		// Comes from id, so two items with equal ids share an identifier even if their timestamps
		// differ.
		return id;
	}

	public void refresh() {
		// Does nothing until the item has been bound, or once its holder (never cleared) shows
		// another item.
		if (holder != null && holder.itemView.getTag(R.id.fastadapter_item) == this) holder.bindView(this, Collections.emptyList());
	}

	public static class DateTimeHolder extends FastAdapter.ViewHolder<DateTimeItem> {

		private final CardItemBinding binding;

		private Runnable pendingClick;

		DateTimeHolder(View v) {
			super(v);

			binding = CardItemBinding.bind(v);
			binding.captionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pendingClick != null) {
						// The delay defers the action to the row view's message queue instead of
						// running it inside the click callback.
						itemView.postDelayed(pendingClick, 150);
					}
				}
			});
		}

		@Override
		public void bindView(DateTimeItem item, List<Object> payloads) {
			// The click listener is set once in the constructor, so it reads this field to run the
			// action of whichever item is bound now.
			pendingClick = item.clickAction;
			// Recorded so refresh() can find and rebind this holder.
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
					binding.cardView.setVisibility(View.GONE);
				} break;
				case 0: {
					binding.cardView.setVisibility(View.VISIBLE);
					binding.detailsLayout.setVisibility(View.GONE);
					String[] monthNames = itemView.getResources().getStringArray(R.array.month_names);
					Calendar cal = new GregorianCalendar();
					// timestamp is in seconds
					cal.setTimeInMillis(item.timestamp * 1000L);
					// The day has two digits, the month name is taken from monthNames by the
					// zero-based MONTH (index 2 for March), the year has four digits, and after
					// four spaces comes the 24-hour time, such as 14:07, in the default time zone.
					String dateTime = String.format(Locale.US, "%1$td %2$s %1$tY    %1$tH:%1$tM", cal, monthNames[cal.get(Calendar.MONTH)]);
					// The title goes into valueView and the date string into titleView.
					binding.valueView.setText(item.title);
					binding.titleView.setText(dateTime);
					// The icon shows only while unread, a read of exactly 0.
					binding.iconView.setVisibility((item.read == 0) ? View.VISIBLE : View.GONE);

					// The post runs after the card has been laid out, so getHeight returns its
					// real height rather than 0 or a stale value.
					binding.cardView.post(new Runnable() {
						@Override
						public void run() {
							item.measuredHeight = binding.cardView.getHeight();
						}
					});
				} break;
				default: {
					// INVISIBLE keeps detailsLayout's space in the layout while showing nothing,
					// and the card takes none.
					binding.detailsLayout.setVisibility(View.INVISIBLE);
					binding.cardView.setVisibility(View.GONE);
				} break;
			}
		}

		@Override
		public void unbindView(DateTimeItem item) {
			binding.valueView.setText(null);
			binding.titleView.setText(null);
			// Icon visibility is left as is; bindView sets it again in mode 0.
			pendingClick = null;
		}
	}
}
