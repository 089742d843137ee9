package server;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Stand-in server part: booking (location, groups, route, town, address, nearest, check,
 * cars_type, cars_service, cars_service_adv, destinations, order). Towns, places with their
 * entrances, tariff groups and catalogs come from stubs/server/booking.txt (read from the working
 * folder); coordinates are micro-degrees. New orders go to RideArea.addOrder.
 */
public class BookingArea {
    /** The place nearest to a point is the address under the pin when it is this close (metres). */
    static final double NEAR_METRES = 300;

    private final TaxiServer server;
    private final DataFile data = new DataFile("booking.txt");
    private final Set<String> deactivated = new HashSet<>();

    BookingArea(TaxiServer server) {
        this.server = server;
    }

    /** 1: the nearest place within NEAR_METRES, with its entrances; else 0 at the point (type 3, the town only: 1). */
    public synchronized ApiMessages.LocationResponse location(ApiMessages.LocationRequest2 request) {
        String[] place = nearest(request.lat, request.lon).get(0);
        ApiMessages.LocationResponse response = new ApiMessages.LocationResponse();
        response.townId = Integer.valueOf(place[1]);
        response.town = townName(place[1]);
        if (metres(request.lat, request.lon, micro(place[3]), micro(place[4])) <= NEAR_METRES) {
            response.address = place[2];
            response.lat = micro(place[3]);
            response.lon = micro(place[4]);
            response.fronts = fronts(place);
            response.result = 1;
        } else {
            response.address = "";
            response.lat = request.lat;
            response.lon = request.lon;
            response.result = request.type == 3 ? 1 : 0;
        }
        return response;
    }

    /** The tariff groups of the town of the place nearest to the point, with their cars. */
    public synchronized ApiMessages.GroupsResponse groups(ApiMessages.GroupsRequest request) {
        ApiMessages.GroupsResponse response = new ApiMessages.GroupsResponse();
        if (request.lat == null || request.lon == null)
            return response;
        response.items = items(data.all("group", nearest(request.lat, request.lon).get(0)[1]),
                group -> item(group[2], group[3], Integer.valueOf(group[4]), Integer.valueOf(group[5]), Integer.valueOf(group[6])));
        response.result = 1;
        return response;
    }

    /** Prices by the group's tariff in the first point's town (see price), the line encoded; else 0. */
    public synchronized ApiMessages.RouteResponse route(ApiMessages.RouteRequest request) {
        ApiMessages.RouteResponse response = new ApiMessages.RouteResponse();
        if (request.items == null || request.items.length < 2 || request.groupId == null)
            return response;
        List<int[]> points = new ArrayList<>();
        for (ApiMessages.RouteRequest.RoutePoint point : request.items)
            points.add(new int[] {point.lat, point.lon});
        Integer price = price(request.groupId, points);
        if (price == null)
            return response;
        response.priceDefault = price;
        response.priceMin = price * 8 / 10;
        response.priceMax = price * 13 / 10;
        response.geometry = encode(points);
        response.result = 1;
        return response;
    }

    /** Towns whose name holds the typed text (any case). */
    public synchronized ApiMessages.TownResponse town(ApiMessages.TownRequest request) {
        ApiMessages.TownResponse response = new ApiMessages.TownResponse();
        List<String[]> towns = data.all("town", null);
        towns.removeIf(town -> request.name == null || !contains(town[2], request.name));
        response.items = items(towns, named(1));
        response.result = 1;
        return response;
    }

    /** Streets of the town (any town for 0) whose name holds the typed text, from three letters. */
    public synchronized ApiMessages.AddressResponse address(ApiMessages.AddressRequest request) {
        ApiMessages.AddressResponse response = new ApiMessages.AddressResponse();
        Set<String> streets = new LinkedHashSet<>();
        for (String[] place : places(request.townId)) {
            if (request.name != null && request.name.trim().length() >= 3 && contains(street(place[2]), request.name.trim()))
                streets.add(street(place[2]));
        }
        response.items = streets.toArray(new String[0]);
        response.result = 1;
        return response;
    }

    /** The three places nearest to the point. */
    public synchronized ApiMessages.NearestResponse nearest(ApiMessages.NearestRequest request) {
        ApiMessages.NearestResponse response = new ApiMessages.NearestResponse();
        List<ApiMessages.AddressPoint> items = new ArrayList<>();
        for (String[] place : nearest(request.lat, request.lon).subList(0, 3))
            items.add(point(place[2], townName(place[1]), Integer.valueOf(place[1]), micro(place[3]), micro(place[4])));
        response.items = items.toArray(new ApiMessages.AddressPoint[0]);
        response.result = 1;
        return response;
    }

