/*
 * Runs one Operation at a time on a thread the constructor starts, polling every 200 ms. A set
 * task runs when not paused, or when forceRun is set, and not already running;
 * ClientState.onTaskFinished is then called unless the runner was stopped or the result is 42, and
 * the task is cleared. stop or stopRequested ends the loop, and threadCount counts live loops.
 */
import java.io.DataOutputStream;

public final class TaskRunner implements Runnable {
  public static boolean paused = false;
  private Operation task = null;
  private ClientState listener = null;
  public volatile boolean stopped = false;
  public volatile boolean stopRequested = false;
  public boolean running = false;
  public boolean forceRun = false;
  public int lastResult = -1;
  public static DataOutputStream output;
  public static volatile int threadCount = 0;
  public static int counter = 0;

  public TaskRunner(ClientState listener) {
    this.listener = listener;
    stopRequested = false;
    new Thread(this).start();
  }

  public final void setTask(Operation op) {
    stopped = false;
    task = op;
  }

  public final void stop() {
    stopped = true;
  }

  public final void run() {
    threadCount++;
    while (!stopped) {
      if (task != null && (!paused || forceRun) && !running) {
        running = true;
        lastResult = task.execute();
        if (!stopped && lastResult != 42) {
          ClientState.onTaskFinished(task);
        }
        lastResult = -1;
        running = false;
        task = null;
      }
      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
      }
      // Checked after each sleep, so a request takes effect at the next loop test.
      if (stopRequested) {
        stopped = true;
      }
    }
    threadCount--;
  }
}
