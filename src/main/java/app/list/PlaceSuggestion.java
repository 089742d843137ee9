package app.list;

/**
 * A street or a nearby point offered under the address field. Only nearby points carry a town
 * (townId above 0).
 */
public class PlaceSuggestion {

	/**
	 * Starts the text the dropdown writes into the field when a row is picked, so the field's
	 * watcher can tell a pick from typing.
	 */
	public static String prefix = "\u200B";

	public final String text;
	public final String town;
	public final int townId;

	public PlaceSuggestion(String text, String town, Integer townId) {
		this.text = text;
		this.town = town;
		this.townId = (townId != null) ? townId : 0;
	}

	@Override
	public String toString() {
		return prefix + text;
	}
}