    /** A known place: 2 with entrances (pickup, type 1), else 1; known street, unknown house: 3; else 0. */
    public synchronized ApiMessages.CheckResponse check(ApiMessages.CheckRequest request) {
        ApiMessages.CheckResponse response = new ApiMessages.CheckResponse();
        // The app types "Street, 7": commas count as spaces.
        String text = request.address != null ? request.address.replace(',', ' ').replaceAll("\\s+", " ").trim() : "";
        for (String[] place : places(request.townId)) {
            if (place[2].equalsIgnoreCase(text)) {
                fill(response, place[2], place, micro(place[3]), micro(place[4]));
                response.fronts = request.type == 1 ? fronts(place) : null;
                response.result = response.fronts != null ? 2 : 1;
                return response;
            }
        }
        for (String[] place : places(request.townId)) {
            if (!text.isEmpty() && street(place[2]).equalsIgnoreCase(street(text))) {
                fill(response, text, place, request.lat, request.lon);
                response.result = 3;
                return response;
            }
        }
        return response;
    }

    /** The car types of the group (see catalog), with their cars. */
    public synchronized ApiMessages.CarsTypeResponse carsType(ApiMessages.CarsTypeRequest request) {
        ApiMessages.CarsTypeResponse response = new ApiMessages.CarsTypeResponse();
        response.items = items(catalog("cartype", request.groupId), BookingArea::counted);
        response.result = 1;
        return response;
    }

    /** The order options of the group (see catalog), with their cars. */
    public synchronized ApiMessages.CarsServiceResponse carsService(ApiMessages.CarsServiceRequest request) {
        ApiMessages.CarsServiceResponse response = new ApiMessages.CarsServiceResponse();
        response.items = items(catalog("service", request.groupId), BookingArea::counted);
        response.result = 1;
        return response;
    }

    /** The extra services (the same everywhere). */
    public synchronized ApiMessages.CarsServiceAdvResponse carsServiceAdv(ApiMessages.CarsServiceAdvRequest request) {
        ApiMessages.CarsServiceAdvResponse response = new ApiMessages.CarsServiceAdvResponse();
        response.items = items(data.all("adv", null), named(1));
        response.result = 1;
        return response;
    }

    /** The extra destinations of the town. */
    public synchronized ApiMessages.DestinationsResponse destinations(ApiMessages.DestinationsRequest request) {
        ApiMessages.DestinationsResponse response = new ApiMessages.DestinationsResponse();
        response.items = items(data.all("destination", String.valueOf(request.townId)), named(2));
        response.result = 1;
        return response;
    }

    /** A new order (status 0) of the signed-in uid: 1 with its id; 3 when deactivated; 0 when not signed in. */
    public synchronized ApiMessages.OrderResponse order(ApiMessages.OrderRequest request, TaxiServer.Session session) {
        ApiMessages.OrderResponse response = new ApiMessages.OrderResponse();
        if (session.uid == null)
            return response;
        if (deactivated.contains(session.uid)) {
            response.result = 3;
            return response;
        }
        CurrentOrder order = new CurrentOrder();
        order.address = request.address;
        order.townId = request.townId;
        order.town = townName(String.valueOf(request.townId));
        order.lat = request.lat;
        order.lon = request.lon;
        order.addressTo = request.addressTo;
        order.comment = request.comment;
        order.carType = request.carType;
        order.carService = request.carService;
        order.carServicesAdv = request.carServicesAdv;
        if (request.addressTo != null && request.addressTo.length > 0 && request.groupId != null) {
            List<int[]> points = new ArrayList<>();
            points.add(new int[] {request.lat, request.lon});
            for (ApiMessages.AddressPoint point : request.addressTo)
                points.add(new int[] {point.lat, point.lon});
            order.priceDefault = price(request.groupId, points);
            order.priceMin = order.priceDefault != null ? order.priceDefault * 8 / 10 : null;
            order.priceMax = order.priceDefault != null ? order.priceDefault * 13 / 10 : null;
        }
        order.priceUser = request.price != null && request.price > 0 ? request.price : null;
        response.id = server.ride().addOrder(session.uid, order);
        response.result = 1;
        return response;
    }

    /** Deactivates the account: its orders are refused (result 3). */
    public synchronized void deactivate(String uid) {
        deactivated.add(uid);
    }

