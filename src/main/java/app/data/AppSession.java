/*
 * Holds the process's in-memory state as a lazily created singleton: lists and catalogs set from
 * the server's answers, plus the fields of the order being booked, which screens fill through
 * setters. submitOrder turns those fields into an ApiMessages.OrderRequest posted on the default
 * EventBus. setGroupId drops the car type and option choices of the old group, and clearOrder
 * forgets the addresses, price, comment and destination choice. Only getInstance is synchronized;
 * the other accessors do no locking.
 */
package app.data;

import app.api.messages.ApiMessages;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's in-memory state, one per process: what the server last sent (orders, catalogs, user
 * info, cards) and the order being booked (pickup, destination, group, car type, services, price).
 */
public class AppSession {
    /**
     * US English and Russian as spoken in Russia.
     */
    public static final List<Locale> SUPPORTED_LOCALES = Arrays.asList(Locale.US, new Locale("ru", "RU"));

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppSession instance;

    private ArrayList<Order> orders;
    private ArrayList<OrderInfo> orderInfos;
    private boolean restricted;
    private boolean inBackground;
    private boolean promptSeen;
    private VehicleInfo vehicleInfo;
    private ArrayList<OrderItem> groups;
    private ArrayList<CarService> carTypes, carServices, carServicesAdv, destinations;
    private ArrayList<Integer> selectedIds, advSelectedIds;
    /**
     * An id of 0 means nothing is chosen; setGroupId puts selectedCarTypeId back to 0, and
     * clearOrder does the same for destinationId and price.
     */
    private int groupId, selectedCarTypeId, destinationId, townId, price;
    private Address addressFrom, destination, pendingAddress;
    private VersionInfo versionInfo;
    private String comment;

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /** The launcher starts a new booking. */
    public void prepare() {
        clearOrder();
    }

    public void setInBackground(boolean inBackground) { this.inBackground = inBackground; }

    public ArrayList<Order> getOrders() { return orders; }

    public void setOrders(ArrayList<Order> orders) { this.orders = orders; }

