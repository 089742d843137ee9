/*
 * Holds one order's fields with nulls replaced by defaults: 0 for the id and cash, and empty
 * strings for the text fields.
 */
package app.data;

public class OrderInfo {

    public final long id;
    public final String card, pan, comment;
    public final int cash;
    public final boolean checked;

    public OrderInfo(Long id, String card, String pan, Integer cash, String comment, Integer checked) {
        this.id = id != null ? id : 0;
        this.card = card != null ? card : "";
        this.pan = pan != null ? pan : "";
        this.cash = cash != null ? cash : 0;
        this.comment = comment != null ? comment : "";
        // Checked only for positive values, so null, 0 and -1 all give false.
        this.checked = checked != null && checked > 0;
    }
}
