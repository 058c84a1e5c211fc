/*
 * Stand-in for the outside widget library behind the dictionary's bottom widget bar, which is not
 * rebuilt here. It holds one text widget and one widget that paints itself, and selecting one
 * prints its text instead of opening it.
 */
package widget;

public class Navigator {

    public Navigator() {
        iWidgets = new Widget[] {
            new Widget(1, "Widget bar stand-in: press '*' or '0' to select"),
            new Widget(2, "Painted widget")
        };
    }

    /** The widget the bar shows. */
    public Widget current() {
        return iWidgets[iCurrent];
    }

    /** Prints the widget's text in place of opening it, and moves to the next widget. */
    public void select(Widget aWidget) {
        System.out.println(aWidget.getText());
        iCurrent = (iCurrent + 1) % iWidgets.length;
    }

    /** Back to the first widget. */
    public void reset() {
        iCurrent = 0;
    }

    private Widget[] iWidgets;

    private volatile int iCurrent;
}
