package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import widget.Navigator;
import widget.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GUI component and behaviour of application.
 */
final class DictionaryCanvas extends Canvas implements Runnable {

    // ------------------------------------------------------------------------
    // Interface.
    // ------------------------------------------------------------------------

    /**
     * Initialize interface.
     */
    public DictionaryCanvas(DictionaryMIDlet aMIDlet, Navigator aNavigator) {
        super();

        iMIDlet = aMIDlet;
        iNavigator = aNavigator;

        // The canvas is full screen.
        setFullScreenMode(true);

        // Set waiting icon.
        try {
            iWaiting = Image.createImage("/search.jpg");
        } catch (IOException e) {}

        // Set menu/search font.
        iFont = Font.getFont(
            Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Screen dimensions.
        iWidth = getWidth();
        iHeight = getHeight();
        // Top of the widget bar, one font line plus 4 pixels above the bottom. A 320 pixel screen
        // with a 16 pixel font gives 300.
        iSoftKeyHeight = iHeight - iFont.getHeight() - 4;

        // Initialize text buffers.
        iInput = new StringBuffer("");
        iWaitForData = false;

        // Initialize timers.
        iKeyTimer = new Timer();
        iBannerTimer = new Timer();

        // Initialize key timeout task.
        iRepaintTask = new RepaintTask(this, false);

        // Create translucent banner background bar.
        int[] rgb = new int[iWidth * iFont.getHeight()];
        // ARGB value with alpha 0xCC over 180,210,255, the same colour as the menu fill.
        for (int i = 0; i < rgb.length; i++)
            rgb[i] = 0xCCB4D2FF;
        iBannerBar = Image.createRGBImage(rgb, iWidth,
                                          iFont.getHeight(), true);

        // Initialize menu image.
        iMenuImage = Image.createImage(iFont.stringWidth(Strings.menuItems[2]) + 4,
                                       iFont.getHeight() * Strings.menuItems.length);

        // Draw menu.
        Graphics g = iMenuImage.getGraphics();
        // The menu image and its highlight take their width from menuItems[2], so no item may be
        // wider than that one.
        g.setColor(180, 210, 255);
        g.fillRoundRect(0, 0, iMenuImage.getWidth(), iMenuImage.getHeight(), 3, 3);
        g.setColor(0, 0, 0);
        g.drawRoundRect(0, 0, iMenuImage.getWidth() - 1, iMenuImage.getHeight() - 1,
                        3, 3);
        g.setFont(iFont);
        for (int i = 0; i < Strings.menuItems.length; i++)
            g.drawString(Strings.menuItems[i], 2, iFont.getHeight() * i, 0);

        // Create menu selection background.
        iMenuHighlight = Image.createImage(iFont.stringWidth(Strings.menuItems[2]),
                                           iFont.getHeight() - 1);
        g = iMenuHighlight.getGraphics();
        g.setColor(128, 100, 255);
        g.fillRoundRect(0, 0, iMenuHighlight.getWidth(),
                        iMenuHighlight.getHeight(), 3, 3);

        // Initialize widget background image.
        iBackground = Image.createImage(iWidth, iSoftKeyHeight);
        g = iBackground.getGraphics();
        g.setFont(iFont);
        g.setColor(245, 245, 245);
        g.fillRect(0, 0, iWidth, iSoftKeyHeight);
        g.setColor(0, 0, 0);
        g.fillRect(6, iFont.getHeight() + 8, iWidth - 9,
                   iFont.getHeight() + 5);

        // Create gradients for title, input and menu bars.
        for (int i = 0; i < iFont.getHeight() + 4; i++) {
            // The colour rises from 128,100,255 by 52 and 110 over one font height, so with 16 row
            // 8 is 154,155,255. Each row is drawn in the title bar, the input box and, going
            // upward, the soft key bar.
            g.setColor(128 + i * 52 / iFont.getHeight(),
                       100 + i * 110 / iFont.getHeight(), 255);
            g.drawLine(0, i, iWidth, i);
            g.drawLine(5, iFont.getHeight() + i + 7, iWidth - 6,
                       iFont.getHeight() + i + 7);
            g.drawLine(0, iSoftKeyHeight - i, iWidth, iSoftKeyHeight - i);
        }

        g.setColor(0, 0, 0);
        g.drawLine(0, iFont.getHeight() + 4, iWidth - 1,
                   iFont.getHeight() + 4);
        g.drawLine(0, iSoftKeyHeight - iFont.getHeight() - 4, iWidth - 1,
                   iSoftKeyHeight - iFont.getHeight() - 4);
        g.drawString("Dictionary v2.8", 5, 2, 0);
        g.drawRect(5, iFont.getHeight() + 7, iWidth - 10,
                   iFont.getHeight() + 4);
        // Scroll track at the right edge, from the definition top down to the soft key bar.
        g.drawRoundRect(iWidth - 3, iFont.getHeight() * 3 + 15, 3, iSoftKeyHeight -
                        iFont.getHeight() - 4 - iFont.getHeight() * 3 - 15, 1, 1);

        // Set soft key image.
        iSoftKey = Image.createImage(iFont.stringWidth("Press'*':") + 1,
                                     iHeight - iSoftKeyHeight);
        g = iSoftKey.getGraphics();

        // Fill background.
        g.fillRect(0, 0, iSoftKey.getWidth(), iSoftKey.getHeight());
        g.setFont(iFont);
        g.setColor(215, 175, 255);
        g.drawString("Press'*':", 0, 0, 0);

        // Initialize words.
        iDatapath = new StringBuffer("/data/aa.dat");
        iWord = new StringBuffer("aa");
        iBookmarkWord = new StringBuffer("aa");
        iBookmarkIndex = -1;
        // iReload and iPage true open "aa" or the next existing file and take entry 0.
        iReload = true;
        iPage = true;
        // Run here so iDefinitionImage exists before the first paint.
        loadWord();
        wrapDefinition();

        // By default first menu item is selected and menu is closed.
        iMenuId = 0;
        iMenu = false;

        // By default display first banner.
        iBanner = Strings.banners[0];

        // Initialize sub-thread running the banner scrolling.
        iActionHint = new Thread(this);
        // The first banner animates at once. Later ones are scheduled by scrollBanner.
        iActionHint.start();

        // Start idle task.
        iSleep = new IdleTask(this, 0L);
        iSleep.start();

        iStar = false;
        iScrollTicker = true;

        // Starting application.
        iRunning = true;
    }

    public final void paint(Graphics g) {

        g.setFont(iFont);

        // Waiting icon.
        if (iWaitForData) {
            // While loading, only the icon and "wait" are drawn at the top right, and nothing else
            // is painted.
            g.drawImage(iWaiting, iWidth - iFont.stringWidth("wait") -
                        iWaiting.getWidth(), 0, 0);
            g.drawString("wait", iWidth - iFont.stringWidth("wait"), 0, 0);

            return;
        }

        // Draw widget background image.
        g.drawImage(iBackground, 0, 0, 0);

        // Keep search input within the input box.
        if (iFont.stringWidth(iInput.toString() + "_") > iWidth - 14)
            deleteLastChar();

        // Display word.
        g.setColor(95, 0, 255);
        g.drawString(iHeadWord + ":", 7, (iFont.getHeight() << 1) + 15, 0);

        // Display visible part of definition.
        Image img;
        // The visible definition area is iSoftKeyHeight - 4 * font height - 19 high, from y = 3 *
        // font height + 15. With 300 and 16 that is 217 pixels from y 63. Only that slice of the
        // image from iScrollOffset is copied.
        if (iDefinitionImage.getHeight() - iScrollOffset > iSoftKeyHeight -
            (iFont.getHeight() << 2) - 19)
            img = Image.createImage(iDefinitionImage, 0, iScrollOffset,
                                    iDefinitionImage.getWidth(), iSoftKeyHeight -
                                    (iFont.getHeight() << 2) - 19,
                                    0);
        else
            img = Image.createImage(iDefinitionImage, 0, iScrollOffset,
                                    iDefinitionImage.getWidth(),
                                    iDefinitionImage.getHeight(),
                                    0);
            g.drawImage(img, 7, iFont.getHeight() * 3 + 15, 0);

        // In black report the input search.
        g.setColor(0, 0, 0);
        // The width check above removes one character per paint. deleteLastChar repaints, so it
        // repeats until the input plus '_' fits in iWidth - 14.
        g.drawString(iInput.toString() + "_", 8, iFont.getHeight() + 9, 0);

        // Draw scroll bar.
        if (img.getHeight() == iDefinitionImage.getHeight()) {
            g.drawLine(iWidth - 2, iFont.getHeight() * 3 + 15, iWidth - 2,
                       iSoftKeyHeight - iFont.getHeight() - 4);
            // -1 marks that there is no thumb, so taps on the bar are ignored.
            iScrollBarY = -1;
        } else {
            // The thumb's top and length scale the offset and the view by view height over image
            // height. A 217 pixel view over a 434 pixel image at offset 0 gives a 108 pixel thumb
            // from y 63.
            g.drawLine(iWidth - 2, iScrollOffset * img.getHeight() /
                       iDefinitionImage.getHeight() + iFont.getHeight() * 3 +
                       15, iWidth - 2, (iSoftKeyHeight -
                                        (iFont.getHeight() << 2) - 19) *
                       img.getHeight() / iDefinitionImage.getHeight() +
                       iScrollOffset * img.getHeight() /
                       iDefinitionImage.getHeight() + iFont.getHeight() * 3 +
                       15);
            // Thumb middle, which pointerPressed uses to choose the scroll direction.
            iScrollBarY = (iSoftKeyHeight - (iFont.getHeight()<<2) - 19) *
                img.getHeight() / iDefinitionImage.getHeight() / 2 +
                iScrollOffset * img.getHeight() / iDefinitionImage.getHeight() +
                iFont.getHeight() * 3 + 15;
        }

        // In case of banner animated.
        if (iAnimation != 0) {
            // Banner bar sliding in or out.
            if (iAnimation == 1) {
                // Phase 1 shows the top iAnimationOffset rows of the bar just above the soft key
                // bar.
                g.drawImage(Image.createImage(iBannerBar,
                                              0, 0,
                                              iBannerBar.getWidth(),
                                              iAnimationOffset,
                                              0),
                            0, iSoftKeyHeight - iFont.getHeight() - 4 -
                            iAnimationOffset, 0);
            // Scrolling banner text.
            } else if (iAnimation == 2) {
                g.drawImage(iBannerBar,
                            0, iSoftKeyHeight - iFont.getHeight() - 4 -
                            iBannerBar.getHeight(),
                            0);
                // The text enters at the right edge and moves left as the offset grows.
                g.drawString(iBanner,
                             iWidth - iAnimationOffset,
                             iSoftKeyHeight - iFont.getHeight() - 4 -
                             iBannerBar.getHeight(),
                             0);
            }
        }

        // Add soft keys.
        if (iMenu) {
            g.drawString("SELECT", 0, iSoftKeyHeight - iFont.getHeight(), 0);
            g.drawString("CANCEL", iWidth - iFont.stringWidth("CANCEL"),
                         iSoftKeyHeight - iFont.getHeight(), 0);

            // Display menu.
            g.drawImage(iMenuImage, 0, iSoftKeyHeight - iMenuImage.getHeight() -
                        iFont.getHeight() - 3, 0);

            // Highlight selected menu item.
            g.drawImage(iMenuHighlight, 2, iSoftKeyHeight - iMenuImage.getHeight()
                        - iFont.getHeight() - 2 + iMenuId * iFont.getHeight(),
                        0);
            g.setColor(180, 210, 255);
            g.drawString(Strings.menuItems[iMenuId], 2,
                         iSoftKeyHeight - iMenuImage.getHeight() -
                         iFont.getHeight() - 3 + iMenuId * iFont.getHeight(),
                         0);
        } else {
            // Drawing soft keys.
            if (!iStar)
                g.drawString("MENU", 0, iSoftKeyHeight - iFont.getHeight(), 0);
            else
                g.drawString("SELECT", 0, iSoftKeyHeight - iFont.getHeight(), 0);

            g.drawString("BACKSPACE", iWidth - iFont.stringWidth("BACKSPACE"),
                         iSoftKeyHeight - iFont.getHeight(), 0);
        }

        // Refresh state for widget.
        iCurrentWidget = iNavigator.current();

        // Drawing widget bar.
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                                 Font.SIZE_SMALL);
        g.setFont(bold);
        // Type 2 widgets paint themselves right of the "Press'*':" image. Type 1 widgets only
        // supply text that is drawn here.
        if (iCurrentWidget.getType() == 2) {
            g.drawImage(iSoftKey, 0, iSoftKeyHeight, 0);
            g.fillRect(iSoftKey.getWidth(), iSoftKeyHeight, iWidth, iHeight -
                       iSoftKeyHeight);
            iCurrentWidget.setWidth(iWidth - iSoftKey.getWidth() - 4);
            iCurrentWidget.setOffset(0);

            // Colors depend on whether the widget is selectable.
            if (!iStar) {
                g.setColor(103, 118, 150);
                iCurrentWidget.setBackground(0xFECC81);
            } else {
                g.setColor(0, 0, 0);
                iCurrentWidget.setBackground(0xFF8000);
            }

            iCurrentWidget.paint(this, g, iFont.stringWidth("Press'*':") + 4,
                                 iSoftKeyHeight + 3, true);
        } else if (iCurrentWidget.getType() == 1) {
            String text = iCurrentWidget.getText();

            // For text widgets, checking non-empty text.
            if (!text.trim().equals("")) {
                g.fillRect(iSoftKey.getWidth(), iSoftKeyHeight,
                           iWidth - iSoftKey.getWidth(),
                           iHeight - iSoftKeyHeight);

                // Drawing background in orange.
                if (!iStar)
                    g.setColor(254, 204, 129);
                else
                    g.setColor(255, 128, 0);
                g.fillRect(iSoftKey.getWidth(), iSoftKeyHeight + 1,
                           iWidth - iSoftKey.getWidth(),
                           iHeight - iSoftKeyHeight - 1);

                if (!iStar)
                    g.setColor(103, 118, 150);
                else
                    g.setColor(0, 0, 0);

                // Scroll the text unless it is short enough to fit.
                if ("Please wait.. Loading..".equals(text) ||
                    "Free software".equals(text) ||
                    bold.stringWidth(text) >= iWidth -
                    iSoftKey.getWidth()) {
                    // These two texts always scroll, as does any text at least as wide as the bar.
                    // iScrollTicker tells waitForData whether to keep stepping iTextXOffset.
                    iScrollTicker = true;

                    // Scroll from right to left.
                    if (iTextXOffset > iWidth - iSoftKey.getWidth() +
                        bold.stringWidth(text))
                        iTextXOffset = 0;

                    // Print text
                    g.drawString(text, iWidth - iTextXOffset, iHeight -
                                 iFont.getHeight() - 1, 0);
                } else {
                    iScrollTicker = false;
                    g.drawString(text, iSoftKey.getWidth() + 2, iHeight - iFont.getHeight() - 1, 0);
                }

                // Drawn after the text so the scrolling text is hidden once it passes the soft key
                // label.
                g.drawImage(iSoftKey, 0, iSoftKeyHeight, 0);
            } else {
                // Clear widget bar.
                g.fillRect(0, iSoftKeyHeight, iWidth, iHeight - iSoftKeyHeight);
            }
        }

        // Back to main font in black.
        g.setFont(iFont);
        g.setColor(0, 0, 0);

        // Draw on-screen keyboard.
        if (iKeyboard)
            drawKeyboard(g);
    }

