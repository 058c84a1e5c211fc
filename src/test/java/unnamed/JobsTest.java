/*
 * Runs the dictionary MIDlet the way the host does and checks each user job from outside. The
 * Phone rule starts a fresh MIDlet before every test and quits it after, so tests share no state
 * beyond the static widget state. Each test sends key codes or taps on the host's event thread,
 * then reads the canvas's private fields by reflection. keyTimeout runs the pending search task at
 * once, so tests never wait the second that follows the last key.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.KEY_NUM0;
import static javax.microedition.lcdui.Canvas.KEY_NUM1;
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM3;
import static javax.microedition.lcdui.Canvas.KEY_NUM4;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM6;
import static javax.microedition.lcdui.Canvas.KEY_POUND;
import static javax.microedition.lcdui.Canvas.KEY_STAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Rule;
import org.junit.Test;

import widget.Navigator;

/**
 * One test a job of the dictionary, through the MIDlet as the host starts it.
 */
public class JobsTest {

    /** MicroEmulator's key codes of the navigation keys. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;

    @Rule
    public final Phone p = new Phone();

    @Test
    public void startShowsFirstEntryOfFirstDataFile() throws Exception {
        assertEquals("abandon", p.word());
        assertTrue(((String) p.get("iDefinition")).startsWith("To leave someone"));
        assertEquals("", p.input());
    }

    @Test
    public void keypadTypesAndSearchesASecondLater() throws Exception {
        // Multi-tap: 3 gives 'd', three presses of 6 cycle m, n, o to 'o', and 4 gives 'g'.
        p.keys(KEY_NUM3, KEY_NUM6, KEY_NUM6, KEY_NUM6, KEY_NUM4);
        assertEquals("dog", p.input());
        // The head word stays unchanged until the key timeout runs the search.
        assertEquals("abandon", p.word());
        p.keyTimeout();
        assertEquals("dog", p.word());
        assertTrue(((String) p.get("iDefinition")).startsWith("A four-legged"));
    }

    @Test
    public void deleteAndClear() throws Exception {
        // The first press of each key gives that key's first letter, so a, d, g, j.
        p.keys(KEY_NUM2, KEY_NUM3, KEY_NUM4, KEY_NUM5);
        assertEquals("adgj", p.input());
        p.keys(KEY_NUM1);
        assertEquals("adg", p.input());
        // Key code -7 also deletes one letter.
        p.keys(-7);
        assertEquals("ad", p.input());
        // A tap on the right half of the soft key bar deletes one letter.
        p.tap(p.width - 5, p.softKeyBar());
        assertEquals("a", p.input());
        // 6 adds 'm' to make "am", and -8 then clears all of it, not just one letter.
        p.keys(KEY_NUM6, -8);
        assertEquals("", p.input());
    }

    @Test
    public void nextWordGoesOnIntoNextFile() throws Exception {
        // The first file runs abandon, abbey, able; one more RIGHT crosses into the file that
        // starts with "cab".
        p.keys(RIGHT);
        assertEquals("abbey", p.word());
        p.keys(RIGHT, RIGHT);
        assertEquals("cab", p.word());
        // This tap opens the on-screen keyboard; [2][8] is its '>' key, the next word.
        p.tap(20, p.fontHeight + 10);
        p.tapKey(2, 8);
        assertEquals("cable", p.word());
    }

    @Test
    public void previousWordFromFirstEntryIsLastOfPreviousFile() throws Exception {
        p.keys(RIGHT, RIGHT, RIGHT);
        assertEquals("cab", p.word());
        p.keys(LEFT);
        assertEquals("able", p.word());
        // Stepping back into the previous file leaves the canvas's iWaitForData flag clear.
        assertFalse((Boolean) p.get("iWaitForData"));
        p.tap(20, p.fontHeight + 10);
        // [2][7] is '<', the previous word: able back to abbey.
        p.tapKey(2, 7);
        assertEquals("abbey", p.word());
    }

    @Test
    public void scrollingToTheEndMakesTheWidgetSelectable() throws Exception {
        // The largest scroll offset the test expects: the definition image's height, less
        // softKeyTop, plus 4 font heights and 18 pixels.
        int end = ((Image) p.get("iDefinitionImage")).getHeight() - p.softKeyTop
                + 4 * p.fontHeight + 18;
        // The definition must be longer than a line, or the scroll steps below would have no room.
        assertTrue(end > p.fontHeight);
        p.keys(DOWN);
        assertEquals(p.fontHeight, p.get("iScrollOffset"));
        p.keys(UP);
        assertEquals(0, p.get("iScrollOffset"));
        // A tap at the right edge just above the soft key bar scrolls down one line, and one
        // higher up scrolls back up.
        p.tap(p.width - 1, p.softKeyTop - p.fontHeight - 6);
        assertEquals(p.fontHeight, p.get("iScrollOffset"));
        p.tap(p.width - 1, 3 * p.fontHeight + 16);
        assertEquals(0, p.get("iScrollOffset"));
        // Capped at 100 presses; the widget stays unselectable until the end is reached.
        for (int i = 0; i < 100 && (Integer) p.get("iScrollOffset") < end; i++) {
            assertFalse((Boolean) p.get("iStar"));
            p.keys(DOWN);
        }
        assertEquals(end, p.get("iScrollOffset"));
        assertFalse((Boolean) p.get("iStar"));
        // DOWN at the end keeps the offset at its limit but makes the widget selectable.
        p.keys(DOWN);
        assertEquals(end, p.get("iScrollOffset"));
        assertTrue((Boolean) p.get("iStar"));
    }

    @Test
    public void menuMovesWrapsAppliesAndCloses() throws Exception {
        p.keys(SELECT);
        assertTrue(p.menu());
        // UP from item 0 wraps to item 3 of the four menu items, and two DOWNs go 3, 0, 1.
        p.keys(UP);
        assertEquals(3, p.get("iMenuId"));
        p.keys(DOWN, DOWN);
        assertEquals(1, p.get("iMenuId"));
        // Key 5 applies item 1, "Set bookmark", and closes the menu.
        p.keys(KEY_NUM5);
        assertFalse(p.menu());
        assertEquals("Bookmark recorded", p.get("iBanner"));

        // Moving on to abbey makes the return to abandon visible.
        p.keys(RIGHT);
        p.tap(5, p.softKeyBar());
        assertTrue(p.menu());
        p.tapItem(2);
        assertFalse(p.menu());
        assertEquals("Bookmark restored", p.get("iBanner"));
        assertEquals("abandon", p.word());

        // Key -6 opens the menu, and each of -7, -8 and -11 closes it.
        for (int close : new int[] {-7, -8, -11}) {
            p.keys(-6);
            assertTrue(p.menu());
            p.keys(close);
            assertFalse(p.menu());
        }
        p.keys(-10);
        assertTrue(p.menu());
        // The menu is as wide as its widest item, so this tap near the right edge falls outside it
        // and closes the menu without quitting.
        p.tap(p.width - 5, p.fontHeight * 4);
        assertFalse(p.menu());
        assertFalse(p.ended());
    }

    @Test
    public void onScreenKeyboardTypesAndSearchesAtOnce() throws Exception {
        p.tap(20, p.fontHeight + 10);
        assertTrue((Boolean) p.get("iKeyboard"));
        // Row 1 col 2 is D, row 0 col 8 is O, row 1 col 4 is G; the input is kept in lower case.
        p.tapKey(1, 2);
        p.tapKey(0, 8);
        p.tapKey(1, 4);
        assertEquals("dog", p.input());
        // Keyboard input searches at once, with no timeout.
        assertEquals("dog", p.word());
        p.tapKey(2, 7);
        assertEquals("cake", p.word());
        // [2][9] is the cross that hides the keyboard.
        p.tapKey(2, 9);
        assertFalse((Boolean) p.get("iKeyboard"));
    }

    @Test
    public void bannerSlidesInWithFirstHintAndBookmarkMessagesTakeIt() throws Exception {
        assertEquals(Strings.banners[0], p.get("iBanner"));
        // Polls up to a second for the slide-in animation to reach stage 2.
        for (int i = 0; i < 100 && (Integer) p.get("iAnimation") != 2; i++)
            Thread.sleep(10);
        assertEquals(2, p.get("iAnimation"));
        Thread.sleep(500);
        int offset = (Integer) p.get("iAnimationOffset");
        assertTrue(offset > 1);

        // The message restarts the scrolling text from the right edge.
        p.keys(SELECT, DOWN, SELECT);
        assertEquals("Bookmark recorded", p.get("iBanner"));
        // A smaller offset shows the message restarted the text.
        assertTrue((Integer) p.get("iAnimationOffset") < offset);
    }

    @Test
    public void widgetBarSelectsAndIdleTaskResetsAndScrolls() throws Exception {
        Navigator navigator = (Navigator) p.get("iNavigator");
        assertEquals(1, navigator.current().getType());
        // Each selection moves the bar to the next of its two widgets and wraps, so '*' gives type
        // 2 and '0' gives type 1 again.
        p.keys(KEY_STAR);
        assertEquals(2, navigator.current().getType());
        p.keys(KEY_NUM0);
        assertEquals(1, navigator.current().getType());
        // A tap just below softKeyTop, mid-width, also selects.
        p.tap(p.width / 2, p.softKeyTop + 2);
        assertEquals(2, navigator.current().getType());
        p.keys(KEY_NUM3, KEY_NUM6, KEY_NUM6, KEY_NUM6, KEY_NUM4);
        p.keyTimeout();
        // After the search and a DOWN, SELECT goes to the widget bar instead of opening the menu,
        // moving it back to type 1.
        p.keys(DOWN, SELECT);
        assertFalse(p.menu());
        assertEquals(1, navigator.current().getType());
        // Moving to type 2 again makes the idle run's reset visible.
        p.keys(KEY_STAR);

        // The pending idle task, run now instead of 30 s later.
        int state = DictionaryMIDlet.getState();
        IdleTask idle = (IdleTask) p.get("iSleep");
        // Interrupting ends the task's sleep early; as it was not cancelled, it runs waitForData.
        idle.interrupt();
        // Waits until the canvas has stored a new idle task.
        for (int i = 0; i < 100 && p.get("iSleep") == idle; i++)
            Thread.sleep(10);
        assertEquals(state + 1, DictionaryMIDlet.getState());
        assertEquals(1, navigator.current().getType());
        int offset = (Integer) p.get("iTextXOffset");
        Thread.sleep(350);
        // The widget text scrolls while time passes.
        assertTrue((Integer) p.get("iTextXOffset") > offset);
        assertTrue(((IdleTask) p.get("iSleep")).isAlive());
    }

    @Test
    public void everyQuitEndsTheMIDletAndCancelsItsIdleTask() throws Exception {
        // Five ways to quit: '#', key -11, a tap at the top centre, the menu's Exit reached by
        // wrapping UP, and the keyboard's '#' at [1][9].
        quitBy(() -> p.keys(KEY_POUND));
        quitBy(() -> p.keys(-11));
        quitBy(() -> p.tap(p.width / 2, 2));
        quitBy(() -> p.keys(SELECT, UP, SELECT));
        quitBy(() -> {
            p.tap(20, p.fontHeight + 10);
            p.tapKey(1, 9);
        });
    }

    /**
     * Unlike Runnable, this lets a lambda throw checked exceptions.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Checks that quitting cancels the pending idle task, so the widget state does not move. It
     * then restarts the MIDlet, so the next quit and the rule's closing '#' find one running.
     */
    void quitBy(Action quit) throws Exception {
        int state = DictionaryMIDlet.getState();
        IdleTask idle = (IdleTask) p.get("iSleep");
        quit.run();
        assertTrue(p.ended());
        idle.join(1000);
        assertFalse(idle.isAlive());
        assertEquals(state, DictionaryMIDlet.getState());
        p.start();
    }
}
