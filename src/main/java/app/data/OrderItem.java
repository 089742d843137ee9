package app.data;

/**
 * One tariff group of the groups catalog. Missing numbers become 0.
 */
public class OrderItem {
    public final int id, active, count, total;
    public final String name;

    public OrderItem(Integer id, Integer active, Integer count, String name, Integer total) {
        this.id = id != null ? id : 0;
        this.active = active != null ? active : 0;
        this.count = count != null ? count : 0;
        this.name = name;
        this.total = total != null ? total : 0;
    }
}
