import javax.microedition.lcdui.Graphics;

/**
 * DefaultRenderer implements this interface.
 */
public interface Renderer {
  Painter createPainter(Graphics graphics);

  Label createLabel(String text, String key);
}
