package app.data;

import java.util.ArrayList;

/**
 * Vehicle details where null text becomes an empty string and null numbers become 0.
 */
public class VehicleInfo {

    public final String title, subtitle;
    public final int capacity, seats, luggage, doors, age, year;
    public final ArrayList<Integer> options;
    public final String color;

    public VehicleInfo(String t, String s, Integer c, Integer s2, Integer l, Integer d, Integer a, Integer y, String col, Integer[] o) {
        title = t != null ? t : "";
        subtitle = s != null ? s : "";
        capacity = c != null ? c : 0;
        seats = s2 != null ? s2 : 0;
        luggage = l != null ? l : 0;
        doors = d != null ? d : 0;
        age = a != null ? a : 0;
        year = y != null ? y : 0;
        color = col != null ? col : "";

        // The array form copies the values and skips null elements. A null array gives an empty
        // list.
        final ArrayList<Integer> arr = new ArrayList<>(o != null ? o.length : 0);

        if(o != null) {
            for(Integer n: o) {
                if(n != null) {
                    arr.add(n);
                }
            }
        }

        options = arr;
    }

    public VehicleInfo(String t, String s, Integer c, Integer s2, Integer l, Integer d, Integer a, Integer y, String col, ArrayList<Integer> o) {
        title = t != null ? t : "";
        subtitle = s != null ? s : "";
        capacity = c != null ? c : 0;
        seats = s2 != null ? s2 : 0;
        luggage = l != null ? l : 0;
        doors = d != null ? d : 0;
        age = a != null ? a : 0;
        year = y != null ? y : 0;
        color = col != null ? col : "";
        // The list form keeps the caller's list without copying, so it may be null and reflects
        // later changes made by the caller.
        options = o;
    }
}
