/*
 * Creates the renderer's drawing objects: a ScreenPainter for a given Graphics and DefaultLabel
 * instances; callers get a renderer only through create, since the constructor is private.
 */
import javax.microedition.lcdui.Graphics;

public final class DefaultRenderer implements Renderer {
  private DefaultRenderer() {}

  public static final Renderer create() {
    return new DefaultRenderer();
  }

  public final Painter createPainter(Graphics graphics) {
    return new ScreenPainter(graphics);
  }

  public final Label createLabel(String text, String key) {
    return new DefaultLabel(text, key);
  }
}
