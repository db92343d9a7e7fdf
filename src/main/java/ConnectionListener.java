/**
 * Told of the router client's errors; the MIDlet shows them to the player.
 */
public interface ConnectionListener {
  void onError(int code, String[] params);
}
