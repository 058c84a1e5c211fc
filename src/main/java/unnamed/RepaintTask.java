package unnamed;

import java.util.TimerTask;

/**
 * Timer task of the dictionary: the key timeout runs the search, the banner task the next banner.
 */
final class RepaintTask extends TimerTask {

    /**
     * @param aCanvas the dictionary screen.
     * @param aBanner true for the next banner, false for the key timeout.
     */
    public RepaintTask(DictionaryCanvas aCanvas, boolean aBanner) {
        iCanvas = aCanvas;
        iBanner = aBanner;
    }

    public final void run() {
        if (iBanner)
            iCanvas.scrollBanner();
        else
            iCanvas.searchWord();
    }

    /** Dictionary screen. */
    private DictionaryCanvas iCanvas;

    /** Whether this task shows the next banner. */
    private boolean iBanner;
}