    // ------------------------------------------------------------------------
    // Keypad Event Handler.
    // ------------------------------------------------------------------------

    /**
     * Handles user input.
     *
     * @param aKeyCode the pressed key code.
     */
    protected final void keyPressed(int aKeyCode) {

        // In case of fast keys, pending key timeout is canceled.
        iRepaintTask.cancel();

        // Quit application on '#' or key -11; -11 only closes an open menu.
        if (aKeyCode == KEY_POUND || aKeyCode == -11) {
            if (aKeyCode != KEY_POUND && iMenu) {
                iMenu = false;
                repaint();
                serviceRepaints();
                return;
            }
            iRunning = false;
            iSleep.cancel();
            iMIDlet.quit();

        // Widget selection.
        } else if (aKeyCode == KEY_STAR) {
            // iCurrentWidget is refreshed in paint, so this acts on the widget last painted.
            iNavigator.select(iCurrentWidget);
        } else if (aKeyCode == KEY_NUM0) {
            iNavigator.select(iCurrentWidget);

        // Multi-tap typing on keys '2' to '9'.
        } else if (aKeyCode > KEY_NUM1 && aKeyCode <= KEY_NUM9) {
            // In menu only '5' is used, to select.
            if (iMenu) {
                if (aKeyCode == KEY_NUM5) {
                    applyMenuItem();
                    repaint();
                    serviceRepaints();
                }
                return;
            }

            // The same key has been pressed several times. The associated
            // character must be incremented then.
            if (iLastKeyCode != aKeyCode) {
                // A different key starts at the first character of its row and appends instead of
                // replacing.
                iNumPressed = 0;
            } else {
                iNumPressed++;
                // Key '2' uses row 0 and '9' row 7. Repeats cycle through the row: with 4 letters
                // the presses give indices 0, 1, 2, 3, 0.
                iNumPressed %= Strings.keypadChars[aKeyCode - KEY_NUM2].length;

                // Remove previous character.
                iInput.deleteCharAt(iInput.length() - 1);
            }

            // Type new character.
            iInput.insert(iInput.length(),
                          Strings.keypadChars[aKeyCode - KEY_NUM2][iNumPressed]);

            // First or second char changed: page must be reloaded.
            if (iInput.length() == 1) {
                // The first two input characters name the data file, and a lone first letter is
                // paired with 'a' until the second is typed.
                iWord.setCharAt(0, iInput.charAt(0));
                iWord.setCharAt(1, 'a');
                iPageWord = 0;
                iReload = true;
            } else if (iInput.length() == 2) {
                iWord.setCharAt(1, iInput.charAt(1));
                iPageWord = 0;
                iReload = true;
            }

            // Make sure any scrolling is set back to 0.
            iScrollOffset = 0;

            // Repaint.
            repaint();
            serviceRepaints();

            // Search the word once no key was pressed for a second.
            iRepaintTask = new RepaintTask(this, false);
            iKeyTimer.schedule(iRepaintTask, 1000L);

            // Stored only after typing, so the next press of the same key replaces this character.
            iLastKeyCode = aKeyCode;
            return;

        // Remove last character.
        } else if (aKeyCode == KEY_NUM1 || aKeyCode == -7) {
            // Menu has been closed.
            if (iMenu) {
                if (aKeyCode == -7) {
                    iMenu = false;
                    repaint();
                    serviceRepaints();
                }
                return;
            }

            // Backspace and update display.
            if (iInput.length() > 0)
                deleteLastChar();

            // Remembering the current pressed key.
            iLastKeyCode = aKeyCode;
            return;

        // Clear search input.
        } else if (aKeyCode == -8) {
            if (iMenu) {
                iMenu = false;
                repaint();
                serviceRepaints();
                return;
            }
            iInput.setLength(0);
            iReload = true;
            iScrollOffset = 0;
            repaint();
            serviceRepaints();
            iLastKeyCode = aKeyCode;
            return;
        } else {
            int action;
            try {
                // getGameAction throws IllegalArgumentException for codes that are not keys. -1
                // then falls into the default case.
                action = getGameAction(aKeyCode);
            } catch (IllegalArgumentException e) {
                action = -1;
            }

            switch (action) {
                // Next word.
                case RIGHT :
                    // No browsing while menu is open.
                    if (iMenu)
                        return;

                    // Loading next word.
                    iPageWord++;

                    // Continue reading the opened file.
                    iReload = false;
                    // Reads the next entry from the open stream. Past its end loadWord moves on to
                    // the next file.
                    loadWord();
                    wrapDefinition();
                    // We restart to the definition.
                    iScrollOffset = 0;

                    // Output page.
                    repaint();
                    serviceRepaints();

                    // Remember last pressed key.
                    iLastKeyCode = aKeyCode;
                    break;

                // Previous word.
                case LEFT :
                    // No browsing while menu is open.
                    if (iMenu)
                        return;

                    // Loading previous word.
                    if (iPageWord > 0)
                        // Not first word, just decrement index.
                        iPageWord--;
                    else {
                        // Stepping back from entry 0 goes to the last entry of the previous file.
                        // iPage false makes missing files be skipped backward.
                        decrementWord();
                        // -1 tells loadWord() to output last entry
                        // of previous page.
                        iPageWord = -1;
                    }

                    // Load new page.
                    iReload = true;
                    iPage = false;

                    // Make user aware of loading process.
                    iWaitForData = true;
                    // The wait icon is shown because finding the last entry reads the whole
                    // previous file.
                    repaint();
                    serviceRepaints();

                    // Find-out newly searched word's definition.
                    loadWord();
                    wrapDefinition();
                    iWaitForData = false;

                    // We restart to the definition.
                    iScrollOffset = 0;

                    repaint();
                    serviceRepaints();
                    iLastKeyCode = aKeyCode;
                    break;

                // Scroll through definition.
                case DOWN :
                    // Menu navigation.
                    if (iMenu) {
                        // Selection wraps from the last item to the first.
                        iMenuId = (iMenuId + 1) % Strings.menuItems.length;
                        repaint();
                        serviceRepaints();
                        return;
                    }

                    // At the end of the definition the widget becomes selectable.
                    if (iScrollOffset == iDefinitionImage.getHeight() - iSoftKeyHeight +
                        (iFont.getHeight() << 2) + 18 ||
                        iDefinitionImage.getHeight() <= iSoftKeyHeight -
                        (iFont.getHeight() << 2) - 18)
                        iStar = true;

                    // Never go beyond the definition.
                    if (iDefinitionImage.getHeight() > iSoftKeyHeight -
                        (iFont.getHeight() << 2) - 18) {
                        // The largest offset is the image height minus (iSoftKeyHeight - 4 * font
                        // height - 18). With 300, 16 and a 400 pixel image that is 182. iStar is
                        // set by a press made at that offset, which is the press after the one
                        // that reaches it, or at once when the definition fits.
                        if (iScrollOffset + iFont.getHeight() <= iDefinitionImage.getHeight() -
                            iSoftKeyHeight + (iFont.getHeight() << 2) + 18)
                            iScrollOffset += iFont.getHeight();
                        else
                            iScrollOffset = iDefinitionImage.getHeight() - iSoftKeyHeight +
                                (iFont.getHeight() << 2) + 18;
                    }

                    // Output new page.
                    repaint();
                    serviceRepaints();

                    // Remember last pressed key.
                    iLastKeyCode = aKeyCode;
                    break;

                // Scroll through definition.
                case UP :
                    // Menu navigation.
                    if (iMenu) {
                        // Selection wraps from the first item to the last.
                        if (iMenuId == 0)
                            iMenuId = Strings.menuItems.length - 1;
                        else
                            iMenuId--;

                        repaint();
                        serviceRepaints();
                        return;
                    }

                    // Never go backward of definition.
                    if (iScrollOffset - iFont.getHeight() >= 0)
                        iScrollOffset -= iFont.getHeight();
                    else
                        iScrollOffset = 0;

                    // Widget is not selectable anymore.
                    iStar = false;

                    // Output new page.
                    repaint();
                    serviceRepaints();

                    // Remember last pressed key.
                    iLastKeyCode = aKeyCode;
                    break;

                // Select keys.
                default :
                    // Only these codes select, and any other code without a game action is
                    // ignored. '5' never gets here because it is handled with the digits.
                    if (aKeyCode != -5 && aKeyCode != -6 && aKeyCode != -10 &&
                        aKeyCode != 8)
                        return;

                    // In the menu this applies the highlighted item. Otherwise it selects the
                    // widget once iStar is set, else opens the menu.
                    if (iMenu) {
                        applyMenuItem();
                    } else {
                        if (iStar) {
                            iNavigator.select(iCurrentWidget);
                        } else
                            iMenu = true;
                    }

                    repaint();
                    serviceRepaints();
                    break;
            }
        }
    }

