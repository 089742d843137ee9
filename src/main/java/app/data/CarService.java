package app.data;

/**
 * One entry of a catalog (car types, services, extra services, destinations). Missing numbers
 * become 0.
 */
public class CarService {
    public final int id, active, count;
    public final String name;

    public CarService(Integer id, Integer active, Integer count, String name) {
        this.id = id != null ? id : 0;
        this.active = active != null ? active : 0;
        this.count = count != null ? count : 0;
        this.name = name;
    }
}
