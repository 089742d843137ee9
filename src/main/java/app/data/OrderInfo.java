package app.data;

public class OrderInfo {

    public final long orderId;
    public final String title, address, comment;
    public final int capacity;
    public final boolean urgent;

    /**
     * Null text becomes an empty string and null numbers become 0.
     */
    public OrderInfo(Long id, String t, String a, Integer c, String cm, Integer u) {
        orderId = id != null ? id : 0;
        title = t != null ? t : "";
        address = a != null ? a : "";
        capacity = c != null ? c : 0;
        comment = cm != null ? cm : "";
        // Urgent only for positive values, so null, 0 and -1 all give false.
        urgent = u != null && u > 0;
    }
}
