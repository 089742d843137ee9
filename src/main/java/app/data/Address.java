package app.data;

/**
 * A place: its text, town, coordinates in micro-degrees and status (above 0 when the server knows
 * it). Missing numbers become 0.
 */
public class Address {
    public final String text, town;
    public final int townId, lat, lon, status;

    public Address(String text, String town, Integer townId, Integer lat, Integer lon, int status) {
        this.text = text;
        this.town = town;
        this.townId = townId != null ? townId : 0;
        this.lat = lat != null ? lat : 0;
        this.lon = lon != null ? lon : 0;
        this.status = status;
    }
}
