/*
 * Maps the JSON bodies exchanged with the API backend onto plain Java classes for Gson. The outer
 * ApiMessages object is an envelope. Each request or response body sits under its own snake_case
 * key, so one envelope can carry any mix of them. Every nested class here only has public fields
 * and no methods, and several responses reuse the shared AddressPoint, FrontOption and ServiceItem
 * shapes. With Gson's default settings, a null body or field is left out of the output, and an
 * absent key leaves a boxed field null and a primitive field zero.
 */
package app.api.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Structures exchanged with the API backend.
 * Each field of this class holds one request or response body under its key.
 */
public class ApiMessages {

    /**
     * The wire key comes from each @SerializedName string, not from the Java field name.
     * Renaming a field keeps its key, but editing that string changes the key that is matched.
     */
    @SerializedName("order_request")
    public OrderRequest orderRequest;
    /**
     * Gson ignores unknown keys when reading. A response that the backend sends under a key that
     * differs from this annotation leaves its field null and raises no error, so a key mismatch
     * only shows up as a missing body.
     */
    @SerializedName("order_response")
    public OrderResponse orderResponse;
    @SerializedName("current_request")
    public CurrentRequest currentRequest;
    /**
     * The key ends in 2 while the field and class names do not. Only the string is matched, so a
     * body under a plain current_response key is ignored and currentResponse stays null.
     */
    @SerializedName("current_response2")
    public CurrentResponse currentResponse;
    @SerializedName("car_state_request")
    public CarStateRequest carStateRequest;
    @SerializedName("car_state_response")
    public CarStateResponse carStateResponse;
    @SerializedName("token_request")
    public TokenRequest tokenRequest;
    @SerializedName("token_response")
    public TokenResponse tokenResponse;
    @SerializedName("promo_request")
    public PromoRequest promoRequest;
    @SerializedName("promo_response")
    public PromoResponse promoResponse;
    /**
     * GiftsRequest has no fields. Setting this field to a new instance writes "gifts_request":{},
     * while leaving it null drops the key under Gson's defaults, so the two are different on the
     * wire.
     */
    @SerializedName("gifts_request")
    public GiftsRequest giftsRequest;
    @SerializedName("gifts_response")
    public GiftsResponse giftsResponse;
    /**
     * Both code keys end in 2, the same pattern as current_response2. A body under code_request or
     * code_response without the suffix is not mapped to these fields.
     */
    @SerializedName("code_request2")
    public CodeRequest codeRequest;
    @SerializedName("code_response2")
    public CodeResponse codeResponse;
    @SerializedName("history_request")
    public HistoryRequest historyRequest;
    @SerializedName("history_response")
    public HistoryResponse historyResponse;
    @SerializedName("details_request")
    public DetailsRequest detailsRequest;
    @SerializedName("details_response")
    public DetailsResponse detailsResponse;
    @SerializedName("favorites_request")
    public FavoritesRequest favoritesRequest;
    @SerializedName("favorites_response")
    public FavoritesResponse favoritesResponse;
    @SerializedName("rate_request")
    public RateRequest rateRequest;
    @SerializedName("rate_response")
    public RateResponse rateResponse;
    @SerializedName("messages_request")
    public MessagesRequest messagesRequest;
    @SerializedName("messages_response")
    public MessagesResponse messagesResponse;
    @SerializedName("events_request")
    public EventsRequest eventsRequest;
    @SerializedName("events_response")
    public EventsResponse eventsResponse;
    @SerializedName("login_request")
    public LoginRequest loginRequest;
    @SerializedName("login_response")
    public LoginResponse loginResponse;
    @SerializedName("auth_request")
    public AuthRequest authRequest;
    @SerializedName("auth_response")
    public AuthResponse authResponse;
    /**
     * Here the class name carries the 2 but the key does not, the reverse of current_response2.
     * Only the annotation string decides what is written and read.
     */
    @SerializedName("location_request")
    public LocationRequest2 locationRequest;
    @SerializedName("location_response")
    public LocationResponse locationResponse;
    @SerializedName("nearest_request")
    public NearestRequest nearestRequest;
    @SerializedName("nearest_response")
    public NearestResponse nearestResponse;
    @SerializedName("town_request")
    public TownRequest townRequest;
    @SerializedName("town_response")
    public TownResponse townResponse;
    @SerializedName("address_request")
    public AddressRequest addressRequest;
    @SerializedName("address_response")
    public AddressResponse addressResponse;
    @SerializedName("check_request")
    public CheckRequest checkRequest;
    @SerializedName("check_response")
    public CheckResponse checkResponse;
    @SerializedName("groups_request")
    public GroupsRequest groupsRequest;
    @SerializedName("groups_response")
    public GroupsResponse groupsResponse;
    @SerializedName("cars_type_request")
    public CarsTypeRequest carsTypeRequest;
    @SerializedName("cars_type_response")
    public CarsTypeResponse carsTypeResponse;
    @SerializedName("cars_service_request")
    public CarsServiceRequest carsServiceRequest;
    @SerializedName("cars_service_response")
    public CarsServiceResponse carsServiceResponse;
    @SerializedName("cars_service_adv_request")
    public CarsServiceAdvRequest carsServiceAdvRequest;
    @SerializedName("cars_service_adv_response")
    public CarsServiceAdvResponse carsServiceAdvResponse;
    @SerializedName("route_request")
    public RouteRequest routeRequest;
    @SerializedName("route_response")
    public RouteResponse routeResponse;
    @SerializedName("user_info_request")
    public UserInfoRequest userInfoRequest;
    @SerializedName("user_info_response")
    public UserInfoResponse userInfoResponse;
    @SerializedName("raduga_info_request")
    public RadugaInfoRequest radugaInfoRequest;
    @SerializedName("raduga_info_response")
    public RadugaInfoResponse radugaInfoResponse;
    @SerializedName("raduga_code_request")
    public RadugaCodeRequest radugaCodeRequest;
    @SerializedName("raduga_code_response")
    public RadugaCodeResponse radugaCodeResponse;
    @SerializedName("raduga_token_request")
    public RadugaTokenRequest radugaTokenRequest;
    @SerializedName("raduga_token_response")
    public RadugaTokenResponse radugaTokenResponse;
    @SerializedName("destinations_request")
    public DestinationsRequest destinationsRequest;
    @SerializedName("destinations_response")
    public DestinationsResponse destinationsResponse;
    @SerializedName("qrcode_request")
    public QrCodeRequest qrCodeRequest;
    @SerializedName("qrcode_response")
    public QrCodeResponse qrCodeResponse;
    @SerializedName("qrpayment_request")
    public QrPaymentRequest qrPaymentRequest;
    /**
     * The body type is InvoiceResponse, although the key is qrpayment_response. The same
     * invoice_id key, as a Long, also appears in QrPaymentRequest.
     */
    @SerializedName("qrpayment_response")
    public InvoiceResponse qrPaymentResponse;

