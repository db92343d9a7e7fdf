import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: the title, the menu items and the cursor from one sprite group, over the
 * translucent backBuffer panel.
 */
public final class CatapultCanvas extends GameCanvas {
  public static Painter painter;
  private SpriteSheet sprites = new SpriteSheet("sprites.png", null, 132, 176);

  public CatapultCanvas() {
    sprites.resetGroup();
    sprites.putFrame("title", titleFrame);
    sprites.putFrame("menu", menuFrame);
    sprites.putFrame("start", startFrame);
    sprites.putFrame("sound", soundFrame);
    sprites.putFrame("quit", quitFrame);
    sprites.putFrame("cursor", cursorFrame);
    sprites.selectGroup("title");
  }

  /**
   * Takes a percentage of the 132 pixel screen width. GameCanvas's static setup calls it, so it
   * reads no field.
   */
  public static int scaleToScreen(int percent) {
    return percent * 132 / 100;
  }

  public void paint(Graphics graphics) {
    painter = DefaultRenderer.create().createPainter(graphics);
    painter.resetGraphics();
    painter.drawRgb(new int[] {0, 132}, 0, new int[] {0, 0, 130}, 0, 20, 0xcca6b1d5);
    sprites.drawFrame(graphics, "title", "title", 0, 61, 10);
    sprites.drawFrame(graphics, "title", "menu", 0, 40, 40);
    sprites.drawFrame(graphics, "title", "start", 0, 60, 50);
    sprites.drawFrame(graphics, "title", "sound", 0, 55, 75);
    sprites.drawFrame(graphics, "title", "quit", 0, 55, 100);
    sprites.drawFrame(graphics, "title", "cursor", 0, 15, 59);
  }
}
