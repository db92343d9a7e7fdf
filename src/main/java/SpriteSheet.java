/*
 * Loads a sprite-sheet image and keeps named tables of frames, each frame holding source x, source
 * y, width, height and draw offsets x and y. Tables are built in order: resetGroup starts an empty
 * group, putFrame and putFrames fill it under frame names, and selectGroup files it under a key.
 * Drawing looks a frame up by key, name and index, skips it when it lies wholly outside the
 * sheet-sized area, clips to its cell and paints through the shared CatapultCanvas.painter.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
  private Hashtable frameTables;
  private Hashtable groupTable;
  private Image sheetImage;
  private int sheetWidth;
  private int sheetHeight;

  public SpriteSheet(String atlasPath, String dataPath, int width, int height) {
    try {
      sheetImage = Image.createImage("/" + atlasPath);
      if (dataPath != null) {
        Image.createImage("/" + dataPath);
      }
      // Assigned only after both image loads succeed; any exception is swallowed, leaving
      // frameTables null so later lookups throw NullPointerException.
      frameTables = new Hashtable();
      sheetWidth = width;
      sheetHeight = height;
    } catch (Exception e) {
    }
  }

  public final void resetGroup() {
    groupTable = new Hashtable();
  }

  public final void selectGroup(String name) {
    // Stores the current group by reference, so frames added later without resetGroup also appear
    // under this key; putting a frame before any resetGroup throws because groupTable is still
    // null.
    frameTables.put(name, groupTable);
  }

  public final void drawFrame(Graphics graphics, String tableKey, String frameName, int index, int x,
         int y, int flip) {
    int[][] frames = (int[][]) ((Hashtable) frameTables.get(tableKey)).get(frameName);
    int drawX = x + frames[index][4];
    int drawY = y + frames[index][5];
    // A 21-wide frame at drawX -21 still passes, since -21 + 21 >= 0.
    if (drawX <= sheetWidth && drawX + frames[index][2] >= 0) {
      if (drawY <= sheetHeight && drawY + frames[index][3] >= 0) {
        // The source offset lines up the frame's cell with drawX: digit 2 at x 10 places the image
        // at 10 - 42 = -32.
        drawImageRegion(drawX, drawY, frames[index][2], frames[index][3], graphics, sheetImage,
               x - frames[index][0] + frames[index][4], y - frames[index][1] + frames[index][5],
               Graphics.TOP | Graphics.LEFT, flip, frames[index]);
        CatapultCanvas.painter.setClip(0, 0, sheetWidth, sheetHeight);
      }
    }
  }

  public final int getFrameCount(String tableKey, String frameName) {
    return ((int[][]) ((Hashtable) frameTables.get(tableKey)).get(frameName)).length;
  }

  public final int getFrameWidth(String tableKey, String frameName, int index) {
    return ((int[][]) ((Hashtable) frameTables.get(tableKey)).get(frameName))[index][2];
  }

  public final int getFrameHeight(String tableKey, String frameName, int index) {
    return ((int[][]) ((Hashtable) frameTables.get(tableKey)).get(frameName))[index][3];
  }

  public final void drawFrame(Graphics graphics, String tableKey, String frameName, int index, int x,
         int y) {
    // A flip of -1 takes the plain drawImage path; only 0 selects the mirrored call.
    drawFrame(graphics, tableKey, frameName, index, x, y, -1);
  }

  public final void drawRegion(Graphics graphics, int x, int y, int[] region, int flip) {
    if (x <= sheetWidth && x + region[2] >= 0) {
      if (y <= sheetHeight && y + region[3] >= 0) {
        drawImageRegion(x, y, region[2], region[3], graphics, sheetImage, x - region[0], y - region[1],
               Graphics.TOP | Graphics.LEFT, flip, region);
        CatapultCanvas.painter.setClip(0, 0, sheetWidth, sheetHeight);
      }
    }
  }

  public final void drawRegion(Graphics graphics, int x, int y, int[] region) {
    drawRegion(graphics, x, y, region, -1);
  }

  public final void putFrame(String name, int[] region) {
    // Copies the six values into a fresh one-row table, so later changes to region don't reach the
    // stored frame; putFrames instead stores the caller's array itself.
    int[][] frames = new int[1][6];
    frames[0][0] = region[0];
    frames[0][1] = region[1];
    frames[0][2] = region[2];
    frames[0][3] = region[3];
    frames[0][4] = region[4];
    frames[0][5] = region[5];
    groupTable.put(name, frames);
  }

  public final void putFrames(String name, int[][] frames) {
    groupTable.put(name, frames);
  }

  private final void drawImageRegion(int x, int y, int width, int height, Graphics graphics,
         Image image, int srcX, int srcY, int anchor, int flip, int[] region) {
    // Clips to the frame's cell within the sheet area; the callers clip back to the sheet area.
    CatapultCanvas.painter.setClip(0, 0, sheetWidth, sheetHeight);
    CatapultCanvas.painter.clipRect(x, y, width, height);
    if (flip == 0) {
      // For a 336-wide sheet and frame {42, 0, 21, ...}, mirror = 336 - 63 - 42 = 231, and the
      // image is passed 231 pixels further left.
      int mirror = image.getWidth() - (region[0] + width) - region[0];
      CatapultCanvas.painter.drawImageRegion(image, srcX - mirror, srcY, anchor, 0);
    } else {
      CatapultCanvas.painter.drawImage(image, srcX, srcY, anchor);
    }
  }
}