    // ------------------------------------------------------------------------
    // Service.
    // ------------------------------------------------------------------------

    /**
     * Viewing current search.
     */
    public final void searchWord() {

        // No key has been used yet since now.
        // Searching process can start.
        iNumPressed = 0;
        // Resetting the last key makes the next keypad press start a new character.
        iLastKeyCode = 0;

        // The wait icon is shown before the file scan, which can read a whole file.
        iWaitForData = true;
        repaint();
        serviceRepaints();

        // Querying current word to find.
        String input = iInput.toString();

        StringBuffer word = new StringBuffer();
        StringBuffer definition = new StringBuffer();

        // Select the data file from the first two characters.
        if (input.length() == 0) {
            // Empty input maps to file "aa" and one letter X to "Xa". Two or more letters name the
            // file directly, and a reload happens only when those letters changed.
            iWord.setCharAt(0, 'a');
            iWord.setCharAt(1, 'a');
            iReload = true;
        } else if (input.length() == 1) {
            // Ensure reloading current page.
            iWord.setCharAt(0, input.charAt(0));
            iWord.setCharAt(1, 'a');
            iReload = true;
        } else if (iWord.charAt(0) != input.charAt(0) ||
                   iWord.charAt(1) != input.charAt(1)) {
            iWord.setCharAt(0, input.charAt(0));
            iWord.setCharAt(1, input.charAt(1));
            iReload = true;
        }

        // Reading XX.dat
        if (iReload) {
            // A reload restarts from the first entry of the file.
            iPageWord = 0;
            loadWord();
        }

        // Searching input in the dictionary database.
        if (iHeadWord.compareTo(input) < 0) {
            // Reads forward only, from the current entry, until the first head word not below the
            // input in String.compareTo order. With entries "cab" and "cable", input "cabl" stops
            // at "cable". Going back requires the reload above.
            try {
                do {
                    // Search position inside page.
                    iPageWord++;

                    // Extracting head word.
                    word.setLength(0);
                    // The file stores words without their first two letters, so each head word
                    // starts from iWord.
                    word.append(iWord);

                    int newChar;

                    // Reading current word.
                    definition.setLength(0);
                    do {
                        // Reading data byte per byte.
                        newChar = iDataStream.read();

                        // End of file: continue with the next file.
                        if (newChar == -1) {
                            // At the end of the file the search stops on the first entry of the
                            // next file.
                            iPageWord = 0;
                            iReload = true;
                            incrementWord();
                            loadWord();
                            wrapDefinition();

                            // Output new page.
                            iWaitForData = false;

                            // We restart to the definition.
                            iScrollOffset = 0;

                            repaint();
                            serviceRepaints();
                            return;
                        } else if (newChar != 0x01) {
                            word.append((char) newChar);
                        }
                    } while (newChar != 0x01);

                    // Build headword and definition.
                    if (newChar != -1) {
                        // Extract definition.
                        while ((newChar = iDataStream.read()) != 0x01)
                            definition.append((char) (newChar - 7));

                        // add ends sentence.
                        definition.append('.');

                        iDefinition = definition.toString();
                        iHeadWord = word.toString();
                    }
                } while (word.toString().compareTo(input) < 0);
            } catch (IOException e) {}

            // The stream stays open at the found entry, so RIGHT and later searches continue from
            // it without reopening.
            iReload = false;
        }

        wrapDefinition();

        iWaitForData = false;
        // We restart to the definition.
        iScrollOffset = 0;

        // Output new page.
        repaint();
        serviceRepaints();
    }

