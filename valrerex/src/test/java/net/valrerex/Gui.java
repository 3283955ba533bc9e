/*
 * Drives the real program for the tests as a user would. start runs MainFrame.main, finds the new
 * main window and its panel, and makes a fresh temporary output folder. The other helpers use the
 * static frame, panel and dir that start sets, so start has to run first in each test. Clicks are
 * posted with invokeLater so that a modal dialog they open does not block the test thread. dialog,
 * choose, answer and fill then poll for that dialog, work it on the event thread and wait until it
 * closes.
 */
package net.valrerex;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.cyriria.Localizer;

/**
 * Starts the program as main does and works its window as a user would, for the tests.
 */
class Gui {
	static MainFrame frame;
	static SlideshowPanel panel;
	/** The output folder of this start. */
	static File dir;

	static void start() throws Exception {
		// Windows left over from earlier starts are noted, so the window lookup picks only the
		// main window made by this start.
		List<Window> before = Arrays.asList(Window.getWindows());
		MainFrame.main(new String[0]);
		until(() -> window(MainFrame.class, before) != null);
		frame = window(MainFrame.class, before);
		until(() -> frame.getContentPane().getComponentCount() > 0);
		// The panel is taken to be the first component of the content pane.
		panel = (SlideshowPanel) frame.getContentPane().getComponent(0);
		dir = Files.createTempDirectory("slides").toFile();
		// Builds write into the temporary folder instead of the user's.
		edt(() -> panel.outputChooser.setCurrentDirectory(dir));
	}

	@SuppressWarnings("unchecked")
	static <T extends Window> T window(Class<T> type, List<Window> not) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && !not.contains(w))
				return (T) w;
		return null;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void until(BooleanSupplier condition) throws Exception {
		// Polls up to 1000 times at 20 ms, about 20 seconds, and then fails with "timed out" if
		// the condition still does not hold.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue("timed out", condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add((T) c);
		// A menu's items sit in its popup menu and not among its children, so the search goes on
		// in the popup to reach menu items.
		if (c instanceof JMenu)
			c = ((JMenu) c).getPopupMenu();
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** Clicks the button or menu item whose text is the label, or the key's text. */
	static void click(Container c, String label) throws Exception {
		// A label matches a button's trimmed text or the text Localizer.capitalize makes of it, so
		// tests may pass either a plain label or a key.
		for (AbstractButton b : find(c, AbstractButton.class))
			if (b.getText().trim().equals(label) || b.getText().equals(Localizer.capitalize(label))) {
				// invokeLater and not invokeAndWait, because a click that opens a modal dialog
				// would otherwise block here.
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no " + label);
	}

	static void menu(String label) throws Exception {
		click(frame.getJMenuBar(), label);
	}

	static JDialog dialog() throws Exception {
		until(() -> window(JDialog.class, List.of()) != null);
		return window(JDialog.class, List.of());
	}

	static void choose(File... files) throws Exception {
		JDialog d = dialog();
		JFileChooser chooser = find(d, JFileChooser.class).get(0);
		edt(() -> {
			// Multiple selection takes all the files, and a single-file chooser takes the first
			// one.
			if (chooser.isMultiSelectionEnabled())
				chooser.setSelectedFiles(files);
			else
				chooser.setSelectedFile(files[0]);
			chooser.approveSelection();
		});
		// After the dialog closes, an empty task is run on the event thread so that the work
		// started by approving is done before the helper returns.
		until(() -> !d.isShowing());
		edt(() -> {});
	}

	/** Answers the message dialog with the option and returns its message. */
	static String answer(int option) throws Exception {
		JDialog d = dialog();
		JOptionPane pane = find(d, JOptionPane.class).get(0);
		// The message is read before answering, because setting the value closes the dialog.
		String message = String.valueOf(pane.getMessage());
		edt(() -> pane.setValue(option));
		until(() -> !d.isShowing());
		edt(() -> {});
		return message;
	}

	/** Fills the input dialog's fields and presses OK. */
	static void fill(String... values) throws Exception {
		JDialog d = dialog();
		List<JTextField> fields = find(d, JTextField.class);
		edt(() -> {
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			// Fields are filled in the order the search finds them, and the dialog's default
			// button confirms.
			d.getRootPane().getDefaultButton().doClick();
		});
		edt(() -> {});
	}

	/**
	 * Writes a solid-colour PNG into the output folder, so start has to have run first.
	 */
	static File image(String name, int w, int h, Color color) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		File f = new File(dir, name);
		ImageIO.write(image, "png", f);
		return f;
	}

	/** Adds the files through the panel's add button. */
	static void add(File... files) throws Exception {
		click(panel, "add_image_mp3_lrc");
		choose(files);
	}

	static void select(int... rows) throws Exception {
		edt(() -> {
			panel.frameTable.clearSelection();
			for (int row : rows)
				panel.frameTable.addRowSelectionInterval(row, row);
		});
	}

	static File built(String name) {
		// Build output lies in the "slideplay" subfolder of the output folder.
		return new File(new File(dir, "slideplay"), name);
	}
}