    /**
     * Linear search by id; null when no order matches or no list was ever set. An order with no id
     * compares as 0, because Order.getId maps a missing id to 0.
     */
    public Order getOrder(long id) {
        if (orders != null) {
            for (Order order : orders) {
                if (order.getId() == id) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Order does not override equals, so this removes that exact object; it does nothing when no
     * list was set.
     */
    public void removeOrder(Order order) {
        if (orders != null) {
            orders.remove(order);
        }
    }

    /**
     * Counts the orders whose isActive flag is set; 0 when there is no list.
     */
    public int getActiveOrderCount() {
        int count = 0;
        if (orders != null) {
            for (Order order : orders) {
                if (order.isActive()) {
                    count++;
                }
            }
        }
        return count;
    }

    public ArrayList<OrderInfo> getOrderInfos() { return orderInfos; }

    public void setOrderInfos(ArrayList<OrderInfo> orderInfos) { this.orderInfos = orderInfos; }

    /** The card to pay with: the checked one, else the first; null when the user has none. */
    public OrderInfo getRadugaAccount() {
        // When several cards are checked, the first checked one in list order wins.
        if (orderInfos == null || orderInfos.isEmpty()) {
            return null;
        }
        for (OrderInfo info : orderInfos) {
            if (info.checked) {
                return info;
            }
        }
        return orderInfos.get(0);
    }

    public void setRestricted(boolean restricted) { this.restricted = restricted; }

    /** A restricted session has not signed in: ordering and personal screens need the sign-in. */
    public boolean isAuthRequired() { return restricted; }

    public void setPromptSeen(boolean promptSeen) { this.promptSeen = promptSeen; }

    public boolean isPromptSeen() { return promptSeen; }

    public VehicleInfo getVehicleInfo() { return vehicleInfo; }

    public void setVehicleInfo(VehicleInfo vehicleInfo) { this.vehicleInfo = vehicleInfo; }

    public ArrayList<OrderItem> getGroups() { return groups; }

    public void setGroups(ArrayList<OrderItem> groups) { this.groups = groups; }

    public int getGroupId() { return groupId; }

    /** Another group drops the old group's car types and options, and the choice made from them. */
    public void setGroupId(int groupId) {
        // Setting the same group again keeps the choices; only a real change clears them. The
        // extra services and their selection are not reset here.
        if (groupId != this.groupId) {
            carTypes = null;
            carServices = null;
            selectedCarTypeId = 0;
            selectedIds = null;
        }
        this.groupId = groupId;
    }

    public ArrayList<CarService> getCarTypes() { return carTypes; }

    public void setCarTypes(ArrayList<CarService> carTypes) { this.carTypes = carTypes; }

    public int getSelectedCarTypeId() { return selectedCarTypeId; }

    public void setSelectedCarTypeId(int selectedCarTypeId) { this.selectedCarTypeId = selectedCarTypeId; }

    public ArrayList<CarService> getCarServices() { return carServices; }

    public void setCarServices(ArrayList<CarService> carServices) { this.carServices = carServices; }

    public ArrayList<Integer> getSelectedIds() { return selectedIds; }

    public void setSelectedIds(ArrayList<Integer> selectedIds) { this.selectedIds = selectedIds; }

    public ArrayList<CarService> getCarServicesAdv() { return carServicesAdv; }

    public void setCarServicesAdv(ArrayList<CarService> carServicesAdv) { this.carServicesAdv = carServicesAdv; }

    public ArrayList<Integer> getAdvSelectedIds() { return advSelectedIds; }

    public void setAdvSelectedIds(ArrayList<Integer> advSelectedIds) { this.advSelectedIds = advSelectedIds; }

    public ArrayList<CarService> getDestinations() { return destinations; }

    public void setDestinations(ArrayList<CarService> destinations) { this.destinations = destinations; }

    public int getDestinationId() { return destinationId; }

    public void setDestinationId(int destinationId) { this.destinationId = destinationId; }

    public int getTownId() { return townId; }

    public void setTownId(int townId) { this.townId = townId; }

    public Address getAddressFrom() { return addressFrom; }

    public void setAddressFrom(Address addressFrom) { this.addressFrom = addressFrom; }

    public Address getDestination() { return destination; }

    public void setDestination(Address destination) { this.destination = destination; }

    public Address getPendingAddress() { return pendingAddress; }

    public void setPendingAddress(Address pendingAddress) { this.pendingAddress = pendingAddress; }

    public VersionInfo getVersionInfo() { return versionInfo; }

    public void setVersionInfo(VersionInfo versionInfo) { this.versionInfo = versionInfo; }

    public int getPrice() { return price; }

    public void setPrice(int price) { this.price = price; }

    public void setComment(String comment) { this.comment = comment; }

    /** Forgets the order being booked. */
    public void clearOrder() {
        // The catalogs, group, car type and selected options stay as they were.
        addressFrom = null;
        destination = null;
        pendingAddress = null;
        versionInfo = null;
        price = 0;
        comment = null;
        destinationId = 0;
    }

    /** Sends the order being booked to the server. */
    public void submitOrder() {
        // addressFrom must be set before this call, since it is read without a null check.
        ApiMessages.OrderRequest request = new ApiMessages.OrderRequest();
        request.address = addressFrom.text;
        request.townId = addressFrom.townId;
        request.lat = addressFrom.lat;
        request.lon = addressFrom.lon;
        request.groupId = groupId;
        request.carType = selectedCarTypeId;
        // A null selection stays null rather than becoming an empty array.
        request.carService = selectedIds != null ? selectedIds.toArray(new Integer[0]) : null;
        request.carServicesAdv = advSelectedIds != null ? advSelectedIds.toArray(new Integer[0]) : null;
        request.comment = comment;
        // A set destination becomes the only route point; without one, addressTo keeps the
        // request's default.
        if (destination != null) {
            ApiMessages.AddressPoint point = new ApiMessages.AddressPoint();
            point.address = destination.text;
            point.town = destination.town;
            point.townId = destination.townId;
            point.lat = destination.lat;
            point.lon = destination.lon;
            request.addressTo = new ApiMessages.AddressPoint[] {point};
        }
        // Price and destination id go out as stored, 0 when none was chosen.
        request.price = price;
        request.destinationId = destinationId;
        // Posting does not clear the booking; prepare or clearOrder does that.
        EventBus.getDefault().post(request);
    }
}
