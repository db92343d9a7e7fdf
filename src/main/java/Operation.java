/*
 * Builds a request, writes it over one HTTP connection and merges the answer's pairs back into the
 * same table, so callers read results with get. Failure of any kind surfaces only as a result code
 * of 0.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One request to the router: an HTTP POST of the header, the type and the parameters, each a key
 * and a tagged value. The answer's values are read back into the parameters.
 */
public final class Operation {
  /**
   * Static, so the same 14 bytes lead every request from every operation.
   */
  public static byte[] header = new byte[14];
  public String url;
  public int resultCode = 0;
  private byte type;
  private Hashtable values = new Hashtable();

  public Operation(String url, byte[] key, byte type) {
    this.url = url;
    this.type = type;
  }

  /**
   * A null value is left out.
   */
  public final void put(String key, Object value) {
    // Hashtable throws NullPointerException on a null value, so skipping it keeps callers from
    // failing.
    if (value != null) {
      values.put(key, value);
    }
  }

  public final Object get(String key) {
    return values.get(key);
  }

  /**
   * Returns the HTTP response code, or 0 when no answer came.
   */
  public final int execute() {
    // Reset first, so a failed retry reports 0 even after an earlier success.
    resultCode = 0;
    HttpConnection connection = null;
    try {
      connection = (HttpConnection) Connector.open(url);
      connection.setRequestMethod(HttpConnection.POST);
      DataOutputStream out = connection.openDataOutputStream();
      out.write(header);
      out.writeByte(type);
      // The count is sent as 16 bits, and the pairs follow in Hashtable enumeration order, which
      // is not fixed.
      out.writeShort(values.size());
      for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
        String key = (String) keys.nextElement();
        out.writeUTF(key);
        writeValue(out, values.get(key));
      }
      out.close();
      int code = connection.getResponseCode();
      DataInputStream in = connection.openDataInputStream();
      // Answer values overwrite parameters of the same key, so a returned "result" or "session"
      // replaces what was sent.
      for (int count = in.readShort(); count > 0; count--) {
        values.put(in.readUTF(), readValue(in));
      }
      in.close();
      // Set only once the whole answer has parsed: an HTTP 200 with a truncated body throws
      // EOFException and still returns 0.
      resultCode = code;
    } catch (Exception e) {
    }
    try {
      // If open failed, connection is null and this throws into the empty catch.
      connection.close();
    } catch (Exception e) {
    }
    return resultCode;
  }

  /**
   * A value that is none of the four tagged types is cast to String, and a ClassCastException
   * there makes execute return 0.
   */
  private static void writeValue(DataOutputStream out, Object value) throws IOException {
    if (value instanceof Integer) {
      out.writeByte('i');
      out.writeInt(((Integer) value).intValue());
    } else if (value instanceof Long) {
      out.writeByte('l');
      out.writeLong(((Long) value).longValue());
    } else if (value instanceof Byte) {
      out.writeByte('b');
      out.writeByte(((Byte) value).byteValue());
    } else if (value instanceof String[]) {
      String[] strings = (String[]) value;
      out.writeByte('a');
      out.writeShort(strings.length);
      for (int i = 0; i < strings.length; i++) {
        out.writeUTF(strings[i]);
      }
    } else {
      out.writeByte('s');
      out.writeUTF((String) value);
    }
  }

  private static Object readValue(DataInputStream in) throws IOException {
    switch (in.readByte()) {
      case 'i':
        return new Integer(in.readInt());
      case 'l':
        return new Long(in.readLong());
      case 'b':
        return new Byte(in.readByte());
      case 'a':
        // The length is a signed short, so a negative count throws here.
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