    /** Structure for <code>current_request</code> */
    public static class CurrentRequest {
        /**
         * Every field in CurrentRequest is boxed. Any of them left null is dropped from the JSON
         * under Gson's defaults, so a request can carry only id, or id with close, without sending
         * zeros for the rest.
         */
        @SerializedName("id")
        public Long id;
        @SerializedName("close")
        public Integer close;
        @SerializedName("price")
        public Integer price;
        @SerializedName("wait")
        public Integer wait;
        @SerializedName("raduga_cash")
        public Integer radugaCash;
        @SerializedName("raduga_id")
        public Long radugaId;
    }

    /** Structure for <code>current_response2</code> */
    public static class CurrentResponse {
        /**
         * items is null, not empty, when the key is absent. An empty JSON array gives a
         * zero-length array instead, so code that loops over it has to handle both cases.
         */
        @SerializedName("items")
        public CurrentOrder[] items;
        /**
         * result is a primitive int. A response with no result key reads as 0, which cannot be
         * told apart from an explicit 0 sent by the backend. The same holds for every primitive
         * result field in this file.
         */
        @SerializedName("result")
        public int result;

        /**
         * Holds one order entry. The pickup point comes inline as the address, town, town_id, lat
         * and lon keys. The destinations come as an AddressPoint list under address_to, which uses
         * the same five keys per point.
         */
        public static class CurrentOrder {
            @SerializedName("raduga_state")
            public Integer radugaState;
            @SerializedName("raduga_cash")
            public Integer radugaCash;
            @SerializedName("raduga_id")
            public Long radugaId;
            @SerializedName("raduga_name")
            public String radugaName;

