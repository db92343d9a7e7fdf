/*
 * Drives the MIDlet's guest RouterClient against the router on port 18080 and checks both the
 * operation lines it prints and the error alerts the player sees. ClientState's queue,
 * requestActive flag and client are static and shared with the MIDlet's loop, so each test waits
 * for idle, and tests that change the URL, session or client put them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

public class RouterClientTest {
  /**
   * Port 18080 is the one Started passes to RouterStub.
   */
  private static final String ROUTER = "http://localhost:18080/router";
  private static CatapultMIDlet midlet;
  private static RouterClient guest;

  @BeforeClass
  public static void start() throws Exception {
    midlet = Started.midlet();
    // Saved so that a test that builds another client can restore it as ClientState.client.
    guest = ClientState.client;
    // Lets the guest login queued by startApp finish first.
    awaitIdle();
  }

  /** Waits until the queue is empty and nothing is in flight. */
  private static void awaitIdle() throws Exception {
    // Polls up to 100 × 100 ms.
    for (int i = 0; i < 100 && (ClientState.requestActive || !ClientState.queue.isEmpty()); i++) {
      Thread.sleep(100);
    }
    assertFalse(ClientState.requestActive);
  }

  /** The operation just queued. */
  private static Operation queued() {
    // Must follow a queue call at once, before the 100 ms loop takes the operation.
    return (Operation) ClientState.queue.lastElement();
  }

  @Test
  public void startSendsTheSetupOperationThenTheGuestLogin() {
    String printed = Started.printed();
    // Type 22 is the setup operation, and 47 is RouterStub's LOGIN, which must follow it.
    int setup = printed.indexOf("operation 22");
    assertTrue(setup >= 0);
    assertTrue(printed.indexOf("operation 47", setup) > setup);
    assertTrue(printed.indexOf("user=guest", setup) > setup);
    assertTrue(guest.sessionToken.length() > 0);
  }

  @Test
  public void registeredSecretIsReadBackAndAWrongTokenIsRefused() throws Exception {
    guest.registerAccount("alice", "apple", null);
    Operation register = queued();
    awaitIdle();
    // The router's answer puts "secret" into the register operation's own parameters.
    String secret = (String) register.get(ClientState.KEY_AUTH_SECRET);
    assertFalse(guest.authPending);
    assertEquals(secret, guest.authSecret);
    // The next start: a new client reads the saved secret back. Holding the queue keeps its setup
    // operation until it points at the router.
    ClientState.requestActive = true;
    RouterClient client = new RouterClient(midlet, "catapult", null, "guest", "guest", midlet);
    client.setServerUrl(ROUTER);
    client.resetQueue(false);
    assertFalse(client.authPending);
    assertEquals(secret, client.authSecret);
    awaitIdle();
    // "pear" does not match the registered "apple", so the router answers result 1 and
    // onLoginRejected reaches the player as Error 403.
    client.login("alice", "pear", null);
    assertEquals("Error 403", Started.awaitError());
    ClientState.client = guest;
  }

  @Test
  public void noAnswerReachesThePlayerAs403() throws Exception {
    // Binding and then closing frees the port, so connections there are refused, execute returns
    // 0, and the player sees Error 403.
    ServerSocket socket = new ServerSocket(0);
    socket.close();
    guest.setServerUrl("http://localhost:" + socket.getLocalPort() + "/router");
    guest.queueKeepAlive();
    assertEquals("Error 403", Started.awaitError());
    guest.setServerUrl(ROUTER);
  }

  @Test
  public void callsReachTheRouterWithTheirParameters() throws Exception {
    guest.queueJoinGame(new String[] {"map=2"}, 1, 4, "open");
    guest.sendText("");
    guest.queueSetProperties(7, 1, "", "score", 10);
    awaitIdle();
    String printed = Started.printed();
    // RouterStub prints parameters sorted by key, so the expected text lists them alphabetically.
    assertTrue(printed.contains("operation 24 conditions=[map=2] filter=open"
        + " format={n}$${u}$${s}$${k} rangeEnd=4 rangeStart=1"));
    assertTrue(printed.contains("operation 16 format={a}$${n}$${d}$${p}"));
    assertTrue(printed.contains("operation 8 argument=score entryId=7 format={i}$${p,2}. {u} ({s})$${u}"
        + " limit=10 position=1 session=" + guest.sessionToken));
  }

  @Test
  public void aSessionTheRouterNeverGaveDisconnects() throws Exception {
    String session = guest.sessionToken;
    // The router knows no such session and answers result 2, which disconnects. The test expects
    // the queued operation to keep "unknown" after the field is restored.
    guest.sessionToken = "unknown";
    guest.queueRaiseEvent(5L, (byte) 3, new String[] {"x"}, "{n}");
    guest.sessionToken = session;
    assertEquals("Error 403", Started.awaitError());
  }

  @Test
  public void pausedRunnerHoldsAndHardResetDropsTheQueue() throws Exception {
    // A paused runner sends nothing, so after 600 ms held still has result code 0.
    midlet.pauseApp();
    guest.queueKeepAlive();
    Operation held = queued();
    guest.queueKeepAlive();
    Operation dropped = queued();
    Thread.sleep(600);
    assertEquals(0, held.resultCode);
    // held has already been handed to the runner, so only dropped leaves with the queue. After
    // startApp, held completes with 200 and dropped stays at 0.
    guest.resetQueue(true);
    midlet.startApp();
    awaitIdle();
    Thread.sleep(600);
    assertEquals(200, held.resultCode);
    assertEquals(0, dropped.resultCode);
  }
}
