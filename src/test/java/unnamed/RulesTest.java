/*
 * Checks the smaller rules that the jobs rest on: multi-tap letter cycling, wrapping between data
 * files, a search that runs past a file's end, a missing bookmark, and taps between keyboard keys.
 * Each test gets a fresh MIDlet from the Phone rule.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM7;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobsTest.LEFT;
import static unnamed.JobsTest.RIGHT;
import static unnamed.JobsTest.SELECT;
import static unnamed.JobsTest.DOWN;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rules that the jobs rest on.
 */
public class RulesTest {

    @Rule
    public final Phone p = new Phone();

    @Test
    public void multiTapCyclesThroughTheKeysLetters() throws Exception {
        // Key 7 has four letters, pqrs, so four presses give 's' and a fifth wraps to 'p'.
        p.keys(KEY_NUM7, KEY_NUM7, KEY_NUM7, KEY_NUM7);
        assertEquals("s", p.input());
        p.keys(KEY_NUM7);
        assertEquals("p", p.input());
        // A different key starts a new letter: 8 adds 't', and 8 again makes it 'u'.
        p.keys(KEY_NUM8, KEY_NUM8);
        assertEquals("pu", p.input());
        // After the search the same key starts a new letter.
        p.keyTimeout();
        // After the search, 8 adds a new 't' rather than turning 'u' into 'v'.
        p.keys(KEY_NUM8);
        assertEquals("put", p.input());
    }

    @Test
    public void fileNamesWrapAroundPastMissingFiles() throws Exception {
        // LEFT from the very first word wraps to the last word of the last file, and RIGHT wraps
        // back.
        p.keys(LEFT);
        assertEquals("dove", p.word());
        p.keys(RIGHT);
        assertEquals("abandon", p.word());
    }

    @Test
    public void searchGoesOnIntoTheNextFileAtAFilesEnd() throws Exception {
        // Three presses of 2 give "c", whose search lands on "cab".
        p.keys(KEY_NUM2, KEY_NUM2, KEY_NUM2);
        p.keyTimeout();
        assertEquals("cab", p.word());
        p.keys(KEY_NUM2);
        p.keyTimeout();
        p.keys(KEY_NUM8);
        p.keyTimeout();
        assertEquals("cat", p.input());
        // No entry matches "cat", so the search goes on to "dog", the first word of the next file.
        assertEquals("dog", p.word());
        p.keys(RIGHT);
        assertEquals("door", p.word());
    }

    @Test
    public void goingToTheBookmarkWhenNoneWasRecorded() throws Exception {
        // SELECT opens the menu, two DOWNs reach item 2, "Go to bookmark", and SELECT applies it.
        p.keys(RIGHT, SELECT, DOWN, DOWN, SELECT);
        assertEquals("No bookmark found!", p.get("iBanner"));
        assertEquals("abbey", p.word());
    }

    @Test
    public void keyboardTapsInGapsDoNothing() throws Exception {
        p.tap(20, p.fontHeight + 10);
        // Keys are hit at col * keyPitch + 2; this tap falls 4 pixels left of the second column.
        p.tap(p.keyPitch - 2, p.keysTop + 2);
        // Rows are fontHeight + 5 apart, so this y falls between rows 0 and 1.
        p.tap(2, p.keysTop + p.fontHeight + 3);
        // Just right of where a tenth column would start, past the nine used columns.
        p.tap(10 * p.keyPitch + 1, p.keysTop + 2);
        assertEquals("", p.input());
        assertEquals("abandon", p.word());
        assertTrue((Boolean) p.get("iKeyboard"));
    }
}
