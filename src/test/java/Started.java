import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the router stand-in at the descriptor's port, then the MIDlet in MicroEmulator as
 * Headless does, once for all tests; keeps what is printed so tests can read the stand-in's lines.
 */
final class Started {
  static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private static CatapultMIDlet midlet;

  static synchronized CatapultMIDlet midlet() throws Exception {
    if (midlet == null) {
      final PrintStream console = System.out;
      System.setOut(new PrintStream(new OutputStream() {
        public void write(int b) {
          console.write(b);
          synchronized (printed) {
            printed.write(b);
          }
        }
      }, true));
      RouterStub.main(new String[] {"18080"});
      Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad",
          "src/main/resources/Catapult.jad", "CatapultMIDlet"});
      midlet = (CatapultMIDlet) MIDletBridge.getCurrentMIDlet();
    }
    return midlet;
  }

  static String printed() {
    synchronized (printed) {
      return printed.toString();
    }
  }

  /** Waits for the player's error alert, then goes back to the canvas. */
  static String awaitError() throws Exception {
    Display display = Display.getDisplay(midlet);
    for (int i = 0; i < 100 && !(display.getCurrent() instanceof Alert); i++) {
      Thread.sleep(100);
    }
    String text = ((Alert) display.getCurrent()).getString();
    display.setCurrent(midlet.canvas);
    for (int i = 0; i < 100 && display.getCurrent() != midlet.canvas; i++) {
      Thread.sleep(100);
    }
    return text;
  }
}
