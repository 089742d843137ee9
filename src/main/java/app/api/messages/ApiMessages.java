package app.api.messages;

import app.api.annotations.SerializedName;

/**
 * Structures exchanged with the API backend.
 * Each field of this class holds one request or response body under its key.
 */
public class ApiMessages {

    /**
     * The wire key comes from each annotation's name string, not from the Java field name.
     * Renaming a field keeps its key, but editing a name string changes the key that is matched.
     */
    @SerializedName(name = "order_request")
    public OrderRequest orderRequest;
    @SerializedName(name = "order_response")
    public OrderResponse orderResponse;
    @SerializedName(name = "current_request")
    public CurrentRequest currentRequest;
    /**
     * This response key ends in 2, while its request key current_request does not. Both strings
     * are matched literally, so keep them exactly as written.
     */
    @SerializedName(name = "current_response2")
    public CurrentResponse currentResponse;
    @SerializedName(name = "car_state_request")
    public CarStateRequest carStateRequest;
    @SerializedName(name = "car_state_response")
    public CarStateResponse carStateResponse;
    @SerializedName(name = "token_request")
    public TokenRequest tokenRequest;
    @SerializedName(name = "token_response")
    public TokenResponse tokenResponse;
    @SerializedName(name = "promo_request")
    public PromoRequest promoRequest;
    @SerializedName(name = "promo_response")
    public PromoResponse promoResponse;
    /**
     * GiftsRequest has no fields, so its instance only marks this key as set.
     */
    @SerializedName(name = "gifts_request")
    public GiftsRequest giftsRequest;
    @SerializedName(name = "gifts_response")
    public GiftsResponse giftsResponse;
    /**
     * Both code keys carry the trailing 2, unlike the other request and response pairs.
     */
    @SerializedName(name = "code_request2")
    public CodeRequest codeRequest;
    @SerializedName(name = "code_response2")
    public CodeResponse codeResponse;
    /**
     * HistoryRequest has no fields, so its instance only marks this key as set.
     */
    @SerializedName(name = "history_request")
    public HistoryRequest historyRequest;
    @SerializedName(name = "history_response")
    public HistoryResponse historyResponse;
    @SerializedName(name = "details_request")
    public DetailsRequest detailsRequest;
    @SerializedName(name = "details_response")
    public DetailsResponse detailsResponse;
    @SerializedName(name = "favorites_request")
    public FavoritesRequest favoritesRequest;
    @SerializedName(name = "favorites_response")
    public FavoritesResponse favoritesResponse;
    @SerializedName(name = "rate_request")
    public RateRequest rateRequest;
    @SerializedName(name = "rate_response")
    public RateResponse rateResponse;
    @SerializedName(name = "messages_request")
    public MessagesRequest messagesRequest;
    @SerializedName(name = "messages_response")
    public MessagesResponse messagesResponse;
    /**
     * EventsRequest has no fields, so its instance only marks this key as set.
     */
    @SerializedName(name = "events_request")
    public EventsRequest eventsRequest;
    @SerializedName(name = "events_response")
    public EventsResponse eventsResponse;
    @SerializedName(name = "login_request")
    public LoginRequest loginRequest;
    @SerializedName(name = "login_response")
    public LoginResponse loginResponse;
    @SerializedName(name = "auth_request")
    public AuthRequest authRequest;
    @SerializedName(name = "auth_response")
    public AuthResponse authResponse;
    /**
     * The key is plain location_request. The 2 in the type name LocationRequest2 never reaches the
     * wire.
     */
    @SerializedName(name = "location_request")
    public LocationRequest2 locationRequest;
    @SerializedName(name = "location_response")
    public LocationResponse locationResponse;
    @SerializedName(name = "nearest_request")
    public NearestRequest nearestRequest;
    @SerializedName(name = "nearest_response")
    public NearestResponse nearestResponse;
    @SerializedName(name = "town_request")
    public TownRequest townRequest;
    @SerializedName(name = "town_response")
    public TownResponse townResponse;
    @SerializedName(name = "address_request")
    public AddressRequest addressRequest;
    @SerializedName(name = "address_response")
    public AddressResponse addressResponse;
    @SerializedName(name = "check_request")
    public CheckRequest checkRequest;
    @SerializedName(name = "check_response")
    public CheckResponse checkResponse;
    @SerializedName(name = "groups_request")
    public GroupsRequest groupsRequest;
    @SerializedName(name = "groups_response")
    public GroupsResponse groupsResponse;
    @SerializedName(name = "cars_type_request")
    public CarsTypeRequest carsTypeRequest;
    @SerializedName(name = "cars_type_response")
    public CarsTypeResponse carsTypeResponse;
    @SerializedName(name = "cars_service_request")
    public CarsServiceRequest carsServiceRequest;
    @SerializedName(name = "cars_service_response")
    public CarsServiceResponse carsServiceResponse;
    /**
     * CarsServiceAdvRequest has no fields, so its instance only marks this key as set.
     */
    @SerializedName(name = "cars_service_adv_request")
    public CarsServiceAdvRequest carsServiceAdvRequest;
    @SerializedName(name = "cars_service_adv_response")
    public CarsServiceAdvResponse carsServiceAdvResponse;
    @SerializedName(name = "route_request")
    public RouteRequest routeRequest;
    @SerializedName(name = "route_response")
    public RouteResponse routeResponse;
    @SerializedName(name = "user_info_request")
    public UserInfoRequest userInfoRequest;
    @SerializedName(name = "user_info_response")
    public UserInfoResponse userInfoResponse;
    @SerializedName(name = "raduga_info_request")
    public RadugaInfoRequest radugaInfoRequest;
    @SerializedName(name = "raduga_info_response")
    public RadugaInfoResponse radugaInfoResponse;
    @SerializedName(name = "raduga_code_request")
    public RadugaCodeRequest radugaCodeRequest;
    @SerializedName(name = "raduga_code_response")
    public RadugaCodeResponse radugaCodeResponse;
    @SerializedName(name = "raduga_token_request")
    public RadugaTokenRequest radugaTokenRequest;
    @SerializedName(name = "raduga_token_response")
    public RadugaTokenResponse radugaTokenResponse;
    @SerializedName(name = "destinations_request")
    public DestinationsRequest destinationsRequest;
    @SerializedName(name = "destinations_response")
    public DestinationsResponse destinationsResponse;
    @SerializedName(name = "qrcode_request")
    public QrCodeRequest qrCodeRequest;
    @SerializedName(name = "qrcode_response")
    public QrCodeResponse qrCodeResponse;
    @SerializedName(name = "qrpayment_request")
    public QrPaymentRequest qrPaymentRequest;
    /**
     * The field type is InvoiceResponse under the qrpayment_response key.
     * QrPaymentRequest.invoiceId is also Long, so this invoiceId can be passed straight back, null
     * included.
     */
    @SerializedName(name = "qrpayment_response")
    public InvoiceResponse qrPaymentResponse;

