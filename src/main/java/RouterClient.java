/*
 * Builds request Operations for a router server and appends them to the shared ClientState queue.
 * The constructor must run first: it registers this client and the listener in ClientState, loads
 * any stored auth secret and creates the setup operation. login and registerAccount queue
 * credential requests, and handleResponse keeps the secret the server returns. The other queue
 * methods add keep-alive, message, game, event and list requests. The failure callbacks report
 * code 403 to the listener.
 */
import javax.microedition.midlet.MIDlet;

public final class RouterClient {

	public String version = "2.0.0.2";
	public String userId;
	public String authToken;
	public String sessionToken = "";
	public NetworkPeer peer;
	public boolean authPending;
	/**
	 * Starts null and is never assigned in this class, so every operation built with it gets a
	 * null key unless other code sets it.
	 */
	public byte[] secretKey;
	public static byte[] emptyBytes = new byte[0];
	public String authSecret = null;
	public String serverUrl = "http://neutron.exit-games.com/router/";
	public String clientId;
	private String initialUser;
	private String initialAuth;
	public static String appIdentifier;
	public static String regionCode;
	public static String extraData;
	public static String buildTag;

	/**
	 * headerBytes, when given, must hold at least 4 bytes, and Operation.header must hold at least
	 * 14, or the copy into positions 10 to 13 throws.
	 */
	public RouterClient(MIDlet midlet, String clientId, byte[] headerBytes, String user, String token,
			ConnectionListener listener) {
		if (midlet.getAppProperty("Serial") != null) {
			this.version = midlet.getAppProperty("Serial");
		}
		this.userId = user;
		this.authToken = token;
		// authPending stays true until a stored secret exists, which controls how queueOperation
		// and handleResponse treat authSecret.
		this.authSecret = ClientState.loadAuthSecret();
		this.authPending = (this.authSecret == null);
		ClientState.client = this;
		ClientState.listener = listener;
		if (headerBytes != null) {
			System.arraycopy(headerBytes, 0, Operation.header, 10, 4);
		}
		// Built before any URL change, so setServerUrl has to update this operation's url by hand.
		ClientState.setupOperation = new Operation(this.serverUrl, this.secretKey, (byte) 22);
		this.initialUser = user;
		this.initialAuth = token;
		this.clientId = clientId;
	}

	public final void setServerUrl(String url) {
		this.serverUrl = url;
		if (ClientState.setupOperation != null) {
			ClientState.setupOperation.url = url;
		}
	}

	/**
	 * The busy flag is always cleared, so the next queued operation can go out; only a hard reset
	 * also drops pending operations.
	 */
	public final void resetQueue(boolean hard) {
		if (hard) {
			ClientState.queue.removeAllElements();
		}
		ClientState.requestActive = false;
	}

	public final boolean isSameUser() {
		// Throws if the constructor got a null user, because initialUser is dereferenced.
		return this.initialUser.equals(this.userId);
	}

	public final void login(String user, String token, String extra) {
		this.userId = user;
		this.authToken = token;
		// A null extra becomes "-", so after any login or registration queueOperation always sends
		// the extra data field.
		extraData = (extra != null) ? extra : "-";
		this.queueOperation((byte) 47);
	}

	public final void registerAccount(String user, String token, String extra) {
		this.userId = user;
		this.authToken = token;
		extraData = (extra != null) ? extra : "-";
		this.queueOperation((byte) 49);
	}

	public final void queueOperation(byte type) {
		// The client id stands in for the secret while none has been stored yet
		if (this.initialUser.equals(this.userId) || this.authPending) {
			this.authSecret = this.clientId;
		}
		Operation op = new Operation(this.serverUrl, null, type);
		op.put(ClientState.KEY_INITIAL_USER, this.initialUser);
		op.put(ClientState.KEY_INITIAL_AUTH, this.initialAuth);
		op.put(ClientState.KEY_AUTH_SECRET, this.authSecret);
		op.put(ClientState.KEY_USER, this.userId);
		op.put(ClientState.KEY_AUTH_TOKEN, this.authToken);
		op.put(ClientState.KEY_VERSION, version);
		// extraData is static and is only set by login or registerAccount, so it may still be null
		// here.
		if (extraData != null) {
			op.put(ClientState.KEY_EXTRA_DATA, extraData);
		}
		ClientState.queue.addElement(op);
		// The substitute secret was needed only to build this request; resetting it keeps
		// authPending and a null secret consistent.
		if (this.authPending) {
			this.authSecret = null;
		}
	}

