/**
 * Keeps a label's text and key as final fields, exactly as passed in.
 */
public final class DefaultLabel implements Label {
  public final String text;
  public final String key;

  public DefaultLabel(String text, String key) {
    this.text = text;
    this.key = key;
  }
}
