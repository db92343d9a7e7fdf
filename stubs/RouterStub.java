/*
 * A stand-in for the game's router server, not the server itself: it runs on this machine so the
 * client can be tried. It reads the client's operations (the format of Operation.execute), prints
 * each one and answers from its own accounts and sessions.
 * Start: java stubs/RouterStub.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class RouterStub {
  private static final int LOGIN = 47;
  private static final int REGISTER = 49;
  private static final int REFUSED = 1;
  private static final int NOT_CONNECTED = 2;
  // name -> {token, auth secret}
  private static final Map<String, String[]> accounts = new HashMap<>();
  private static final Set<Object> sessions = new HashSet<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    server.createContext("/", RouterStub::handle);
    server.start();
    System.out.println("router stand-in on port " + args[0]);
  }

  private static synchronized void handle(HttpExchange exchange) throws IOException {
    DataInputStream in = new DataInputStream(exchange.getRequestBody());
    in.readFully(new byte[14]);
    int type = in.readByte();
    Map<String, Object> params = new TreeMap<>();
    for (int count = in.readShort(); count > 0; count--) {
      params.put(in.readUTF(), readValue(in));
    }
    StringBuilder line = new StringBuilder("operation " + type);
    for (Map.Entry<String, Object> param : params.entrySet()) {
      Object value = param.getValue();
      line.append(' ').append(param.getKey()).append('=')
          .append(value instanceof String[] ? Arrays.toString((String[]) value) : value);
    }
    System.out.println(line);

    Map<String, Object> answer = answer(type, params);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeShort(answer.size());
    for (Map.Entry<String, Object> value : answer.entrySet()) {
      out.writeUTF(value.getKey());
      if (value.getValue() instanceof Integer) {
        out.writeByte('i');
        out.writeInt((Integer) value.getValue());
      } else {
        out.writeByte('s');
        out.writeUTF((String) value.getValue());
      }
    }
    exchange.sendResponseHeaders(200, bytes.size());
    exchange.getResponseBody().write(bytes.toByteArray());
    exchange.close();
  }

  private static Map<String, Object> answer(int type, Map<String, Object> params) {
    Map<String, Object> answer = new HashMap<>();
    String[] account = accounts.get(params.get("user"));
    Object session = params.get("session");
    int result = 0;
    if (session != null && !sessions.contains(session)) {
      result = NOT_CONNECTED;
    } else if (type == REGISTER && account != null) {
      result = REFUSED;
    } else if (type == REGISTER) {
      account = new String[] {(String) params.get("token"), UUID.randomUUID().toString()};
      accounts.put((String) params.get("user"), account);
      answer.put("secret", account[1]);
    } else if (type == LOGIN && account != null && !account[0].equals(params.get("token"))) {
      result = REFUSED;
    } else if (type == LOGIN) {
      session = UUID.randomUUID().toString();
      sessions.add(session);
      answer.put("session", session);
      if (account != null) {
        answer.put("secret", account[1]);
      }
    }
    answer.put("result", result);
    return answer;
  }

  private static Object readValue(DataInputStream in) throws IOException {
    switch (in.readByte()) {
      case 'i':
        return in.readInt();
      case 'l':
        return in.readLong();
      case 'b':
        return in.readByte();
      case 'a':
        String[] strings = new String[in.readShort()];
        for (int i = 0; i < strings.length; i++) {
          strings[i] = in.readUTF();
        }
        return strings;
      default:
        return in.readUTF();
    }
  }
}
