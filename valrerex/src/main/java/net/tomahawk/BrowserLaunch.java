/*
 * Opens a URL by running a launcher chosen from the os.name property: rundll32 with url.dll on
 * Windows, open on Mac, xdg-open on anything else. If the process can't be started, an error
 * dialog shows the URL.
 */
package net.tomahawk;

import java.io.IOException;

import javax.swing.JOptionPane;

import net.cyriria.Localizer;

/**
 * Opens a URL with the platform's own launcher.
 */
public class BrowserLaunch {
	public static void openURL(String url) {
		String os = System.getProperty("os.name");
		String[] command = {"xdg-open", url};
		if (os.startsWith("Windows"))
			command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
		else if (os.startsWith("Mac"))
			command = new String[] {"open", url};
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,
					Localizer.capitalize("can_not_start_default_browser") + "\n" + url,
					Localizer.capitalize("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
