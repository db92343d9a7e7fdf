/*
 * Holds the game's shared constants and settings as static fields: sprite-sheet cell tables,
 * offset and rectangle tables, layout Y values derived from other tables, a colour table and two
 * large int buffers. Most six-value rows have the layout SpriteSheet reads: source x, source y,
 * width, height, then draw offsets x and y. The abstract constructor fills both buffers and
 * switches to full-screen mode, and subclasses supply paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends Canvas {
  /**
   * These settings are public, static and mutable, so every instance and any class that writes
   * them shares one value.
   */
  public static boolean musicEnabled = true;
  public static boolean paused = false;
  public static int gridSize = 40;
  public static boolean vibrationEnabled = true;
  public static boolean debugOverlay = false;
  public static boolean fullscreenToggle = false;
  public static int cellCount = 10;
  public static int[] titleFrame = {0, 0, 10, 22, 0, 0};
  public static int[] menuFrame = {0, 24, 7, 12, 0, 9};
  public static int[] arrowFrame = {0, 37, 5, 21, 0, 0};
  public static int[] startFrame = {0, 58, 5, 21, 0, 0};
  public static int[] soundFrame = {8, 20, 21, 30, 0, 0};
  public static int[] quitFrame = {10, 0, 21, 20, 0, 11};
  public static int[] pauseFrame = {5, 49, 21, 13, 0, 0};
  public static int[] cursorFrame = {31, 0, 22, 22, 0, -9};
  public static int[] heartFrame = {29, 22, 9, 23, 0, 0};
  public static int[] scoreFrame = {54, 33, 9, 7, 0, 16};
  public static int[] timerFrame = {54, 24, 9, 8, 0, 0};
  public static int[] keyFrame = {38, 22, 10, 10, 0, -2};
  public static int[] handFrame = {38, 33, 13, 33, 0, 0};
  public static int[] flagFrame = {53, 0, 12, 24, 0, 9};
  public static int[] iconFrame = {51, 40, 14, 26, 0, 0};
  public static int[] badgeFrame = {10, 62, 14, 17, 0, 9};
  public static int[] bannerFrame = {29, 45, 6, 24, 0, 0};
  public static int[] buttonFrame = {29, 69, 6, 10, 0, 14};
  public static int[] plateFrame = {35, 66, 14, 16, 0, 0};
  public static int[] doorFrame = {64, 0, 14, 34, 0, -18};
  public static int[] wallFrame = {64, 57, 8, 19, 0, 0};
  public static int[] exitFrame = {72, 57, 8, 20, 1, -1};
  public static int[] helpFrame = {5, 62, 5, 16, 0, 0};
  /**
   * Sixteen 21-by-21 cells in one row at y 0, so entry i starts at x 21 * i; entry 15 starts at
   * 315 and ends at 336.
   */
  public static int[][] digitFrames =
         { { 0, 0, 21, 21, 0, 0 },
         { 21, 0, 21, 21, 0, 0 },
         { 42, 0, 21, 21, 0, 0 },
         { 63, 0, 21, 21, 0, 0 },
         { 84, 0, 21, 21, 0, 0 },
         { 105, 0, 21, 21, 0, 0 },
         { 126, 0, 21, 21, 0, 0 },
         { 147, 0, 21, 21, 0, 0 },
         { 168, 0, 21, 21, 0, 0 },
         { 189, 0, 21, 21, 0, 0 },
         { 210, 0, 21, 21, 0, 0 },
         { 231, 0, 21, 21, 0, 0 },
         { 252, 0, 21, 21, 0, 0 },
         { 273, 0, 21, 21, 0, 0 },
         { 294, 0, 21, 21, 0, 0 },
         { 315, 0, 21, 21, 0, 0 } };
  /**
   * Five 16-by-16 cells whose x steps are uneven (1, 18, 37, 55, 73), so a position can't be
   * computed from the index.
   */
  public static int[][] letterFrames =
         { { 1, 1, 16, 16, 0, 0 },
         { 18, 1, 16, 16, 0, 0 },
         { 37, 1, 16, 16, 0, 0 },
         { 55, 1, 16, 16, 0, 0 },
         { 73, 1, 16, 16, 0, 0 } };
  /**
   * Eleven 37-by-33 cells listed column by column from x 111 leftward, each column top to bottom
   * at y 0, 33 and 66; the last column, at x 0, has only two.
   */
  public static int[][] symbolFrames =
         { { 111, 0, 37, 33, 0, 0 },
         { 111, 33, 37, 33, 0, 0 },
         { 111, 66, 37, 33, 0, 0 },
         { 74, 0, 37, 33, 0, 0 },
         { 74, 33, 37, 33, 0, 0 },
         { 74, 66, 37, 33, 0, 0 },
         { 37, 0, 37, 33, 0, 0 },
         { 37, 33, 37, 33, 0, 0 },
         { 37, 66, 37, 33, 0, 0 },
         { 0, 0, 37, 33, 0, 0 },
         { 0, 33, 37, 33, 0, 0 } };
  public static int[][] numberFrames =
         { { 0, 0, 13, 13, 0, 0 },
         { 13, 0, 13, 13, 0, 0 },
         { 26, 0, 13, 13, 0, 0 },
         { 39, 0, 13, 13, 0, 0 },
         { 52, 0, 13, 13, 0, 0 },
         { 65, 0, 13, 13, 0, 0 },
         { 78, 0, 13, 13, 0, 0 },
         { 91, 0, 13, 13, 0, 0 },
         { 104, 0, 13, 13, 0, 0 },
         { 117, 0, 13, 13, 0, 0 },
         { 130, 0, 13, 13, 0, 0 },
         { 143, 0, 13, 13, 0, 0 },
         { 156, 0, 13, 13, 0, 0 },
         { 169, 0, 13, 13, 0, 0 },
         { 182, 0, 13, 13, 0, 0 },
         { 195, 0, 13, 13, 0, 0 },
         { 208, 0, 13, 13, 0, 0 } };
  /**
   * Rows hold four values, position and size only, without the two draw offsets the six-value
   * tables carry.
   */
  public static int[][] barFrames =
         { { 0, 0, 19, 9 },
         { 0, 9, 20, 12 },
         { 20, 0, 28, 14 } };
  /**
   * The same eight 5-by-5 cells as tickFrames in reverse order: gaugeFrames[i] equals tickFrames[7
   * - i], so index 0 is x 35 here and x 0 there.
   */
  public static int[][] gaugeFrames =
         { { 35, 0, 5, 5, 0, 0 },
         { 30, 0, 5, 5, 0, 0 },
         { 25, 0, 5, 5, 0, 0 },
         { 20, 0, 5, 5, 0, 0 },
         { 15, 0, 5, 5, 0, 0 },
         { 10, 0, 5, 5, 0, 0 },
         { 5, 0, 5, 5, 0, 0 },
         { 0, 0, 5, 5, 0, 0 } };
  public static int[][] tickFrames =
         { { 0, 0, 5, 5, 0, 0 },
         { 5, 0, 5, 5, 0, 0 },
         { 10, 0, 5, 5, 0, 0 },
         { 15, 0, 5, 5, 0, 0 },
         { 20, 0, 5, 5, 0, 0 },
         { 25, 0, 5, 5, 0, 0 },
         { 30, 0, 5, 5, 0, 0 },
         { 35, 0, 5, 5, 0, 0 } };
  public static int[] pointerFrame = {6, 9, 13, 26, 0, 0};
  /**
   * Same size and offsets as tileFrames, at x 156, y 35, the cell right after that table's last
   * entry at x 130.
   */
  public static int[] panelFrame = {156, 35, 26, 35, -6, -9};
  /**
   * Twelve 26-by-35 cells, six at y 0 from x 26 and six at y 35 from x 0, all with draw offset -6,
   * -9, so a frame drawn at x 40 lands at x 34.
   */
  public static int[][] tileFrames =
         { { 26, 0, 26, 35, -6, -9 },
         { 52, 0, 26, 35, -6, -9 },
         { 78, 0, 26, 35, -6, -9 },
         { 104, 0, 26, 35, -6, -9 },
         { 130, 0, 26, 35, -6, -9 },
         { 156, 0, 26, 35, -6, -9 },
         { 0, 35, 26, 35, -6, -9 },
         { 26, 35, 26, 35, -6, -9 },
         { 52, 35, 26, 35, -6, -9 },
         { 78, 35, 26, 35, -6, -9 },
         { 104, 35, 26, 35, -6, -9 },
         { 130, 35, 26, 35, -6, -9 } };
  public static int[] logoFrame = {7, 79, 10, 26, -1, 0};
  /**
   * Cell at x 104, y 105, directly after stripFrames' last entry at x 78 in the same row, with the
   * same -7, -9 offset.
   */
  public static int[] finalFrame = {104, 105, 26, 35, -7, -9};
  public static int[][] stripFrames =
         { { 26, 70, 26, 35, -7, -9 },
         { 52, 70, 26, 35, -7, -9 },
         { 78, 70, 26, 35, -7, -9 },
         { 104, 70, 26, 35, -7, -9 },
         { 130, 70, 26, 35, -7, -9 },
         { 0, 105, 26, 35, -7, -9 },
         { 26, 105, 26, 35, -7, -9 },
         { 52, 105, 26, 35, -7, -9 },
         { 78, 105, 26, 35, -7, -9 } };
  public static byte[] fontBytes = {-1, 9, -3, 5, 0, 0};
  /**
   * Computed once when the class is initialized; the byte cast keeps only the low 8 bits of each
   * scaleToScreen result, so values above 127 become negative.
   */
  public static final byte[] paletteBytes = {(byte) CatapultCanvas.scaleToScreen(10),
         (byte) CatapultCanvas.scaleToScreen(25)};
  public static byte[][] pathData =
         { { -1, 9, -3, 10, -12, -3 },
         { -1, 0, -1, 0, -12, -7 },
         { 5, 10, 1, 8, -5, 0 },
         { 5, -5, 1, -3, -7, -14 },
         { -1, -5, -3, -3, -11, -11 },
         { 0, 9, -2, 6, -10, -1 },
         { 0, 11, -1, 8, -11, 2 },
         { 2, 10, 0, 7, -8, 0 },
         { -3, 9, -3, 7, -12, 0 },
         { 1, -6, 0, -7, -9, -11 },
         { -2, 0, -2, 2, -10, -8 } };
  public static byte[][] pointData =
         { { 26, -13 },
         { 0, 1 },
         { 5, 0 },
         { 25, 10 },
         { 35, 0 },
         { 49, 0 },
         { 0, 22 },
         { 5, 29 },
         { 24, 9 },
         { 35, 26 },
         { 48, 23 } };
  /**
   * Unlike the static tables, hudRects and angleSteps are instance fields, so each canvas object
   * gets its own copy.
   */
  public int[][] hudRects = { { 78, 0, 4, 25 }, { 78, 25, 4, 20 } };
  public static final int[][] rangeRects =
         { { 62, 76, 19, 15 },
               { 187, 76, 12, 15 },
               { 41, 91, 170, 14 },
               { 101, 81, 66, 10 } };
  public int[] angleSteps = {33, 26, -12};
  public static final int[] buttonOffsets = {11, 34, 1, 27};
  /**
   * Each entry is 132 minus another buttonOffsets entry minus 23, with entries swapped in pairs:
   * 132 - 34 - 23 = 75, then 98, 82 and 108.
   */
  public static final int[] mirrorOffsets = {132 - buttonOffsets[1] - 23,
         132 - buttonOffsets[0] - 23, 132 - buttonOffsets[3] - 23, 132 - buttonOffsets[2] - 23};
  public static final int[] pairSizes = {99, 116};
  public static final byte[] stepBytes = {0, 1, 2, 5};
  public static final int[] fieldX = {0, 0, 4, 4};
  public static final int[] fieldY = {0, 4, 7, 27};
  public static final int[] speeds = {10, 28, 20, 15};
  public static final int[] hitBoxes = {10, 43, 14, 22};
  public static final int[] originX = {10, 0, 23, 12};
  public static final int[] originY = {10, 12, 22, 16};
  public static final int[] spriteRect = {0, 31, 10, 11, 0, 0};
  public static final int[] splitRect = {0, 128, 55, 31};
  public static final int[] fullRect = {0, 0, 64, 64, 0, 0};
  /**
   * Seven 64-by-64 cells continuing the grid after fullRect at 0, 0: x 64, 128 and 192 in the
   * first row, then x 0 to 192 in the second; the cells at x 192 are one pixel narrower.
   */
  public static final int[][] quadrants =
         { { 64, 0, 64, 64, 0, 0 },
         { 128, 0, 64, 64, 0, 0 },
         { 192, 0, 63, 64, 0, 0 },
         { 0, 64, 64, 64, 0, 0 },
         { 64, 64, 64, 64, 0, 0 },
         { 128, 64, 64, 64, 0, 0 },
         { 192, 64, 63, 64, 0, 0 } };
  public static final int[] indicatorRect = {0, 0, 17, 25};
  public static final int[] wideRect = {17, 0, 13, 37, 0, 0};
  /**
   * Seven 13-by-37 cells continuing after wideRect at x 17, stepping 13 from x 30 to x 108.
   */
  public static final int[][] sliderFrames =
         { { 30, 0, 13, 37, 0, 0 },
         { 43, 0, 13, 37, 0, 0 },
         { 56, 0, 13, 37, 0, 0 },
         { 69, 0, 13, 37, 0, 0 },
         { 82, 0, 13, 37, 0, 0 },
         { 95, 0, 13, 37, 0, 0 },
         { 108, 0, 13, 37, 0, 0 } };
  /**
   * Derived rows: baseY = 130 - 31 - 2 = 97, midY = 97 - 64 + 26 = 59, bottomY = 103 and lowerY =
   * 91; changing splitRect or fullRect moves all four.
   */
  public static final int baseY = 130 - splitRect[3] - 2;
  public static final int midY = baseY - fullRect[3] + 26;
  public static final int bottomY = baseY + 6;
  public static final int lowerY = bottomY - 12;
  public static int stateIndex = 0;
  /**
   * Twenty-three packed int colours; any index into this table must stay within 0 to 22.
   */
  public static final int[] colorPalette =
         { 0, 10040064, 10372352, 10639616, 10971904, 11304448, 11636992, 11904000, 12236544,
               12569088, 12836096, 13168640, 13238016, 11992832, 10747648, 9568000, 8322816, 7143168,
               5963520, 4652800, 3473152, 2293504, 1048320 };
  public static int maxLives = 28;
  public static int maxLevel = 30;
  public static int rowCount = 12;
  public static int timeLimit = 52;
  public static int columnCount = 13;
  public static int startLevel = 3;
  public static int targetScore = 118;
  /**
   * Both buffers are static, so every canvas shares them, and each GameCanvas constructor refills
   * them, overwriting whatever an earlier instance wrote.
   */
  public static final int[] pixelBuffer = new int[17160];
  public static final int[] backBuffer = new int[17160];

  public GameCanvas() {
    for (int i = 0; i < pixelBuffer.length; i++) {
      pixelBuffer[i] = 0x90000000;
    }
    for (int i = 0; i < backBuffer.length; i++) {
      backBuffer[i] = 0xcca6b1d5;
    }
    // Canvas.setFullScreenMode(true) gives the canvas the whole display, so its reported width and
    // height are full-screen sizes from here on.
    setFullScreenMode(true);
  }

  /**
   * Redeclared abstract so each concrete canvas must supply its own drawing.
   */
  public abstract void paint(Graphics graphics);
}
