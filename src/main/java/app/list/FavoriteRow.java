package app.list;

import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;
import com.syrelio.client.R;

import java.util.List;

/**
 * One saved favorite: its name and address, the town put before the address when it is not the
 * current town (currentTownId). A first swipe marks the row (swipeState 1) and shows undo; a second
 * one deletes it (swipeState 2). Rows can be dragged to another place.
 */
public class FavoriteRow extends AbstractItem<FavoriteRow, FavoriteRow.FavoriteHolder>
		implements ISwipeable<FavoriteRow, FavoriteRow>, IDraggable<FavoriteRow, FavoriteRow> {

	public final long id;
	public final String name;
	public final String address;
	public final String town;
	public final int townId;
	public final int lat;
	public final int lon;
	/**
	 * The current town id; 0 while unknown.
	 */
	public int currentTownId;
	public int swipeState;
	/**
	 * Unmarks the row; run by the row's undo control while the row is marked.
	 */
	public Runnable undoAction;
	private boolean swipeable = true;
	private boolean draggable = true;

	public FavoriteRow(Long id, String name, String address, String town, Integer townId, Integer lat, Integer lon, int currentTownId) {
		this.id = id != null ? id : 0;
		this.name = name;
		this.address = address;
		this.town = town;
		this.townId = townId != null ? townId : 0;
		this.lat = lat != null ? lat : 0;
		this.lon = lon != null ? lon : 0;
		this.currentTownId = currentTownId;
	}

	/**
	 * The row is being deleted: it takes no further swipe.
	 */
	public void confirmRemoval() {
		swipeable = false;
	}

	@Override
	public boolean isSwipeable() {
		return swipeable;
	}

	@Override
	public FavoriteRow withIsSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
		return this;
	}

	@Override
	public boolean isDraggable() {
		return draggable;
	}

	@Override
	public FavoriteRow withIsDraggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	public int getType() {
		return R.id.list_item_favorite;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.layout_favorite_row;
	}

	@Override
	public FavoriteHolder getViewHolder(View v) {
		return new FavoriteHolder(v);
	}

	@Override
	public long getIdentifier() {
		return id;
	}

	public static class FavoriteHolder extends FastAdapter.ViewHolder<FavoriteRow> {

		private final View content;
		private final TextView nameView;
		private final TextView addressView;
		private final View marked;
		private final View undoView;

		FavoriteHolder(View v) {
			super(v);

			content = v.findViewById(R.id.favorite_content);
			nameView = v.findViewById(R.id.favorite_name);
			addressView = v.findViewById(R.id.favorite_address);
			marked = v.findViewById(R.id.favorite_marked);
			undoView = v.findViewById(R.id.favorite_undo);
		}

		@Override
		public void bindView(final FavoriteRow item, List<Object> payloads) {
			nameView.setText(item.name);
			addressView.setText(item.townId != item.currentTownId ? item.town + ' ' + item.address : item.address);
			content.setVisibility(item.swipeState == 0 ? View.VISIBLE : View.INVISIBLE);
			marked.setVisibility(item.swipeState == 0 ? View.GONE : View.VISIBLE);
			undoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.undoAction != null) {
						item.undoAction.run();
					}
				}
			});
		}

		@Override
		public void unbindView(FavoriteRow item) {
			nameView.setText(null);
			addressView.setText(null);
			undoView.setOnClickListener(null);
		}
	}
}
