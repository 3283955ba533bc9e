/*
 * Edits and builds a slideshow: a table of frames, each an image file with a delay, plus music and
 * lyric items and a preview. A build renders every frame to a numbered JPEG in an output folder,
 * together with the slide list that SlidePlayer reads. init must run first, because it creates the
 * choosers, table and preview that the other methods use. Commands reach actionPerformed by source
 * or action command. Each change to the frame list calls keep before it, so undo can restore the
 * list, and refresh after it.
 */
package net.valrerex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

import javazoom.jl.player.Player;
import net.cyriria.Localizer;
import net.tomahawk.Log;
import net.tomahawk.javapost;

/**
 * The slideshow panel: the list of frames, the music and lyric items, a preview, and the builds
 * and exports. MainFrame sends it the commands clear, reset, make and remake.
 */
public class SlideshowPanel extends JPanel implements ActionListener {
	/**
	 * A frame (an image file and its delay in ms), or a music or lyric item.
	 */
	public static class Item {
		public File file;
		public int delay;

		public Item(File file, int delay) {
			this.file = file;
			this.delay = delay;
		}
	}

	/**
	 * render multiplies the fitted size by these. For an 800x600 slide and a 400x400 image the fit
	 * is 600x600, and ratioX 1.2 makes it 720x600 at x 40; any part past the slide is clipped.
	 */
	public float ratioX = 1f;
	public float ratioY = 1f;
	/**
	 * Size of the render pool, read only when build first creates it; a change takes effect after
	 * cleanUp drops the pool.
	 */
	public int threads = 1;
	/**
	 * The start folders of frameChooser and outputChooser.
	 */
	public File[] files = {null, null};
	/**
	 * Must hold webletname before any build, clear or export, because a null File child throws
	 * NullPointerException.
	 */
	public Hashtable<String, String> options = new Hashtable<String, String>();
	public boolean embedded = true;

	/**
	 * Slide size in pixels: it sizes each rendering, is part of the cache key, sets the preview's
	 * aspect and the size in the exported page.
	 */
	public int slideWidth = 800;
	public int slideHeight = 600;
	public int defaultDelay = 3000;
	public ArrayList<Item> frames = new ArrayList<Item>();
	public ArrayList<Item> musicItems = new ArrayList<Item>();
	public ArrayList<Item> lyricItems = new ArrayList<Item>();
	public ArrayList<Item> clipboard = new ArrayList<Item>();
	/**
	 * The list of frames as it was before the last change, or null.
	 */
	public ArrayList<Item> undoState = null;

	/**
	 * What remake exports after building: 1 applet, 2 executable jar, 3 image sequence, 4 the
	 * lyric timestamp editor.
	 */
	public int exportType = 0;
	/**
	 * Either the exported page, with its jar written beside it, or the jar itself, depending on
	 * exportType.
	 */
	public File exportFile = null;
	/**
	 * In mode debug, make plays a single frame; capture puts mode in its folder name and sharpens
	 * the slides when mode is enhancedcapture.
	 */
	public String mode = null;
	/**
	 * Parsed as an int: the frame index in debug mode, or frames a second in capture.
	 */
	public String modeArg = null;
	/**
	 * When set, play uses this file as the player's music.
	 */
	public String lyricPath = null;
	public String action = null;

	public JFileChooser frameChooser;
	public JFileChooser outputChooser;
	public JTable frameTable;
	JComponent preview;
	private JButton addButton;
	private JButton removeButton;
	private JButton outputButton;
	private JLabel musicLabel = new JLabel();
	private int gridLines = 0;
	/**
	 * Rendering of the selected frame, shown while the player is idle.
	 */
	private Image still = null;
	SlidePlayer player = new SlidePlayer();
	private ExecutorService pool = null;

