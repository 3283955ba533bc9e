/*
 * Builds and runs the main window of a slideshow editor. launch reads a plain-text config file,
 * starts the slideshow panel's initialization on a background thread, and builds the window, menus
 * and file choosers on the event dispatch thread. Menu items, tray menu items and tray clicks all
 * reach actionPerformed, which picks a command by comparing the item's displayed text with
 * Localizer.capitalize of a fixed key. Most commands set fields on the shared SlideshowPanel and
 * then send it an action event such as "make" or "remake". The config file holds recent project
 * paths followed by six directory paths; loadConfig and buildMenus read it, and saveConfig
 * rewrites it on Exit.
 */
package net.valrerex;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.cyriria.Localizer;
import net.tomahawk.BrowserLaunch;
import net.tomahawk.ImageGrabber;
import net.tomahawk.JTVParser;
import net.tomahawk.Log;
import net.tomahawk.TomahawkFilter;
import net.tomahawk.TomahawkPad;
import net.tomahawk.javapost;

/**
 * Acts as its own listener: actionPerformed serves every menu item, windowClosing ends the
 * process, and menuSelected refreshes item states when a menu opens. Commands reach the editor
 * through the slideshowPanel field, usually by setting its mode fields first and then sending it a
 * command string.
 */
public class MainFrame extends JFrame implements
		ActionListener,
		WindowListener,
		MenuListener {

	/**
	 * A relative path, so the config file is read and written in the process's working directory.
	 */
	private String configPath = ".mapleconf";
	/**
	 * Created in launch before any other thread starts, and set to null only in the Exit handler,
	 * just before System.exit.
	 */
	private SlideshowPanel slideshowPanel = null;
	/**
	 * The four choosers are created in createFileChoosers only after the window is shown. Handlers
	 * and saveConfig use them directly and rely on that step having run.
	 */
	private JFileChooser projectChooser;
	private JFileChooser exportChooser;
	private JFileChooser musicChooser;
	private JFileChooser lrcChooser;

	// "Last used" directories
	public File[] lastDirs = {null, null, null, null, null, null};
	/**
	 * Raw lines of the config file, or null when the file is missing or unreadable. loadConfig
	 * fills it and buildMenus reads its recent-file part later, so loadConfig must run first.
	 */
	private String[] confLines = null;

	/**
	 * Project path used by Save; null means the next Save asks for a file. New clears it, and
	 * Open, a recent item, Maple Project and Save set it.
	 */
	private File currentFile = null;
	/**
	 * Kept parallel to the children of recentMenu, newest first: entry i here is child i of the
	 * menu. addRecentFile relies on this when it removes both by the same index.
	 */
	private ArrayList<JMenuItem> recentItems;
	private JMenu fileMenu;
	@SuppressWarnings("unused")
	private boolean pendingFlag = false;
	/**
	 * Padding placed between the version and the slideshow name in the titles this class sets.
	 */
	private String titleSpacer = "                    ";

	/**
	 * Kept as fields so menuSelected can enable or disable these items each time their menu opens.
	 */
	private JMenuItem pasteImageItem = null;
	private JMenuItem pasteFramesItem = null;
	private JMenuItem placeholderItem = null;
	private JMenuItem lyricTimestampItem = null;
	private JMenuItem undoItem = null;
	private JMenu recentMenu = null;
	private JMenuBar menuBar = null;

	/**
	 * Preferred size of the slideshow panel. layoutWindow adds titleBarHeight to the height, so
	 * the content pane asks for 800 by 625.
	 */
	int width = 800;
	int height = 600;
	int titleBarHeight = 25;
	int spacing = 4;

	/**
	 * Must run off the event dispatch thread, because it blocks in invokeAndWait until the window,
	 * menus and choosers exist. main relies on this before it builds the tray icon. loadConfig
	 * runs first because both the panel's starting directories and buildMenus use what it loads.
	 */
	public void launch () {
		loadConfig();
		slideshowPanel = new SlideshowPanel();
		slideshowPanel.ratioX = 1.03f;
		slideshowPanel.ratioY = 1.03f;	
		slideshowPanel.threads = 2;
		// Config entries 4 and 5 hold the panel's own starting directories. saveConfig writes them
		// back from the panel's frameChooser and outputChooser.
		slideshowPanel.files[0] = lastDirs[4];
		slideshowPanel.files[1] = lastDirs[5];

		// The options are stored before the preloader thread starts, so init sees every one of
		// them.
		slideshowPanel.options.put("maxsize", "1000M");
		slideshowPanel.options.put("chunksize", "100kb");
		slideshowPanel.options.put("webletname", "slideplay");
		slideshowPanel.options.put("language", "en");
		slideshowPanel.options.put("country", "US");
		slideshowPanel.options.put("thumbnail", "enable");
		slideshowPanel.options.put("preview", "enable");
		slideshowPanel.options.put("helpURL", "http://docs.example/getting-started");

		Runnable preloader = new Runnable () {
			// Initialize the panel in the background
			public void run () {
				// Runs on the preloader thread and may still be running while the event dispatch
				// thread builds and shows the window.
				slideshowPanel.init();
				slideshowPanel.setPreferredSize(new Dimension(width, height));
				// The panel is added to the content pane, on the event dispatch thread, only when
				// it reports itself as embedded. The validate call runs either way.
				SwingUtilities.invokeLater(new Runnable () {
					public void run () {
						if (slideshowPanel.embedded)
							MainFrame.this.getContentPane().add(slideshowPanel);
						MainFrame.this.validate();
					}
				});
			}
		};

		// Started before invokeAndWait, so panel initialization overlaps the building of the
		// window.
		new Thread(preloader, "preloadapplet").start();

		try {
			// Build the window on the event dispatch thread
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// buildMenus needs both slideshowPanel, which already exists, and the
					// confLines that loadConfig read.
					MainFrame.this.layoutWindow();
					
					MainFrame.this.buildMenus();

					setVisible(true);
					MainFrame.this.createFileChoosers();

				}
			});
		} catch (Exception e) {
			// Any failure, including an interruption while waiting, is only printed. launch then
			// returns, and main goes on to the tray setup.
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the frame from its content: pack computes the frame size from this preferred size plus
	 * the window decorations.
	 */
	private void layoutWindow () {
		getContentPane().setPreferredSize(new Dimension(width, height +titleBarHeight));

		pack();

	}

	private void loadConfig () {
		File file = new File(configPath);
		confLines = null;
		if (file.exists()) {
			try {
				// A read failure is printed and leaves confLines null, which later steps handle
				// the same way as a missing file.
				confLines = javapost.getStringArrayFromFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (confLines != null && confLines.length >= 6) 
			for (int i=0;i<6;i++) {
				String string = confLines[confLines.length-6+i];
				// An entry that is null or the text "null" leaves its slot null. A JFileChooser
				// built with a null directory starts in the user's default directory.
				if (string !=null && !string.equals("null"))
					lastDirs[i] = new File(string);
			}
	}


	/**
	 * Each chooser starts in its lastDirs entry. The music and lyric choosers get their single
	 * filter here; the project and export choosers get theirs added in the handlers each time they
	 * are opened.
	 */
	private void createFileChoosers () {
		//	Building file choosers
		projectChooser = new JFileChooser(lastDirs[0]);
		projectChooser.setMultiSelectionEnabled(false);
		projectChooser.setPreferredSize(new Dimension(720, 450));

		exportChooser = new JFileChooser(lastDirs[1]);
		exportChooser.setMultiSelectionEnabled(false);
		exportChooser.setPreferredSize(new Dimension(720, 450));

		musicChooser = new JFileChooser(lastDirs[2]);
		musicChooser.setMultiSelectionEnabled(false);
		musicChooser.setPreferredSize(new Dimension(720, 450));

		// Turning off accept-all after adding the filter leaves MP3 as the only choice in the
		// dialog.
		musicChooser.addChoosableFileFilter(new TomahawkFilter("MP3"));
		musicChooser.setAcceptAllFileFilterUsed(false);

		lrcChooser = new JFileChooser(lastDirs[3]);
		lrcChooser.setMultiSelectionEnabled(false);
		lrcChooser.setPreferredSize(new Dimension(720, 450));

		lrcChooser.addChoosableFileFilter(new TomahawkFilter("LRC"));
		lrcChooser.setAcceptAllFileFilterUsed(false);
	}

	/**
	 * Builds the menu bar and sets the title, icon, window listener and fixed size. The text given
	 * to each item is also the key that actionPerformed matches. Top-level menu labels are padded
	 * with spaces, which menuSelected trims before comparing.
	 */
	private void buildMenus () {
		fileMenu = new JMenu(" " + Localizer.capitalize("File") + " ");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		// adjustMenuItemHeight reads the preferred size produced by the item's text and font, so
		// it is called after the text is set.
		adjustMenuItemHeight(fileMenu);

		menuBar = new JMenuBar();
		menuBar.add(fileMenu);

		JMenuItem newItem = new JMenuItem(Localizer.capitalize("New"));
		adjustMenuItemHeight(newItem);
		newItem.setMnemonic(KeyEvent.VK_N);
		fileMenu.add(newItem);
		newItem.addActionListener(this);

		JMenuItem openItem = new JMenuItem(Localizer.capitalize("Open"));
		openItem.setMnemonic(KeyEvent.VK_O); 
		adjustMenuItemHeight(openItem);
		fileMenu.add(openItem);
		openItem.addActionListener(this);

		// Filled at the end of this method from confLines, and later by addRecentFile. It holds
		// only recent-file items, so its child indexes line up with recentItems.
		recentMenu = new JMenu(Localizer.capitalize("Open recent"));
		recentMenu.setMnemonic(KeyEvent.VK_R); 
		adjustMenuItemHeight(recentMenu);

		fileMenu.add(recentMenu);

		JMenuItem saveItem = new JMenuItem(Localizer.capitalize("Save"));
		saveItem.setMnemonic(KeyEvent.VK_S);
		adjustMenuItemHeight(saveItem);

		fileMenu.add(saveItem);
		saveItem.addActionListener(this);

		// A submenu with no listener of its own; only its three items trigger commands.
		JMenu saveAsMenu = new JMenu(Localizer.capitalize("Save as"));
		saveAsMenu.setMnemonic(KeyEvent.VK_A); 
		adjustMenuItemHeight(saveAsMenu);

		fileMenu.add(saveAsMenu);

		JMenuItem export1Item = new JMenuItem(Localizer.capitalize("Export1"));
		export1Item.setMnemonic(KeyEvent.VK_S);
		adjustMenuItemHeight(export1Item);

		saveAsMenu.add(export1Item);
		export1Item.addActionListener(this);

		JMenuItem export2Item = new JMenuItem(Localizer.capitalize("Export2"));
		export2Item.setMnemonic(KeyEvent.VK_E);
		adjustMenuItemHeight(export2Item);
		saveAsMenu.add(export2Item);
		export2Item.addActionListener(this);

		JMenuItem projectItem = new JMenuItem(Localizer.capitalize("Maple Project"));
		projectItem.setMnemonic(KeyEvent.VK_M);
		adjustMenuItemHeight(projectItem);
		saveAsMenu.add(projectItem);
		projectItem.addActionListener(this);
		
		JMenu export3Menu = new JMenu(Localizer.capitalize("Export3"));
		export3Menu.setMnemonic(KeyEvent.VK_E);
		adjustMenuItemHeight(export3Menu);
		fileMenu.add(export3Menu);
		
		JMenuItem export3aItem = new JMenuItem(Localizer.capitalize("Export3a"));
		export3aItem.setMnemonic(KeyEvent.VK_P);
		adjustMenuItemHeight(export3aItem);
		export3Menu.add(export3aItem);
		export3aItem.addActionListener(this);
		
		JMenuItem export3bItem = new JMenuItem(Localizer.capitalize("Export3b"));
		export3bItem.setMnemonic(KeyEvent.VK_N);
		adjustMenuItemHeight(export3bItem);
		export3Menu.add(export3bItem);
		export3bItem.addActionListener(this);

		JMenuItem export3cItem = new JMenuItem(Localizer.capitalize("Export3c"));
		export3cItem.setMnemonic(KeyEvent.VK_Y);
		adjustMenuItemHeight(export3cItem);
		export3Menu.add(export3cItem);
		export3cItem.addActionListener(this);
		
		JMenuItem exitItem = new JMenuItem(Localizer.capitalize("Exit"));
		exitItem.setMnemonic(KeyEvent.VK_X);
		adjustMenuItemHeight(exitItem);
		fileMenu.add(exitItem);
		exitItem.addActionListener(this);
		
		fileMenu.addSeparator();
		// Registers so that menuSelected runs when this menu opens, although that method acts only
		// on the Edit and Music menus.
		fileMenu.addMenuListener(this);

		JMenu editMenu = new JMenu(" " + Localizer.capitalize("Edit") + " ");
		editMenu.setMnemonic(KeyEvent.VK_E); 
		adjustMenuItemHeight(editMenu);
		menuBar.add(editMenu);
		editMenu.addMenuListener(this);

		undoItem = new JMenuItem(Localizer.capitalize("Undo"));
		undoItem.setMnemonic(KeyEvent.VK_U); 
		undoItem.setAccelerator(KeyStroke.getKeyStroke("control Z"));
		adjustMenuItemHeight(undoItem);
		editMenu.add(undoItem);
		undoItem.addActionListener(this);

		JMenuItem copyImageItem = new JMenuItem(Localizer.capitalize("Copy image"));
		copyImageItem.setMnemonic(KeyEvent.VK_C); 
		adjustMenuItemHeight(copyImageItem);
		editMenu.add(copyImageItem);

		copyImageItem.addActionListener(this);

		pasteImageItem = new JMenuItem(Localizer.capitalize("Paste Image"));
		pasteImageItem.setMnemonic(KeyEvent.VK_P); 
		adjustMenuItemHeight(pasteImageItem);
		editMenu.add(pasteImageItem);
		pasteImageItem.addActionListener(this);
		
		editMenu.addSeparator();			
		JMenuItem copyFramesItem = new JMenuItem(Localizer.capitalize("Copy selected frames"));
		copyFramesItem.setMnemonic(KeyEvent.VK_O); 
		adjustMenuItemHeight(copyFramesItem);
		editMenu.add(copyFramesItem);

		copyFramesItem.addActionListener(this);

		pasteFramesItem = new JMenuItem(Localizer.capitalize("Paste frames"));
		pasteFramesItem.setMnemonic(KeyEvent.VK_A); 
		adjustMenuItemHeight(pasteFramesItem);
		editMenu.add(pasteFramesItem);
		pasteFramesItem.addActionListener(this);
		
		// view menu
		JMenu viewMenu = new JMenu(" " + Localizer.capitalize("View") + " ");
		viewMenu.setMnemonic(KeyEvent.VK_V); 
		adjustMenuItemHeight(viewMenu);	
		menuBar.add(viewMenu);
		viewMenu.addMenuListener(this);

		// Groups the three grid items so that selecting one clears the others. None is selected at
		// start.
		ButtonGroup grid = new ButtonGroup();

		JRadioButtonMenuItem lines1Item = new JRadioButtonMenuItem(Localizer.capitalize("lines_rule_of_thirds"));
		lines1Item.setMnemonic(KeyEvent.VK_R);
		adjustMenuItemHeight(lines1Item);

		JRadioButtonMenuItem lines2Item = new JRadioButtonMenuItem(Localizer.capitalize("lines_gold_section"));
		lines2Item.setMnemonic(KeyEvent.VK_G);
		adjustMenuItemHeight(lines2Item);

		JRadioButtonMenuItem lines0Item = new JRadioButtonMenuItem(Localizer.capitalize("lines_none"));
		lines0Item.setMnemonic(KeyEvent.VK_N);
		adjustMenuItemHeight(lines0Item);

		// The items appear as none, golden section, thirds. The group and listener order differs,
		// but neither order affects which command runs.
		viewMenu.add(lines0Item);
		viewMenu.add(lines2Item);
		viewMenu.add(lines1Item);
	    
		grid.add(lines0Item);
		grid.add(lines1Item);
		grid.add(lines2Item);

		lines0Item.addActionListener(this);
		lines1Item.addActionListener(this);
		lines2Item.addActionListener(this);

		// The label joins two capitalized words with a slash, and menuSelected rebuilds the same
		// string to recognize this menu.
		JMenu musicMenu = new JMenu(" " + Localizer.capitalize("Music") + "/" + Localizer.capitalize("Karaoke") + " ");
		musicMenu.setMnemonic(KeyEvent.VK_T); 
		adjustMenuItemHeight(musicMenu);
		menuBar.add(musicMenu);
		musicMenu.addMenuListener(this);

		JMenuItem addMp3Item = new JMenuItem(Localizer.capitalize("add_mp3"));
		addMp3Item.setMnemonic(KeyEvent.VK_A); 
		adjustMenuItemHeight(addMp3Item);
		musicMenu.add(addMp3Item);
		addMp3Item.addActionListener(this);

		JMenuItem removeMp3Item = new JMenuItem(Localizer.capitalize("remove_mp3"));
		removeMp3Item.setMnemonic(KeyEvent.VK_R); 
		adjustMenuItemHeight(removeMp3Item);
		musicMenu.add(removeMp3Item);
		removeMp3Item.addActionListener(this);

		musicMenu.addSeparator();

		JMenuItem lyricEditItem = new JMenuItem(Localizer.capitalize("lyric_text_editor"));
		lyricEditItem.setMnemonic(KeyEvent.VK_L); 
		adjustMenuItemHeight(lyricEditItem);
		musicMenu.add(lyricEditItem);
		lyricEditItem.addActionListener(this);

		lyricTimestampItem = new JMenuItem(Localizer.capitalize("lyric_timestamp_editor"));
		lyricTimestampItem.setMnemonic(KeyEvent.VK_T); 
		adjustMenuItemHeight(lyricTimestampItem);
		musicMenu.add(lyricTimestampItem);
		lyricTimestampItem.addActionListener(this);

		musicMenu.addSeparator();
		JMenuItem removeLyricItem = new JMenuItem(Localizer.capitalize("remove_lyric"));
		adjustMenuItemHeight(removeLyricItem);
		musicMenu.add(removeLyricItem);
		removeLyricItem.addActionListener(this);

		JMenuItem exportLrcItem = new JMenuItem(Localizer.capitalize("export_lrc_file"));
		adjustMenuItemHeight(exportLrcItem);
		musicMenu.add(exportLrcItem);
		exportLrcItem.addActionListener(this);

		JMenu generateMenu = new JMenu(" " + Localizer.capitalize("Generate") + " ");
		generateMenu.setMnemonic(KeyEvent.VK_G); 
		adjustMenuItemHeight(generateMenu);
		menuBar.add(generateMenu);
		generateMenu.addMenuListener(this);

		JMenuItem buildItem = new JMenuItem(Localizer.capitalize("build_slideshow"));
		buildItem.setMnemonic(KeyEvent.VK_B); 
		adjustMenuItemHeight(buildItem);
		generateMenu.add(buildItem);
		buildItem.addActionListener(this);

		JMenuItem clearTempItem = new JMenuItem(Localizer.capitalize("clear_temp_files"));
		clearTempItem.setMnemonic(KeyEvent.VK_C); 
		adjustMenuItemHeight(clearTempItem);
		generateMenu.add(clearTempItem);
		clearTempItem.addActionListener(this);

		JMenuItem rebuildItem = new JMenuItem(Localizer.capitalize("clear_and_rebuild"));
		rebuildItem.setMnemonic(KeyEvent.VK_R); 
		adjustMenuItemHeight(rebuildItem);
		generateMenu.add(rebuildItem);
		rebuildItem.addActionListener(this);


		generateMenu.addSeparator();

		JMenuItem oneFrameItem = new JMenuItem(Localizer.capitalize("play_one_frame"));
		oneFrameItem.setMnemonic(KeyEvent.VK_P); 
		adjustMenuItemHeight(oneFrameItem);
		generateMenu.add(oneFrameItem);
		oneFrameItem.addActionListener(this);

		// Labels in this menu are fixed English text, not passed through Localizer, and
		// actionPerformed compares them as literal strings.
		JMenu linksMenu = new JMenu(" Related links ");
		linksMenu.setMnemonic(KeyEvent.VK_R); 
		menuBar.add(linksMenu);
		adjustMenuItemHeight(linksMenu);
		linksMenu.addMenuListener(this);

		linksMenu.addSeparator();
		JMenuItem flickrItem = new JMenuItem("Flickr Advanced Search");
		adjustMenuItemHeight(flickrItem);
		linksMenu.add(flickrItem);
		flickrItem.addActionListener(this);
		JMenuItem googleItem = new JMenuItem("Google Image Search");
		adjustMenuItemHeight(googleItem);
		linksMenu.add(googleItem);
		googleItem.addActionListener(this);
		JMenuItem wikiItem = new JMenuItem("Wikipedia Search");
		adjustMenuItemHeight(wikiItem);
		linksMenu.add(wikiItem);
		wikiItem.addActionListener(this);
		JMenuItem pixdausItem = new JMenuItem("Pixdaus: God gave us pics");
		adjustMenuItemHeight(pixdausItem);
		linksMenu.add(pixdausItem);
		pixdausItem.addActionListener(this);
		linksMenu.addSeparator();
		JMenuItem wikimediaItem = new JMenuItem("WikiMedia: Public Domain Media");
		adjustMenuItemHeight(wikimediaItem);
		linksMenu.add(wikimediaItem);
		wikimediaItem.addActionListener(this);
		linksMenu.addSeparator();
		JMenuItem yahooItem = new JMenuItem("Yahoo Lyric Search");
		adjustMenuItemHeight(yahooItem);
		linksMenu.add(yahooItem);
		yahooItem.addActionListener(this);

		recentItems = new ArrayList<JMenuItem>();

		// load recent file list here
		if (confLines!=null) {
			Log.debugln("conflines: "+confLines.length);
			// The first length minus six lines are recent paths, newest first. The break after
			// index 9 keeps at most ten, and with six or fewer lines the loop body never runs.
			for (int i=0;i<confLines.length-6;i++) {
				String string = confLines[i];
				Log.debugln("conflines: "+string);
				JMenuItem menuItem = new JMenuItem(string);
				adjustMenuItemHeight(menuItem);
				recentItems.add(menuItem);
				// Reading recentItems by i works because items are appended in the same order as i
				// advances.
				recentMenu.add(recentItems.get(i));		
				recentItems.get(i).addActionListener(this);
				if (i>=9) break;//only 10
			}
		}

		setJMenuBar(menuBar);
		// The title ends with the panel's slide size, which is read while the panel's init may
		// still be running on the preloader thread.
		setTitle(Localizer.capitalize(JTVParser.productName)+" "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+Localizer.capitalize("Untitled")+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);
		//icon here
		addWindowListener(this);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				getClass().getResource("/lib/tomahawkimages/slideplay.png")));

		// The frame keeps the size that pack gave it in layoutWindow.
		setResizable(false);
	}

	public void menuCanceled(MenuEvent e) {
		System.out.println("Menu canceled");
	}
	/**
	 * Runs each time a menu opens, so item states reflect the clipboard and the panel at that
	 * moment rather than when the menus were built.
	 */
	public void menuSelected(MenuEvent e) {
		System.out.println("Menu selected");
		if (e.getSource() instanceof JMenu) {		  
			// The top-level menu labels are padded with a space on each side. Trimming is what
			// lets them match the unpadded Localizer strings below.
			String arg = ((JMenu)e.getSource()).getText().trim();
			System.out.println(arg);
			if (arg.equals(Localizer.capitalize("Music")+"/"+Localizer.capitalize("Karaoke"))) {
				// The timestamp editor needs both music and a lyric. Without them it is disabled,
				// and its tooltip says what to add first.
				if (slideshowPanel != null
						&& slideshowPanel.hasMusic()
						&& slideshowPanel.hasLyric()
				) {
					lyricTimestampItem.setEnabled(true);
					lyricTimestampItem.setToolTipText(null);
				} else {
					lyricTimestampItem.setEnabled(false);
					lyricTimestampItem.setToolTipText(Localizer.capitalize("add_an_mp3_file_and_lyric_text_at_first"));
				}
			}
			if (arg.equals(Localizer.capitalize("Edit"))) {
				// Checks the system clipboard, so an image copied in another application enables
				// Paste Image the next time Edit opens.
				if (ImageGrabber.detectImageFromClipboard()) {
					pasteImageItem.setEnabled(true);
					System.out.println("image exits on clipboard");
				}
				else {
					System.out.println("no image on clipboard");
					pasteImageItem.setEnabled(false);
				}
				// Undo is offered only when the panel holds an undo state. Paste frames is offered
				// only when the panel's own frame clipboard is non-empty, and that clipboard is
				// separate from the system clipboard.
				if (slideshowPanel != null) {
					if (slideshowPanel.undoState == null)
						undoItem.setEnabled(false);
					else
						undoItem.setEnabled(true);
					if (slideshowPanel.clipboard.size() > 0) {
						pasteFramesItem.setEnabled(true);
						System.out.println("items exit on clipboard");
					}
					else {
						pasteFramesItem.setEnabled(false);
						System.out.println("no items exit on clipboard");
					}
				}
			}
		}
	}

	public void menuDeselected(MenuEvent e) {
		System.out.println("Menu Deselected");
	}

	/**
	 * Derives one label from the event source. Swing menu items give their text and tray menu
	 * items give their label. Any other source, such as the event built for a tray icon click,
	 * gives its action command.
	 */
	public void actionPerformed(ActionEvent ev) {
		//Check object
		String arg = "";
		if (ev.getSource() instanceof JMenuItem) {		  
			arg = ((JMenuItem)ev.getSource()).getText();
		} else if (ev.getSource() instanceof MenuItem) {
			arg = ((MenuItem)ev.getSource()).getLabel();
		} else {
			arg = ev.getActionCommand();
		}
		// Each command is a separate if, not an else-if. The menu text, translated through
		// Localizer.capitalize, is the only key. A label edited in buildMenus must be edited here too, and
		// two commands must never share a label.
		if (arg.equals(Localizer.capitalize("Restore"))) {
			toFront();
			requestFocus();
			requestFocus();
			requestFocusInWindow();
			// Clears only the iconified bit, so other state bits survive: MAXIMIZED_BOTH combined
			// with ICONIFIED becomes MAXIMIZED_BOTH.
			int state = getExtendedState();
			state &= ~JFrame.ICONIFIED;
			setExtendedState(state);
		}
		if ((arg.equals(Localizer.capitalize("Exit"))))
		{
			// saveConfig runs first, while the choosers and the panel still exist, because it
			// reads their current directories. The panel is cleaned up before the process exits
			// with status 0.
			saveConfig();
			dispose();
			slideshowPanel.cleanUp();
			slideshowPanel = null;
			System.exit(0);
        }
		if (arg.equals(Localizer.capitalize("New")))
		{
			currentFile = null;
			// The prompt starts from the current width, height and default delay. Accepting the
			// values unchanged keeps the old settings but still clears and resets the panel.
			String[] menu = { 
					Localizer.capitalize("Width"),
					Localizer.capitalize("Height"),
					Localizer.capitalize("default_delay")
			};
			String[] values = {
					""+slideshowPanel.slideWidth,
					""+slideshowPanel.slideHeight,
					""+slideshowPanel.defaultDelay
			}; 
			String[] returned = InputDialog.prompt(
					Localizer.capitalize("dimension_of_slideshow"), 
					menu, 100, 
					values, 180, 
					new Dimension(500, 310), this);

			if (returned != null) {
				try {
					// All three values are parsed before any is assigned. If one fails to parse,
					// nothing changes, and clear and reset do not run. A null result from the
					// prompt skips all of this.
					int newWidth = Integer.parseInt(returned[0].trim());               	
					int newHeight = Integer.parseInt(returned[1].trim());
					slideshowPanel.defaultDelay = Integer.parseInt(returned[2].trim());
					slideshowPanel.slideWidth = newWidth;
					slideshowPanel.slideHeight = newHeight;
					System.out.println("New project: "+
							slideshowPanel.slideWidth +"x"+
							slideshowPanel.slideHeight+"x"+
							slideshowPanel.defaultDelay
					);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				// clear and then reset run only after all three values are stored, and the title
				// then shows the new size.
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "clear"));
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "reset"));
				setTitle("Maple "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+Localizer.capitalize("Untitled")+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);
			}
        }
        
        if (arg.equals(Localizer.capitalize("Open")))
		{
			// The extension check ignores case: a name such as show becomes show.prj, while
			// SHOW.PRJ is kept as it is.
			projectChooser.addChoosableFileFilter(new TomahawkFilter("PRJ"));
			projectChooser.setAcceptAllFileFilterUsed(false);

			if (projectChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = projectChooser.getSelectedFile();
				if (!f.getName().toUpperCase().endsWith(".PRJ"))
					f = new File(f.getAbsolutePath()+".prj");
				if (f != null &&
					slideshowPanel.loadProject(f)) {
					addRecentFile(f.getAbsolutePath());
					currentFile = f;
					setTitle("Maple "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+f.getName()+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);	
				}
			}
        }

        if (arg.equals(Localizer.capitalize("Maple Project")))
		{
			projectChooser.addChoosableFileFilter(new TomahawkFilter("PRJ"));
			projectChooser.setAcceptAllFileFilterUsed(false);

			// Unlike Open, this branch records the file as recent and current straight after
			// calling saveProject.
			if (projectChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = projectChooser.getSelectedFile();
				if (!f.getName().toUpperCase().endsWith(".PRJ"))
					f = new File(f.getAbsolutePath()+".prj");
				if (f != null) {
					slideshowPanel.saveProject(f);
					setTitle("Maple "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+f.getName()+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);	
					addRecentFile(f.getAbsolutePath());
					currentFile = f;
				}
			}
        }
		if ((arg.equals(Localizer.capitalize("Save"))))
		{
			// With no current file, Save works like Maple Project: it asks for a path, adds .prj
			// if needed and remembers the result. Cancelling leaves currentFile null.
			if (currentFile == null) {
				projectChooser.addChoosableFileFilter(new TomahawkFilter("PRJ"));
				projectChooser.setAcceptAllFileFilterUsed(false);

				if (projectChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					File f = projectChooser.getSelectedFile();
					if (!f.getName().toUpperCase().endsWith(".PRJ"))
						f = new File(f.getAbsolutePath()+".prj");
					slideshowPanel.saveProject(f);
					addRecentFile(f.getAbsolutePath());
					currentFile = f;
				}
			} else {
				// In this branch the title is refreshed before saving, and the current path moves
				// to the top of the recent list.
				setTitle("Maple "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+currentFile.getName()+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);	
				slideshowPanel.saveProject(currentFile);
				addRecentFile(currentFile.getAbsolutePath());
			}
        }
		
		// Both exports choose a target file and then ask for a rebuild through "remake", with
		// exportType 1 here and 2 for Export2. mode, modeArg and lyricPath are cleared so that
		// values from an earlier capture or lyric run are not used.
		if (arg.equals(Localizer.capitalize("Export1")))
		{
			exportChooser.addChoosableFileFilter(new TomahawkFilter("html"));
			exportChooser.setAcceptAllFileFilterUsed(false);

			if (exportChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = exportChooser.getSelectedFile();
				if (!f.getName().toUpperCase().endsWith(".HTML"))
					f = new File(f.getAbsolutePath()+".html");
				if (f != null) {
					slideshowPanel.exportFile = f;
					slideshowPanel.exportType = 1;
					slideshowPanel.mode = null;
					slideshowPanel.modeArg = null;
					slideshowPanel.lyricPath = null;
					System.out.println("Making");
					if (slideshowPanel != null) {
						slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
					}
				} 
			}
        }
        
		if (arg.equals(Localizer.capitalize("Export2")))
		{
			exportChooser.addChoosableFileFilter(new TomahawkFilter("jar"));
			exportChooser.setAcceptAllFileFilterUsed(false);

			if (exportChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = exportChooser.getSelectedFile();
				if (!f.getName().toUpperCase().endsWith(".JAR"))
					f = new File(f.getAbsolutePath()+".jar");
				if (f != null) {
					// The panel reads exportFile and exportType during the remake sent just below.
					slideshowPanel.exportFile = f;
					slideshowPanel.exportType = 2;
					slideshowPanel.mode = null;
					slideshowPanel.modeArg = null;
					slideshowPanel.lyricPath = null;
					System.out.println("Making");
					if (slideshowPanel != null) {
						slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
					}
				} 
			} 
        }
		// The three image sequence exports ask for confirmation first and then all use exportType
		// 3, differing only in mode and modeArg. None of them sets exportFile, so the panel's
		// current value is left in place.
		if (arg.equals(Localizer.capitalize("Export3a")))
		{
			Log.println("image sequence");
			if (JOptionPane.showConfirmDialog(null, Localizer.capitalize("long_process")+"\n"+Localizer.capitalize("are_you_sure_you_want_to_continue"),Localizer.capitalize("Verify"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				if (slideshowPanel != null) {
					slideshowPanel.exportType = 3;
					slideshowPanel.mode = "capture";
					slideshowPanel.modeArg = "25";
					slideshowPanel.lyricPath = null;
					slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
				}
			} 
        }
		
		if (arg.equals(Localizer.capitalize("Export3b")))
		{
			Log.println("image sequence");
			if (JOptionPane.showConfirmDialog(null, Localizer.capitalize("long_process")+"\n"+Localizer.capitalize("are_you_sure_you_want_to_continue"),Localizer.capitalize("Verify"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				if (slideshowPanel != null) {
					slideshowPanel.exportType = 3;
					slideshowPanel.mode = "capture";
					slideshowPanel.modeArg = "30";
					slideshowPanel.lyricPath = null;
					slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
				}
			} 
        }

		if (arg.equals(Localizer.capitalize("Export3c")))
		{
			Log.println("enhanced image sequence");
			if (JOptionPane.showConfirmDialog(null, Localizer.capitalize("long_process")+"\n"+Localizer.capitalize("are_you_sure_you_want_to_continue"),Localizer.capitalize("Verify"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				if (slideshowPanel != null) {
					slideshowPanel.exportType = 3;
					slideshowPanel.mode = "enhancedcapture";
					slideshowPanel.modeArg = "30";
					slideshowPanel.lyricPath = null;
					slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
				}
			} 
        }

		// A recent item's label is its stored path, so matching by text finds the clicked item. At
		// most the first ten items are checked, and the loop stops at the first match.
		if (recentItems != null) {
			if (recentItems.size() > 0) {
				for (int i=0;i<recentItems.size() && i <10;i++)
					if (recentItems.get(i) != null)
		            	if (arg.equals(recentItems.get(i).getText())) {
		                	// The project reopens only if loadProject returns true; the entry then
		                	// moves to the top through addRecentFile.
		                	File f = new File(recentItems.get(i).getText());
		                	if (!f.getName().toUpperCase().endsWith(".PRJ"))
		        				f = new File(f.getAbsolutePath()+".prj");
		        			if (f != null &&
		        				slideshowPanel.loadProject(f)) {
		        				addRecentFile(f.getAbsolutePath());
		        				setTitle("Maple "+JTVParser.getVersion()+titleSpacer+Localizer.capitalize("Slideshow")+" "+f.getName()+" "+slideshowPanel.slideWidth+"x"+slideshowPanel.slideHeight);	
		        				currentFile = f;
		        			}
		                	break;
		                }
			}
		}
		
		// Clears the panel's cache and output without rebuilding. clear_and_rebuild below does the
		// same and then sends "make".
		if (arg.equals(Localizer.capitalize("clear_temp_files"))) {
			System.out.println("Clearing cache");
			slideshowPanel.clearCache();
			slideshowPanel.clearOutput();
		}
		
		if (arg.equals(Localizer.capitalize("clear_and_rebuild"))) {
			System.out.println("Clearing cache");
			slideshowPanel.clearCache();
			slideshowPanel.clearOutput();
			System.out.println("Making");
			if (slideshowPanel != null) {
				slideshowPanel.mode = null;
				slideshowPanel.modeArg = null;
				slideshowPanel.lyricPath = null;		
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "make"));
			}  
		}
		
		if (arg.equals(Localizer.capitalize("play_one_frame"))) {
			System.out.println("debug single step");
			System.out.println("Making");
			if (slideshowPanel != null) {
				int index = slideshowPanel.frameTable.getSelectedRow();
				// A negative row, as when nothing is selected, is treated as frame 0. The index
				// then travels as text in modeArg with mode debug.
				if (index < 0) index = 0;
				slideshowPanel.mode = "debug";
				slideshowPanel.modeArg = ""+index;
				slideshowPanel.lyricPath = null;
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "make"));
			}
		}
		if (arg.equals(Localizer.capitalize("build_slideshow"))) {
			System.out.println("Making");
			if (slideshowPanel != null) {
				slideshowPanel.mode = null;
				slideshowPanel.modeArg = null;
				slideshowPanel.lyricPath = null;
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "make"));
			}
		}
		if (arg.equals(Localizer.capitalize("Undo"))) {
			System.out.println("undo");
			if (slideshowPanel != null) {
				// Works on the panel's own undo state, the same state menuSelected checks to
				// enable this item.
				slideshowPanel.undo();
			}
		}
		// Copies the selected image to the system clipboard through ImageTransferable. Without a
		// selection, a warning is shown instead.
		if (arg.equals(Localizer.capitalize("Copy image"))) {
			System.out.println("Copy image to clipboard");
			if (slideshowPanel != null) {
				Image image = slideshowPanel.selectedImage();
				if (image != null) {
					copyImageToClipboard(image);
				}
				else {
					JOptionPane.showMessageDialog(
							null, 
							Localizer.capitalize("please_select_an_image"),
							Localizer.capitalize("Verify"), 
							JOptionPane.WARNING_MESSAGE
					);
				}
			}
		}
		if (arg.equals(Localizer.capitalize("Paste frames"))) {
			System.out.println("Paste frames");
			if (slideshowPanel != null) {
				slideshowPanel.pasteFrames();
			}
		}
		if (arg.equals(Localizer.capitalize("Copy selected frames"))) {
			System.out.println("Copy selected frames");
			if (slideshowPanel != null) {
				if (slideshowPanel.selectedFrame() != null)
					slideshowPanel.copySelectedFrames();
				else {
					JOptionPane.showMessageDialog(
							null, 
							Localizer.capitalize("please_select_an_image"),
							Localizer.capitalize("Verify"), 
							JOptionPane.WARNING_MESSAGE
					);
				}
			}
		}

		if (arg.equals(Localizer.capitalize("Paste image"))) {
			System.out.println("Paste image from system clipboard");
			if (slideshowPanel != null) {
				Image image = null;
				try {
					// A failure to read the clipboard is printed and handled like an empty
					// clipboard, so the Error warning appears.
					image = ImageGrabber.getImageFromClipboard();
				} catch (Exception e) {				
					e.printStackTrace();
				}
				if (image != null)
					slideshowPanel.pasteImage(image);
				else {
					JOptionPane.showMessageDialog(
							null, 
							Localizer.capitalize("Error"),
							Localizer.capitalize("Verify"), 
							JOptionPane.WARNING_MESSAGE
					);
				}
			}
		}
		
		if (arg.equals(Localizer.capitalize("lyric_timestamp_editor"))) {
			Log.println("set timestamp");
			if (slideshowPanel.hasMusic()
				&& slideshowPanel.hasLyric()			
				)
			{
				// Uses the first music item's path as lyricPath and sets action to makelrc before
				// asking the panel to remake in lyric mode.
				slideshowPanel.exportType = 4;
				slideshowPanel.mode = "lyric";
				slideshowPanel.modeArg = "30";
				slideshowPanel.lyricPath = slideshowPanel.musicItems.get(0).file.getAbsolutePath();
				slideshowPanel.action = "makelrc";
				slideshowPanel.actionPerformed(new ActionEvent(slideshowPanel, 0, "remake"));
			}
			else {
				JOptionPane.showMessageDialog(
					null, 
					Localizer.capitalize("Requirement")
					+ ": "
					+ Localizer.capitalize("an_mp3_file_and_a_lrc_file"), 
					Localizer.capitalize("Verify"), 
					JOptionPane.WARNING_MESSAGE);
			}
		}
		
		if (arg.equals(Localizer.capitalize("add_mp3"))) {
			// Cancelling returns from actionPerformed at once, so no later handler runs. Otherwise
			// the single chosen file is wrapped in an array for addMusic.
			File[] f = null;
			if (musicChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				f = new File[1];
				f[0] = musicChooser.getSelectedFile();
			} else return;
			slideshowPanel.addMusic(f);
		}
		if (arg.equals(Localizer.capitalize("remove_mp3"))) {
			// The two remove commands differ only in which of removeEntries' three flags is true.
			slideshowPanel.removeEntries(false, true, false);	
		}
		if (arg.equals(Localizer.capitalize("remove_lyric"))) {
			slideshowPanel.removeEntries(false, false, true);
		}
		
		if (arg.equals(Localizer.capitalize("export_lrc_file"))) {
			// Asks for a target path and adds .lrc if the name lacks it, then copies the first
			// lyric file there. A copy failure is only printed.
			File f = null;
			if (lrcChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				f = lrcChooser.getSelectedFile();
				if (!f.getName().toUpperCase().endsWith(".LRC"))
					f = new File(f.getAbsolutePath()+".lrc");
				// Copies the first lyric item to the chosen file. When there is no lyric, the
				// dialog result is dropped.
				if (slideshowPanel.hasLyric()) // export the first item in the list
					try {
						javapost.copyFile(slideshowPanel.lyricItems.get(0).file, f);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
		
		if (arg.equals(Localizer.capitalize("lyric_text_editor"))) {
			Log.debugln("editor lyric text");
			// Opens the text pad on the first lyric file, or on a newly named file when the panel
			// has no lyric yet.
			if (slideshowPanel != null) {
				TomahawkPad textpad = null;
				File file = null;
				if (slideshowPanel.hasLyric()) {
					file = slideshowPanel.lyricItems.get(0).file;
					textpad = new TomahawkPad(file);
					textpad.setTitle(Localizer.capitalize("lyric"));
				}
				else {
					// Without a lyric, a new file named "lyric" plus the current millisecond count
					// is created relative to the working directory. It is then handed to addMusic,
					// which files it as a lyric.
					long time = new Date().getTime();
					file = new File("lyric"+time+".lrc");
					textpad = new TomahawkPad(file);
					textpad.setTitle(Localizer.capitalize("lyric"));
					File [] f = new File[1];
					f[0] = file;
					slideshowPanel.addMusic(f);
				}
				// When the panel now has a lyric, the pad's lrcDirectory is set to the folder of
				// the first lyric file.
				if (slideshowPanel.hasLyric()) {
					textpad.lrcDirectory = slideshowPanel.lyricItems.get(0).file.getParentFile();
				}
			}
		}
		
		// Values passed to setGridLines: 0 for none, 3 for rule of thirds and 1 for golden
		// section.
		if (arg.equals(Localizer.capitalize("lines_none"))) {
			System.out.println("disable grid");
			if (slideshowPanel != null) {
				slideshowPanel.setGridLines(0);
			}
		}
		if (arg.equals(Localizer.capitalize("lines_rule_of_thirds"))) {
			System.out.println("show grid");
			if (slideshowPanel != null) {
				slideshowPanel.setGridLines(3);
			}
		}
		if (arg.equals(Localizer.capitalize("lines_gold_section"))) {
			System.out.println("show grid");
			if (slideshowPanel != null) {
				slideshowPanel.setGridLines(1);
			}
		}


		// Each link item opens a fixed address in the system browser through BrowserLaunch and is
		// matched by its literal label.
		if (arg.equals("Flickr Advanced Search")) {
			System.out.println("Flickr Advanced Search");
			BrowserLaunch.openURL("http://www.flickr.com/search/advanced/");
		}
		if (arg.equals("Google Image Search")) {
			System.out.println("Google Image Search");
			BrowserLaunch.openURL("http://images.google.com/");
		}
		if (arg.equals("Wikipedia Search")) {
			System.out.println("Wikipedia Search");
			BrowserLaunch.openURL("http://www.wikipedia.org/");
		}
		if (arg.equals("Pixdaus: God gave us pics")) {
			System.out.println("Pixdaus: God gave us pics");
			BrowserLaunch.openURL("http://pixdaus.com/index.php?sort=most");
		}

		if (arg.equals("WikiMedia: Public Domain Media")) {
			System.out.println("WikiMedia: Public Domain Media");
			BrowserLaunch.openURL("http://commons.wikimedia.org/");
		}
		
		if (arg.equals("Yahoo Lyric Search")) {
			System.out.println("Yahoo Lyric Search");
			BrowserLaunch.openURL("http://music.yahoo.com/lyrics");
		}
		
	}

	/**
	 * Used by the window listener methods; it writes only to standard output.
	 */
	public void logMessage(String s){
		System.out.println(s);
	}
	/****************************************************************
	 ** WindowListener Methods
	 ****************************************************************/
	public void windowClosing(WindowEvent e) {
		// Closing the window exits at once with status 1 and does not call saveConfig. The config
		// file is written only through the Exit command.
		logMessage("WindowListener method called: windowClosing.");
		System.exit(1);
	}

	public void windowClosed(WindowEvent e) {
		logMessage("WindowListener method called: windowClosed.");
	}

	public void windowOpened(WindowEvent e) {
		logMessage("WindowListener method called: windowOpened.");
	}

	public void windowIconified(WindowEvent e) {
		logMessage("WindowListener method called: windowIconified.");
	}

	public void windowDeiconified(WindowEvent e) {
		logMessage("WindowListener method called: windowDeiconified.");
	}

	public void windowActivated(WindowEvent e) {
		logMessage("WindowListener method called: windowActivated.");
	}

	public void windowDeactivated(WindowEvent e) {
		logMessage("WindowListener method called: windowDeactivated.");
	}

	/**
	 * Puts the path at the top of both the menu and recentItems, then removes any later entry with
	 * the same text from both, at the same index. Example: [a, b, c] plus b becomes [b, a, b, c],
	 * and then index 2 is removed, leaving [b, a, c]. The list is not trimmed here; the ten-item
	 * limit applies when the config is read and when clicks are matched.
	 */
	public void addRecentFile(String filename) {
		JMenuItem menuItem = new JMenuItem(filename);
		menuItem.addActionListener(this);
		recentMenu.insert(menuItem,0);
		recentItems.add(0,menuItem);
		// Starting at 1 skips the entry just inserted, so the new item is never removed.
		for (int i=1;i<recentItems.size();i++)
		{
			if (recentItems.get(i).getText().compareTo(filename) == 0)
			{
				// It exists already
				recentItems.get(i).removeActionListener(this);
				// One index serves both the list and the menu, because recentMenu holds only
				// recent items, in list order.
				recentItems.remove(i);
				recentMenu.remove(i);
			}
		}
	}

	/**
	 * A null owner means no callback is made when another program replaces the clipboard contents.
	 */
	public static void copyImageToClipboard(Image image) {
		ImageTransferable trans= new ImageTransferable(image);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans,null);
	}


	/** Class that can encapsulate an image for use with the clipboard */ 

	public static class ImageTransferable implements Transferable {
		/**
		 * Holds the image by reference and hands it out whenever getTransferData is called.
		 */
		private Image image;

		public ImageTransferable (Image image) {
			this.image= image;
		}

		/**
		 * Offers only the image flavor; getTransferData rejects any other flavor with
		 * UnsupportedFlavorException.
		 */
		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.imageFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) { 
			return DataFlavor.imageFlavor.equals(flavor); 
		}

		public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
			if (!DataFlavor.imageFlavor.equals(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return image;
		}
	}

	public static void main(String[] args) {
		// launch blocks until the window is built, so the tray is set up for a finished frame. The
		// tray step returns early where the platform has no system tray.
		MainFrame frame = new MainFrame();
		frame.launch();
		frame.setupSystemTray();
	}

	/**
	 * Adds a tray icon whose menu items and clicks go through actionPerformed by label: Restore
	 * brings the window back, and Exit saves the config and quits. A failure to add the icon is
	 * printed, and the listeners are still attached.
	 */
	public void setupSystemTray() {
		if (!SystemTray.isSupported()) {
			System.out.println("SystemTray is not supported");
			return;
		}

		// The tray image comes from the same resource as the window icon.
		final TrayIcon trayIcon =
			new TrayIcon(loadResourceImage("/lib/tomahawkimages/slideplay.png","tray icon"));
		final SystemTray tray = SystemTray.getSystemTray();

		// Create a pop-up menu components

		final PopupMenu popup = new PopupMenu();
		// These labels match the Restore and Exit keys that actionPerformed tests, so the tray
		// menu and the window menu share one handler.
		MenuItem restoreItem = new MenuItem(Localizer.capitalize("Restore"));
		MenuItem exitItem = new MenuItem(Localizer.capitalize("Exit"));

		//Add components to pop-up menu
		popup.add(restoreItem);
		popup.addSeparator();
		popup.add(exitItem);

		trayIcon.setPopupMenu(popup);
		trayIcon.setImageAutoSize(true);

		try {
			tray.add(trayIcon);
		} catch (AWTException e) {
			System.out.println("TrayIcon could not be added.");
		}

		exitItem.addActionListener(this);
		restoreItem.addActionListener(this);

		trayIcon.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// The event's source is the frame itself, not a menu item, so actionPerformed
				// falls back to the action command, which is the Restore label.
				ActionEvent ae = new ActionEvent(MainFrame.this, 0, Localizer.capitalize("Restore"));
				actionPerformed(ae);
			}
			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

	}

	/** Load a resource image from the given path. Return the image, or null if
	 *  an error occurred.
	 */
	protected Image loadResourceImage(String path, String description) {
		// When the resource is missing, the path is printed and null is returned.
		URL imgURL = getClass().getResource(path);

		if (imgURL == null) {
			System.err.println("Resource not found: " + path);
			return null;
		}else{
			return new ImageIcon(imgURL, description).getImage();
		}
	}

	/**
	 * Keeps an item's height between about 1.72 and 2.08 times its font size. Example: font 12 at
	 * height 18 gives a ratio of 1.5, so the height becomes round(21.0) = 21. At height 30 the
	 * ratio is 2.5, so the height becomes round(24.6) = 25. Heights inside the band are kept, and
	 * setPreferredSize runs in every case.
	 */
	private void adjustMenuItemHeight(JComponent item) {
		Dimension dim = item.getPreferredSize();        
		// keep the item height in proportion to the font size
		int barHeight = dim.height;
		int fontSize = item.getFont().getSize();
		
		float ratio = barHeight*1.0f/fontSize;
		if (ratio < 1.72f) {
			System.out.println("Ajusting Menuitem automatically: "+fontSize+"/"+barHeight);
			dim.height = Math.round(fontSize*1.75f);
		} else 
		if (ratio > 2.08) {
			System.out.println("Ajusting Menuitem automatically: "+ fontSize+"/"+barHeight);
			dim.height = Math.round(fontSize*2.05f);
		}
		item.setPreferredSize(dim);
	}
	
	/**
	 * Writes recent paths newest first, then the six directories, which matches loadConfig's rule
	 * that the last six lines are directories. Example: two recent items give an eight-line file.
	 * The directories come from each chooser's current folder, so the next launch starts wherever
	 * the user last browsed.
	 */
	private void saveConfig() {
		String contents = "";
		for (int i=0;i<recentItems.size();i++) {
			String item= recentItems.get(i).getText();
	    	contents += item+"\n";
	    }
		contents+=projectChooser.getCurrentDirectory().getAbsolutePath()+"\n";
		contents+=exportChooser.getCurrentDirectory().getAbsolutePath()+"\n";
		contents+=musicChooser.getCurrentDirectory().getAbsolutePath()+"\n";
		contents+=lrcChooser.getCurrentDirectory().getAbsolutePath()+"\n";
		contents+=slideshowPanel.frameChooser.getCurrentDirectory().getAbsolutePath()+"\n";
		contents+=slideshowPanel.outputChooser.getCurrentDirectory().getAbsolutePath();
		try {
			// A write failure is printed, and the Exit handler still goes on to quit.
			javapost.saveStringAsFile(contents,new File(configPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
