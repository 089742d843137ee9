package app.data;

import app.api.messages.ApiMessages;

/**
 * One of the user's orders, as the last current_response described it. Missing numbers read as 0.
 */
public class Order {
    private ApiMessages.CurrentResponse.CurrentOrder data = new ApiMessages.CurrentResponse.CurrentOrder();
    private boolean active;
    private boolean visible = true;
    private int confirmedPrice;

    private static int value(Integer n) {
        return n != null ? n : 0;
    }

    /**
     * The price the order first arrives with counts as confirmed; a later change of price_user
     * waits for confirmDelay.
     */
    public void setFrom(ApiMessages.CurrentResponse.CurrentOrder order) {
        if (data.id == null) {
            confirmedPrice = value(order.priceUser);
        }
        data = order;
    }

    /** In the last current_response: the order still runs on the server. */
    public void setActive(boolean active) { this.active = active; }

    public boolean isActive() { return active; }

    /** Cleared when several orders are current at once. */
    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isVisible() { return visible; }

    public void setStatus(int status) { data.status = status; }

    public long getId() { return data.id != null ? data.id : 0; }

    public int getStatus() { return value(data.status); }

    /** The decision the server waits for: 1 the driver's price to accept, 2 wait or cancel. */
    public int getForce() { return value(data.force); }

    /** A finished order that had a car gets that car rated. */
    public boolean needsRating() { return getCarId() > 0; }

    public int getCarId() { return value(data.carId); }

    public String getDriverPhone() { return data.carPhone; }

    public String getCarNumber() { return data.carNumber; }

    public String getCarBrand() { return data.carTop; }

    public String getCarModel() { return data.carModel; }

    public String getCarColor() { return data.carColor; }

    public int getPaymentType() { return value(data.radugaState); }

    public String getCardName() { return data.radugaName; }

    public int getCardSum() { return value(data.radugaCash); }

    public String getAddress() { return data.address != null ? data.address : ""; }

    public String getTown() { return data.town; }

    public int getTownId() { return value(data.townId); }

    public int getLat() { return value(data.lat); }

    public int getLon() { return value(data.lon); }

    public ApiMessages.AddressPoint[] getRoute() { return data.addressTo; }

    public String getComment() { return data.comment != null ? data.comment : ""; }

    public int getTariffId() { return value(data.carType); }

    public Integer[] getOptions() { return data.carService; }

    public Integer[] getExtras() { return data.carServicesAdv; }

    public String getCode() { return data.code; }

    public int getCodeMode() { return value(data.canpay); }

    public int getPriceDriver() { return value(data.priceDriver); }

    public int getPrice() { return value(data.priceUser); }

    /** The last price_user the user confirmed; differs from getPrice() after a change. */
    public int getConfirmedPrice() { return confirmedPrice; }

    /** What the driver asks above the user's own price, or above the fare when the user set none. */
    public int getAddition() { return Math.max(0, getPriceDriver() - (getPrice() > 0 ? getPrice() : getFareFrom())); }

    public int getFareFrom() { return value(data.priceDefault); }

    public int getMinimumPrice() { return value(data.priceMin); }

    public int getFareTo() { return value(data.priceMax); }

    public void confirmDelay(int price) { confirmedPrice = price; }
}
