import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows CatapultCanvas and joins the router client to it: the guest logs in at the address the
 * Router-URL property gives, and the main loop hands the queued operations on one at a time.
 */
public final class CatapultMIDlet extends MIDlet implements ConnectionListener, Runnable {
  public CatapultCanvas canvas;
  public ClientState state;
  private volatile boolean running;

  protected void startApp() {
    TaskRunner.paused = false;
    if (canvas == null) {
      canvas = new CatapultCanvas();
      state = new ClientState();
      RouterClient client = new RouterClient(this, "catapult", null, "guest", "guest", this);
      client.setServerUrl(getAppProperty("Router-URL"));
      client.login("guest", "guest", null);
      running = true;
      new Thread(this).start();
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  protected void pauseApp() {
    TaskRunner.paused = true;
  }

  protected void destroyApp(boolean unconditional) {
    running = false;
    state.runner.stop();
  }

  public void run() {
    while (running) {
      state.sendNext();
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }
    }
  }

  public void onError(int code, String[] params) {
    Display.getDisplay(this).setCurrent(new Alert("Error", "Error " + code, null, AlertType.ERROR),
           canvas);
  }
}