	/**
	 * Reads the frames field at each call, so a list replaced by undo or loadProject shows after
	 * the next fireTableDataChanged.
	 */
	private AbstractTableModel model = new AbstractTableModel() {
		private String[] columns = {
				Localizer.capitalize("no."), Localizer.capitalize("file"), Localizer.capitalize("time") + " (ms)"};

		public int getRowCount() {
			return frames.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getValueAt(int row, int column) {
			Item item = frames.get(row);
			return column == 0 ? "" + (row + 1) : column == 1 ? item.file.getName() : "" + item.delay;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 2;
		}

		public void setValueAt(Object value, int row, int column) {
			try {
				// Text that isn't an integer leaves the old delay. The item is changed in place,
				// without a call to keep.
				frames.get(row).delay = Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	};

	public void init() {
		setLayout(new BorderLayout());
		// files is read only here, so it must be set before init.
		frameChooser = new JFileChooser(files[0]);
		frameChooser.setMultiSelectionEnabled(true);
		ArrayList<String> suffixes = new ArrayList<String>(Arrays.asList(ImageIO.getReaderFileSuffixes()));
		suffixes.addAll(Arrays.asList("mp3", "lrc"));
		frameChooser.setFileFilter(new FileNameExtensionFilter(
				Localizer.capitalize("add_image_mp3_lrc"), suffixes.toArray(new String[0])));
		outputChooser = new JFileChooser(files[1]);
		outputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		addButton = new JButton(Localizer.capitalize("add_image_mp3_lrc"));
		removeButton = new JButton(Localizer.capitalize("remove"));
		outputButton = new JButton();
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JButton button : new JButton[] {addButton, removeButton, outputButton}) {
			button.addActionListener(this);
			bar.add(button);
		}

		frameTable = new JTable(model);
		// Each selection change renders the selected frame again for the preview.
		frameTable.getSelectionModel().addListSelectionListener(e -> showSelected());
		preview = new JComponent() {
			protected void paintComponent(Graphics g) {
				boolean playing = player.playing();
				// While the player runs, this shows its slide and lyric line; otherwise it shows
				// the still without text, in the largest area of the slide's aspect ratio.
				Rectangle r = SlidePlayer.draw(g, playing ? player.slide : still, playing ? player.line : null,
						getWidth(), getHeight(), slideWidth, slideHeight);
				// Lines at these fractions of the slide area, both ways. For a 600-pixel width,
				// mode 3 puts lines at 200 and 400, and mode 1 at 229 and 371.
				float[] at = gridLines == 3 ? new float[] {1 / 3f, 2 / 3f}
						: gridLines == 1 ? new float[] {0.382f, 0.618f} : new float[0];
				g.setColor(Color.white);
				for (float a : at) {
					int x = r.x + Math.round(r.width * a);
					int y = r.y + Math.round(r.height * a);
					g.drawLine(x, r.y, x, r.y + r.height);
					g.drawLine(r.x, y, r.x + r.width, y);
				}
			}
		};
		// When the slide or the line changes, the player repaints the preview instead of itself.
		player.display = preview;
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(frameTable), preview);
		split.setDividerLocation(320);
		add(bar, BorderLayout.NORTH);
		add(split);
		add(musicLabel, BorderLayout.SOUTH);
		refresh();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String command = e.getActionCommand();
		// keep runs only after the chooser is approved. mp3 and lrc files go to addMusic; every
		// other file becomes a frame with defaultDelay.
		if (source == addButton && frameChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			keep();
			for (File f : frameChooser.getSelectedFiles()) {
				String name = f.getName().toLowerCase();
				if (name.endsWith(".mp3") || name.endsWith(".lrc"))
					addMusic(new File[] {f});
				else
					frames.add(new Item(f, defaultDelay));
			}
		}
		if (source == removeButton)
			removeEntries(true, false, false);
		// The chosen folder becomes the chooser's current directory, which outputDir returns.
		if (source == outputButton && outputChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
				&& outputChooser.getSelectedFile() != null)
			outputChooser.setCurrentDirectory(outputChooser.getSelectedFile());
		// keep saves only frames, so undo brings back the frames but not the cleared music and
		// lyric items.
		if (command.equals("clear")) {
			keep();
			frames.clear();
			musicItems.clear();
			lyricItems.clear();
		}
		if (command.equals("reset"))
			player.stop();
		// make and remake skip refresh; every other event, the button clicks included, ends with
		// one.
		if (command.equals("make") || command.equals("remake"))
			make(command.equals("remake"));
		else
			refresh();
	}

	/**
	 * Shows the list, the music and lyric names and the output folder anew.
	 */
	private void refresh() {
		model.fireTableDataChanged();
		musicLabel.setText(Localizer.capitalize("music") + ": " + names(musicItems) + "      "
				+ Localizer.capitalize("lyric") + ": " + names(lyricItems));
		outputButton.setText(Localizer.capitalize("set") + ": " + outputDir());
		showSelected();
	}

	private static String names(List<Item> items) {
		String s = "";
		for (Item item : items)
			s += (s.isEmpty() ? "" : ", ") + item.file.getName();
		return s;
	}

	private void showSelected() {
		Item item = selectedFrame();
		try {
			still = item == null ? null : render(item.file);
		} catch (Exception e) {
			still = null;
			e.printStackTrace();
		}
		preview.repaint();
	}

	/**
	 * Renders an image into a slide: scaled to fit, then by ratioX and ratioY, centred on black.
	 */
	BufferedImage render(File f) throws IOException {
		// ImageIO.read returns null when no reader fits the file. The next line then throws
		// NullPointerException, which showSelected catches, and build's failure reaches make.
		BufferedImage image = ImageIO.read(f);
		BufferedImage slide = new BufferedImage(slideWidth, slideHeight, BufferedImage.TYPE_INT_RGB);
		// Scale to fit. For an 800x600 slide and a 1600x900 image, s = min(0.5, 0.667) = 0.5,
		// which gives 800x450 drawn 75 pixels down on black.
		double s = Math.min(slideWidth / (double) image.getWidth(), slideHeight / (double) image.getHeight());
		int w = (int) Math.round(image.getWidth() * s * ratioX);
		int h = (int) Math.round(image.getHeight() * s * ratioY);
		Graphics2D g = slide.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, (slideWidth - w) / 2, (slideHeight - h) / 2, w, h, null);
		g.dispose();
		return slide;
	}