    /** Structure for <code>current_request</code> */
    public static class CurrentRequest {
        @SerializedName(name="id")
        public Long id;
        /**
         * close is Integer here but String in CodeRequest. The same key name carries different
         * types, so values can't be shared between the two.
         */
        @SerializedName(name = "close")
        public Integer close;
        /**
         * Boxed, so it can be left null. The primitive fields of other requests always hold a
         * value, which is 0 when unset.
         */
        @SerializedName(name = "price")
        public Integer price;
        @SerializedName(name = "wait")
        public Integer wait;
        @SerializedName(name = "raduga_cash")
        public Integer radugaCash;
        @SerializedName(name = "raduga_id")
        public Long radugaId;
    }

    /** Structure for <code>current_response2</code> */
    public static class CurrentResponse {
        @SerializedName(name="items")
        public CurrentOrder[] items;
        /**
         * Primitive, so it holds 0 until assigned. A body without this key can't be told apart
         * from one reporting 0. Every response here declares result the same way.
         */
        @SerializedName(name="result")
        public int result;

        public static class CurrentOrder {
            @SerializedName(name="raduga_state")
            public Integer radugaState;
            @SerializedName(name="raduga_cash")
            public Integer radugaCash;
            @SerializedName(name="raduga_id")
            public Long radugaId;
            @SerializedName(name="raduga_name")
            public String radugaName;

