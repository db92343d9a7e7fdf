/**
 * The type of RouterClient.peer.
 */
public interface NetworkPeer {
}
