package app.data;

/**
 * Posted when the stored orders change.
 */
public class OrdersChanged {
}
