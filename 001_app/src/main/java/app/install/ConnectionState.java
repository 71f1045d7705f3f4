package app.install;

/**
 * Where the connection to the car stands: Searching, Connecting, Connected, Failed or ChooseEvent.
 */
public interface ConnectionState {
}
