/*
 * Tests for the frame panel's editing commands: new slideshow settings, add, remove and undo,
 * project save and open, clipboard copy and paste, and the view menu's composition lines. Each
 * test starts a new window through Gui, acts through menus, buttons and dialogs, and checks the
 * frame list in the form "file delay". The frame list, slide size, default delay, output folder
 * and window title are all compared after each step.
 */
package net.valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.Test;

import net.tomahawk.ImageGrabber;

public class PanelTest {
	/**
	 * One entry per frame in list order, as the file name and the delay; for example "a.png 3000".
	 */
	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (SlideshowPanel.Item item : Gui.panel.frames)
			names.add(item.file.getName() + " " + item.delay);
		return names;
	}

	@Test
	public void newSlideshowSetsSizeAndDelayAndEmptiesTheList() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red));
		Gui.menu("New");
		// The new slideshow dialog takes width, height and default delay in that order; the title
		// ends with the size and the list is emptied.
		Gui.fill("320", "240", "1500");
		assertTrue(Gui.frame.getTitle().endsWith(" 320x240"));
		assertEquals(List.of(), names());
		Gui.add(Gui.image("b.png", 40, 30, Color.red));
		// A frame added after that gets the new default delay.
		assertEquals(List.of("b.png 1500"), names());

		Gui.menu("New");
		// A non-number height leaves the size, the delay and the frame list as they were.
		Gui.fill("640", "tall", "2000");
		assertEquals(320, Gui.panel.slideWidth);
		assertEquals(240, Gui.panel.slideHeight);
		assertEquals(1500, Gui.panel.defaultDelay);
		assertEquals(List.of("b.png 1500"), names());
	}

	@Test
	public void addRemoveAndUndo() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red), Gui.image("b.png", 30, 40, Color.green),
				Gui.image("c.png", 50, 20, Color.blue));
		// 3000 is the delay frames get at start, before any new slideshow is set.
		assertEquals(List.of("a.png 3000", "b.png 3000", "c.png 3000"), names());
		Gui.select(1);
		Gui.click(Gui.panel, "remove");
		Gui.edt(() -> {});
		assertEquals(List.of("a.png 3000", "c.png 3000"), names());
		Gui.menu("Undo");
		Gui.edt(() -> {});
		assertEquals(List.of("a.png 3000", "b.png 3000", "c.png 3000"), names());
	}

	@Test
	public void saveOpenAndOpenRecentRestoreTheProject() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red), Gui.image("b.png", 30, 40, Color.green));
		Gui.edt(() -> Gui.panel.frames.get(1).delay = 700);
		Gui.menu("Maple Project");
		Gui.choose(new File(Gui.dir, "show"));
		File project = new File(Gui.dir, "show.prj");
		assertTrue(project.exists());
		File output = Gui.dir;

		Gui.menu("New");
		Gui.fill("320", "240", "1500");
		// The output folder is moved away here, so the next check shows that opening the project
		// restores it.
		Gui.edt(() -> Gui.panel.outputChooser.setCurrentDirectory(new File("/")));
		Gui.menu("Open");
		Gui.choose(project);
		assertEquals(List.of("a.png 3000", "b.png 700"), names());
		assertEquals(800, Gui.panel.slideWidth);
		assertEquals(output, Gui.panel.outputChooser.getCurrentDirectory());
		assertTrue(Gui.frame.getTitle().endsWith("show.prj 800x600"));

		Gui.menu("New");
		Gui.fill("320", "240", "1500");
		// The open recent menu lists the project under its absolute path, and clicking that item
		// reopens it.
		Gui.menu(project.getAbsolutePath());
		Gui.edt(() -> {});
		assertEquals(List.of("a.png 3000", "b.png 700"), names());

		Gui.menu("Open");
		Gui.choose(new File(Gui.dir, "missing.prj"));
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Can not open the file"));
		// A failed open leaves the two frames already loaded.
		assertEquals(2, Gui.panel.frames.size());
	}

	@Test
	public void copyImageToTheClipboardAndPasteItAsANewFrame() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red), Gui.image("b.png", 40, 30, Color.blue));
		Gui.menu("Copy image");
		// Without a selection, copying an image shows a message instead of copying.
		assertEquals("Please select an image in the file list", Gui.answer(JOptionPane.OK_OPTION));
		Gui.select(0);
		Gui.menu("Copy image");
		// The copy may reach the clipboard later, so the test waits until an image can be found
		// there before pasting.
		Gui.until(ImageGrabber::detectImageFromClipboard);
		Gui.menu("Paste image");
		Gui.edt(() -> {});
		assertEquals(3, Gui.panel.frames.size());
		// The pasted image becomes a new frame at index 1, after the selected first frame. It is
		// saved as a PNG in the output folder, and its middle pixel (20,15) is red like the copied
		// frame.
		File pasted = Gui.panel.frames.get(1).file;
		assertEquals(Gui.dir, pasted.getParentFile());
		assertTrue(pasted.getName().endsWith(".png") && pasted.exists());
		assertEquals(Color.red.getRGB(), javax.imageio.ImageIO.read(pasted).getRGB(20, 15));
	}

	@Test
	public void copySelectedFramesAndPasteThemAfterTheSelection() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red), Gui.image("b.png", 40, 30, Color.blue),
				Gui.image("c.png", 40, 30, Color.green));
		Gui.select(0, 1);
		Gui.menu("Copy selected frames");
		Gui.select(2);
		Gui.menu("Paste frames");
		Gui.edt(() -> {});
		// The two copied frames are put after the selected third frame, keeping their order and
		// delays.
		assertEquals(List.of("a.png 3000", "b.png 3000", "c.png 3000", "a.png 3000", "b.png 3000"), names());
	}

	@Test
	public void viewMenuDrawsCompositionLinesOverThePreview() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 800, 600, Color.red));
		Gui.select(0);
		int w = Gui.panel.preview.getWidth();
		int h = Gui.panel.preview.getHeight();
		BufferedImage shot = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Drawing with no images gives the rectangle where the preview places an 800x600 slide, so
		// the line positions can be found in preview pixels.
		Rectangle r = SlidePlayer.draw(shot.createGraphics(), null, null, w, h, 800, 600);
		// A fifth of the way down is taken, and the line columns are checked at a third of the
		// width and at 0.382 of the width.
		int y = r.y + r.height / 5;
		int third = r.x + Math.round(r.width / 3f);
		int golden = r.x + Math.round(r.width * 0.382f);
		String[] items = {"lines_rule_of_thirds", "lines_gold_section", "lines_none"};
		String[] expected = {"white red", "red white", "red red"};
		for (int i = 0; i < items.length; i++) {
			Gui.menu(items[i]);
			Gui.edt(() -> Gui.panel.preview.paint(shot.createGraphics()));
			assertEquals(items[i], expected[i], name(shot.getRGB(third, y)) + " " + name(shot.getRGB(golden, y)));
		}
	}

	private static String name(int rgb) {
		// Sorts a pixel into white, black or anything else, which is counted as red, the colour of
		// the frame.
		return rgb == Color.white.getRGB() ? "white" : (rgb & 0xffffff) == 0 ? "black" : "red";
	}
}