            @SerializedName(name="car_phone")
            public String carPhone;
            @SerializedName(name = "id")
            public Long id;
            @SerializedName(name = "status")
            public Integer status;

            // address_from
            @SerializedName(name = "address")
            public String address;
            @SerializedName(name = "town")
            public String town;
            @SerializedName(name = "town_id")
            public Integer townId;
            @SerializedName(name = "lat")
            public Integer lat;
            @SerializedName(name = "lon")
            public Integer lon;

            // addresses_to
            @SerializedName(name = "address_to")
            public AddressPoint[] addressTo;

            @SerializedName(name = "comment")
            public String comment;

            @SerializedName(name = "car_type")
            public Integer carType;
            /**
             * Integer elements may be null. Unboxing each element, for example in a loop summing
             * or comparing ids, throws on a null one.
             */
            @SerializedName(name = "car_service")
            public Integer[] carService;
            @SerializedName(name = "car_services_adv")
            public Integer[] carServicesAdv;

            @SerializedName(name = "car_id")
            public Integer carId;
            @SerializedName(name = "car_number")
            public String carNumber;
            @SerializedName(name = "car_color")
            public String carColor;
            @SerializedName(name = "car_model")
            public String carModel;
            @SerializedName(name = "car_top")
            public String carTop;

            @SerializedName(name = "car_arrive")
            public Integer carArrive;

            @SerializedName(name = "price_default")
            public Integer priceDefault;
            @SerializedName(name = "price_min")
            public Integer priceMin;
            @SerializedName(name = "price_max")
            public Integer priceMax;
            @SerializedName(name = "price_user")
            public Integer priceUser;
            @SerializedName(name = "price_driver")
            public Integer priceDriver;

            @SerializedName(name = "force")
            public Integer force;

            @SerializedName(name = "canpay")
            public Integer canpay;

            @SerializedName(name = "code")
            public String code;
        }
    }

    /** Structure for <code>car_state_request</code> */
    public static class CarStateRequest {
        /**
         * This is a primitive long, while OrderResponse.id and CurrentOrder.id are Long. A null id
         * throws on unboxing when assigned here.
         */
        @SerializedName(name="id")
        public long id;
    }

    /** Structure for <code>car_state_response</code> */
    public static class CarStateResponse {
        @SerializedName(name="lat_car")
        public Integer latCar;
        @SerializedName(name="lon_car")
        public Integer lonCar;
        @SerializedName(name="lat_user")
        public Integer latUser;
        @SerializedName(name="lon_user")
        public Integer lonUser;

        /**
         * geometry is a String here and in RouteResponse. Both use the same type, so they can be
         * handled by one code path.
         */
        @SerializedName(name="geometry")
        public String geometry;

        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>token_request</code> */
    public static class TokenRequest {
        /**
         * Primitive, so it is always sent, and 0 if never assigned. LoginRequest.type and
         * AuthRequest.type behave the same way.
         */
        @SerializedName(name = "type")
        public int type;
        @SerializedName(name = "token")
        public String token;
        @SerializedName(name = "package")
        public String packageName;
    }

    /** Structure for <code>token_response</code> */
    public static class TokenResponse{
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>promo_request</code> */
    public static class PromoRequest {
        @SerializedName(name="read")
        public Integer read;
    }

    /** Structure for <code>promo_response</code> */
    public static class PromoResponse {
        @SerializedName(name="items")
        public PromoItem[] items;
        @SerializedName(name="result")
        public int result;

        public static class PromoItem {
            @SerializedName(name="id")
            public Integer id;
            @SerializedName(name="name")
            public String name;
            @SerializedName(name="description")
            public String description;
            @SerializedName(name="date")
            public Integer date;
            @SerializedName(name="count")
            public Integer count;
            @SerializedName(name="cash")
            public Integer cash;
            @SerializedName(name="state")
            public Integer state;
            @SerializedName(name="read")
            public Integer read;
        }
    }

    /** Structure for <code>gifts_request</code> */
    public static class GiftsRequest {
    }

    /** Structure for <code>gifts_response</code> */
    public static class GiftsResponse {
        @SerializedName(name="items")
        public GiftItem[] items;

        @SerializedName(name="result")
        public int result;

