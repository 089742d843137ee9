package app.events;

/**
 * Posted when the push token must be sent again: a new token, or the app was updated.
 */
public class AppUpdatedEvent {
}
