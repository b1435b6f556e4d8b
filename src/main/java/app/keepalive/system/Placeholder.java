package app.keepalive.system;

/**
 * EventBus event that carries nothing: posting it asks the main screen to move the app's task to
 * the back (MainActivity.handleMoveBackEvent).
 */
public class Placeholder {
}
