package unnamed;

/**
 * Thread that waits, then lets the dictionary screen refresh its widget bar.
 */
final class IdleTask extends Thread {

    /**
     * @param aCanvas the dictionary screen.
     * @param aDelay milliseconds to wait before waitForData runs.
     */
    public IdleTask(DictionaryCanvas aCanvas, long aDelay) {
        iCanvas = aCanvas;
        iDelay = aDelay;
    }

    public final void run() {
        try {
            Thread.sleep(iDelay);
        } catch (InterruptedException e) {}

        if (!iCancelled)
            iCanvas.waitForData();
    }

    /**
     * Keep waitForData from running.
     */
    public final void cancel() {
        iCancelled = true;
        interrupt();
    }

    /** Dictionary screen. */
    private DictionaryCanvas iCanvas;

    /** Delay in milliseconds. */
    private long iDelay;

    /** Whether cancel came first. */
    private volatile boolean iCancelled;
}
