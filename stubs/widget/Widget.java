/*
 * Stand-in for a widget of the outside widget library behind the dictionary's bottom widget bar,
 * which is not rebuilt here. Type 1 only gives its text, which the dictionary draws; type 2 paints
 * itself: its background over its width, then its text.
 */
package widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Widget {

    Widget(int aType, String aText) {
        iType = aType;
        iText = aText;
    }

    public int getType() {
        return iType;
    }

    public String getText() {
        return iText;
    }

    public void setWidth(int aWidth) {
        iWidth = aWidth;
    }

    public void setOffset(int aOffset) {
        iOffset = aOffset;
    }

    /** @param aColor 0xRRGGBB. */
    public void setBackground(int aColor) {
        iBackground = aColor;
    }

    /** Fills the widget's width with its background and draws its text in the current colour. */
    public void paint(Canvas aCanvas, Graphics g, int x, int y, boolean aFocus) {
        int color = g.getColor();
        g.setColor(iBackground);
        g.fillRect(x, y, iWidth, g.getFont().getHeight());
        g.setColor(color);
        g.drawString(iText, x - iOffset, y, 0);
    }

    private int iType;

    private String iText;

    private int iWidth;

    private int iOffset;

    private int iBackground;
}