            @SerializedName("car_phone")
            public String carPhone;
            @SerializedName("id")
            public Long id;
            @SerializedName("status")
            public Integer status;

            // address_from
            @SerializedName("address")
            public String address;
            @SerializedName("town")
            public String town;
            @SerializedName("town_id")
            public Integer townId;
            /**
             * Every coordinate in this file is an int or Integer. A fractional JSON number here,
             * such as 1.5, makes Gson fail the whole parse instead of rounding it, and so does a
             * value outside the int range.
             */
            @SerializedName("lat")
            public Integer lat;
            @SerializedName("lon")
            public Integer lon;

            // addresses_to
            @SerializedName("address_to")
            public AddressPoint[] addressTo;

            @SerializedName("comment")
            public String comment;

            @SerializedName("car_type")
            public Integer carType;
            /**
             * Using Integer[] instead of int[] lets a JSON null inside the array come through as a
             * null element. Code that unboxes these ids must allow for that.
             */
            @SerializedName("car_service")
            public Integer[] carService;
            @SerializedName("car_services_adv")
            public Integer[] carServicesAdv;

            @SerializedName("car_id")
            public Integer carId;
            @SerializedName("car_number")
            public String carNumber;
            @SerializedName("car_color")
            public String carColor;
            @SerializedName("car_model")
            public String carModel;
            @SerializedName("car_top")
            public String carTop;

            @SerializedName("car_arrive")
            public Integer carArrive;

            /**
             * Each price key maps on its own, and any of them is null when the backend leaves it
             * out. No code in this class relates the default, min, max, user and driver values to
             * one another.
             */
            @SerializedName("price_default")
            public Integer priceDefault;
            @SerializedName("price_min")
            public Integer priceMin;
            @SerializedName("price_max")
            public Integer priceMax;
            @SerializedName("price_user")
            public Integer priceUser;
            @SerializedName("price_driver")
            public Integer priceDriver;

            @SerializedName("force")
            public Integer force;

            @SerializedName("canpay")
            public Integer canpay;

            @SerializedName("code")
            public String code;
        }
    }

    /** Structure for <code>car_state_request</code> */
    public static class CarStateRequest {
        /**
         * id is a primitive long, so it is always written, as 0 if it was never assigned. This
         * differs from the nullable id of CurrentRequest, which is dropped when null.
         */
        @SerializedName("id")
        public long id;
    }

    /** Structure for <code>car_state_response</code> */
    public static class CarStateResponse {
        @SerializedName("lat_car")
        public Integer latCar;
        @SerializedName("lon_car")
        public Integer lonCar;
        @SerializedName("lat_user")
        public Integer latUser;
        @SerializedName("lon_user")
        public Integer lonUser;

        /**
         * geometry is kept as the raw string received. It is not parsed in this class.
         */
        @SerializedName("geometry")
        public String geometry;

        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>token_request</code> */
    public static class TokenRequest {
        @SerializedName("type")
        public int type;
        @SerializedName("token")
        public String token;
        /**
         * The key package maps to packageName because package is a reserved word in Java and
         * cannot name a field. The primitive type above is always written, even when left at 0.
         */
        @SerializedName("package")
        public String packageName;
    }

    /** Structure for <code>token_response</code> */
    public static class TokenResponse{
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>promo_request</code> */
    public static class PromoRequest {
        /**
         * If read is left null, it is omitted and the whole promo_request body becomes an empty
         * object.
         */
        @SerializedName("read")
        public Integer read;
    }

    /** Structure for <code>promo_response</code> */
    public static class PromoResponse {
        @SerializedName("items")
        public PromoItem[] items;
        @SerializedName("result")
        public int result;

        /**
         * Each field of a promo entry is boxed. A key the backend leaves out reads as null, so
         * numeric fields such as count or cash need a null check before unboxing.
         */
        public static class PromoItem {
            @SerializedName("id")
            public Integer id;
            @SerializedName("name")
            public String name;
            @SerializedName("description")
            public String description;
            @SerializedName("date")
            public Integer date;
            @SerializedName("count")
            public Integer count;
            @SerializedName("cash")
            public Integer cash;
            @SerializedName("state")
            public Integer state;
            @SerializedName("read")
            public Integer read;
        }
    }

