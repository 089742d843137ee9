package app.list;

/**
 * A town offered under the town field: its name and id.
 */
public class SearchItem {

	/**
	 * Starts the text the dropdown writes into the field when a row is picked, so the field's
	 * watcher can tell a pick from typing.
	 */
	public static String prefix = "\u200B";

	public final String name;
	public final int id;

	public SearchItem(String name, Integer id) {
		this.name = name;
		this.id = (id != null) ? id : 0;
	}

	@Override
	public String toString() {
		return prefix + name;
	}
}