    // ------------------------------------------------------------------------
    // Internal helpers.
    // ------------------------------------------------------------------------

    /**
     * Remove last character from search word.
     */
    private void deleteLastChar() {

        // Backspace and update display.
        iInput.deleteCharAt(iInput.length() - 1);

        // Loading new page.
        iReload = true;

        // No key has been used yet since now.
        // Searching process can start.
        iNumPressed = 0;
        // Resetting the key makes the next keypad press start a new character instead of replacing
        // one.
        iLastKeyCode = 0;

        iScrollOffset = 0;

        // Output new page.
        repaint();
        serviceRepaints();
    }

    /**
     * Switch to next data file name.
     */
    private void incrementWord() {
        char c1 = iWord.charAt(0);
        char c2 = iWord.charAt(1);

        // Two-letter counter over 'a' to 'z': "az" becomes "ba", and "zz" wraps to "aa".
        if (c2 != 'z') {
            iWord.setCharAt(1, (char) (c2 + 1));
        } else {
            iWord.setCharAt(1, 'a');

            if (c1 != 'z') {
                iWord.setCharAt(0, (char) (c1 + 1));
            } else {
                // After 'zz' return to 'aa'.
                iWord.setCharAt(0, 'a');
            }
        }
    }

    /**
     * Switch to previous data file name.
     */
    private void decrementWord() {
        char c1 = iWord.charAt(0);
        char c2 = iWord.charAt(1);

        // "ba" becomes "az", and "aa" wraps to "zz".
        if (c2 != 'a') {
            iWord.setCharAt(1, (char) (c2 - 1));
        } else {
            iWord.setCharAt(1, 'z');

            if (c1 != 'a') {
                iWord.setCharAt(0, (char) (c1 - 1));
            } else {
                // Before 'aa' we now return to 'zz'.
                iWord.setCharAt(0, 'z');
            }
        }
    }

