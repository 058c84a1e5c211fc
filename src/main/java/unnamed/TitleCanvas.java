package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TitleCanvas extends Canvas {
	private Image titleImage;

	private int canvasWidth, canvasHeight;

	public TitleCanvas() {
		try {
			titleImage = Image.createImage("/title.jpg");

			// images larger than 135 pixels are replaced by a blank 1x1 image
			if (titleImage.getHeight() > 135 || titleImage.getWidth() > 135)
				titleImage = Image.createImage(1, 1);
		} catch (IOException e1) {
			// a missing or undecodable title image is shown as a blank 1x1 image too
			titleImage = Image.createImage(1, 1);
		}

		setFullScreenMode(true);

		// Read after entering full-screen mode, so the size includes the area title and command
		// bars would take.
		canvasWidth = getWidth();
		canvasHeight = getHeight();
	}

	public final void paint(Graphics graphics) {

		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, canvasWidth, canvasHeight);

		graphics.setColor(180, 110, 255);
		graphics.drawString("Nadia", 0, 0, 0);

		// Centers with integer halves: a 240-wide canvas and 135-wide image give x = 120 - 67 =
		// 53.
		graphics.drawImage(titleImage, canvasWidth / 2 - titleImage.getWidth()
				/ 2, canvasHeight / 2 - titleImage.getHeight() / 2, 0);
	}

}