	private void keep() {
		// A shallow copy: the items are shared, so a delay edited in the table is not undone,
		// while adds and removes are.
		undoState = new ArrayList<Item>(frames);
	}

	public void undo() {
		if (undoState != null) {
			// Only one level: undoState is cleared, so a second undo does nothing.
			frames = undoState;
			undoState = null;
			refresh();
		}
	}

	public Item selectedFrame() {
		int row = frameTable.getSelectedRow();
		return row < 0 || row >= frames.size() ? null : frames.get(row);
	}

	public Image selectedImage() {
		Item item = selectedFrame();
		try {
			return item == null ? null : ImageIO.read(item.file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Where pasted frames go: after the last selected row, or at the end.
	 */
	private int insertionPoint() {
		int[] rows = frameTable.getSelectedRows();
		// For selected rows 1 and 4 this gives 5, because JTable returns the selected rows in
		// ascending order.
		return rows.length == 0 ? frames.size() : rows[rows.length - 1] + 1;
	}

	public void copySelectedFrames() {
		clipboard.clear();
		for (int row : frameTable.getSelectedRows())
			clipboard.add(new Item(frames.get(row).file, frames.get(row).delay));
	}

	public void pasteFrames() {
		keep();
		int at = insertionPoint();
		for (Item item : clipboard)
			frames.add(at++, new Item(item.file, item.delay));
		refresh();
	}

	/**
	 * Stores the image as a PNG file in the output folder and inserts it as a new frame.
	 */
	public void pasteImage(Image image) {
		ImageIcon icon = new ImageIcon(image);
		// ImageIcon waits until the image is loaded, so its size is known. The image is then drawn
		// into an ARGB buffer that ImageIO can write.
		BufferedImage copy = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(icon.getImage(), 0, 0, null);
		g.dispose();
		File f = new File(outputDir(), "image" + System.currentTimeMillis() + ".png");
		try {
			ImageIO.write(copy, "png", f);
		} catch (IOException e) {
			error(e);
			return;
		}
		// keep runs only after the write succeeds, so a failed paste leaves the undo state as it
		// was.
		keep();
		frames.add(insertionPoint(), new Item(f, defaultDelay));
		refresh();
	}

	/**
	 * Removes the selected frames, all music items, all lyric items.
	 */
	public void removeEntries(boolean frame, boolean music, boolean lyric) {
		if (frame) {
			keep();
			int[] rows = frameTable.getSelectedRows();
			// Rows are removed from the highest down so the lower indices still point at the same
			// items; for rows 1 and 3, row 3 goes first, then row 1.
			for (int i = rows.length - 1; i >= 0; i--)
				frames.remove(rows[i]);
		}
		if (music)
			musicItems.clear();
		if (lyric)
			lyricItems.clear();
		refresh();
	}

	/**
	 * A .lrc file becomes a lyric item, any other file a music item.
	 */
	public void addMusic(File[] f) {
		for (File file : f)
			(file.getName().toLowerCase().endsWith(".lrc") ? lyricItems : musicItems).add(new Item(file, 0));
		refresh();
	}

	public boolean hasMusic() {
		return !musicItems.isEmpty();
	}

	public boolean hasLyric() {
		return !lyricItems.isEmpty();
	}

	/**
	 * 0 no lines, 3 the rule of thirds, 1 the golden section.
	 */
	public void setGridLines(int lines) {
		gridLines = lines;
		preview.repaint();
	}

	public void saveProject(File f) {
		Properties p = new Properties();
		p.setProperty("width", "" + slideWidth);
		p.setProperty("height", "" + slideHeight);
		p.setProperty("delay", "" + defaultDelay);
		p.setProperty("output", outputDir().getAbsolutePath());
		put(p, "frame.", frames);
		put(p, "music.", musicItems);
		put(p, "lyric.", lyricItems);
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(out, null);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, Localizer.capitalize("failed_to_save_file") + "\n" + f);
		}
	}

	private static void put(Properties p, String key, List<Item> items) {
		for (int i = 0; i < items.size(); i++) {
			// The keys are the prefix plus the index, for example frame.0 and frame.0.delay.
			p.setProperty(key + i, items.get(i).file.getAbsolutePath());
			p.setProperty(key + i + ".delay", "" + items.get(i).delay);
		}
	}

	private static ArrayList<Item> items(Properties p, String key) {
		ArrayList<Item> items = new ArrayList<Item>();
		// Reads from index 0 up to the first missing one, so a gap ends the list; a missing delay
		// reads as 0.
		for (int i = 0; p.getProperty(key + i) != null; i++)
			items.add(new Item(new File(p.getProperty(key + i)), Integer.parseInt(p.getProperty(key + i + ".delay", "0"))));
		return items;
	}

	/**
	 * Returns false, after saying so, when the file is missing or unreadable.
	 */
	public boolean loadProject(File f) {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
			// A missing or non-numeric width, height or delay, or a missing output, throws into
			// the catch before any item list is replaced.
			int width = Integer.parseInt(p.getProperty("width"));
			int height = Integer.parseInt(p.getProperty("height"));
			defaultDelay = Integer.parseInt(p.getProperty("delay"));
			slideWidth = width;
			slideHeight = height;
			outputChooser.setCurrentDirectory(new File(p.getProperty("output")));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Localizer.capitalize("can_not_open_the_file") + "\n" + f,
					Localizer.capitalize("Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		frames = items(p, "frame.");
		musicItems = items(p, "music.");
		lyricItems = items(p, "lyric.");
		undoState = null;
		player.stop();
		refresh();
		return true;
	}

	private File outputDir() {
		return outputChooser.getCurrentDirectory();
	}

	/**
	 * The built slideshow's folder, named by the option webletname, in the output folder.
	 */
	private File built() {
		return new File(outputDir(), options.get("webletname"));
	}

	private File cache() {
		return new File(outputDir(), options.get("webletname") + ".cache");
	}

	/**
	 * The cached rendering of an image file, named by its path, size, date and the slide size.
	 */
	private File cached(File f) {
		// A changed file size or date, or a new slide size, gives a new key, so an old rendering
		// is not reused. The key's hash, in hex, names the file.
		String key = f.getAbsolutePath() + "|" + f.length() + "|" + f.lastModified() + "|" + slideWidth + "x" + slideHeight;
		return new File(cache(), Integer.toHexString(key.hashCode()) + ".jpg");
	}

	private void error(Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, Localizer.capitalize("Error") + ": " + e,
				Localizer.capitalize("Verify"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds the slideshow; make then plays it (only the frame modeArg in mode "debug"), remake
	 * exports it by exportType.
	 */
	private void make(boolean remake) {
		if (frames.isEmpty()) {
			JOptionPane.showMessageDialog(this, Localizer.capitalize("insufficient_images"),
					Localizer.capitalize("Verify"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		List<Item> list = frames;
		if (!remake && "debug".equals(mode)) {
			int index = Integer.parseInt(modeArg);
			// A one-item view of the frame at index modeArg; the index must be inside the list.
			list = frames.subList(index, index + 1);
		}
		try {
			build(list);
			if (!remake)
				play();
			else if (exportType == 1) {
				// The jar is written beside the page and named by webletname, and the page's
				// applet tag points to it by name.
				File jar = new File(exportFile.getParentFile(), options.get("webletname") + ".jar");
				writeJar(jar);
				javapost.saveStringAsFile("<html>\n<body>\n<applet code=\"" + SlidePlayer.class.getName()
						+ "\" archive=\"" + jar.getName() + "\" width=\"" + slideWidth + "\" height=\"" + slideHeight
						+ "\"></applet>\n</body>\n</html>\n", exportFile);
			} else if (exportType == 2)
				writeJar(exportFile);
			else if (exportType == 3)
				capture();
			else if (exportType == 4)
				new TimestampEditor(this, lyricItems.get(0).file);
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * Writes the slides, the slide list, and the first music and lyric item into the built folder.
	 * Each slide is rendered by the worker threads, or taken from the cache.
	 */
	private void build(List<Item> list) throws Exception {
		// Stops the player and deletes the previous build's files before the new ones are written.
		clearOutput();
		final File out = built();
		final File cache = cache();
		out.mkdirs();
		cache.mkdirs();
		String names = "";
		ArrayList<Callable<Object>> tasks = new ArrayList<Callable<Object>>();
		for (int i = 0; i < list.size(); i++) {
			final Item item = list.get(i);
			final File slide = new File(out, String.format("%04d.jpg", i + 1));
			// Slides are numbered from 0001.jpg, and each list line reads, for example, 0001.jpg
			// TAB 3000.
			names += slide.getName() + "\t" + item.delay + "\n";
			tasks.add(() -> {
				File cached = cached(item.file);
				if (cached.exists())
					Log.println(Localizer.capitalize("frame_in_cache") + ": " + item.file);
				else {
					Log.println(Localizer.capitalize("new_frame") + ": " + item.file);
					// Rendered to a temporary file and then moved into place, so a failed render
					// leaves no file under the cached name.
					File part = File.createTempFile("slide", ".part", cache);
					ImageIO.write(render(item.file), "jpg", part);
					Files.move(part.toPath(), cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				javapost.copyFile(cached, slide);
				return null;
			});
		}
		if (pool == null)
			pool = Executors.newFixedThreadPool(threads);
		// invokeAll returns once every task has ended. get rethrows a task's failure as an
		// ExecutionException, which make catches.
		for (Future<Object> f : pool.invokeAll(tasks))
			f.get();
		if (hasMusic()) {
			// Only the first music item goes into the build, always under the name music.mp3.
			javapost.copyFile(musicItems.get(0).file, new File(out, "music.mp3"));
			names += "music.mp3\tmusic\n";
		}
		if (hasLyric() && lyricItems.get(0).file.exists()) {
			javapost.copyFile(lyricItems.get(0).file, new File(out, "lyric.lrc"));
			names += "lyric.lrc\tlyric\n";
		}
		javapost.saveStringAsFile(names, new File(out, SlidePlayer.LIST));
	}

	/**
	 * Plays the built slideshow in the preview; with lyricPath, that music.
	 */
	void play() throws MalformedURLException {
		// Stopped first, because init clears the lists that a running player thread reads.
		player.stop();
		player.list = new File(built(), SlidePlayer.LIST).toURI().toURL();
		player.init();
		// Set after init, because init resets music from the list.
		if (lyricPath != null)
			player.music = new File(lyricPath).toURI().toURL();
		player.start();
	}

	/**
	 * A jar of the built slideshow, the player and the mp3 decoder, which starts the player.
	 */
	private void writeJar(File f) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, SlidePlayer.class.getName());
		// The decoder is located from where Player's class was loaded, and that location must be a
		// jar for JarFile to open.
		File decoder = new File(Player.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(f), manifest);
				JarFile lib = new JarFile(decoder)) {
			// Built files sit at the jar's root, where SlidePlayer looks up its list as a
			// resource.
			for (File s : built().listFiles())
				add(jar, s.getName(), new FileInputStream(s));
			add(jar, "net/valrerex/SlidePlayer.class", SlidePlayer.class.getResourceAsStream("SlidePlayer.class"));
			for (JarEntry e : Collections.list(lib.entries()))
				if (e.getName().startsWith("javazoom/") && !e.isDirectory())
					add(jar, e.getName(), lib.getInputStream(e));
		}
	}

	private static void add(JarOutputStream jar, String name, InputStream in) throws IOException {
		jar.putNextEntry(new JarEntry(name));
		try (InputStream from = in) {
			from.transferTo(jar);
		}
		jar.closeEntry();
	}

	/**
	 * Writes the built slides as numbered images, modeArg a second, each slide repeated for its
	 * delay; "enhancedcapture" sharpens each slide first.
	 */
	private void capture() throws Exception {
		int fps = Integer.parseInt(modeArg);
		File sequence = new File(outputDir(), options.get("webletname") + "_" + mode + fps);
		sequence.mkdirs();
		// The sequence folder is emptied first, so numbering starts again at 00001.
		for (File f : sequence.listFiles())
			f.delete();
		File sharp = new File(sequence, "sharp.part");
		int n = 0;
		for (int i = 0; i < frames.size(); i++) {
			File slide = new File(built(), String.format("%04d.jpg", i + 1));
			if (mode.equals("enhancedcapture")) {
				// A sharpening kernel whose weights sum to 1, which keeps the overall brightness;
				// ConvolveOp's default edge rule zeroes the border pixels.
				float[] kernel = {0, -1, 0, -1, 5, -1, 0, -1, 0};
				ImageIO.write(new ConvolveOp(new Kernel(3, 3, kernel)).filter(ImageIO.read(slide), null), "jpg", sharp);
				slide = sharp;
			}
			// A 3000 ms slide at 25 fps writes round(75.0) = 75 copies; a delay under half a frame
			// writes none.
			for (long k = Math.round(frames.get(i).delay * fps / 1000.0); k > 0; k--)
				javapost.copyFile(slide, new File(sequence, String.format("%05d.jpg", ++n)));
		}
		sharp.delete();
	}

	public void clearCache() {
		File[] cached = cache().listFiles();
		// listFiles returns null when the cache folder doesn't exist.
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete();
		cache().delete();
	}

	/**
	 * Removes the files that the slide list of the built slideshow names, the list and its folder.
	 */
	public void clearOutput() {
		player.stop();
		File list = new File(built(), SlidePlayer.LIST);
		try {
			// Only the files named in the list are deleted, so the folder delete below succeeds
			// only when nothing else is left in it.
			if (list.exists())
				for (String s : javapost.getStringArrayFromFile(list))
					new File(built(), s.split("\t")[0]).delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		list.delete();
		built().delete();
	}

	/**
	 * Stops playback and the render threads.
	 */
	public void cleanUp() {
		player.stop();
		if (pool != null)
			pool.shutdownNow();
		// Dropped so the next build creates a new pool sized by the current threads value.
		pool = null;
	}
}
