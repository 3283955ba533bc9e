/*
 * Tests for building a slideshow from frames and for exporting it. Each test starts a new program
 * window through Gui, adds frames with the add dialog and picks menu items by their key. An empty
 * Gui.edt call then waits for the queued work before files in the build folder are checked. The
 * build writes slides.txt with one "name<TAB>delay" line per slide and 800x600 JPEG slides. It
 * also keeps a render cache, and it can export a web page, an executable jar and numbered image
 * sequences.
 */
package net.valrerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Test;

public class BuildTest {
	/** Three frames of different shapes and colours, with delays 1000, 2000, 1000. */
	private static void threeFrames() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 400, 300, Color.red), Gui.image("b.png", 300, 400, Color.green),
				Gui.image("c.png", 500, 200, Color.blue));
		Gui.edt(() -> {
			Gui.panel.frames.get(0).delay = 1000;
			Gui.panel.frames.get(1).delay = 2000;
			Gui.panel.frames.get(2).delay = 1000;
		});
	}

	/**
	 * Entries of the render cache folder, one per rendered frame after a build.
	 */
	private static File[] cache() {
		return new File(Gui.dir, "slideplay.cache").listFiles();
	}

	/**
	 * Colour of the slide's middle pixel, where each frame's own colour is expected whatever its
	 * borders.
	 */
	private static int centre(File slide) throws Exception {
		BufferedImage image = ImageIO.read(slide);
		return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
	}

	/**
	 * Passes when the three channel differences add up to less than 30, which allows for JPEG
	 * drift; for example (250,3,2) against red gives 5+3+2=10 and passes.
	 */
	private static void near(Color expected, int rgb) {
		Color c = new Color(rgb);
		assertTrue(c.toString(), Math.abs(c.getRed() - expected.getRed()) + Math.abs(c.getGreen() - expected.getGreen())
				+ Math.abs(c.getBlue() - expected.getBlue()) < 30);
	}

	@Test
	public void buildWritesTheSlidesAndTheListAndPlaysThem() throws Exception {
		threeFrames();
		Gui.menu("build_slideshow");
		// An empty task run with invokeAndWait returns only after the events queued before it, so
		// the build has finished here.
		Gui.edt(() -> {});
		assertEquals(List.of("0001.jpg\t1000", "0002.jpg\t2000", "0003.jpg\t1000"),
				Files.readAllLines(Gui.built("slides.txt").toPath()));
		Color[] colours = {Color.red, Color.green, Color.blue};
		for (int i = 0; i < 3; i++) {
			BufferedImage slide = ImageIO.read(Gui.built("000" + (i + 1) + ".jpg"));
			assertEquals(800, slide.getWidth());
			assertEquals(600, slide.getHeight());
			near(colours[i], centre(Gui.built("000" + (i + 1) + ".jpg")));
		}
		// The 500x200 frame is wider in ratio than the 800x600 slide, so a black band is expected
		// above it, and row 20 lies in that band.
		near(Color.black, ImageIO.read(Gui.built("0003.jpg")).getRGB(400, 20));
		assertTrue(Gui.panel.player.playing());
		// Polls until the player has taken up a full 800-pixel slide.
		Gui.until(() -> Gui.panel.player.slide != null && Gui.panel.player.slide.getWidth(null) == 800);
	}

	@Test
	public void aFrameUnchangedSinceItsRenderingIsTakenFromTheCache() throws Exception {
		threeFrames();
		Gui.menu("build_slideshow");
		Gui.edt(() -> {});
		assertEquals(3, cache().length);
		// Marks each cached entry with an old time, so entries that a later build writes anew can
		// be told apart from them.
		for (File f : cache())
			f.setLastModified(1000000);
		// Touching only the first frame's source file makes the next build render that frame again
		// and leave the other two cached renders alone, giving 4 entries of which 3 keep the mark.
		Gui.edt(() -> Gui.panel.frames.get(0).file.setLastModified(5000000));
		Gui.menu("build_slideshow");
		Gui.edt(() -> {});
		assertEquals(4, cache().length);
		int old = 0;
		for (File f : cache())
			old += f.lastModified() == 1000000 ? 1 : 0;
		assertEquals(3, old);

		// Clearing and rebuilding leaves one entry per frame again, and none of them keeps the old
		// mark.
		Gui.menu("clear_and_rebuild");
		Gui.edt(() -> {});
		assertEquals(3, cache().length);
		for (File f : cache())
			assertTrue(f.lastModified() != 1000000);
		assertTrue(Gui.built("0003.jpg").exists());
	}

	@Test
	public void buildWithNoFramesSaysSo() throws Exception {
		Gui.start();
		Gui.menu("build_slideshow");
		assertEquals("Insufficient images", Gui.answer(JOptionPane.OK_OPTION));
		assertFalse(Gui.built("slides.txt").exists());
	}

	@Test
	public void playOneFramePlaysTheSelectedFrame() throws Exception {
		threeFrames();
		Gui.select(1);
		// Only the selected second frame (green, 2000 ms) is built, as slide 0001.jpg with its own
		// delay.
		Gui.menu("play_one_frame");
		Gui.edt(() -> {});
		assertEquals(List.of("0001.jpg\t2000"), Files.readAllLines(Gui.built("slides.txt").toPath()));
		near(Color.green, centre(Gui.built("0001.jpg")));
		assertTrue(Gui.panel.player.playing());
	}

	@Test
	public void clearTemporaryFilesRemovesTheCacheAndTheBuiltSlideshow() throws Exception {
		threeFrames();
		Gui.menu("build_slideshow");
		Gui.edt(() -> {});
		File mine = Gui.built("mine.txt");
		// A file not written by the build, which clearing the temporary files has to leave in
		// place as the folder's only entry.
		Files.writeString(mine.toPath(), "not the build's");
		Gui.menu("clear_temp_files");
		Gui.edt(() -> {});
		assertFalse(new File(Gui.dir, "slideplay.cache").exists());
		assertEquals(List.of(mine), List.of(Gui.built("").listFiles()));
	}

	@Test
	public void appletExportWritesThePageAndItsJar() throws Exception {
		threeFrames();
		Gui.menu("Export1");
		// The chooser is given a name without an extension; the export adds ".html" for the page
		// and puts the jar next to it.
		Gui.choose(new File(Gui.dir, "page"));
		String page = Files.readString(new File(Gui.dir, "page.html").toPath());
		assertTrue(page, page.contains("<applet code=\"net.valrerex.SlidePlayer\" archive=\"slideplay.jar\" width=\"800\" height=\"600\">"));
		try (JarFile jar = new JarFile(new File(Gui.dir, "slideplay.jar"))) {
			for (String entry : new String[] {"slides.txt", "0003.jpg", "net/valrerex/SlidePlayer.class", "javazoom/jl/player/Player.class"})
				assertTrue(entry, jar.getEntry(entry) != null);
		}
	}

	@Test
	public void executableExportPlaysUnderJavaJar() throws Exception {
		threeFrames();
		Gui.menu("Export2");
		Gui.choose(new File(Gui.dir, "show"));
		File jar = new File(Gui.dir, "show.jar");
		try (JarFile file = new JarFile(jar)) {
			assertEquals("net.valrerex.SlidePlayer", file.getManifest().getMainAttributes().getValue("Main-Class"));
		}
		File err = new File(Gui.dir, "err.txt");
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath())
				.redirectError(err).start();
		// The program is expected to still be running after 3 seconds and to have written no
		// exception to its error stream.
		Thread.sleep(3000);
		assertTrue(java.isAlive());
		java.destroy();
		assertFalse(Files.readString(err.toPath()).contains("Exception"));
	}

	@Test
	public void imageSequenceRepeatsEachSlideForItsDelay() throws Exception {
		threeFrames();
		Gui.menu("Export3a");
		// Cancelling the prompt writes no image sequence at all.
		Gui.answer(JOptionPane.CANCEL_OPTION);
		assertFalse(new File(Gui.dir, "slideplay_capture25").exists());
		Gui.menu("Export3a");
		Gui.answer(JOptionPane.OK_OPTION);
		File[] pal = new File(Gui.dir, "slideplay_capture25").listFiles();
		// The delays add up to 4 seconds; at 25 images per second that gives 100 images. The
		// second slide covers 1000 to 3000 ms, which is images 26 to 75.
		assertEquals(100, pal.length);
		byte[] second = Files.readAllBytes(Gui.built("0002.jpg").toPath());
		assertArrayEquals(second, Files.readAllBytes(new File(Gui.dir, "slideplay_capture25/00026.jpg").toPath()));
		assertArrayEquals(second, Files.readAllBytes(new File(Gui.dir, "slideplay_capture25/00075.jpg").toPath()));

		Gui.menu("Export3c");
		Gui.answer(JOptionPane.OK_OPTION);
		File enhanced = new File(Gui.dir, "slideplay_enhancedcapture30");
		// At 30 images per second the 4 seconds give 120 images, and image 31 is the first one of
		// the second slide.
		assertEquals(120, enhanced.listFiles().length);
		BufferedImage sharp = ImageIO.read(new File(enhanced, "00031.jpg"));
		BufferedImage plain = ImageIO.read(Gui.built("0002.jpg"));
		int edge = 0;
		// Finds the rightmost column of row 300 that is green in the plain slide, the edge of the
		// green frame; the enhanced image is expected to be greener there.
		for (int x = 0; x < 800; x++)
			if (new Color(plain.getRGB(x, 300)).getGreen() > 100)
				edge = x;
		assertTrue(new Color(sharp.getRGB(edge, 300)).getGreen() > new Color(plain.getRGB(edge, 300)).getGreen());

		Gui.menu("Export1");
		Gui.choose(new File(Gui.dir, "page"));
		// After the sequence exports, another export finishes with the panel's mode and its
		// argument set back to null.
		assertNull(Gui.panel.mode);
		assertNull(Gui.panel.modeArg);
	}
}