    /** Structure for <code>gifts_request</code> */
    public static class GiftsRequest {
    }

    /** Structure for <code>gifts_response</code> */
    public static class GiftsResponse {
        @SerializedName("items")
        public GiftItem[] items;

        @SerializedName("result")
        public int result;

        /**
         * id is a Long, the same type as gift_id in CodeRequest and CodeItem, so the value can be
         * assigned there without narrowing.
         */
        public static class GiftItem {
            @SerializedName("id")
            public Long id;
            @SerializedName("cash")
            public Integer cash;
        }
    }

    /** Structure for <code>code_request2</code> */
    public static class CodeRequest {
        @SerializedName("type")
        public Integer type;
        @SerializedName("cash")
        public Integer cash;
        @SerializedName("gift_id")
        public Long giftId;

        /**
         * Here close is a String, while the close key in CurrentRequest is an Integer. Gson writes
         * the first as a JSON string and the second as a JSON number, so moving a value between
         * them needs a conversion.
         */
        @SerializedName("close")
        public String close;
    }

    /** Structure for <code>code_response2</code> */
    public static class CodeResponse {
        @SerializedName("items")
        public CodeItem[] items;
        @SerializedName("result")
        public int result;

        public static class CodeItem {
            @SerializedName("type")
            public Integer type;
            @SerializedName("code")
            public String code;
            @SerializedName("cash")
            public Integer cash;
            @SerializedName("gift_id")
            public Long giftId;
        }
    }

    /** Structure for <code>history_request</code> */
    public static class HistoryRequest {
    }

    /** Structure for <code>history_response</code> */
    public static class HistoryResponse {
        @SerializedName("items")
        public HistoryItem[] items;
        @SerializedName("result")
        public int result;
        /**
         * A history entry carries the pickup address keys and town_id, but no coordinates or
         * destination list, unlike CurrentOrder.
         */
        public static class HistoryItem {
            @SerializedName("date")
            public Integer date;
            // address_from
            @SerializedName("address")
            public String address;
            @SerializedName("town")
            public String town;
            @SerializedName("town_id")
            public Integer townId;
            @SerializedName("status")
            public Integer status;
            @SerializedName("cash")
            public Integer cash;
        }
    }

    /** Structure for <code>details_request</code> */
    public static class DetailsRequest {
        /**
         * Only the non-null keys are written. A request with date alone therefore differs on the
         * wire from one that also sets delete.
         */
        @SerializedName("date")
        public Integer date;
        @SerializedName("delete")
        public Integer delete;
    }

    /** Structure for <code>details_response</code> */
    public static class DetailsResponse {
        @SerializedName("date")
        public Integer date;
        // address_from
        @SerializedName("address")
        public String address;
        @SerializedName("comment")
        public String comment;
        @SerializedName("town")
        public String town;
        @SerializedName("town_id")
        public Integer townId;
        @SerializedName("lat")
        public Integer lat;
        @SerializedName("lon")
        public Integer lon;

        @SerializedName("status")
        public Integer status;

        @SerializedName("car_id")
        public Integer carId;
        @SerializedName("car_number")
        public String carNumber;
        @SerializedName("car_color")
        public String carColor;
        @SerializedName("car_model")
        public String carModel;
        @SerializedName("car_top")
        public String carTop;
        @SerializedName("rate")
        public Integer rate;
        @SerializedName("rate_comment")
        public String rateComment;
        @SerializedName("rate_change")
        public Integer rateChange;

        @SerializedName("cash")
        public Integer cash;

        /**
         * Unlike the list responses, DetailsResponse places the order fields directly next to
         * result, without wrapping them in an items array.
         */
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>favorites_request</code> */
    public static class FavoritesRequest {
        /**
         * delete and id are separate nullable Longs. Any mix of them, along with position and
         * name, can be sent in one request, and the keys left null are omitted.
         */
        @SerializedName("delete")
        public Long delete;
        @SerializedName("id")
        public Long id;
        @SerializedName("position")
        public Integer position;
        @SerializedName("name")
        public String name;
    }