    private List<String[]> places(int townId) {
        return data.all("place", townId > 0 ? String.valueOf(townId) : null);
    }

    // The group's records of a catalog; without a group, every group's, each id once.
    private List<String[]> catalog(String kind, Integer groupId) {
        List<String[]> records = data.all(kind, groupId != null ? String.valueOf(groupId) : null);
        Set<String> ids = new HashSet<>();
        records.removeIf(record -> !ids.add(record[2]));
        return records;
    }

    private List<String[]> nearest(final int lat, final int lon) {
        List<String[]> places = data.all("place", null);
        places.sort(Comparator.comparingDouble(p -> metres(lat, lon, micro(p[3]), micro(p[4]))));
        return places;
    }

    // Base + per km of the line through the points, by the group's tariff in the first point's town
    // (null when that town lacks the group); min is 80 % and max 130 % of it.
    private Integer price(int groupId, List<int[]> points) {
        String town = nearest(points.get(0)[0], points.get(0)[1]).get(0)[1];
        for (String[] group : data.all("group", town)) {
            if (group[2].equals(String.valueOf(groupId))) {
                double metres = 0;
                for (int i = 1; i < points.size(); i++)
                    metres += metres(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
                return (int) Math.round(Integer.parseInt(group[7]) + Integer.parseInt(group[8]) * metres / 1000);
            }
        }
        return null;
    }

    String townName(String id) {
        for (String[] town : data.all("town", id))
            return town[2];
        return null;
    }

    private ApiMessages.FrontOption[] fronts(String[] place) {
        if (place[5].isEmpty())
            return null;
        List<ApiMessages.FrontOption> fronts = new ArrayList<>();
        for (String name : place[5].split(",")) {
            ApiMessages.FrontOption front = new ApiMessages.FrontOption();
            front.name = name;
            front.display = "Entrance " + name;
            fronts.add(front);
        }
        return fronts.toArray(new ApiMessages.FrontOption[0]);
    }

    private void fill(ApiMessages.CheckResponse response, String address, String[] place, int lat, int lon) {
        response.address = address;
        response.townId = Integer.valueOf(place[1]);
        response.town = townName(place[1]);
        response.lat = lat;
        response.lon = lon;
    }

    private static ApiMessages.ServiceItem[] items(List<String[]> records, Function<String[], ApiMessages.ServiceItem> make) {
        List<ApiMessages.ServiceItem> items = new ArrayList<>();
        for (String[] record : records)
            items.add(make.apply(record));
        return items.toArray(new ApiMessages.ServiceItem[0]);
    }

    // An open item (state 1) of a record whose fields id and id + 1 are its id and name.
    private static Function<String[], ApiMessages.ServiceItem> named(int id) {
        return record -> item(record[id], record[id + 1], 1, null, null);
    }

    // An open item of a catalog record (group|id|name|cars), with its cars.
    private static ApiMessages.ServiceItem counted(String[] record) {
        return item(record[2], record[3], 1, Integer.valueOf(record[4]), null);
    }

    private static ApiMessages.ServiceItem item(String id, String name, Integer state, Integer count, Integer position) {
        ApiMessages.ServiceItem item = new ApiMessages.ServiceItem();
        item.id = Integer.valueOf(id);
        item.name = name;
        item.state = state;
        item.count = count;
        item.position = position;
        return item;
    }

    private static ApiMessages.AddressPoint point(String address, String town, Integer townId, Integer lat, Integer lon) {
        ApiMessages.AddressPoint point = new ApiMessages.AddressPoint();
        point.address = address;
        point.town = town;
        point.townId = townId;
        point.lat = lat;
        point.lon = lon;
        return point;
    }

    // The street of an address: the address less a house number at its end.
    private static String street(String address) {
        return address.replaceFirst("\\s+\\d+\\w*$", "");
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    private static int micro(String degrees) {
        return (int) Math.round(Double.parseDouble(degrees) * 1e6);
    }

    static double metres(int lat1, int lon1, int lat2, int lon2) {
        double p1 = Math.toRadians(lat1 / 1e6), p2 = Math.toRadians(lat2 / 1e6);
        double dp = p2 - p1, dl = Math.toRadians((lon2 - lon1) / 1e6);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // The encoded polyline format (precision 5) of micro-degree points.
    static String encode(List<int[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (int[] p : points) {
            long lat = Math.round(p[0] / 10.0), lon = Math.round(p[1] / 10.0);
            for (long value : new long[] {lat - lastLat, lon - lastLon}) {
                long v = value < 0 ? ~(value << 1) : value << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }
}
