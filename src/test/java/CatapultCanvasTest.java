/*
 * Paints the started MIDlet's canvas and the renderer's primitives into off-screen images, then
 * samples single pixels to check colours and positions. Mutable MIDP images start white, so white
 * marks pixels left untouched. The y values checked sit 24 pixels below the coordinates drawn, the
 * shift that fillArcLands24PixelsLower pins down.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CatapultCanvasTest {
  private static CatapultMIDlet midlet;

  @BeforeClass
  public static void start() throws Exception {
    // Started starts the emulator only once, so these tests share the MIDlet with
    // RouterClientTest.
    midlet = Started.midlet();
  }

  /**
   * Drops the alpha byte so results compare as 0xRRGGBB.
   */
  private static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xffffff;
  }

  @Test
  public void startShowsTheCanvasFullScreen() throws Exception {
    Display display = Display.getDisplay(midlet);
    // startApp's setCurrent may take effect later, so this polls for up to 50 × 100 ms.
    for (int i = 0; i < 50 && display.getCurrent() != midlet.canvas; i++) {
      Thread.sleep(100);
    }
    assertSame(midlet.canvas, display.getCurrent());
    assertEquals(220, midlet.canvas.getHeight());
  }

  @Test
  public void paintClearsTheScreenAndDrawsTheTitleOverThePanel() {
    Image screen = Image.createImage(176, 220);
    midlet.canvas.paint(screen.getGraphics());
    // The image starts white, so black well below the panel shows that paint cleared the whole
    // screen.
    assertEquals(0, pixel(screen, 100, 190));
    // The panel, translucent over black, is bluish.
    int panel = pixel(screen, 100, 24 + 120);
    // Blue is the low byte and red the top byte here, so blue must exceed red.
    assertEquals(true, (panel & 0xff) > (panel >> 16));
    // titleFrame is 10 x 22 at 61, 10: the placeholder art inside, the panel around it.
    assertEquals(0xe08030, pixel(screen, 61, 24 + 10));
    assertEquals(0xe08030, pixel(screen, 70, 24 + 31));
    assertEquals(panel, pixel(screen, 71, 24 + 10));
    assertEquals(panel, pixel(screen, 61, 24 + 32));
  }

  @Test
  public void drawFrameShowsOnlyItsCell() {
    Image screen = Image.createImage(40, 40);
    // Replaces the static painter, otherwise left by the last paint call, with one over this
    // test's image.
    CatapultCanvas.painter = DefaultRenderer.create().createPainter(screen.getGraphics());
    // cell.png is green but for red at x 2 and blue at x 3; the sheet area is 20 x 20.
    SpriteSheet sheet = new SpriteSheet("cell.png", null, 20, 20);
    sheet.resetGroup();
    sheet.putFrame("cell", new int[] {2, 0, 2, 1, 3, -2});
    sheet.selectGroup("test");
    sheet.drawFrame(screen.getGraphics(), "test", "cell", 0, 5, 4);
    assertArrayEquals(new int[] {0xffffff, 0xff0000, 0x0000ff, 0xffffff},
        new int[] {pixel(screen, 7, 26), pixel(screen, 8, 26), pixel(screen, 9, 26), pixel(screen, 10, 26)});
    // With the extra argument 0, the same cell comes out mirrored: blue at x 8, then red.
    sheet.drawFrame(screen.getGraphics(), "test", "cell", 0, 5, 14, 0);
    assertArrayEquals(new int[] {0xffffff, 0x0000ff, 0xff0000, 0xffffff},
        new int[] {pixel(screen, 7, 36), pixel(screen, 8, 36), pixel(screen, 9, 36), pixel(screen, 10, 36)});
    // Half out of the sheet area: only the half inside shows.
    sheet.drawFrame(screen.getGraphics(), "test", "cell", 0, 16, 4);
    // At x 16 the cell's two pixels would fall on 19 and 20, but the area is 20 wide, so column 20
    // stays white.
    assertEquals(0xff0000, pixel(screen, 19, 26));
    assertEquals(0xffffff, pixel(screen, 20, 26));
  }

  @Test
  public void drawRgbPicksTheBufferByItsColour() {
    Image screen = Image.createImage(132, 160);
    Painter painter = DefaultRenderer.create().createPainter(screen.getGraphics());
    painter.drawRgb(new int[] {0, 132}, 0, new int[] {0, 0, 130}, 0, 20, 0xcca6b1d5);
    int back = pixel(screen, 0, 24);
    // Colour 0 instead of the panel colour gives grey, with red equal to blue, and a different
    // value.
    painter.drawRgb(new int[] {0, 132}, 0, new int[] {0, 0, 130}, 0, 20, 0);
    int front = pixel(screen, 0, 24);
    // Row 23 stays white: nothing lands above the 24 pixel shift.
    assertEquals(0xffffff, pixel(screen, 0, 23));
    assertEquals(true, (back & 0xff) > (back >> 16));
    assertEquals(front & 0xff, front >> 16);
    assertNotEquals(back, front);
  }

  @Test
  public void fillArcLands24PixelsLower() {
    Image screen = Image.createImage(20, 40);
    Painter painter = DefaultRenderer.create().createPainter(screen.getGraphics());
    painter.setColor(0xff0000);
    painter.fillArc(0, 0, 10, 10);
    // The 10 × 10 arc's centre, 5, 5, lands at 5, 29. Its bounding-box corner 0, 24 lies outside
    // the circle and stays white.
    assertEquals(0xff0000, pixel(screen, 5, 29));
    assertEquals(0xffffff, pixel(screen, 5, 5));
    assertEquals(0xffffff, pixel(screen, 0, 24));
  }

  @Test
  public void paletteIsScaledToTheScreen() {
    // A static field, so it holds whatever GameCanvas's class setup stored.
    assertArrayEquals(new byte[] {13, 33}, GameCanvas.paletteBytes);
  }

  @Test
  public void createLabelKeepsTextAndKey() {
    // The cast also checks that createLabel returns a DefaultLabel.
    DefaultLabel label = (DefaultLabel) DefaultRenderer.create().createLabel("Start", "start");
    assertEquals("Start", label.text);
    assertEquals("start", label.key);
  }
}