    /** Structure for <code>favorites_response</code> */
    public static class FavoritesResponse {
        @SerializedName("items")
        public FavoriteItem[] items;
        @SerializedName("result")
        public int result;

        public static class FavoriteItem {
            @SerializedName("id")
            public Long id;
            @SerializedName("name")
            public String name;
            // address_from
            @SerializedName("address")
            public String address;
            @SerializedName("town")
            public String town;
            @SerializedName("town_id")
            public Integer townId;
            @SerializedName("lat")
            public Integer lat;
            @SerializedName("lon")
            public Integer lon;
            @SerializedName("date")
            public Integer date;
            @SerializedName("count")
            public Integer count;
        }
    }

    /** Structure for <code>rate_request</code> */
    public static class RateRequest {
        /**
         * car_id is a primitive int, so it is sent as 0 if never assigned. rate and comment are
         * dropped from the JSON when null.
         */
        @SerializedName("car_id")
        public int carId;
        @SerializedName("rate")
        public Integer rate;
        @SerializedName("comment")
        public String comment;
    }

    /** Structure for <code>rate_response</code> */
    public static class RateResponse {
        @SerializedName("rate")
        public Integer rate;
        @SerializedName("comment")
        public String comment;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>events_request</code> */
    public static class EventsRequest {
    }

    /** Structure for <code>events_response</code> */
    public static class EventsResponse {
        @SerializedName("promo")
        public Integer promo;
        @SerializedName("messages")
        public Integer messages;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>messages_request</code> */
    public static class MessagesRequest {
        /**
         * The single-id keys and the id-array keys are independent. All four can be set in one
         * request, and Gson writes each one that is non-null.
         */
        @SerializedName("read")
        public Long read;
        @SerializedName("delete")
        public Long delete;
        /**
         * An empty array is written as [], which is not the same on the wire as leaving the field
         * null and omitting the key.
         */
        @SerializedName("reads")
        public Long[] reads;
        @SerializedName("deletes")
        public Long[] deletes;
    }

    /** Structure for <code>messages_response</code> */
    public static class MessagesResponse {
        @SerializedName("items")
        public MessageItem[] items;
        @SerializedName("result")
        public int result;

        public static class MessageItem {
            @SerializedName("id")
            public Long id;
            @SerializedName("text")
            public String text;
            @SerializedName("image")
            public String image;
            @SerializedName("date")
            public Integer date;
            @SerializedName("read")
            public Integer read;
        }
    }

    /** Structure for <code>login_request</code> */
    public static class LoginRequest {
        @SerializedName("uid")
        public String uid;
        /**
         * version and type are primitives, so a LoginRequest always carries both, as 0 when not
         * set. uid and package are dropped when null.
         */
        @SerializedName("version")
        public int version;
        @SerializedName("type")
        public int type;
        @SerializedName("package")
        public String packageName;
    }

    /** Structure for <code>login_response</code> */
    public static class LoginResponse {
        /**
         * restricted is boxed and reads as null when the key is missing. push is a primitive and
         * reads as 0 in that case.
         */
        @SerializedName("restricted")
        public Integer restricted;
        @SerializedName("result")
        public int result;
        @SerializedName("push")
        public int push;
    }

    /** Structure for <code>auth_request</code> */
    public static class AuthRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("code")
        public String code;
        @SerializedName("promo")
        public String promo;
        @SerializedName("type")
        public int type;
    }

    /** Structure for <code>auth_response</code> */
    public static class AuthResponse {
        @SerializedName("uid")
        public String uid;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>raduga_info_request</code> */
    public static class RadugaInfoRequest {
        /**
         * The clear key is a separate nullable Integer next to the id, cash, comment and checked
         * keys. Any subset of them can be sent, and null ones are omitted.
         */
        @SerializedName("id")
        public Long id;
        @SerializedName("cash")
        public Integer cash;
        @SerializedName("comment")
        public String comment;
        @SerializedName("checked")
        public Integer checked;

        @SerializedName("clear")
        public Integer clear;
    }

