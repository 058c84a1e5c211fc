package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.rules.ExternalResource;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet started in this JVM the way the host starts it, and what its dictionary screen shows.
 * As a rule it starts the MIDlet before each test and ends it after.
 */
final class Phone extends ExternalResource {

    MIDlet midlet;
    DictionaryCanvas canvas;
    int fontHeight, width, softKeyTop;

    /** On-screen keyboard: distance between key columns, and top of its first key row. */
    int keyPitch, keysTop;

    protected void before() throws Exception {
        start();
    }

    protected void after() {
        if (!ended())
            canvas.keyPressed(Canvas.KEY_POUND);
    }

    /** Starts the MIDlet headless and waits for the dictionary screen and its first idle run. */
    void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "unnamed.DictionaryMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        Displayable current = null;
        // The first idle run leaves the next one pending 30 s later.
        for (int i = 0; i < 200 && (!(current instanceof DictionaryCanvas)
                || get(current, "iCurrentWidget") == null
                || !get(get(current, "iSleep"), "iDelay").equals(30000L)); i++) {
            Thread.sleep(10);
            current = Display.getDisplay(midlet).getCurrent();
        }
        canvas = (DictionaryCanvas) current;
        fontHeight = ((Font) get("iFont")).getHeight();
        width = canvas.getWidth();
        softKeyTop = (Integer) get("iSoftKeyHeight");
        keyPitch = (width + 3) / 10;
        keysTop = softKeyTop - (3 * fontHeight + 18) - 2 * fontHeight - 6 + 3;
    }

    Object get(String name) throws Exception {
        return get(canvas, name);
    }

    static Object get(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }

    String word() throws Exception {
        return (String) get("iHeadWord");
    }

    String input() throws Exception {
        return get("iInput").toString();
    }

    boolean menu() throws Exception {
        return (Boolean) get("iMenu");
    }

    void keys(int... codes) throws Exception {
        for (int code : codes)
            onEventThread(() -> canvas.keyPressed(code));
    }

    /** Runs the pending key timeout task now, as its timer would a second after the last key. */
    void keyTimeout() throws Exception {
        RepaintTask task = (RepaintTask) get("iRepaintTask");
        if (task.cancel())
            task.run();
    }

    void tap(int x, int y) throws Exception {
        onEventThread(() -> canvas.pointerPressed(x, y));
    }

    /** Runs a key or pointer event on the host's event thread, as the host delivers it. */
    private void onEventThread(Runnable event) throws Exception {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                event.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        if (!done.await(5, TimeUnit.SECONDS))
            throw new AssertionError("event not handled");
        if (failure[0] != null)
            throw new AssertionError(failure[0]);
    }

    /** Taps the on-screen keyboard's key at a row and column. */
    void tapKey(int row, int col) throws Exception {
        tap(col * keyPitch + 2, keysTop + row * (fontHeight + 5) + 2);
    }

    /** Taps menu item k. */
    void tapItem(int k) throws Exception {
        int menuTop = softKeyTop - ((Image) get("iMenuImage")).getHeight() - fontHeight - 3;
        tap(2, menuTop + k * fontHeight + fontHeight / 2);
    }

    /** Y of the soft key bar, whose left half opens the menu and right half deletes. */
    int softKeyBar() {
        return softKeyTop - fontHeight / 2 - 2;
    }

    boolean ended() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }
}
