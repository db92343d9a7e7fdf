/*
 * Declares the drawing operations the game issues, so code such as SpriteSheet draws through a
 * Painter rather than a Graphics object; DefaultRenderer supplies a ScreenPainter bound to a given
 * Graphics.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public interface Painter {
  void translate(int x, int y);

  void fillRect(int x, int y, int width, int height);

  void drawRect(int x, int y, int width, int height);

  void drawLine(int x1, int y1, int x2, int y2);

  /**
   * SpriteSheet calls setClip to reset to the sheet area and then clipRect to narrow to one
   * frame's cell.
   */
  void setClip(int x, int y, int width, int height);

  void clipRect(int x, int y, int width, int height);

  void drawRgb(int[] xSpan, int xOffset, int[] ySpan, int yOffset, int anchor, int bufferId);

  void drawImageRegion(Image image, int x, int y, int anchor, int reserved);

  void setColor(int rgb);

  void setColorRgb(int red, int green, int blue);

  void drawImage(Image image, int x, int y, int anchor);

  void fillArc(int x, int y, int width, int height);

  void setFont(Font font);

  void drawString(String text, int x, int y, int anchor);

  void resetGraphics();
}
