package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import widget.Navigator;

/**
 * Application start, created by the host by its class name.
 */
public final class DictionaryMIDlet extends MIDlet {

    // ------------------------------------------------------------------------
    // Interface.
    // ------------------------------------------------------------------------

    /**
     * Show the title screen while the dictionary screen is built, then the dictionary.
     */
    protected final void startApp() {
        Display display = Display.getDisplay(this);

        // A later start, after a pause, shows the same dictionary again.
        if (iCanvas == null) {
            display.setCurrent(new TitleCanvas());
            iCanvas = new DictionaryCanvas(this, new Navigator());
        }
        display.setCurrent(iCanvas);
    }

    protected final void pauseApp() {}

    protected final void destroyApp(boolean aUnconditional) {}

    /**
     * End the application.
     */
    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Move the widget state on.
     */
    public static void update() {
        iState++;
    }

    /**
     * Current widget state.
     */
    public static int getState() {
        return iState;
    }

    // --------------------------------------------------------------------------
    // Data.
    // --------------------------------------------------------------------------

    /** Widget state, read by the idle task from another thread. */
    private static volatile int iState;

    /** Dictionary screen. */
    private DictionaryCanvas iCanvas;
}