        public static class GiftItem {
            /**
             * Long, matching CodeRequest.giftId and CodeItem.giftId.
             */
            @SerializedName(name="id")
            public Long id;
            @SerializedName(name="cash")
            public Integer cash;
        }
    }

    /** Structure for <code>code_request2</code> */
    public static class CodeRequest {
        @SerializedName(name="type")
        public Integer type;
        @SerializedName(name="cash")
        public Integer cash;
        @SerializedName(name="gift_id")
        public Long giftId;

        /**
         * String, unlike the Integer close of CurrentRequest.
         */
        @SerializedName(name="close")
        public String close;
    }

    /** Structure for <code>code_response2</code> */
    public static class CodeResponse {
        @SerializedName(name="items")
        public CodeItem[] items;
        @SerializedName(name="result")
        public int result;

        public static class CodeItem {
            @SerializedName(name = "type")
            public Integer type;
            @SerializedName(name = "code")
            public String code;
            @SerializedName(name = "cash")
            public Integer cash;
            @SerializedName(name = "gift_id")
            public Long giftId;
        }
    }

    /** Structure for <code>history_request</code> */
    public static class HistoryRequest {
    }

    /** Structure for <code>history_response</code> */
    public static class HistoryResponse {
        @SerializedName(name="items")
        public HistoryItem[] items;
        @SerializedName(name="result")
        public int result;
        public static class HistoryItem {
            @SerializedName(name="date")
            public Integer date;
            // address_from
            @SerializedName(name="address")
            public String address;
            @SerializedName(name="town")
            public String town;
            @SerializedName(name="town_id")
            public Integer townId;
            @SerializedName(name="status")
            public Integer status;
            @SerializedName(name = "cash")
            public Integer cash;
        }
    }

    /** Structure for <code>details_request</code> */
    public static class DetailsRequest {
        /**
         * Same type as HistoryItem.date, so a history entry's date can be passed here unchanged.
         */
        @SerializedName(name = "date")
        public Integer date;
        /**
         * Integer here, but Long in FavoritesRequest and MessagesRequest, so delete values are not
         * interchangeable across requests.
         */
        @SerializedName(name = "delete")
        public Integer delete;
    }

    /** Structure for <code>details_response</code> */
    public static class DetailsResponse {
        @SerializedName(name="date")
        public Integer date;
        // address_from
        @SerializedName(name="address")
        public String address;
        @SerializedName(name="comment")
        public String comment;
        @SerializedName(name="town")
        public String town;
        @SerializedName(name="town_id")
        public Integer townId;
        @SerializedName(name="lat")
        public Integer lat;
        @SerializedName(name="lon")
        public Integer lon;

        @SerializedName(name="status")
        public Integer status;

        @SerializedName(name="car_id")
        public Integer carId;
        @SerializedName(name="car_number")
        public String carNumber;
        @SerializedName(name="car_color")
        public String carColor;
        @SerializedName(name="car_model")
        public String carModel;
        @SerializedName(name="car_top")
        public String carTop;
        @SerializedName(name="rate")
        public Integer rate;
        @SerializedName(name="rate_comment")
        public String rateComment;
        @SerializedName(name="rate_change")
        public Integer rateChange;

        @SerializedName(name = "cash")
        public Integer cash;

        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>favorites_request</code> */
    public static class FavoritesRequest {
        /**
         * Long, matching FavoriteItem.id, so a listed favorite's id can be passed here unboxed.
         */
        @SerializedName(name = "delete")
        public Long delete;
        @SerializedName(name = "id")
        public Long id;
        @SerializedName(name = "position")
        public Integer position;
        @SerializedName(name = "name")
        public String name;
    }

    /** Structure for <code>favorites_response</code> */
    public static class FavoritesResponse {
        @SerializedName(name="items")
        public FavoriteItem[] items;
        @SerializedName(name="result")
        public int result;

        public static class FavoriteItem {
            @SerializedName(name="id")
            public Long id;
            @SerializedName(name="name")
            public String name;
            // address_from
            @SerializedName(name="address")
            public String address;
            @SerializedName(name="town")
            public String town;
            @SerializedName(name="town_id")
            public Integer townId;
            @SerializedName(name="lat")
            public Integer lat;
            @SerializedName(name="lon")
            public Integer lon;
            @SerializedName(name="date")
            public Integer date;
            @SerializedName(name="count")
            public Integer count;
        }
    }

