package app.data;

/**
 * Asks MainService for a fresh list of the current orders.
 */
public class RefreshRequest {
}
