package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of the dictionary, through the MIDlet as the host starts it.
 */
public class JobsTest {

    Phone p;

    @Before
    public void start() throws Exception {
        p = new Phone();
    }

    @After
    public void quit() throws Exception {
        p.quit();
    }

    @Test
    public void startShowsFirstEntryOfFirstDataFile() throws Exception {
        assertEquals("abandon", p.word());
        assertTrue(((String) p.get("iDefinition")).startsWith("To leave someone"));
        assertEquals("", p.input());
    }
}