    /**
     * Goes through opened dat chunk to find definition.
     */
    private void loadWord() {

        // If we already have opened it then we go on reading it.
        // Else the file is (re)opened and the entry looked up by index.
        boolean eof = false;

        // Each entry holds the word's bytes after the two file-name letters, a 0x01 byte, the
        // definition bytes, and another 0x01. Each definition byte is stored 7 above its
        // character, so a stored 104 gives 'a' (97).
        StringBuffer word = new StringBuffer();
        StringBuffer definition = new StringBuffer();

        try {
            // Indices 6 and 7 of "/data/aa.dat" hold the two letters, so iWord "qu" opens
            // "/data/qu.dat". Missing files are skipped, so at least one data file must exist for
            // this loop to end.
            if (iReload) {
                // Close the previously opened file.
                if (iDataStream != null)
                    iDataStream.close();

                // Open the first existing file.
                do {
                        // Writing the two characters of the file name.
                        iDatapath.setCharAt(6, iWord.charAt(0));
                        iDatapath.setCharAt(7, iWord.charAt(1));

                        // searching file to open.
                        iDataStream = this.getClass().getResourceAsStream(iDatapath.toString());

                        // Done.
                        if (iDataStream != null)
                            break;

                        // The requested file does not exist so we try
                        // either next one or previous one. iPage flag
                        // tells us whether we search next or previous.
                        if (iPage)
                            incrementWord();
                        else
                            decrementWord();
                    } while (true);

                // Only the single lookup that asked for it searches backward; every later missing
                // file is skipped forward.
                iPage = true;

                // Skip entries before the requested one.
                for (int i = 0; i < iPageWord; i++) {
                    int newChar;

                    // Word.
                    while ((newChar = iDataStream.read()) != 0x01)
                        word.append((char) newChar);

                    // definition.
                    while ((newChar = iDataStream.read()) != 0x01)
                        definition.append((char) (newChar - 7));
                }

                // Read up to the last entry of the file.
                if (iPageWord == -1) {
                    // Starting from -1 and adding one per entry read leaves iPageWord at the index
                    // of the last entry, so a file of three entries gives 2. eof then stops the
                    // read below.
                    do {
                        int newChar;
                        // Rebuild word.
                        word.setLength(0);
                        word.append(iWord);

                        // Reading current word.
                        definition.setLength(0);
                        do {
                            // Reading data byte per byte.
                            newChar = iDataStream.read();

                            // End of file reached.
                            if (newChar == -1) {
                                eof = true;
                                break;
                            } else if (newChar != 0x01) {
                                word.append((char) newChar);
                            }
                        } while (newChar != 0x01);

                        if (newChar != -1) {
                            // Extract definition.
                            while ((newChar = iDataStream.read()) != 0x01)
                                definition.append((char) (newChar - 7));

                            // add ends sentence.
                            definition.append('.');

                            // Updating definition to display.
                            iHeadWord = word.toString();
                            iDefinition = definition.toString();
                            iPageWord++;
                        }
                    } while (!eof);
                }
            }

            // Invariant: the stream stands at the start of entry iPageWord. A reload skips exactly
            // that many entries, and RIGHT keeps it by adding one and reading on with iReload
            // false.
            if (!eof) {
                int newChar;
                // Read word and associated definition.
                word.setLength(0);
                word.append(iWord);

                definition.setLength(0);
                do {
                    // Reading data byte per byte.
                    newChar = iDataStream.read();

                    // End of file: continue with the next file.
                    if (newChar == -1) {
                        // Past the end of a file, the first entry of the next existing file is
                        // shown, by reopening with index 0.
                        iPageWord = 0;
                        incrementWord();
                        iReload = true;
                        loadWord();
                        return;
                    } else if (newChar != 0x01) {
                        word.append((char) newChar);
                    }
                } while (newChar != 0x01);

                if (newChar != -1) {
                    // Extract definition.
                    while ((newChar = iDataStream.read()) != 0x01)
                        definition.append((char) (newChar - 7));

                    // add ends sentence.
                    definition.append('.');

                    // Display of the result.
                    iHeadWord = word.toString();
                    iDefinition = definition.toString();
                }
            }
        } catch (IOException e) {}
    }

    // ------------------------------------------------------------------------
    // System helpers.
    // ------------------------------------------------------------------------

