package server;

import app.api.messages.ApiMessages;
import app.api.messages.ApiMessages.CurrentResponse.CurrentOrder;
import app.api.messages.FrameCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: the ride in progress (current_request, car_state_request) and the codes
 * and gifts (code_request2, gifts_request). Orders live in TaxiServer.orders(uid) (BookingArea
 * makes them); the dispatcher's and the driver's part is taken by the methods below (or their
 * commands on the server's standard input), and each change is pushed to the user's connections
 * as a current_response. Statuses: 0 searching, 1 a car is coming, 2 the car waits at the pickup
 * (and drives once the user is aboard); a finished or cancelled order leaves the list for the
 * user's trips (ListsArea, where it is rated). Stage (force): 1 the driver's price awaits the
 * user, 2 the user is asked to wait. The balance is the profile's (ListsArea), the cards are
 * PartnersArea's. Coordinates are micro-degrees.
 */
public class RideArea {
    /** The cars: id, number, colour, model, make, driver's phone. */
    private static final String[][] CARS = {
        {"7", "A123BC", "white", "Octavia", "Skoda", "9001234567"},
        {"8", "K456MH", "black", "Camry", "Toyota", "9007654321"},
    };

    private final TaxiServer server;
    private long lastId = 5000;
    /** order id -> where its car is; and the orders whose user has got in. */
    private final Map<Long, int[]> carAt = new HashMap<>();
    private final Set<Long> aboard = new HashSet<>();
    private final List<ApiMessages.GiftsResponse.GiftItem> gifts = new ArrayList<>();
    /** order id -> the choice made for its code; and the codes closed by a message. */
    private final Map<Long, ApiMessages.CodeResponse.CodeItem> choices = new HashMap<>();
    private final Set<String> closedCodes = new HashSet<>();

    RideArea(TaxiServer server) {
        this.server = server;
    }

    /** A new order of the user (status 0, searching); returns its id. */
    public synchronized long addOrder(String uid, CurrentOrder order) {
        order.id = ++lastId;
        order.status = 0;
        server.orders(uid).add(order);
        push(uid);
        return order.id;
    }

    /** The dispatcher gives the order a car (one of CARS) that starts at lat, lon. */
    public synchronized void assign(long id, int carId, int lat, int lon) {
        CurrentOrder order = order(id);
        String[] car = car(carId);
        order.carId = carId;
        order.carNumber = car[1];
        order.carColor = car[2];
        order.carModel = car[3];
        order.carTop = car[4];
        order.carPhone = car[5];
        order.status = 1;
        order.code = "C" + id;
        carAt.put(id, new int[] {lat, lon});
        push(id);
    }

    /** The car drives to lat, lon: at the pickup it waits (2); leaving it, it takes the user along. */
    public synchronized void move(long id, int lat, int lon) {
        CurrentOrder order = order(id);
        carAt.put(id, new int[] {lat, lon});
        boolean atPickup = BookingArea.metres(lat, lon, order.lat, order.lon) < 50;
        if (atPickup && order.status == 1) {
            order.status = 2;
        } else if (!atPickup && order.status == 2) {
            aboard.add(id);
        }
        push(id);
    }

    /** The driver asks a price of his own: stage 1 until the user answers. */
    public synchronized void offer(long id, int price) {
        order(id).priceDriver = price;
        order(id).force = 1;
        push(id);
    }

    /** The dispatcher sets the stage: 2 asks the user to wait, 0 clears it. */
    public synchronized void stage(long id, int stage) {
        order(id).force = stage;
        push(id);
    }

    /** The dispatcher changes the order's price. */
    public synchronized void changePrice(long id, int price) {
        order(id).priceUser = price;
        push(id);
    }

    /** The trip is over: the order leaves the list for the user's trips (it is left to be rated). */
    public synchronized void finish(long id) {
        String uid = server.owner(id);
        CurrentOrder order = order(id);
        server.orders(uid).remove(order);
        server.lists().ended(uid, order, 1);
        push(uid);
    }

    /** One line of the standard input: assign ID CAR LAT LON, move ID LAT LON, stage ID N, offer ID PRICE, price ID PRICE, finish ID. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            long id = Long.parseLong(w[1]);
            switch (w[0]) {
                case "assign": assign(id, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
                case "move": move(id, Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
                case "stage": stage(id, Integer.parseInt(w[2])); break;
                case "offer": offer(id, Integer.parseInt(w[2])); break;
                case "price": changePrice(id, Integer.parseInt(w[2])); break;
                case "finish": finish(id); break;
                default: return "unknown command " + w[0];
            }
            return "done";
        } catch (RuntimeException e) {
            return "failed: " + e;
        }
    }

    /** The user's orders; with an id: close 1 drops it, price sets the user's price, wait 1 clears stage 2, raduga_id/raduga_cash set the card payment (0 = cash); an unknown id answers 0. */
    public synchronized ApiMessages.CurrentResponse current(ApiMessages.CurrentRequest request, TaxiServer.Session session) {
        ApiMessages.CurrentResponse response = new ApiMessages.CurrentResponse();
        if (session.uid == null) {
            return response;
        }
        List<CurrentOrder> orders = server.orders(session.uid);
        response.result = 1;
        CurrentOrder order = request.id != null ? find(orders, request.id) : null;
        if (request.id != null && order == null) {
            response.result = 0;
        } else if (order != null && request.close != null && request.close == 1) {
            orders.remove(order);
            server.lists().ended(session.uid, order, 2);
        } else if (order != null) {
            if (request.price != null) {
                order.priceUser = request.price;
                order.force = 0;
            }
            if (request.wait != null && request.wait == 1 && order.force == 2) {
                order.force = 0;
            }
            if (request.radugaId != null) {
                order.radugaId = request.radugaId;
                order.radugaCash = request.radugaCash;
                order.radugaName = null;
                for (PartnersArea.Card card : server.partners().cards(session.uid)) {
                    if (card.id == request.radugaId) {
                        order.radugaName = card.card;
                    }
                }
            }
        }
        ApiMessages.UserInfoResponse user = server.lists().userInfo(new ApiMessages.UserInfoRequest(), session);
        int balance = user.cash + user.cashAdv + user.gifts + user.free + user.orders;
        response.items = new CurrentOrder[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            CurrentOrder copy = copy(orders.get(i), CurrentOrder.class);
            copy.radugaState = copy.radugaId != null && copy.radugaId > 0 ? 2 : server.partners().cards(session.uid).isEmpty() ? 0 : 1;
            copy.canpay = copy.code != null && balance > 0 ? 1 : 0;
            response.items[i] = copy;
        }
        return response;
    }

    /** Where the car and the user are, and the line from the car to the user (once aboard: to the destination). */
    public synchronized ApiMessages.CarStateResponse carState(ApiMessages.CarStateRequest request, TaxiServer.Session session) {
        ApiMessages.CarStateResponse response = new ApiMessages.CarStateResponse();
        CurrentOrder order = session.uid != null ? find(server.orders(session.uid), request.id) : null;
        int[] car = carAt.get(request.id);
        if (order == null || car == null) {
            return response;
        }
        boolean in = aboard.contains(request.id);
        ApiMessages.AddressPoint to = order.addressTo != null && order.addressTo.length > 0 ? order.addressTo[0] : null;
        response.latCar = car[0];
        response.lonCar = car[1];
        response.latUser = in ? car[0] : order.lat;
        response.lonUser = in ? car[1] : order.lon;
        int[] end = in && to != null ? new int[] {to.lat, to.lon} : new int[] {order.lat, order.lon};
        response.geometry = BookingArea.encode(Arrays.asList(car, end));
        response.result = 1;
        return response;
    }

    /** Adds a gift that costs cash. */
    public synchronized void addGift(long id, int cash) {
        ApiMessages.GiftsResponse.GiftItem gift = new ApiMessages.GiftsResponse.GiftItem();
        gift.id = id;
        gift.cash = cash;
        gifts.add(gift);
    }

    public synchronized ApiMessages.GiftsResponse gifts() {
        ApiMessages.GiftsResponse response = new ApiMessages.GiftsResponse();
        response.items = gifts.toArray(new ApiMessages.GiftsResponse.GiftItem[0]);
        response.result = 1;
        return response;
    }

    /**
     * The codes of the user's orders with the choice made for each. A choice (type 1 count of
     * cash, 2 gift, 3 skip) goes to the newest code: 2 if the balance does not cover it, 0 without
     * a code or for an unknown gift. close = a code: the user sent it by message, it is closed.
     */
    public synchronized ApiMessages.CodeResponse code(ApiMessages.CodeRequest request, TaxiServer.Session session) {
        ApiMessages.CodeResponse response = new ApiMessages.CodeResponse();
        if (session.uid == null) {
            return response;
        }
        List<CurrentOrder> coded = new ArrayList<>();
        for (CurrentOrder order : server.orders(session.uid)) {
            if (order.code != null && !closedCodes.contains(order.code)) {
                coded.add(order);
            }
        }
        response.result = 1;
        ApiMessages.UserInfoResponse user = server.lists().userInfo(new ApiMessages.UserInfoRequest(), session);
        int cash = user.cash + user.cashAdv;
        if (request.close != null) {
            closedCodes.add(request.close);
            coded.removeIf(order -> order.code.equals(request.close));
        } else if (request.type != null && coded.isEmpty()) {
            response.result = 0;
        } else if (request.type != null) {
            ApiMessages.CodeResponse.CodeItem choice = new ApiMessages.CodeResponse.CodeItem();
            choice.type = request.type;
            if (request.type == 1) {
                choice.cash = request.cash;
                response.result = request.cash != null && request.cash > 0 && request.cash <= cash ? 1 : 2;
            } else if (request.type == 2) {
                choice.giftId = request.giftId;
                response.result = 0;
                for (ApiMessages.GiftsResponse.GiftItem gift : gifts) {
                    if (gift.id.equals(request.giftId)) {
                        response.result = gift.cash <= cash ? 1 : 2;
                    }
                }
            }
            if (response.result == 1) {
                choices.put(coded.get(coded.size() - 1).id, choice);
            }
        }
        response.items = new ApiMessages.CodeResponse.CodeItem[coded.size()];
        for (int i = 0; i < coded.size(); i++) {
            ApiMessages.CodeResponse.CodeItem choice = choices.get(coded.get(i).id);
            response.items[i] = choice != null ? copy(choice, ApiMessages.CodeResponse.CodeItem.class) : new ApiMessages.CodeResponse.CodeItem();
            response.items[i].code = coded.get(i).code;
        }
        return response;
    }

    /** The choice kept for the order's code, or null. */
    public synchronized ApiMessages.CodeResponse.CodeItem codeChoice(long id) {
        return choices.containsKey(id) ? copy(choices.get(id), ApiMessages.CodeResponse.CodeItem.class) : null;
    }

    /** A copy of the user's order as it stands now, or null once it has left the list. */
    public synchronized CurrentOrder find(String uid, long id) {
        CurrentOrder order = find(server.orders(uid), id);
        return order != null ? copy(order, CurrentOrder.class) : null;
    }

    /** The car of CARS with this id, or null. */
    static String[] car(int id) {
        for (String[] car : CARS) {
            if (car[0].equals(String.valueOf(id))) {
                return car;
            }
        }
        return null;
    }

    private CurrentOrder order(long id) {
        CurrentOrder order = find(server.orders(server.owner(id)), id);
        if (order == null) {
            throw new IllegalArgumentException("no running order " + id);
        }
        return order;
    }

    /** The order of the list with this id, or null. */
    private static CurrentOrder find(List<CurrentOrder> orders, long id) {
        for (CurrentOrder order : orders) {
            if (order.id != null && order.id == id) {
                return order;
            }
        }
        return null;
    }

    private void push(long id) {
        push(server.owner(id));
    }

    private void push(String uid) {
        TaxiServer.Session session = new TaxiServer.Session();
        session.uid = uid;
        ApiMessages message = new ApiMessages();
        message.currentResponse = current(new ApiMessages.CurrentRequest(), session);
        server.push(uid, message);
    }

    private static <T> T copy(T value, Class<T> type) {
        return FrameCodec.GSON.fromJson(FrameCodec.GSON.toJson(value), type);
    }
}
