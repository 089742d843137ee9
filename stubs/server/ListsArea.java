package server;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in server part: the user's own lists. Per user it keeps the finished trips (history and
 * details, with the rating given per car), the favorites made from the trips' addresses (how often,
 * when; renamed, deleted, reordered by the user), the messages an operator sent, which promotions
 * were read, and the profile (name, SMS option, extra services, balance, counters, personal promo
 * code). Promotions and the trips of seed(uid) come from stubs/server/lists.txt (towns: BookingArea's,
 * cars: RideArea's); an order that ends joins the trips.
 */
public class ListsArea {
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final TaxiServer server;
    private final DataFile data = new DataFile("lists.txt");
    private final Map<String, User> users = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;
    private int lastDate;

    private static class Trip {
        int date, townId, lat, lon, cash, status, carId, rate;
        String address, town, comment, carModel, carNumber, carColor, rateComment;
    }

    private static class Favorite {
        long id;
        String name;
        Trip place;
        int date, count;
    }

    private static class User {
        final List<Trip> trips = new ArrayList<>();
        final List<Favorite> favorites = new ArrayList<>();
        final List<ApiMessages.MessagesResponse.MessageItem> messages = new ArrayList<>();
        final Set<Integer> promoRead = new HashSet<>();
        String name = "", promo;
        int sms, cash, cashAdv, gifts;
        Integer[] services = new Integer[0];
    }

    public ListsArea(TaxiServer server) {
        this.server = server;
    }

    private User user(String uid) {
        return users.computeIfAbsent(uid, u -> new User());
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The date (seconds) of a number of days ago, as the data file gives them. */
    private static int daysAgo(String days) {
        return now() - Integer.parseInt(days) * 86400;
    }

    /** Now, but after every date given before, so that what comes later sorts later. */
    private int nextDate() {
        lastDate = Math.max(now(), lastDate + 1);
        return lastDate;
    }

    /** Gives the user the trips of the data file (dated back from now): history and favorites follow. */
    public synchronized void seed(String uid) {
        for (String[] r : data.all("trip", null)) {
            Trip trip = new Trip();
            trip.date = daysAgo(r[1]);
            trip.townId = Integer.parseInt(r[2]);
            trip.town = server.booking().townName(r[2]);
            trip.address = r[3];
            trip.lat = Integer.parseInt(r[4]);
            trip.lon = Integer.parseInt(r[5]);
            trip.comment = r[6];
            trip.cash = Integer.parseInt(r[7]);
            trip.status = Integer.parseInt(r[8]);
            car(trip, Integer.parseInt(r[9]));
            addTrip(uid, trip);
        }
    }

    /** The user's order that ended (status 1 done, 2 cancelled) joins the trips, dated now. */
    public synchronized void ended(String uid, CurrentOrder order, int status) {
        Trip trip = new Trip();
        trip.date = nextDate();
        trip.townId = order.townId;
        trip.town = order.town;
        trip.address = order.address;
        trip.lat = order.lat;
        trip.lon = order.lon;
        trip.comment = order.comment;
        Integer price = order.priceUser != null ? order.priceUser : order.priceDefault;
        trip.cash = status == 1 && price != null ? price : 0;
        trip.status = status;
        car(trip, order.carId != null ? order.carId : 0);
        addTrip(uid, trip);
    }

    private static void car(Trip trip, int carId) {
        String[] car = RideArea.car(carId);
        trip.carId = carId;
        if (car != null) {
            trip.carNumber = car[1];
            trip.carColor = car[2];
            trip.carModel = car[4] + " " + car[3];
        }
    }

    private void addTrip(String uid, Trip trip) {
        User user = user(uid);
        user.trips.add(trip);
        for (Favorite favorite : user.favorites) {
            if (favorite.place.address.equals(trip.address) && favorite.place.townId == trip.townId) {
                favorite.count++;
                favorite.date = Math.max(favorite.date, trip.date);
                return;
            }
        }
        Favorite favorite = new Favorite();
        favorite.id = nextId++;
        favorite.name = trip.address;
        favorite.place = trip;
        favorite.date = trip.date;
        favorite.count = 1;
        user.favorites.add(favorite);
    }

    /** Sets the user's name, as the profile keeps it. */
    public synchronized void setName(String uid, String name) {
        user(uid).name = name;
    }

    /** Sets the user's balance, bonus balance and gifts (what billing would keep). */
    public synchronized void balance(String uid, int cash, int cashAdv, int gifts) {
        User user = user(uid);
        user.cash = cash;
        user.cashAdv = cashAdv;
        user.gifts = gifts;
    }

    /** An operator's message to the user, unread, dated now (after the last one); returns its id. */
    public synchronized long message(String uid, String text, String image) {
        ApiMessages.MessagesResponse.MessageItem item = new ApiMessages.MessagesResponse.MessageItem();
        item.id = nextId++;
        item.text = text;
        item.image = image;
        item.date = nextDate();
        item.read = 0;
        user(uid).messages.add(item);
        return item.id;
    }

    /** A command line of the operator: "message <uid> <text>"; false when it is not one of this area. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words.length == 3 && words[0].equals("message")) {
            System.out.println("server: message " + message(words[1], words[2], null) + " to " + words[1]);
            return true;
        }
        return false;
    }

    /** The user's messages, copied, as the server holds them. */
    public synchronized List<ApiMessages.MessagesResponse.MessageItem> messages(String uid) {
        return new ArrayList<>(user(uid).messages);
    }

    /** The user's favorites as "name|address", in the user's order. */
    public synchronized List<String> favorites(String uid) {
        List<String> list = new ArrayList<>();
        for (Favorite favorite : user(uid).favorites) {
            list.add(favorite.name + "|" + favorite.place.address);
        }
        return list;
    }

    /** The dates of the user's trips still in the history. */
    public synchronized List<Integer> trips(String uid) {
        List<Integer> dates = new ArrayList<>();
        for (Trip trip : user(uid).trips) {
            dates.add(trip.date);
        }
        return dates;
    }

    /** The rating the user gave the car, as "rate comment", or null. */
    public synchronized String rating(String uid, int carId) {
        for (Trip trip : user(uid).trips) {
            if (trip.carId == carId) {
                return trip.rate + " " + trip.rateComment;
            }
        }
        return null;
    }

    /** List (no fields); delete; id with position (move) or with name (rename). Only a list answers items. */
    public synchronized ApiMessages.FavoritesResponse favorites(ApiMessages.FavoritesRequest request, TaxiServer.Session session) {
        ApiMessages.FavoritesResponse response = new ApiMessages.FavoritesResponse();
        if (session.uid == null) {
            return response;
        }
        List<Favorite> favorites = user(session.uid).favorites;
        Long id = request.delete != null ? request.delete : request.id;
        Favorite found = null;
        for (Favorite favorite : favorites) {
            if (id != null && favorite.id == id) {
                found = favorite;
            }
        }
        if (id == null) {
            List<ApiMessages.FavoritesResponse.FavoriteItem> items = new ArrayList<>();
            for (Favorite favorite : favorites) {
                ApiMessages.FavoritesResponse.FavoriteItem item = new ApiMessages.FavoritesResponse.FavoriteItem();
                item.id = favorite.id;
                item.name = favorite.name;
                item.address = favorite.place.address;
                item.town = favorite.place.town;
                item.townId = favorite.place.townId;
                item.lat = favorite.place.lat;
                item.lon = favorite.place.lon;
                item.date = favorite.date;
                item.count = favorite.count;
                items.add(item);
            }
            response.items = items.toArray(new ApiMessages.FavoritesResponse.FavoriteItem[0]);
        } else if (found == null) {
            return response;
        } else if (request.delete != null) {
            favorites.remove(found);
        } else if (request.position != null) {
            favorites.remove(found);
            favorites.add(Math.max(0, Math.min(request.position, favorites.size())), found);
        } else if (request.name != null) {
            found.name = request.name;
        }
        response.result = 1;
        return response;
    }

    /** The user's trips, newest first. */
    public synchronized ApiMessages.HistoryResponse history(ApiMessages.HistoryRequest request, TaxiServer.Session session) {
        ApiMessages.HistoryResponse response = new ApiMessages.HistoryResponse();
        if (session.uid == null) {
            return response;
        }
        List<ApiMessages.HistoryResponse.HistoryItem> items = new ArrayList<>();
        for (Trip trip : user(session.uid).trips) {
            ApiMessages.HistoryResponse.HistoryItem item = new ApiMessages.HistoryResponse.HistoryItem();
            item.date = trip.date;
            item.address = trip.address;
            item.town = trip.town;
            item.townId = trip.townId;
            item.status = trip.status;
            item.cash = trip.cash;
            items.add(0, item);
        }
        response.items = items.toArray(new ApiMessages.HistoryResponse.HistoryItem[0]);
        response.result = 1;
        return response;
    }

    private Trip trip(String uid, Integer date) {
        for (Trip trip : user(uid).trips) {
            if (date != null && trip.date == date) {
                return trip;
            }
        }
        return null;
    }

    /** One trip by its date; with delete, the trip leaves the history (answer: result only). */
    public synchronized ApiMessages.DetailsResponse details(ApiMessages.DetailsRequest request, TaxiServer.Session session) {
        ApiMessages.DetailsResponse response = new ApiMessages.DetailsResponse();
        Trip trip = session.uid == null ? null : trip(session.uid, request.delete != null ? request.delete : request.date);
        if (trip == null) {
            return response;
        }
        response.result = 1;
        if (request.delete != null) {
            user(session.uid).trips.remove(trip);
            return response;
        }
        response.date = trip.date;
        response.address = trip.address;
        response.town = trip.town;
        response.townId = trip.townId;
        response.lat = trip.lat;
        response.lon = trip.lon;
        response.comment = trip.comment;
        response.status = trip.status;
        response.cash = trip.cash;
        response.carId = trip.carId;
        response.carModel = trip.carModel;
        response.carNumber = trip.carNumber;
        response.carColor = trip.carColor;
        response.rate = trip.rate;
        response.rateComment = trip.rateComment;
        response.rateChange = trip.status == 1 && trip.carId > 0 ? 1 : 0;
        return response;
    }

    /**
     * Rating of the car of the user's past trips (kept on each trip with that car): with rate it is
     * set; the answer is the rating kept. Result 0 when the user had no trip with that car.
     */
    public synchronized ApiMessages.RateResponse rate(ApiMessages.RateRequest request, TaxiServer.Session session) {
        ApiMessages.RateResponse response = new ApiMessages.RateResponse();
        for (Trip trip : session.uid == null ? new ArrayList<Trip>() : user(session.uid).trips) {
            if (trip.carId == request.carId && trip.carId > 0) {
                if (request.rate != null) {
                    trip.rate = request.rate;
                    trip.rateComment = request.comment;
                }
                response.rate = trip.rate;
                response.comment = trip.rateComment;
                response.result = 1;
            }
        }
        return response;
    }

    /** List (no fields; the only answer with items); read, delete, reads, deletes. */
    public synchronized ApiMessages.MessagesResponse messages(ApiMessages.MessagesRequest request, TaxiServer.Session session) {
        ApiMessages.MessagesResponse response = new ApiMessages.MessagesResponse();
        if (session.uid == null) {
            return response;
        }
        List<ApiMessages.MessagesResponse.MessageItem> messages = user(session.uid).messages;
        List<Long> reads = new ArrayList<>(), deletes = new ArrayList<>();
        if (request.read != null) reads.add(request.read);
        if (request.reads != null) reads.addAll(Arrays.asList(request.reads));
        if (request.delete != null) deletes.add(request.delete);
        if (request.deletes != null) deletes.addAll(Arrays.asList(request.deletes));
        int found = 0;
        for (ApiMessages.MessagesResponse.MessageItem item : new ArrayList<>(messages)) {
            if (reads.contains(item.id)) {
                item.read = 1;
                found++;
            }
            if (deletes.contains(item.id)) {
                messages.remove(item);
                found++;
            }
        }
        if (reads.isEmpty() && deletes.isEmpty()) {
            response.items = messages.toArray(new ApiMessages.MessagesResponse.MessageItem[0]);
        } else if (found == 0) {
            return response;
        }
        response.result = 1;
        return response;
    }

    private int ridesSince(User user, int date) {
        int rides = 0;
        for (Trip trip : user.trips) {
            if (trip.status == 1 && trip.date >= date) {
                rides++;
            }
        }
        return rides;
    }

    /** Promotions of the data file, with the user's rides towards each (state) and read flag; read marks one. */
    public synchronized ApiMessages.PromoResponse promo(ApiMessages.PromoRequest request, TaxiServer.Session session) {
        ApiMessages.PromoResponse response = new ApiMessages.PromoResponse();
        if (session.uid == null) {
            return response;
        }
        User user = user(session.uid);
        List<ApiMessages.PromoResponse.PromoItem> items = new ArrayList<>();
        for (String[] r : data.all("promo", null)) {
            ApiMessages.PromoResponse.PromoItem item = new ApiMessages.PromoResponse.PromoItem();
            item.id = Integer.parseInt(r[1]);
            item.name = r[2];
            item.description = r[3];
            item.date = daysAgo(r[4]);
            item.count = Integer.parseInt(r[5]);
            item.cash = Integer.parseInt(r[6]);
            item.state = Math.min(item.count, ridesSince(user, item.date));
            if (item.id.equals(request.read)) {
                user.promoRead.add(item.id);
                response.result = 1;
            }
            item.read = user.promoRead.contains(item.id) ? 1 : 0;
            items.add(item);
        }
        if (request.read == null) {
            response.items = items.toArray(new ApiMessages.PromoResponse.PromoItem[0]);
            response.result = 1;
        }
        return response;
    }

    /** The counts of unread promotions and unread messages. */
    public synchronized ApiMessages.EventsResponse events(TaxiServer.Session session) {
        ApiMessages.EventsResponse response = new ApiMessages.EventsResponse();
        if (session.uid == null) {
            return response;
        }
        User user = user(session.uid);
        response.promo = 0;
        for (String[] r : data.all("promo", null)) {
            response.promo += user.promoRead.contains(Integer.parseInt(r[1])) ? 0 : 1;
        }
        response.messages = 0;
        for (ApiMessages.MessagesResponse.MessageItem item : user.messages) {
            response.messages += item.read == 0 ? 1 : 0;
        }
        response.result = 1;
        return response;
    }

    /**
     * The profile; a name, sms or services in the request are saved first, and promo=1 makes the
     * user's personal promo code (once). Counters: orders done, free rides earned by promotions.
     */
    public synchronized ApiMessages.UserInfoResponse userInfo(ApiMessages.UserInfoRequest request, TaxiServer.Session session) {
        ApiMessages.UserInfoResponse response = new ApiMessages.UserInfoResponse();
        if (session.uid == null) {
            response.result = 1;   // not signed in: an empty profile (the map screen asks all the same)
            return response;
        }
        User user = user(session.uid);
        if (request.name != null) user.name = request.name;
        if (request.sms != null) user.sms = request.sms;
        if (request.carServicesAdv != null) user.services = request.carServicesAdv;
        if (request.promo != null && request.promo == 1 && user.promo == null) {
            StringBuilder code = new StringBuilder();
            while (code.length() < 6) {
                code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            user.promo = code.toString();
        }
        int free = 0;
        for (String[] r : data.all("promo", null)) {
            free += ridesSince(user, daysAgo(r[4])) / Integer.parseInt(r[5]);
        }
        response.phone = server.auth().phone(session.uid);
        response.name = user.name;
        response.cash = user.cash;
        response.cashAdv = user.cashAdv;
        response.gifts = user.gifts;
        response.free = free;
        response.orders = ridesSince(user, 0);
        response.sms = user.sms;
        response.promo = user.promo;
        response.carServicesAdv = user.services;
        response.result = 1;
        return response;
    }
}
