/*
 * Implements Painter by forwarding drawing calls to one MIDP Graphics context, shifting every y
 * coordinate 24 pixels down so callers draw as if the top band were absent. Clipping, shapes,
 * text, images and raw pixel buffers all pass through the same offset. translate, setFont and the
 * colour setters forward unchanged.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Painter backed by a real Graphics context. All y coordinates are shifted
 * down by 24 pixels before drawing.
 */
public final class ScreenPainter implements Painter {

	private Graphics graphics = null;

	public ScreenPainter(Graphics graphics) {
		this.graphics = graphics;
	}

	public final void translate(int dx, int dy) {
		this.graphics.translate(dx, dy);
	}

	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y + 24, width, height);
	}

	public final void clipRect(int x, int y, int width, int height) {
		this.graphics.clipRect(x, y + 24, width, height);
	}

	public final void drawRect(int x, int y, int width, int height) {
		this.graphics.drawRect(x, y + 24, width, height);
	}

	public final void fillRect(int x, int y, int width, int height) {
		this.graphics.fillRect(x, y + 24, width, height);
	}

	/**
	 * The y of -24 cancels the shift, so the fill starts at device row 0 and covers 132 by 200
	 * pixels.
	 */
	public final void resetGraphics() {
		this.graphics.setColor(0xB0000000);
		this.fillRect(0, -24, 132, 200);
	}

	/**
	 * Width and scanline length both come from xSpan[1] - xSpan[0], and height from ySpan[2] -
	 * ySpan[0]. For example, xSpan {10, 50} and ySpan {5, x, 45} draw 40 by 40 pixels at device
	 * (10, 29), with alpha processed.
	 */
	public final void drawRgb(int[] xSpan, int xOffset, int[] ySpan, int yOffset, int anchor, int bufferId) {
		// The selector value picks which of the two pixel buffers is drawn
		if (bufferId == 0xcca6b1d5) {
			this.graphics.drawRGB(GameCanvas.backBuffer, 0, xSpan[1] - xSpan[0], xSpan[0], ySpan[0] + 24,
					(xSpan[1] - xSpan[0]), (ySpan[2] - ySpan[0]), true);
		} else {
			this.graphics.drawRGB(GameCanvas.pixelBuffer, 0, xSpan[1] - xSpan[0], xSpan[0], ySpan[0] + 24,
					(xSpan[1] - xSpan[0]), (ySpan[2] - ySpan[0]), true);
		}
	}

	public final void drawImageRegion(Image image, int x, int y, int anchor, int reserved) {
		// Draws the whole image mirrored horizontally
		this.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR, x,
				y + 24, anchor);
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		this.graphics.drawImage(image, x, y + 24, anchor);
	}

	public final void fillArc(int x, int y, int width, int height) {
		this.graphics.fillArc(x, y + 24, width, height, 0, 360);
	}

	public final void setFont(Font font) {
		this.graphics.setFont(font);
	}

	public final void setColor(int rgb) {
		this.graphics.setColor(rgb);
	}

	public final void setColorRgb(int red, int green, int blue) {
		this.graphics.setColor(red, green, blue);
	}

	public final void drawString(String text, int x, int y, int anchor) {
		this.graphics.drawString(text, x, y + 24, anchor);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		// Both endpoints are shifted, so vertical distances are preserved.
		this.graphics.drawLine(x1, y1 + 24, x2, y2 + 24);
	}
}
