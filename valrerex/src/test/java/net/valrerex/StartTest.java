/*
 * Tests of starting and leaving the program: the menu bar, title and icon, the settings file
 * written on exit and read on the next start, a related link and restoring the window from the
 * tray. Each test starts a new window through Gui.
 */
package net.valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

import net.cyriria.Localizer;
import net.tomahawk.JTVParser;

public class StartTest {
	@Test
	public void startShowsTheWindowWithSixMenusThePanelAndTheTitle() throws Exception {
		Gui.start();
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < Gui.frame.getJMenuBar().getMenuCount(); i++)
			menus.add(Gui.frame.getJMenuBar().getMenu(i).getText().trim());
		assertEquals(List.of("File", "Edit", "View", "Music/Karaoke", "Generate", "Related links"), menus);
		String name = Localizer.capitalize(JTVParser.productName);
		// The title is the capitalized product name, version 1.0, "Slideshow", the project name
		// and the slide size.
		assertTrue(Gui.frame.getTitle(), Gui.frame.getTitle().matches(name + " 1.0 +Slideshow Untitled 800x600"));
		assertTrue(name.matches("[A-Z].* Slideshow Builder"));
		assertTrue(Gui.panel.isShowing());
		assertTrue(Gui.frame.getIconImage() != null);
	}

	@Test
	public void exitWritesTheSettingsAndTheNextStartReadsThem() throws Exception {
		// Settings are kept in ".mapleconf" in the working folder; deleting it first makes sure
		// the file read below is the one written on exit.
		File conf = new File(".mapleconf");
		conf.delete();
		Gui.start();
		File folder = Gui.dir;
		Gui.edt(() -> {
			Gui.frame.addRecentFile("/shows/a.prj");
			Gui.frame.addRecentFile("/shows/b.prj");
			Gui.panel.frameChooser.setCurrentDirectory(folder);
		});
		// Turns System.exit into an exception, so the exit command can run without ending the test
		// process; all other permission checks pass.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Gui.menu("Exit");
			Gui.edt(() -> {});
		} finally {
			System.setSecurityManager(null);
		}
		List<String> lines = Files.readAllLines(conf.toPath());
		assertEquals(8, lines.size());
		// Recent files are written newest first, and the eighth line holds the frame chooser's
		// folder.
		assertEquals(List.of("/shows/b.prj", "/shows/a.prj"), lines.subList(0, 2));
		assertEquals(folder.getAbsolutePath(), lines.get(7));

		Gui.start();
		JMenu recent = (JMenu) Gui.find(Gui.frame.getJMenuBar(), JMenu.class).stream()
				.filter(m -> m.getText().equals("Open recent")).findFirst().get();
		assertEquals("/shows/b.prj", recent.getItem(0).getText());
		assertEquals("/shows/a.prj", recent.getItem(1).getText());
		assertEquals(folder, Gui.panel.frameChooser.getCurrentDirectory());
	}

	@Test
	public void relatedLinkGoesToTheBrowser() throws Exception {
		File opened = new File("opened-urls.txt");
		opened.delete();
		Gui.start();
		Gui.menu("Wikipedia Search");
		// The test waits for the opened-urls file to appear and then for it to hold exactly the
		// expected address followed by a newline.
		Gui.until(() -> opened.exists());
		Gui.until(() -> {
			try {
				return Files.readString(opened.toPath()).equals("http://www.wikipedia.org/\n");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void trayClickRestoresTheWindow() throws Exception {
		Gui.start();
		Gui.edt(() -> Gui.frame.setExtendedState(JFrame.ICONIFIED));
		Gui.until(() -> Gui.frame.getExtendedState() == JFrame.ICONIFIED);
		// what the tray icon's click sends
		Gui.edt(() -> Gui.frame.actionPerformed(new ActionEvent(Gui.frame, 0, Localizer.capitalize("Restore"))));
		assertEquals(JFrame.NORMAL, Gui.frame.getExtendedState());
	}
}
