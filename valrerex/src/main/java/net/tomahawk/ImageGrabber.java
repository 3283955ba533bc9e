package net.tomahawk;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * Reads an image from the system clipboard.
 */
public class ImageGrabber {
	public static boolean detectImageFromClipboard() {
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor);
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * Returns the clipboard's image, or null when it holds none.
	 */
	public static Image getImageFromClipboard() throws Exception {
		if (!detectImageFromClipboard())
			return null;
		return (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
	}
}