    /** Structure for <code>rate_request</code> */
    public static class RateRequest {
        /**
         * This is a primitive int, while CurrentOrder.carId and DetailsResponse.carId are Integer.
         * Copying a null one here throws NullPointerException.
         */
        @SerializedName(name = "car_id")
        public int carId;
        @SerializedName(name = "rate")
        public Integer rate;
        @SerializedName(name = "comment")
        public String comment;
    }

    /** Structure for <code>rate_response</code> */
    public static class RateResponse {
        @SerializedName(name="rate")
        public Integer rate;
        @SerializedName(name="comment")
        public String comment;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>events_request</code> */
    public static class EventsRequest {
    }

    /** Structure for <code>events_response</code> */
    public static class EventsResponse {
        @SerializedName(name="promo")
        public Integer promo;
        @SerializedName(name = "messages")
        public Integer messages;
        @SerializedName(name = "result")
        public int result;
    }

    /** Structure for <code>messages_request</code> */
    public static class MessagesRequest {
        /**
         * The single-id keys read and delete are separate from the array keys reads and deletes.
         * Filling one never fills the other.
         */
        @SerializedName(name = "read")
        public Long read;
        @SerializedName(name = "delete")
        public Long delete;
        @SerializedName(name = "reads")
        public Long[] reads;
        @SerializedName(name = "deletes")
        public Long[] deletes;
    }

    /** Structure for <code>messages_response</code> */
    public static class MessagesResponse {
        @SerializedName(name = "items")
        public MessageItem[] items;
        @SerializedName(name = "result")
        public int result;

        public static class MessageItem {
            @SerializedName(name = "id")
            public Long id;
            @SerializedName(name = "text")
            public String text;
            @SerializedName(name = "image")
            public String image;
            @SerializedName(name = "date")
            public Integer date;
            /**
             * Integer here, while MessagesRequest.read is a Long id. The key name is the same but
             * the type differs.
             */
            @SerializedName(name = "read")
            public Integer read;
        }
    }

    /** Structure for <code>login_request</code> */
    public static class LoginRequest {
        @SerializedName(name = "uid")
        public String uid;
        @SerializedName(name = "version")
        public int version;
        @SerializedName(name = "type")
        public int type;
        @SerializedName(name = "package")
        public String packageName;
    }

    /** Structure for <code>login_response</code> */
    public static class LoginResponse {
        /**
         * Boxed, so it may be null when the key is missing. Unboxing it without a check throws.
         */
        @SerializedName(name = "restricted")
        public Integer restricted;
        @SerializedName(name = "result")
        public int result;
        @SerializedName(name = "push")
        public int push;
    }

    /** Structure for <code>auth_request</code> */
    public static class AuthRequest {
        @SerializedName(name = "phone")
        public String phone;
        @SerializedName(name = "code")
        public String code;
        @SerializedName(name = "promo")
        public String promo;
        @SerializedName(name = "type")
        public int type;
    }

    /** Structure for <code>auth_response</code> */
    public static class AuthResponse {
        /**
         * String, the same type as LoginRequest.uid.
         */
        @SerializedName(name = "uid")
        public String uid;
        @SerializedName(name = "result")
        public int result;
    }

    /** Structure for <code>raduga_info_request</code> */
    public static class RadugaInfoRequest {
        @SerializedName(name = "id")
        public Long id;
        @SerializedName(name = "cash")
        public Integer cash;
        @SerializedName(name = "comment")
        public String comment;
        @SerializedName(name = "checked")
        public Integer checked;

        @SerializedName(name = "clear")
        public Integer clear;
    }

    /** Structure for <code>raduga_info_response</code> */
    public static class RadugaInfoResponse {
        @SerializedName(name = "items")
        public RadugaInfoItem[] items;
        @SerializedName(name = "result")
        public int result;
        public static class RadugaInfoItem {
            @SerializedName(name = "id")
            public Long id;
            @SerializedName(name = "card")
            public String card;
            @SerializedName(name = "pan")
            public String pan;
            @SerializedName(name = "cash")
            public Integer cash;
            @SerializedName(name = "comment")
            public String comment;
            @SerializedName(name = "checked")
            public Integer checked;
        }
    }

