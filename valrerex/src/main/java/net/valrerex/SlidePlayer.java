package net.valrerex;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import javazoom.jl.player.Player;

/**
 * Plays a built slideshow: each slide of the slide list for its delay, the music, and the
 * current line of a synced lyric. It runs as an applet, in a window through main (both read the
 * list from their own jar), and in the panel's preview. It is one class file, so that the
 * exports can carry it.
 */
@SuppressWarnings({"removal", "serial"})
public class SlidePlayer extends Applet implements Runnable {
	/**
	 * The slide list: a line a slide, "name TAB delay", then "name TAB music" and "name TAB lyric".
	 */
	static final String LIST = "slides.txt";
	static final Pattern STAMP = Pattern.compile("^\\[(\\d+):(\\d+(\\.\\d+)?)\\]");

	public URL list = null;
	public URL music = null;
	/**
	 * The component that shows the slides.
	 */
	public Component display = this;
	public volatile Image slide = null;
	public volatile String line = null;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<Integer> delays = new ArrayList<Integer>();
	private ArrayList<String> lyric = new ArrayList<String>();
	private volatile Thread thread = null;
	private volatile Player sound = null;

	/**
	 * Reads the slide list, from the jar when none is set, and the first slide.
	 */
	public void init() {
		names.clear();
		delays.clear();
		lyric.clear();
		music = null;
		try {
			if (list == null)
				list = getClass().getResource("/" + LIST);
			for (String s : read(list)) {
				String[] f = s.split("\t");
				if (f[1].equals("music"))
					music = new URL(list, f[0]);
				else if (f[1].equals("lyric"))
					lyric = read(new URL(list, f[0]));
				else {
					names.add(f[0]);
					delays.add(Integer.valueOf(f[1]));
				}
			}
			slide = ImageIO.read(new URL(list, names.get(0)));
			setPreferredSize(new Dimension(slide.getWidth(null), slide.getHeight(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ArrayList<String> read(URL url) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			for (String s = in.readLine(); s != null; s = in.readLine())
				if (!s.isEmpty())
					lines.add(s);
		}
		return lines;
	}

	public void start() {
		thread = new Thread(this, "slideplayer");
		thread.start();
	}

	public void stop() {
		thread = null;
		if (sound != null)
			sound.close();
		sound = null;
	}

	public boolean playing() {
		return thread != null;
	}

	/**
	 * Shows each slide once for its delay; the last one stays.
	 */
	public void run() {
		final Thread me = Thread.currentThread();
		if (music != null)
			new Thread(() -> {
				try {
					Player p = new Player(music.openStream());
					sound = p;
					if (thread == me)
						p.play();
				} catch (Exception e) {
					System.out.println("No sound: " + e);
				}
			}, "music").start();
		long start = System.currentTimeMillis();
		long next = start;
		try {
			for (int i = 0; thread == me; Thread.sleep(40)) {
				long now = System.currentTimeMillis();
				boolean changed = false;
				if (now >= next) {
					if (i == names.size())
						break;
					slide = ImageIO.read(new URL(list, names.get(i)));
					next += delays.get(i++);
					changed = true;
				}
				String current = lyricAt(now - start);
				if (changed || !Objects.equals(current, line)) {
					line = current;
					display.repaint();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (thread == me)
			thread = null;
		display.repaint();
	}

	/**
	 * The text of the last synced lyric line whose time has come, or null.
	 */
	String lyricAt(long ms) {
		String current = null;
		for (String s : lyric) {
			long t = time(s);
			if (t >= 0 && t <= ms)
				current = STAMP.matcher(s).replaceFirst("");
		}
		return current;
	}

	/**
	 * The time in ms of a line that starts with [mm:ss.xx], or -1.
	 */
	static long time(String s) {
		Matcher m = STAMP.matcher(s);
		if (!m.find())
			return -1;
		return Math.round((Integer.parseInt(m.group(1)) * 60 + Double.parseDouble(m.group(2))) * 1000);
	}

	static String stamp(long ms) {
		return String.format("[%02d:%02d.%02d]", ms / 60000, ms / 1000 % 60, ms % 1000 / 10);
	}

	/**
	 * Draws the image into the largest sw x sh area that fits w x h, filled black first, with the
	 * lyric line at its foot. Returns that area.
	 */
	static Rectangle draw(Graphics g, Image image, String text, int w, int h, int sw, int sh) {
		double s = Math.min(w / (double) sw, h / (double) sh);
		Rectangle r = new Rectangle((int) (w - sw * s) / 2, (int) (h - sh * s) / 2, (int) (sw * s), (int) (sh * s));
		g.setColor(Color.black);
		g.fillRect(r.x, r.y, r.width, r.height);
		if (image != null)
			g.drawImage(image, r.x, r.y, r.width, r.height, null);
		if (text != null) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(Color.white);
			g.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, r.y + r.height - fm.getHeight());
		}
		return r;
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Image image = slide;
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null)
			draw(g, image, line, getWidth(), getHeight(), image.getWidth(null), image.getHeight(null));
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Slideshow");
		SlidePlayer player = new SlidePlayer();
		player.init();
		frame.getContentPane().add(player);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		player.start();
	}
}