	/**
	 * Only a zero result matters, and only while a secret is pending and the user has changed. In
	 * that case the returned secret is stored, saved and the pending state ends. A missing or
	 * non-zero code changes nothing.
	 */
	public final void handleResponse(Operation op) {
		Integer code = (Integer) op.get(ClientState.KEY_RESULT);
		if (code != null) {
			if (code.intValue() == 0) {
				if (this.authPending) {
					if (!this.isSameUser()) {
						this.authSecret = (String) op.get(ClientState.KEY_AUTH_SECRET);
						ClientState.saveAuthSecret(this.authSecret);
						this.authPending = false;
					}
				}
				return;
			}
		}
	}

	public final void queueKeepAlive() {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 20);
		ClientState.queue.addElement(op);
	}

	public final void sendText(String text) {
		this.queueMessage((byte) 16, text);
	}

	/**
	 * An empty or null format falls back to the default placeholder template.
	 */
	private final void queueMessage(byte code, String format) {
		if (format == null || format.length() == 0) {
			format = "{a}$${n}$${d}$${p}";
		}
		Operation op = new Operation(this.serverUrl, this.secretKey, code);
		op.put(ClientState.KEY_FORMAT, format);
		ClientState.queue.addElement(op);
	}

	public final void queueDirectMessage(String text) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 18);
		op.put(ClientState.KEY_TEXT, text);
		op.put(ClientState.KEY_FORMAT, "{n}$${u}$${s}$${k}");
		ClientState.queue.addElement(op);
	}

	public final void queueJoinGame(String[] conditions, int rangeStart, int rangeEnd, String filter) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 24);
		op.put(ClientState.KEY_FILTER, filter);
		op.put(ClientState.KEY_RANGE_START, new Integer(rangeStart));
		op.put(ClientState.KEY_RANGE_END, new Integer(rangeEnd));
		op.put(ClientState.KEY_FORMAT, "{n}$${u}$${s}$${k}");
		op.put(ClientState.KEY_CONDITIONS, conditions);
		ClientState.queue.addElement(op);
	}

	public final void queueRoomEvent(int rangeStart, int rangeEnd, String filter) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 26);
		op.put(ClientState.KEY_FILTER, filter);
		op.put(ClientState.KEY_RANGE_START, new Integer(rangeStart));
		op.put(ClientState.KEY_RANGE_END, new Integer(rangeEnd));
		op.put(ClientState.KEY_FORMAT, "{n}$${u}$${s}$${k}");
		ClientState.queue.addElement(op);
	}

	/**
	 * sessionToken starts as "", so this field is never null unless other code assigns null.
	 */
	public final void queueRaiseEvent(long targetId, byte code, String[] values, String format) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 2);
		op.put(ClientState.KEY_TARGET_ID, new Long(targetId));
		op.put(ClientState.KEY_SESSION, this.sessionToken);
		op.put(ClientState.KEY_CODE, new Byte(code));
		op.put(ClientState.KEY_VALUES, values);
		op.put(ClientState.KEY_FORMAT, format);
		ClientState.queue.addElement(op);
	}

	public final void queueSetProperties(int entryId, int position, String format, String argument, int limit) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 8);
		op.put(ClientState.KEY_ENTRY_ID, new Integer(entryId));
		op.put(ClientState.KEY_SESSION, this.sessionToken);
		this.populateRequest(op, position, format, argument, limit);
	}

	public final void queueJoinChannel(String channel, int option, int position, String format, String argument,
			int limit) {
		Operation op = new Operation(this.serverUrl, this.secretKey, (byte) 10);
		op.put(ClientState.KEY_USER, channel);
		op.put(ClientState.KEY_SESSION, this.sessionToken);
		op.put(ClientState.KEY_OPTION, new Integer(option));
		this.populateRequest(op, position, format, argument, limit);
	}

	/**
	 * Shared tail of queueSetProperties and queueJoinChannel, and the only place their operations
	 * are enqueued, so callers must not add them again.
	 */
	private final void populateRequest(Operation op, int position, String format, String argument, int limit) {
		if (format == null || format.length() == 0) {
			format = "{i}$${p,2}. {u} ({s})$${u}";
		}
		op.put(ClientState.KEY_POSITION, new Integer(position));
		op.put(ClientState.KEY_FORMAT, format);
		op.put(ClientState.KEY_ARGUMENT, argument);
		op.put(ClientState.KEY_LIMIT, new Integer(limit));
		ClientState.queue.addElement(op);
	}

	public final void onLoginRejected(String reason, String detail) {
		this.authPending = false;
		// Passes null as the error arguments, while the other failure paths pass an empty array.
		ClientState.listener.onError(403, null);
	}

	/**
	 * A non-zero code is returned unchanged. Zero is treated as failure: it is reported as 403 and
	 * 0 is returned.
	 */
	public final int getResultCode(Operation op) {
		if (op.resultCode != 0) {
			return op.resultCode;
		}
		ClientState.listener.onError(403, new String[0]);
		return 0;
	}

	public final void onDisconnected(String reason, String detail) {
		ClientState.listener.onError(403, new String[0]);
	}
}