    /** Structure for <code>raduga_code_request</code> */
    public static class RadugaCodeRequest {
        /**
         * phone, card and bank repeat in RadugaTokenRequest with the same types: String, String
         * and Integer. They copy across without conversion.
         */
        @SerializedName(name = "phone")
        public String phone;
        @SerializedName(name = "card")
        public String card;
        @SerializedName(name = "bank")
        public Integer bank;
        @SerializedName(name = "device")
        public String device;
        @SerializedName(name = "clear")
        public Integer clear;
    }

    /** Structure for <code>raduga_code_response</code> */
    public static class RadugaCodeResponse {
        /**
         * Boxed, so it may be null when result reports a failure. Check it before copying it into
         * the primitive RadugaTokenRequest.requestId.
         */
        @SerializedName(name = "request_id")
        public Long requestId;
        @SerializedName(name = "error")
        public String error;
        @SerializedName(name = "result")
        public int result;
    }

    /** Structure for <code>raduga_token_request</code> */
    public static class RadugaTokenRequest {
        /**
         * This is a primitive long, while RadugaCodeResponse.requestId is Long. Assigning a null
         * response value here throws NullPointerException on unboxing.
         */
        @SerializedName(name = "request_id")
        public long requestId;
        @SerializedName(name = "code")
        public String code;
        @SerializedName(name = "phone")
        public String phone;
        @SerializedName(name = "card")
        public String card;
        @SerializedName(name = "bank")
        public Integer bank;
    }

    /** Structure for <code>raduga_token_response</code> */
    public static class RadugaTokenResponse {
        /**
         * Long, matching CurrentRequest.radugaId, QrPaymentRequest.radugaId and
         * RadugaInfoRequest.id.
         */
        @SerializedName(name = "id")
        public Long id;
        @SerializedName(name = "error")
        public String error;
        @SerializedName(name = "result")
        public int result;
    }

    /** Structure for <code>nearest_request</code> */
    public static class NearestRequest {

        /**
         * Primitive coordinates, unlike GroupsRequest, whose lat and lon are Integer and may be
         * null.
         */
        @SerializedName(name="lat")
        public int lat;
        @SerializedName(name="lon")
        public int lon;
    }