    /** Structure for <code>raduga_info_response</code> */
    public static class RadugaInfoResponse {
        @SerializedName("items")
        public RadugaInfoItem[] items;
        @SerializedName("result")
        public int result;
        /**
         * Each item's id is a Long, the same type as raduga_id in CurrentRequest, CurrentOrder and
         * QrPaymentRequest.
         */
        public static class RadugaInfoItem {
            @SerializedName("id")
            public Long id;
            @SerializedName("card")
            public String card;
            @SerializedName("pan")
            public String pan;
            @SerializedName("cash")
            public Integer cash;
            @SerializedName("comment")
            public String comment;
            @SerializedName("checked")
            public Integer checked;
        }
    }

    /** Structure for <code>raduga_code_request</code> */
    public static class RadugaCodeRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("card")
        public String card;
        @SerializedName("bank")
        public Integer bank;
        @SerializedName("device")
        public String device;
        @SerializedName("clear")
        public Integer clear;
    }

    /** Structure for <code>raduga_code_response</code> */
    public static class RadugaCodeResponse {
        /**
         * request_id is a nullable Long here, but RadugaTokenRequest declares it as a primitive
         * long. Assigning this value there when it is null throws NullPointerException on
         * unboxing, so check it first.
         */
        @SerializedName("request_id")
        public Long requestId;
        /**
         * error is a String next to the int result. Both are read independently, and a missing
         * error key simply leaves it null.
         */
        @SerializedName("error")
        public String error;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>raduga_token_request</code> */
    public static class RadugaTokenRequest {
        @SerializedName("request_id")
        public long requestId;
        @SerializedName("code")
        public String code;
        @SerializedName("phone")
        public String phone;
        @SerializedName("card")
        public String card;
        @SerializedName("bank")
        public Integer bank;
    }

    /** Structure for <code>raduga_token_response</code> */
    public static class RadugaTokenResponse {
        @SerializedName("id")
        public Long id;
        @SerializedName("error")
        public String error;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>nearest_request</code> */
    public static class NearestRequest {

        /**
         * These coordinates are primitive ints and are always sent, as 0 when never set.
         * GroupsRequest uses boxed ones that can be left out.
         */
        @SerializedName("lat")
        public int lat;
        @SerializedName("lon")
        public int lon;
    }

