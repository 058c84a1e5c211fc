package unnamed;

/**
 * Texts of the application.
 */
final class Strings {

    /** Menu items in applyMenuItem order. Item 2 is the widest, the menu takes its width. */
    static final String[] menuItems = {
        "Search now", "Set bookmark", "Go to bookmark", "Exit"
    };

    /** Banner hints. The last one comes every second cycle. */
    static final String[] banners = {
        "Type with keys 2-9, the search runs a second later",
        "LEFT/RIGHT: previous/next word, UP/DOWN: scroll",
        "'#' quits, '*' selects the widget",
        "Free software"
    };

    /** Multi-tap letters of keys '2' to '9'. */
    static final char[][] keypadChars = {
        "abc".toCharArray(), "def".toCharArray(), "ghi".toCharArray(),
        "jkl".toCharArray(), "mno".toCharArray(), "pqrs".toCharArray(),
        "tuv".toCharArray(), "wxyz".toCharArray()
    };

    /**
     * On-screen keyboard. [1][9] quits, [2][7] and [2][8] go to the previous and the next word,
     * and [2][9] is drawn as a cross that hides the keyboard.
     */
    static final char[][] keyboardChars = {
        "QWERTYUIOP".toCharArray(),
        "ASDFGHJKL#".toCharArray(),
        "ZXCVBNM<> ".toCharArray()
    };
}
