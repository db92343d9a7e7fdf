import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The router client's shared state: the queue of operations, which this instance's TaskRunner
 * sends one at a time, and the auth secret kept in the record store.
 */
public final class ClientState {
  public static final String KEY_INITIAL_USER = "initialUser";
  public static final String KEY_INITIAL_AUTH = "initialAuth";
  public static final String KEY_AUTH_SECRET = "secret";
  public static final String KEY_USER = "user";
  public static final String KEY_AUTH_TOKEN = "token";
  public static final String KEY_VERSION = "version";
  public static final String KEY_EXTRA_DATA = "extra";
  public static final String KEY_RESULT = "result";
  public static final String KEY_SESSION = "session";
  public static final String KEY_FORMAT = "format";
  public static final String KEY_TEXT = "text";
  public static final String KEY_FILTER = "filter";
  public static final String KEY_RANGE_START = "rangeStart";
  public static final String KEY_RANGE_END = "rangeEnd";
  public static final String KEY_CONDITIONS = "conditions";
  public static final String KEY_TARGET_ID = "targetId";
  public static final String KEY_CODE = "code";
  public static final String KEY_VALUES = "values";
  public static final String KEY_ENTRY_ID = "entryId";
  public static final String KEY_POSITION = "position";
  public static final String KEY_ARGUMENT = "argument";
  public static final String KEY_LIMIT = "limit";
  public static final String KEY_OPTION = "option";
  /**
   * KEY_RESULT values besides 0: a refused login or registration, and a session the router does
   * not know.
   */
  public static final int RESULT_REFUSED = 1;
  public static final int RESULT_NOT_CONNECTED = 2;
  public static RouterClient client;
  public static ConnectionListener listener;
  public static Operation setupOperation;
  public static Vector queue = new Vector();
  public static boolean requestActive = false;
  public TaskRunner runner = new TaskRunner(this);

  /**
   * Hands the next operation to the runner when none is in flight, the setup operation first.
   */
  public final void sendNext() {
    if (requestActive) {
      return;
    }
    Operation op = setupOperation;
    if (op != null) {
      setupOperation = null;
    } else if (queue.isEmpty()) {
      return;
    } else {
      op = (Operation) queue.elementAt(0);
      queue.removeElementAt(0);
    }
    requestActive = true;
    runner.setTask(op);
  }

  public static void onTaskFinished(Operation op) {
    if (client.getResultCode(op) != 0) {
      Integer result = (Integer) op.get(KEY_RESULT);
      int code = (result != null) ? result.intValue() : 0;
      if (code == RESULT_REFUSED) {
        client.onLoginRejected(null, null);
      } else if (code == RESULT_NOT_CONNECTED) {
        client.onDisconnected(null, null);
      } else {
        if (op.get(KEY_SESSION) != null) {
          client.sessionToken = (String) op.get(KEY_SESSION);
        }
        client.handleResponse(op);
      }
    }
    // Cleared last: an operation handed on while the runner is still in this call would be lost.
    requestActive = false;
  }

  public static String loadAuthSecret() {
    try {
      RecordStore store = RecordStore.openRecordStore("auth", true);
      String secret = (store.getNumRecords() > 0) ? new String(store.getRecord(1)) : null;
      store.closeRecordStore();
      return secret;
    } catch (Exception e) {
      return null;
    }
  }

  public static void saveAuthSecret(String secret) {
    try {
      RecordStore store = RecordStore.openRecordStore("auth", true);
      byte[] data = secret.getBytes();
      if (store.getNumRecords() > 0) {
        store.setRecord(1, data, 0, data.length);
      } else {
        store.addRecord(data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
    }
  }
}
