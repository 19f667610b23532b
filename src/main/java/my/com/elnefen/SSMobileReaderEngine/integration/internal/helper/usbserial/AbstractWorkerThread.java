/*
 * Calls doWork repeatedly on the running thread until stopWorker clears the running flag or the
 * thread is interrupted; if stopWorker runs before start, run returns at once.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.usbserial;

abstract class AbstractWorkerThread extends Thread {
  private volatile Thread workerThread;
  private volatile boolean running = true;
  boolean active = true;

  void stopWorker() {
    this.running = false;
    if (this.workerThread != null) {
      this.workerThread.interrupt();
    }
  }

  @Override
  public final void run() {
    if (!this.running) {
      return;
    }

    // Records the looping thread so that stopWorker can interrupt it.
    for(this.workerThread = Thread.currentThread(); this.running && !this.workerThread.isInterrupted(); this.doWork()) {
      ;
    }
  }

  abstract void doWork();
}
