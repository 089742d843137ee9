/*
 * Both constructors build the same null-free profile and differ only in how the services arrive:
 * an array is copied into a new list without its null entries, while a list is stored as given.
 */
package app.data;

import java.util.ArrayList;

/**
 * The user's profile from the user info response, where null text becomes an empty string and
 * null numbers become 0.
 */
public class VehicleInfo {

    public final String name, phone;
    public final int cash, cashAdv, gifts, free, orders, sms;
    public final ArrayList<Integer> services;
    public final String promo;

    public VehicleInfo(String name, String phone, Integer cash, Integer cashAdv, Integer gifts, Integer free, Integer orders, Integer sms, String promo, Integer[] services) {
        this.name = name != null ? name : "";
        this.phone = phone != null ? phone : "";
        this.cash = cash != null ? cash : 0;
        this.cashAdv = cashAdv != null ? cashAdv : 0;
        this.gifts = gifts != null ? gifts : 0;
        this.free = free != null ? free : 0;
        this.orders = orders != null ? orders : 0;
        this.sms = sms != null ? sms : 0;
        this.promo = promo != null ? promo : "";

        // Sized to the array length, or to 0 when there is no array, so this constructor always
        // produces a non-null list.
        final ArrayList<Integer> arr = new ArrayList<>(services != null ? services.length : 0);

        if(services != null) {
            for(Integer n: services) {
                // Null entries are dropped, so {3, null, 5} becomes [3, 5].
                if(n != null) {
                    arr.add(n);
                }
            }
        }

        this.services = arr;
    }

    public VehicleInfo(String name, String phone, Integer cash, Integer cashAdv, Integer gifts, Integer free, Integer orders, Integer sms, String promo, ArrayList<Integer> services) {
        this.name = name != null ? name : "";
        this.phone = phone != null ? phone : "";
        this.cash = cash != null ? cash : 0;
        this.cashAdv = cashAdv != null ? cashAdv : 0;
        this.gifts = gifts != null ? gifts : 0;
        this.free = free != null ? free : 0;
        this.orders = orders != null ? orders : 0;
        this.sms = sms != null ? sms : 0;
        this.promo = promo != null ? promo : "";
        // The list is kept by reference and may be null, unlike the list built by the array
        // constructor.
        this.services = services;
    }
}