    /** Structure for <code>nearest_response</code> */
    public static class NearestResponse {
        /**
         * The nearby points reuse AddressPoint, so each has the same address, town, town_id, lat
         * and lon keys as an order destination.
         */
        @SerializedName("items")
        public AddressPoint[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>destinations_request</code> */
    public static class DestinationsRequest {
        /**
         * town_id is a primitive here and is always sent. In CarsTypeRequest and
         * CarsServiceRequest it is a nullable Integer.
         */
        @SerializedName("town_id")
        public int townId;
    }

    /** Structure for <code>destinations_response</code> */
    public static class DestinationsResponse {
        /**
         * Destinations share the ServiceItem shape. id is an Integer, the same type as
         * OrderRequest.destinationId.
         */
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>location_request</code> */
    public static class LocationRequest2 {
        @SerializedName("lat")
        public int lat;
        @SerializedName("lon")
        public int lon;
        @SerializedName("type")
        public int type;
    }

    /** Structure for <code>location_response</code> */
    public static class LocationResponse {
        @SerializedName("address")
        public String address;
        /**
         * fronts is null when the key is absent and zero-length when the backend sends an empty
         * array.
         */
        @SerializedName("fronts")
        public FrontOption[] fronts;
        @SerializedName("town")
        public String town;
        @SerializedName("town_id")
        public Integer townId;
        @SerializedName("lat")
        public Integer lat;
        @SerializedName("lon")
        public Integer lon;
        @SerializedName("result")
        public int result;

    }

    /** Structure for <code>town_request</code> */
    public static class TownRequest {

        @SerializedName("name")
        public String name;
    }

    /** Structure for <code>town_response</code> */
    public static class TownResponse {
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>qrcode_request</code> */
    public static class QrCodeRequest {

        @SerializedName("code")
        public String code;
    }
    /** Structure for <code>qrcode_response</code> */
    public static class QrCodeResponse {
        /**
         * id is an Integer, the same type as code_id in QrPaymentRequest.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("category")
        public String category;
        @SerializedName("name")
        public String name;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>address_request</code> */
    public static class AddressRequest {
        @SerializedName("name")
        public String name;
        @SerializedName("town_id")
        public int townId;
        @SerializedName("type")
        public int type;
    }

    /** Structure for <code>address_response</code> */
    public static class AddressResponse {
        /**
         * The items are plain strings, unlike the object lists elsewhere in this file. A JSON
         * object inside this array makes the parse fail.
         */
        @SerializedName("items")
        public String[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>qrpayment_request</code> */
    public static class QrPaymentRequest {

        /**
         * action is a primitive and is always written. The remaining keys are boxed and drop out
         * when null, so one class covers requests that carry different subsets of them.
         */
        @SerializedName("action")
        public int action;
        @SerializedName("code_id")
        public Integer codeId;
        @SerializedName("raduga_id")
        public Long radugaId;
        @SerializedName("cash")
        public Integer cash;

        @SerializedName("invoice_id")
        public Long invoiceId;
    }

    /** Structure for <code>qrpayment_response</code> */
    public static class InvoiceResponse {

        /**
         * invoice_id is a nullable Long, so it reads as null when the response leaves it out.
         */
        @SerializedName("invoice_id")
        public Long invoiceId;

        @SerializedName("error")
        public String error;

        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>check_request</code> */
    public static class CheckRequest {
        /**
         * The first four keys match those of OrderRequest, with town_id, lat and lon as primitives
         * that are always sent. Only a null address is omitted.
         */
        @SerializedName("address")
        public String address;
        @SerializedName("town_id")
        public int townId;
        @SerializedName("lat")
        public int lat;
        @SerializedName("lon")
        public int lon;
        @SerializedName("type")
        public int type;
    }
    /** Structure for <code>check_response</code> */
    public static class CheckResponse {
        @SerializedName("address")
        public String address;
        @SerializedName("town")
        public String town;
        @SerializedName("comment")
        public String comment;
        /**
         * CheckResponse adds comment to the fields of LocationResponse, and fronts again reuses
         * FrontOption.
         */
        @SerializedName("fronts")
        public FrontOption[] fronts;
        @SerializedName("town_id")
        public Integer townId;
        @SerializedName("lat")
        public Integer lat;
        @SerializedName("lon")
        public Integer lon;

        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>groups_request</code> */
    public static class GroupsRequest {
        /**
         * Unlike NearestRequest, these coordinates are boxed. A GroupsRequest with neither set is
         * sent as an empty object.
         */
        @SerializedName("lat")
        public Integer lat;
        @SerializedName("lon")
        public Integer lon;
    }
    /** Structure for <code>groups_response</code> */
    public static class GroupsResponse {
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>cars_type_request</code> */
    public static class CarsTypeRequest {
        /**
         * Both keys are nullable. They are omitted when null, so the request can be sent filtered
         * by town, by group, by both or by neither.
         */
        @SerializedName("town_id")
        public Integer townId;

        @SerializedName("group_id")
        public Integer groupId;
    }
    /** Structure for <code>cars_type_response</code> */
    public static class CarsTypeResponse {
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>cars_service_request</code> */
    public static class CarsServiceRequest {
        /**
         * CarsServiceRequest has the same two keys and the same null handling as CarsTypeRequest.
         */
        @SerializedName("town_id")
        public Integer townId;

        @SerializedName("group_id")
        public Integer groupId;
    }
    /** Structure for <code>cars_service_response</code> */
    public static class CarsServiceResponse {
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>cars_service_adv_request</code> */
    public static class CarsServiceAdvRequest {
    }
    /** Structure for <code>cars_service_adv_response</code> */
    public static class CarsServiceAdvResponse {
        /**
         * The list uses ServiceItem, like the other list responses, so state, position and count
         * are read whenever the backend sends them.
         */
        @SerializedName("items")
        public ServiceItem[] items;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>route_request</code> */
    public static class RouteRequest {
        /**
         * RoutePoint holds only lat and lon as primitive ints. Copying an AddressPoint whose lat
         * or lon is null into one throws NullPointerException on unboxing.
         */
        public static class RoutePoint {
            @SerializedName("lat")
            public int lat;
            @SerializedName("lon")
            public int lon;
        }

        /**
         * The route points are sent in array order. An empty array is written as [], while a null
         * array drops the key.
         */
        @SerializedName("items")
        public RoutePoint[] items;

        @SerializedName("group_id")
        public Integer groupId;
    }
    /** Structure for <code>route_response</code> */
    public static class RouteResponse {
        @SerializedName("price_default")
        public Integer priceDefault;
        @SerializedName("price_min")
        public Integer priceMin;
        @SerializedName("price_max")
        public Integer priceMax;
        @SerializedName("geometry")
        public String geometry;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>user_info_request</code> */
    public static class UserInfoRequest {
        @SerializedName("name")
        public String name;
        @SerializedName("car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName("sms")
        public Integer sms;
        /**
         * promo is an Integer in this request but a String in UserInfoResponse. A value read from
         * the response cannot be sent back here without conversion.
         */
        @SerializedName("promo")
        public Integer promo;
    }
    /** Structure for <code>user_info_response</code> */
    public static class UserInfoResponse {
        @SerializedName("phone")
        public String phone;
        @SerializedName("name")
        public String name;
        @SerializedName("cash")
        public Integer cash;
        @SerializedName("cash_adv")
        public Integer cashAdv;
        @SerializedName("gifts")
        public Integer gifts;
        @SerializedName("free")
        public Integer free;
        @SerializedName("orders")
        public Integer orders;
        @SerializedName("car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName("sms")
        public Integer sms;
        /**
         * promo is a String here, while the same key is an Integer in UserInfoRequest, so Gson
         * maps it from a JSON string in this response.
         */
        @SerializedName("promo")
        public String promo;
        @SerializedName("result")
        public int result;
    }

    /** Structure for <code>order_request</code> */
    public static class OrderRequest {
        @SerializedName("address")
        public String address;
        /**
         * town_id, lat and lon are primitives and are always present in an order, as 0 when not
         * set. The other keys are boxed or reference types and drop out when null.
         */
        @SerializedName("town_id")
        public int townId;
        @SerializedName("lat")
        public int lat;
        @SerializedName("lon")
        public int lon;

        @SerializedName("group_id")
        public Integer groupId;

        @SerializedName("car_type")
        public Integer carType;

        @SerializedName("car_service")
        public Integer[] carService;
        @SerializedName("car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName("comment")
        public String comment;
        /**
         * Destinations reuse AddressPoint, so entries read from CurrentOrder.addressTo or
         * NearestResponse.items can be placed here unchanged.
         */
        @SerializedName("address_to")
        public AddressPoint[] addressTo;

        @SerializedName("price")
        public Integer price;
        @SerializedName("destination_id")
        public Integer destinationId;
    }
    /** Structure for <code>order_response</code> */
    public static class OrderResponse {
        /**
         * id is a Long, the same type as the nullable id of CurrentRequest, so it can be assigned
         * there directly.
         */
        @SerializedName("id")
        public Long id;
        @SerializedName("result")
        public int result;
    }

    /** Option with a name and display text */
    public static class FrontOption {
        /**
         * Each option holds a name and its display text, and both are null when their keys are
         * absent.
         */
        @SerializedName("name")
        public String name;
        @SerializedName("display")
        public String display;
    }

    /** Address with town and coordinates */
    public static class AddressPoint {
        /**
         * AddressPoint is shared by CurrentOrder.addressTo, NearestResponse.items and
         * OrderRequest.addressTo. A change here alters all three bodies.
         */
        @SerializedName("address")
        public String address;
        @SerializedName("town")
        public String town;
        @SerializedName("town_id")
        public Integer townId;
        @SerializedName("lat")
        public Integer lat;
        @SerializedName("lon")
        public Integer lon;
    }

    /** Named item of list responses */
    public static class ServiceItem {
        /**
         * ServiceItem is shared by six list responses: destinations, town, groups, cars type, cars
         * service and cars service adv. Each key that a given response does not send stays null.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("comment")
        public String comment;
        @SerializedName("state")
        public Integer state;
        @SerializedName("position")
        public Integer position;
        @SerializedName("count")
        public Integer count;
    }
}