    /** Structure for <code>nearest_response</code> */
    public static class NearestResponse {
        @SerializedName(name="items")
        public AddressPoint[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>destinations_request</code> */
    public static class DestinationsRequest {
        /**
         * A primitive int, while townId in responses is Integer. A null source value throws on
         * unboxing when assigned.
         */
        @SerializedName(name="town_id")
        public int townId;
    }

    /** Structure for <code>destinations_response</code> */
    public static class DestinationsResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>location_request</code> */
    public static class LocationRequest2 {
        @SerializedName(name="lat")
        public int lat;
        @SerializedName(name="lon")
        public int lon;
        @SerializedName(name="type")
        public int type;
    }

    /** Structure for <code>location_response</code> */
    public static class LocationResponse {
        @SerializedName(name="address")
        public String address;
        /**
         * Reference arrays start as null. Readers should handle null as well as an empty array.
         */
        @SerializedName(name="fronts")
        public FrontOption[] fronts;
        @SerializedName(name="town")
        public String town;
        @SerializedName(name="town_id")
        public Integer townId;
        @SerializedName(name="lat")
        public Integer lat;
        @SerializedName(name="lon")
        public Integer lon;
        @SerializedName(name="result")
        public int result;

    }

    /** Structure for <code>town_request</code> */
    public static class TownRequest {

        @SerializedName(name="name")
        public String name;
    }

    /** Structure for <code>town_response</code> */
    public static class TownResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>qrcode_request</code> */
    public static class QrCodeRequest {

        @SerializedName(name = "code")
        public String code;
    }
    /** Structure for <code>qrcode_response</code> */
    public static class QrCodeResponse {
        @SerializedName(name="id")
        public Integer id;
        @SerializedName(name="category")
        public String category;
        @SerializedName(name="name")
        public String name;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>address_request</code> */
    public static class AddressRequest {
        @SerializedName(name = "name")
        public String name;
        /**
         * A primitive int, so it is always present, and 0 when the caller never sets it.
         */
        @SerializedName(name = "town_id")
        public int townId;
        @SerializedName(name = "type")
        public int type;
    }

    /** Structure for <code>address_response</code> */
    public static class AddressResponse {
        /**
         * Plain strings only. Unlike NearestResponse, these items carry no town id or coordinates.
         */
        @SerializedName(name="items")
        public String[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>qrpayment_request</code> */
    public static class QrPaymentRequest {

        /**
         * Primitive, so an action is always sent, defaulting to 0.
         */
        @SerializedName(name = "action")
        public int action;
        /**
         * Integer, matching QrCodeResponse.id.
         */
        @SerializedName(name = "code_id")
        public Integer codeId;
        @SerializedName(name = "raduga_id")
        public Long radugaId;
        @SerializedName(name = "cash")
        public Integer cash;

        @SerializedName(name = "invoice_id")
        public Long invoiceId;
    }

    /** Structure for <code>qrpayment_response</code> */
    public static class InvoiceResponse {

        @SerializedName(name = "invoice_id")
        public Long invoiceId;

        @SerializedName(name = "error")
        public String error;

        @SerializedName(name = "result")
        public int result;
    }

    /** Structure for <code>check_request</code> */
    public static class CheckRequest {
        @SerializedName(name = "address")
        public String address;
        /**
         * Primitive fields, so an unset town or coordinate is sent as 0 rather than left empty.
         */
        @SerializedName(name = "town_id")
        public int townId;
        @SerializedName(name = "lat")
        public int lat;
        @SerializedName(name = "lon")
        public int lon;
        @SerializedName(name = "type")
        public int type;
    }
    /** Structure for <code>check_response</code> */
    public static class CheckResponse {
        @SerializedName(name="address")
        public String address;
        @SerializedName(name="town")
        public String town;
        @SerializedName(name="comment")
        public String comment;
        @SerializedName(name="fronts")
        public FrontOption[] fronts;
        @SerializedName(name="town_id")
        public Integer townId;
        @SerializedName(name="lat")
        public Integer lat;
        @SerializedName(name="lon")
        public Integer lon;

        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>groups_request</code> */
    public static class GroupsRequest {
        /**
         * Boxed, so either coordinate may be null, unlike the primitive coordinates of the other
         * requests.
         */
        @SerializedName(name="lat")
        public Integer lat;
        @SerializedName(name="lon")
        public Integer lon;
    }
    /** Structure for <code>groups_response</code> */
    public static class GroupsResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>cars_type_request</code> */
    public static class CarsTypeRequest {
        @SerializedName(name="town_id")
        public Integer townId;

        @SerializedName(name="group_id")
        public Integer groupId;
    }
    /** Structure for <code>cars_type_response</code> */
    public static class CarsTypeResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>cars_service_request</code> */
    public static class CarsServiceRequest {
        @SerializedName(name="town_id")
        public Integer townId;

        @SerializedName(name="group_id")
        public Integer groupId;
    }
    /** Structure for <code>cars_service_response</code> */
    public static class CarsServiceResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>cars_service_adv_request</code> */
    public static class CarsServiceAdvRequest {
    }
    /** Structure for <code>cars_service_adv_response</code> */
    public static class CarsServiceAdvResponse {
        @SerializedName(name="items")
        public ServiceItem[] items;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>route_request</code> */
    public static class RouteRequest {
        public static class RoutePoint {
            /**
             * Route points use primitive int coordinates, but AddressPoint uses Integer. Copying
             * an AddressPoint with a null lat or lon throws on unboxing.
             */
            @SerializedName(name="lat")
            public int lat;
            @SerializedName(name="lon")
            public int lon;
        }

        @SerializedName(name="items")
        public RoutePoint[] items;

        @SerializedName(name="group_id")
        public Integer groupId;
    }
    /** Structure for <code>route_response</code> */
    public static class RouteResponse {
        @SerializedName(name="price_default")
        public Integer priceDefault;
        @SerializedName(name="price_min")
        public Integer priceMin;
        @SerializedName(name="price_max")
        public Integer priceMax;
        @SerializedName(name="geometry")
        public String geometry;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>user_info_request</code> */
    public static class UserInfoRequest {
        @SerializedName(name="name")
        public String name;
        /**
         * Integer[], the same type as in UserInfoResponse, CurrentOrder and OrderRequest. Arrays
         * pass between them directly.
         */
        @SerializedName(name="car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName(name="sms")
        public Integer sms;
        /**
         * The request sends promo as Integer, but UserInfoResponse returns promo as String, and
         * AuthRequest sends a String promo too.
         */
        @SerializedName(name="promo")
        public Integer promo;
    }
    /** Structure for <code>user_info_response</code> */
    public static class UserInfoResponse {
        @SerializedName(name="phone")
        public String phone;
        @SerializedName(name="name")
        public String name;
        @SerializedName(name="cash")
        public Integer cash;
        @SerializedName(name="cash_adv")
        public Integer cashAdv;
        @SerializedName(name="gifts")
        public Integer gifts;
        @SerializedName(name="free")
        public Integer free;
        @SerializedName(name="orders")
        public Integer orders;
        @SerializedName(name="car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName(name="sms")
        public Integer sms;
        /**
         * String, not the Integer used for promo in UserInfoRequest, so it can't be echoed back
         * unchanged.
         */
        @SerializedName(name="promo")
        public String promo;
        @SerializedName(name="result")
        public int result;
    }

    /** Structure for <code>order_request</code> */
    public static class OrderRequest {
        /**
         * address, town_id, lat and lon match CheckRequest field for field. They are primitives,
         * so filling them from the Integer fields of CheckResponse or LocationResponse needs a
         * null check.
         */
        @SerializedName(name="address")
        public String address;
        @SerializedName(name="town_id")
        public int townId;
        @SerializedName(name="lat")
        public int lat;
        @SerializedName(name="lon")
        public int lon;

        /**
         * Integer, as in RouteRequest, CarsTypeRequest and CarsServiceRequest. It matches
         * ServiceItem.id from groups_response.
         */
        @SerializedName(name="group_id")
        public Integer groupId;

        @SerializedName(name="car_type")
        public Integer carType;

        @SerializedName(name="car_service")
        public Integer[] carService;
        @SerializedName(name="car_services_adv")
        public Integer[] carServicesAdv;
        @SerializedName(name="comment")
        public String comment;
        @SerializedName(name="address_to")
        public AddressPoint[] addressTo;

        /**
         * Boxed, so it can be left null. route_response returns its prices as Integer too.
         */
        @SerializedName(name="price")
        public Integer price;
        @SerializedName(name="destination_id")
        public Integer destinationId;
    }
    /** Structure for <code>order_response</code> */
    public static class OrderResponse {
        @SerializedName(name="id")
        public Long id;
        @SerializedName(name="result")
        public int result;
    }

    /** Option with a name and display text */
    public static class FrontOption {
        /**
         * FrontOption is shared by LocationResponse.fronts and CheckResponse.fronts.
         */
        @SerializedName(name="name")
        public String name;
        @SerializedName(name="display")
        public String display;
    }

    /** Address with town and coordinates */
    public static class AddressPoint {
        /**
         * AddressPoint is shared by CurrentOrder.addressTo, NearestResponse.items and
         * OrderRequest.addressTo. Changing a field here changes all three messages.
         */
        @SerializedName(name="address")
        public String address;
        @SerializedName(name="town")
        public String town;
        @SerializedName(name="town_id")
        public Integer townId;
        @SerializedName(name="lat")
        public Integer lat;
        @SerializedName(name="lon")
        public Integer lon;
    }

    /** Named item of list responses */
    public static class ServiceItem {
        /**
         * ServiceItem is shared by the destinations, town, groups, cars_type, cars_service and
         * cars_service_adv responses. A change here affects all six.
         */
        @SerializedName(name = "id")
        public Integer id;
        @SerializedName(name = "name")
        public String name;
        @SerializedName(name = "comment")
        public String comment;
        @SerializedName(name = "state")
        public Integer state;
        @SerializedName(name = "position")
        public Integer position;
        @SerializedName(name = "count")
        public Integer count;
    }
}