    /**
     * (Re-)Fills iDefinitionImage with wrapped definition to display.
     */
    private void wrapDefinition() {
        StringBuffer buffer = new StringBuffer("");
        Vector data = new Vector();

        int previousIndexEnd = 0;
        int indexEnd = 0;

        // Breaks after a space, ';' or '.' once the text since the last break is wider than iWidth
        // - 16, the image itself being iWidth - 14 wide.
        for (int i = 0; i < iDefinition.length(); i++) {
            buffer.append(iDefinition.charAt(i));

            // Possible line break after space, ';', '.' or at the end.
            if (iDefinition.charAt(i) == ' ' ||
                i == iDefinition.length() - 1 ||
                iDefinition.charAt(i) == ';' ||
                iDefinition.charAt(i) == '.')
                indexEnd = i + 1;

            // Line full or end of definition.
            if (iFont.stringWidth(iDefinition.substring(previousIndexEnd,
                                                        i + 1))
                >  iWidth - 16 || i == iDefinition.length() - 1) {
                // one very long word.
                if (previousIndexEnd == indexEnd) {
                    // Not the end for adding '-'
                    if (i != iDefinition.length() - 1)
                        buffer.setCharAt(buffer.length() - 1, '-');

                    // A stretch with no break point is cut at i with '-'. The replaced character
                    // is not lost, because the next line starts at i: i-- lets the loop read it
                    // again.
                    previousIndexEnd = i;
                    indexEnd = i;
                    i--;

                    data.addElement(buffer.toString());
                } else {
                    data.addElement(iDefinition.substring(previousIndexEnd,
                                                          indexEnd));
                    previousIndexEnd = indexEnd;
                    // The loop's i++ then continues at indexEnd, the next line's first character.
                    i = indexEnd - 1;
                }

                buffer.setLength(0);
            }
        }

        // Creating image to be rendered.
        iDefinitionImage = Image.createImage(iWidth - 14, data.size() *
                iFont.getHeight());
        
        // One font line per wrapped line. Loaded definitions end in '.', so there is at least one
        // line and the height is positive, which createImage needs.
        Graphics g = iDefinitionImage.getGraphics();

        // fill background.
        g.setColor(245, 235, 245);
        g.fillRect(0, 0, iWidth - 14, data.size() * iFont.getHeight());

        g.setColor(95, 0, 255);

        // Draw word definition.
        g.setFont(iFont);
        for (int i = 0; i < data.size(); i++)
            g.drawString((String) data.elementAt(i), 0, i * iFont.getHeight(), 0);
    }

    /**
     * Scroll banner managing.
     */
    public final void run() {
        // Created first so scrollBanner has a task to cancel on the first run.
        iBannerTask = new RepaintTask(this, true);
        scrollBanner();
    }

    /**
     * Scroll banner managing.
     */
    public final void scrollBanner() {
        try {
            // Animate new banner coming upside.
            iAnimation = 1;

            // Cancel automatic banner animation.
            iBannerTask.cancel();
            // Phase 1: the bar grows one row per 10 ms up to one font height.
            iAnimationOffset = 1;
            while (iAnimationOffset < iFont.getHeight()) {
                repaint();
                serviceRepaints();

                Thread.sleep(10L);
                iAnimationOffset++;
            }

            // Browse through an entire banner painted.
            iAnimation = 2;
            iAnimationOffset = 1;

            // Phase 2: the text moves 5 pixels per 100 ms until it has crossed the screen. 200
            // pixel text on a 240 pixel screen takes 88 steps, about 9 s.
            while (iAnimationOffset < iFont.stringWidth(iBanner) + iWidth) {
                repaint();
                serviceRepaints();

                Thread.sleep(100L);
                iAnimationOffset += 5;
            }

            // Switch to next banner to be animated.
            iAnimation = 1;
            iBannerIndex++;

            // The last banner is shown only every second cycle.
            if (iBannerIndex == Strings.banners.length - 1) {
                // The first time the last index is reached it is skipped, the modulo below wraps
                // to 0, and the flag is set. The next time the last banner is shown and the flag
                // cleared. With 4 banners: 0,1,2, 0,1,2,3, 0,...
                if (!iBannerFreeSoftware) {
                    iBannerIndex++;
                    iBannerFreeSoftware = true;
                } else
                    iBannerFreeSoftware = false;
            }

            iBannerIndex %= Strings.banners.length;
            iBanner = Strings.banners[iBannerIndex];

            // Reverse of phase 1: the bar shrinks back to nothing.
            iAnimationOffset = iFont.getHeight();
            while (iAnimationOffset > 0) {
                repaint();
                serviceRepaints();

                Thread.sleep(10L);
                iAnimationOffset--;
            }

            // Prepare next animation.
            if (iRunning) {
                // The next banner comes after 12 s, only while running, so quitting ends the
                // cycle.
                iBannerTask = new RepaintTask(this, true);
                iBannerTimer.schedule(iBannerTask, 12000L);
            }

            // 0 lets waitForData repaint the ticker again.
            iAnimation = 0;
            repaint();
            serviceRepaints();
        } catch (InterruptedException e) {}
    }

    /**
     * Draw on-screen keyboard.
     *
     * @param g graphical context in use.
     */
    private void drawKeyboard(Graphics g) {
        // First initialization?
        if (iKeyboardImage == null) {
            // Built once and kept. The layout here must match the hit test in pointerPressed.
            iKeyboardImage = Image.createImage(iWidth, iFont.getHeight() * 3
                                               + 18);

            // Ten keys per row with 3 pixel gaps. Width 240 gives a 24 pixel pitch and 21 pixel
            // keys. Rows are font height + 5 apart, with 3 pixels above the first.
            int charWidth = (iWidth + 3) / 10 - 3;

            // Draw background.
            Graphics g2 = iKeyboardImage.getGraphics();
            g2.setColor(255, 255, 255);
            g2.fillRect(0, 0, iWidth, iFont.getHeight() * 3 + 18);

            // Draw each key.
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 10; ++col) {
                    g2.setColor(180, 180, 255);
                    g2.fillRoundRect(col * (charWidth + 3), 3 + row * (iFont.getHeight() + 5),
                                     charWidth, iFont.getHeight() + 2, 3, 3);
                    g2.setColor(0, 0, 0);

                    // Close key drawn as a cross.
                    if (row == 2 && col >= 9) {
                        // Row 2, column 9 is drawn as a cross. pointerPressed uses that key to
                        // hide the keyboard.
                        g2.drawLine(col * (charWidth + 3) + 2, row *
                                    (iFont.getHeight() + 5) + 4, col * (charWidth + 3) +
                                    charWidth - 2, 3 + row *
                                    (iFont.getHeight() + 5) + iFont.getHeight());
                        g2.drawLine(col * (charWidth + 3) + 2, 3 + row *
                                    (iFont.getHeight() + 5) + iFont.getHeight(), col *
                                    (charWidth + 3) + charWidth - 2, row *
                                    (iFont.getHeight() + 5) + 4);
                    } else
                        g2.drawChar(Strings.keyboardChars[row][col], col * (charWidth + 3) + 2,
                                    row * (iFont.getHeight() + 5) + 2, 0);
                }
            }

            // Alpha mask.
            int[] rgb = new int[iWidth * (iFont.getHeight() * 3 + 18)];
            iKeyboardImage.getRGB(rgb, 0, iKeyboardImage.getWidth(), 0, 0,
                              iKeyboardImage.getWidth(),
                              iKeyboardImage.getHeight());

            for (int i = 0; i < rgb.length; i++) {
                // Only pure white, the background, becomes translucent. Keys and letters stay
                // opaque.
                if ((rgb[i] & 0x00FFFFFF) == 0x00FFFFFF) {
                    // White pixels become translucent blue.
                    rgb[i] = 0xCCB4D2FF;
                }
            }

