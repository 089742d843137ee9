package events;

/**
 * Carries the push token that MainService sends to the server.
 */
public class PositionEvent {
    public final String token;

    public PositionEvent(String token) {
        this.token = token;
    }
}
