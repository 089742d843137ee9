package app.events;

/**
 * An error event of the bus.
 */
public class ErrorEvent {
}
