/*
 * Tests for music and lyric files: adding and removing an mp3, sorting added files into lyrics and
 * music, the lyric text editor and the timestamp editor. They also check exporting the lyric,
 * carrying music and lyric into a built show, and the stamp format. Each test starts a new window
 * through Gui and writes its files into Gui.dir. The "[mm:ss.xx]" stamps are made and read with
 * SlidePlayer.stamp and SlidePlayer.time.
 */
package net.valrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

import net.tomahawk.TomahawkPad;

public class MusicTest {
	/**
	 * Writes the text into the output folder, so Gui.start has to run first.
	 */
	private static File write(String name, String text) throws Exception {
		File f = new File(Gui.dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void addMp3WithAnMp3ChooserAndRemoveIt() throws Exception {
		Gui.start();
		File song = write("song.mp3", "mp3");
		Gui.menu("add_mp3");
		JFileChooser chooser = Gui.find(Gui.dialog(), JFileChooser.class).get(0);
		// The mp3 chooser's filter accepts the extension in upper case and turns down images.
		assertTrue(chooser.getFileFilter().accept(new File("X.MP3")));
		assertTrue(!chooser.getFileFilter().accept(new File("x.png")));
		Gui.choose(song);
		assertEquals(song, Gui.panel.musicItems.get(0).file);
		assertTrue(Gui.find(Gui.panel, javax.swing.JLabel.class).stream().anyMatch(l -> l.getText().contains("song.mp3")));
		Gui.menu("remove_mp3");
		Gui.edt(() -> {});
		assertTrue(!Gui.panel.hasMusic());
	}

	@Test
	public void addMusicFilesLrcAsLyricAndTheRestAsMusic() throws Exception {
		Gui.start();
		File lyric = new File("a.LRC");
		File song = new File("b.mp3");
		// The upper-case ".LRC" file is taken as the lyric, and only the other file goes into the
		// music list.
		Gui.edt(() -> Gui.panel.addMusic(new File[] {lyric, song}));
		assertEquals(lyric, Gui.panel.lyricItems.get(0).file);
		assertEquals(List.of(song), List.of(Gui.panel.musicItems.get(0).file));
		assertEquals(1, Gui.panel.lyricItems.size());
	}

	@Test
	public void lyricTextEditorMakesALyricFileAndReopensIt() throws Exception {
		Gui.start();
		Gui.edt(() -> Gui.panel.addMusic(new File[] {new File(Gui.dir, "song.mp3")}));
		Gui.menu("lyric_text_editor");
		Gui.until(() -> Gui.window(TomahawkPad.class, List.of()) != null);
		TomahawkPad pad = Gui.window(TomahawkPad.class, List.of());
		Gui.edt(() -> {});
		File lyric = Gui.panel.lyricItems.get(0).file;
		// Opening the editor with no lyric makes a new file named "lyric" plus digits plus ".lrc"
		// and adds it as the lyric.
		assertTrue(lyric.getName().matches("lyric\\d+\\.lrc"));
		Gui.edt(() -> Gui.find(pad, JTextArea.class).get(0).setText("one\ntwo\nthree"));
		Gui.click(pad, "save_and_return");
		Gui.until(() -> !pad.isShowing());
		assertEquals(List.of("one", "two", "three"), Files.readAllLines(lyric.toPath()));

		Gui.menu("lyric_text_editor");
		Gui.until(() -> Gui.window(TomahawkPad.class, List.of()) != null);
		TomahawkPad again = Gui.window(TomahawkPad.class, List.of());
		// Opening the editor again loads the saved file, joined with "\n".
		assertEquals("one\ntwo\nthree", Gui.find(again, JTextArea.class).get(0).getText());
		lyric.delete();
	}

	@Test
	public void timestampEditorStampsEachLineWithRisingTimes() throws Exception {
		Gui.start();
		Gui.menu("lyric_timestamp_editor");
		// Without an mp3 and a lyric file, the timestamp editor is not opened and a message is
		// shown.
		assertEquals("Requirement: An_mp3_file_and_a_lrc_file", Gui.answer(JOptionPane.OK_OPTION));

		File lyric = write("song.lrc", "one\ntwo\nthree\n");
		Gui.add(Gui.image("a.png", 40, 30, Color.red), write("song.mp3", "mp3"), lyric);
		Gui.menu("lyric_timestamp_editor");
		Gui.until(() -> Gui.window(TimestampEditor.class, List.of()) != null);
		TimestampEditor editor = Gui.window(TimestampEditor.class, List.of());
		Gui.click(editor, "start_music");
		for (int i = 0; i < 3; i++) {
			// 120 ms between clicks is at least 12 hundredths of a second, more than the stamp's
			// resolution, so each stamp is later than the one before.
			Thread.sleep(120);
			Gui.click(editor, "next_lyric_line");
		}
		Gui.click(editor, "save_and_return");
		Gui.until(() -> !editor.isShowing());
		List<String> lines = Files.readAllLines(lyric.toPath());
		assertEquals(3, lines.size());
		long last = 0;
		for (int i = 0; i < 3; i++) {
			assertTrue(lines.get(i), lines.get(i).matches("\\[\\d\\d:\\d\\d\\.\\d\\d\\]" + List.of("one", "two", "three").get(i)));
			// Each stamp is checked to read back as a time above the last one, starting from 0, so
			// the stamps rise strictly.
			assertTrue(SlidePlayer.time(lines.get(i)) > last);
			last = SlidePlayer.time(lines.get(i));
		}
	}

	@Test
	public void exportSyncedLrcCopiesTheLyric() throws Exception {
		Gui.start();
		Gui.add(write("song.mp3", "mp3"), write("song.lrc", "[00:01.00]one\n"));
		Gui.menu("export_lrc_file");
		Gui.choose(new File(Gui.dir, "synced"));
		// The lyric is copied to the chosen name with ".lrc" added, byte for byte.
		assertEquals("[00:01.00]one\n", Files.readString(new File(Gui.dir, "synced.lrc").toPath()));
	}

	@Test
	public void builtSlideshowCarriesTheMusicAndShowsTheSyncedLyric() throws Exception {
		Gui.start();
		Gui.add(Gui.image("a.png", 40, 30, Color.red), write("song.mp3", "mp3"),
				write("song.lrc", "[00:00.10]hello\nno stamp\n"));
		Gui.menu("build_slideshow");
		Gui.edt(() -> {});
		// Music and lyric follow the slides in slides.txt, each with a tag in place of a delay.
		assertEquals(List.of("0001.jpg\t3000", "music.mp3\tmusic", "lyric.lrc\tlyric"),
				Files.readAllLines(Gui.built("slides.txt").toPath()));
		// The line stamped at 0.10 s is expected to show on the player once play passes that time.
		Gui.until(() -> "hello".equals(Gui.panel.player.line));

		Gui.menu("Export2");
		Gui.choose(new File(Gui.dir, "show"));
		try (JarFile jar = new JarFile(new File(Gui.dir, "show.jar"))) {
			assertTrue(jar.getEntry("music.mp3") != null && jar.getEntry("lyric.lrc") != null);
		}
	}

	@Test
	public void stampsAndReadsLyricTimes() {
		// 61234 ms is 1 minute, 1 second and 23 hundredths; the 4 ms left over are dropped.
		assertEquals("[01:01.23]", SlidePlayer.stamp(61234));
		assertEquals(61230, SlidePlayer.time("[01:01.23]one"));
		// A stamp that is not at the start of the line is not read, and -1 is returned.
		assertEquals(-1, SlidePlayer.time("one [01:01.23]"));
	}
}