            // Create image.
            iKeyboardImage = Image.createRGBImage(rgb, iKeyboardImage.getWidth(),
                                          iKeyboardImage.getHeight(), true);
        }

        // Render keyboard above the soft keys.
        g.drawImage(iKeyboardImage, 0, iSoftKeyHeight - iKeyboardImage.getHeight() -
            (iFont.getHeight() << 1) - 6, 0);
    }

    /**
     * Handle touch interactions in case available.
     *
     * @param x x-coordinate triggered.
     * @param y y-coordinate triggered.
     */
    protected final void pointerPressed(int x, int y) {
        // Menu closed?
        if (!iMenu) {
            // The input box spans y = font height + 8 to 2 * font height + 13.
            if (x > 6 && x < iWidth - 3 && y > iFont.getHeight() + 8 &&
                y < (iFont.getHeight() << 1) + 13) {
                // Input box touched: show keyboard.
                iKeyboard = true;
            } else if (y > iSoftKeyHeight - iFont.getHeight() - 4 &&
                       y < iSoftKeyHeight) {
                // The right half of the soft key bar is backspace, and the left half opens the
                // menu.
                if (x > iWidth / 2) {
                    if (iInput.length() > 0) {
                        deleteLastChar();
                    }
                    return;
                } else {
                    // Menu is opened.
                    iMenu = true;
                }
            } else if (y < iFont.getHeight() + 4) {
                // Closing application.
                iRunning = false;
                iSleep.cancel();
                iMIDlet.quit();
                return;

            // Select item from keyboard.
            } else if (iKeyboard) {
                if (y < iSoftKeyHeight - (iFont.getHeight() << 1) - 9 &&
                    y > iSoftKeyHeight - iKeyboardImage.getHeight() - (iFont.getHeight() << 1) - 3) {
                    // The keyboard top is iSoftKeyHeight - its height - 2 * font height - 6.
                    // Subtracting 3 more makes py 0 the top of the first key row.
                    int py = y - (iSoftKeyHeight - iKeyboardImage.getHeight() -
                        (iFont.getHeight() << 1) - 3);

                    // Ignore gaps between keys.
                    if (py % (iFont.getHeight() + 5) < iFont.getHeight() + 2 &&
                        x % ((iWidth + 3) / 10) < (iWidth + 3) / 10 - 3 &&
                        x / ((iWidth + 3) / 10) < 10) {
                        // Taps in the 3 pixel gaps or past column 9 were dropped above: with pitch
                        // 24, x 50 is column 2 and x 70 is a gap. Row 1, column 9 quits. Row 2,
                        // columns 7, 8 and 9 go to the previous word, the next word and hide the
                        // keyboard. Other keys in this block do nothing.
                        int row = py / (iFont.getHeight() + 5);
                        int col = x / ((iWidth + 3) / 10);

                        // Region associated to command keys.
                        if (((col == 9 && row == 1) ||
                            (col >= 7 && row == 2))) {
                            // Close application.
                            if (row == 1 && col == 9) {
                                iRunning = false;
                                iSleep.cancel();
                                iMIDlet.quit();
                                return;
                            } else if (row == 2 && col == 7) {
                                // Loading previous word.
                                if (iPageWord > 0)
                                    // Not first word, just decrement index.
                                    iPageWord--;
                                else {
                                    decrementWord();
                                    // -1 tells loadWord() to find out
                                    // last entry of previous page once it loads
                                    // the newly browsed page.
                                    iPageWord = -1;
                                }

                                // Load new page.
                                iReload = true;
                                iPage = false;

                                // Make user aware of loading process.
                                iWaitForData = true;
                                repaint();
                                serviceRepaints();

                                // Querying current page data.
                                loadWord();
                                wrapDefinition();
                                iWaitForData = false;

                                // Restart from definition beginning.
                                iScrollOffset = 0;

                                repaint();
                                serviceRepaints();
                                return;
                            } else if (row == 2 && col == 8) {
                                // Loading next word.
                                iPageWord++;

                                // Continue reading the opened file.
                                iReload = false;
                                loadWord();
                                wrapDefinition();

                                // Restart from definition beginning.
                                iScrollOffset = 0;

                                // Output page.
                                repaint();
                                serviceRepaints();
                                return;
                            } else if (row == 2 && col == 9) {
                                // Hide keyboard.
                                iKeyboard = false;
                                repaint();
                                serviceRepaints();
                                return;
                            }

                            return;
                        }

                        // Keyboard letters are lowercased, and the search runs at once instead of
                        // after the keypad's one-second delay.
                        iInput.insert(iInput.length(),
                                      Character.toLowerCase(Strings.keyboardChars[row][col]));

                        // First or second char changed: page must be reloaded.
                        if (iInput.length() == 1) {
                            iWord.setCharAt(0, iInput.charAt(0));
                            iWord.setCharAt(1, 'a');
                            iPageWord = 0;
                            iReload = true;
                        } else if (iInput.length() == 2) {
                            iWord.setCharAt(1, iInput.charAt(1));
                            iPageWord = 0;
                            iReload = true;
                        }

                        // Making sure any prior scrolling is reset to 0.
                        iScrollOffset = 0;

                        // Updating accordingly.
                        repaint();
                        serviceRepaints();

                        // Searching input within database.
                        searchWord();
                    }
                }
                return;

                // Scroll bar touched.
            } else if (x > iWidth - 3 && y > iFont.getHeight() * 3 + 15 &&
                iScrollBarY != -1) {
                // Click below thumb middle.
                if (y > iScrollBarY) {
                    // Only if definition exceeds the view.
                    if (iDefinitionImage.getHeight() > (iSoftKeyHeight -
                        (iFont.getHeight() << 2) - 18)) {
                        // Never go beyond the definition.
                        if (iScrollOffset + iFont.getHeight() <= iDefinitionImage.getHeight() -
                            iSoftKeyHeight + (iFont.getHeight() << 2) + 18)
                            iScrollOffset += iFont.getHeight();
                        else
                            iScrollOffset = iDefinitionImage.getHeight() - iSoftKeyHeight +
                                (iFont.getHeight() << 2) + 18;

                        // Output new page.
                        repaint();
                        serviceRepaints();
                    }
                } else {
                    // Never go backward of definition.
                    if (iScrollOffset - iFont.getHeight() >= 0)
                        iScrollOffset -= iFont.getHeight();
                    else
                        iScrollOffset = 0;

                    // Output new page.
                    repaint();
                    serviceRepaints();
                }
                return;
            } else {
                // Taps in the widget bar select the widget last painted.
                if (y >= iSoftKeyHeight) {
                    // Select widget.
                    iNavigator.select(iCurrentWidget);
                }
                return;
            }
        } else {
            // Quitting application.
            if (y < iFont.getHeight() + 4) {
                iRunning = false;
                iSleep.cancel();
                iMIDlet.quit();
                return;
            }

            // SELECT soft key.
            else if (y > iSoftKeyHeight - iFont.getHeight() - 4 &&
                     y < iSoftKeyHeight && x < iWidth / 2)
                applyMenuItem();

            // Selecting menu item.
            else if (y < iSoftKeyHeight - iFont.getHeight() - 4 &&
                     y > iSoftKeyHeight - iFont.getHeight() - 4 - iMenuImage.getHeight() &&
                     x < iMenuImage.getWidth()) {
                // Row under the tap, counted from the menu top at iSoftKeyHeight - menu height -
                // font height - 3. 40 pixels below it with a 16 pixel font is item 2.
                iMenuId = (y - iSoftKeyHeight + iMenuImage.getHeight() + iFont.getHeight() + 3) /
                    iFont.getHeight();
                applyMenuItem();
                repaint();
                serviceRepaints();
            } else {
                // Any other tap only closes the menu, and the repaint below shows it.
                iMenu = false;
            }
        }

        repaint();
        serviceRepaints();
    }

    /**
     * Valid item selected from the menu.
     */
    private void applyMenuItem() {
        // The menu closes before the action, so the following repaint shows the result.
        iMenu = false;
        if (iMenuId == 0) {
            // Searching for current input.
            searchWord();

            // Record bookmark.
        } else if (iMenuId == 1) {
            iBookmarkWord.setCharAt(0, iWord.charAt(0));
            iBookmarkWord.setCharAt(1, iWord.charAt(1));
            // A bookmark is the file letters plus the entry index, and -1 means none.
            iBookmarkIndex = iPageWord;

            // Show banner message.
            iBanner = "Bookmark recorded";
            // While text is scrolling, restarting the offset brings the new message in from the
            // right edge. When idle, the scheduled banner is cancelled and a new thread animates
            // it at once.
            if (iAnimation == 2)
                iAnimationOffset = 1;
            if (iAnimation == 0) {
                iBannerTask.cancel();
                iActionHint = new Thread(this);
                iActionHint.start();
            }

            // Restore bookmark.
        } else if (iMenuId == 2) {
            // There is a bookmark set.
            if (iBookmarkIndex != -1) {
                iWord.setCharAt(0, iBookmarkWord.charAt(0));
                iWord.setCharAt(1, iBookmarkWord.charAt(1));
                // Reloading with this index skips straight to the bookmarked entry.
                iPageWord = iBookmarkIndex;

                iReload = true;
                loadWord();
                wrapDefinition();
                iScrollOffset = 0;

                // Show banner message.
                iBanner = "Bookmark restored";
            } else
                iBanner = "No bookmark found!";

            if (iAnimation == 2)
                iAnimationOffset = 1;
            if (iAnimation == 0) {
                iBannerTask.cancel();
                iActionHint = new Thread(this);
                iActionHint.start();
            }

            // Close application.
        } else if (iMenuId == 3) {
            iRunning = false;
            iSleep.cancel();
            iMIDlet.quit();
        }
    }

    /**
     * Scrolls the widget text while the widget state stays unchanged.
     */
    public final void waitForData() {
        iNavigator.reset();

        DictionaryMIDlet.update();
        int state = DictionaryMIDlet.getState();

        // The ticker restarts from the right edge.
        iTextXOffset = 0;
        repaint();
        serviceRepaints();

        // Restart the idle task with a 30 second delay.
        if (state == DictionaryMIDlet.getState()) {
            iSleep = new IdleTask(this, 30000L);
            iSleep.start();
        }

        // Scroll text until state changes or scrolling is not needed.
        while (iScrollTicker && state == DictionaryMIDlet.getState()) {
            // Runs on the calling thread, 5 pixels per 100 ms, until paint clears iScrollTicker
            // or getState changes.
            iTextXOffset+=5;

            // No repaint here while the banner is animated.
            if (iAnimation == 0) {
                repaint();
                serviceRepaints();
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {}
        }
    }

    // --------------------------------------------------------------------------
    // Data.
    // --------------------------------------------------------------------------

    /** Display width. */
    private int iWidth;

    /** Top of the widget bar at the bottom of the screen. */
    private int iSoftKeyHeight;

    /** Display height. */
    private int iHeight;

    /** Key code of key last pressed. */
    private int iLastKeyCode;

    /** Number of time the same key has been pressed. */
    private int iNumPressed;

    /** Index of word in current page. */
    private int iPageWord;

    /** Vertical scroll offset of definition. */
    private int iScrollOffset;

    /** Current x-offset for drawing ticker. */
    private int iTextXOffset;

    /** Index of bookmark. */
    private int iBookmarkIndex;

    /** Offset used by the banner animation. */
    private int iAnimationOffset;

    /** Banner animation state; 0 means none. */
    private int iAnimation;

    /** Index of banner in use. */
    private int iBannerIndex;

    /** Middle of the scroll bar thumb; -1 when nothing to scroll. */
    private int iScrollBarY;

    /** Menu index selected. */
    private int iMenuId;

    /** Main Font used in application. */
    private Font iFont;

    /** String entered by user. */
    private StringBuffer iInput;

    /** path to opened file. */
    private StringBuffer iDatapath;

    /** Two characters naming current data file. */
    private StringBuffer iWord;

    /** Data file name of bookmark. */
    private StringBuffer iBookmarkWord;

    /** Word displayed. */
    private String iHeadWord = "";

    /** Definition of word to display. */
    private String iDefinition = "";

    /** Banner currently scrolled/animated. */
    private String iBanner;

    /** Timer for the key timeout. */
    private Timer iKeyTimer;

    /** Timer for the next banner. */
    private Timer iBannerTimer;

    /** Key pressed timeout task. */
    private RepaintTask iRepaintTask;

    /** Next banner task. */
    private RepaintTask iBannerTask;

    /** Thread animating the banner. */
    private Thread iActionHint;

    /** Handle widgets. */
    private Navigator iNavigator;

    /** Lastly activated widget. */
    private Widget iCurrentWidget;

    /** Waiting icon displayed while loading. */
    private Image iWaiting;

    /** Wrapped definition image. */
    private Image iDefinitionImage;

    /** Widget background image. */
    private Image iBackground;

    /** Translucent banner background. */
    private Image iBannerBar;

    /** Keyboard image. */
    private Image iKeyboardImage;

    /** Menu image. */
    private Image iMenuImage;

    /** Selected menu background. */
    private Image iMenuHighlight;

    /** Soft key area. */
    private Image iSoftKey;

    /** Data file in use to find-out desired word definition. */
    private InputStream iDataStream;

    /** Whether the data file must be (re)opened. */
    private boolean iReload;

    /** Whether a missing data file is replaced by the next one, else the previous one. */
    private boolean iPage;

    /** Waiting search results. */
    private boolean iWaitForData;

    /** Whether application is running. */
    private boolean iRunning;

    /** Whether the widget is selectable. */
    private boolean iStar;

    /** Whether the last banner is skipped in the current cycle. */
    private boolean iBannerFreeSoftware;

    /** Whether the widget text keeps scrolling. */
    private boolean iScrollTicker;

    /** Whether menu is opened or not. */
    private boolean iMenu;

    /** Whether on-screen keyboard is shown. */
    private boolean iKeyboard;

    /** Idle task. */
    private IdleTask iSleep;

    /** Main MIDlet part of the application. */
    private DictionaryMIDlet iMIDlet;
}
