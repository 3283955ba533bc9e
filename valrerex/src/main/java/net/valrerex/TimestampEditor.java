/*
 * Shows the lines of a lyric file in a list and stamps them one by one with the time since the
 * music was started. The start button plays the panel's music, records the clock and goes back to
 * the first line. Each "next" event, from the button or the window-wide space key, replaces the
 * current line's stamp and moves on, but only after start has run. Save writes every line back to
 * the same file, tells the panel to reset and closes the editor.
 */
package net.valrerex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.cyriria.Localizer;
import net.tomahawk.javapost;

/**
 * The lyric timestamp editor: stamps each line of a lyric file with the time since the music
 * started, as [mm:ss.xx], by a button or the space key.
 */
public class TimestampEditor extends JFrame implements ActionListener {
	private SlideshowPanel panel;
	private File file;
	private DefaultListModel<String> lines = new DefaultListModel<String>();
	private JList<String> list = new JList<String>(lines);
	private JButton startButton = new JButton(Localizer.capitalize("start_music"));
	private JButton nextButton = new JButton(Localizer.capitalize("next_lyric_line"));
	private JButton saveButton = new JButton(Localizer.capitalize("save_and_return"));
	/**
	 * Clock reading at the last start press; 0 means the music has not been started, and "next"
	 * events are ignored until it is set.
	 */
	private long start = 0;
	/**
	 * Index of the next line to stamp, from 0 up to lines.size(); at lines.size() further "next"
	 * events change nothing.
	 */
	private int current = 0;

	public TimestampEditor(SlideshowPanel panel, File file) throws IOException {
		super(Localizer.capitalize("make_a_synchronized_lyric_file"));
		this.panel = panel;
		this.file = file;
		for (String s : javapost.getStringArrayFromFile(file))
			lines.addElement(s);
		JPanel buttons = new JPanel();
		for (JButton button : new JButton[] {startButton, nextButton, saveButton}) {
			// Without focus a button leaves the space key to the window.
			button.setFocusable(false);
			button.addActionListener(this);
			buttons.add(button);
		}
		list.setFocusable(false);
		list.setSelectedIndex(0);
		// Space is bound on the root pane for the whole window, so it reaches this listener with
		// the command "next" and the root pane as source, whatever has focus.
		getRootPane().registerKeyboardAction(this, "next", KeyStroke.getKeyStroke("SPACE"),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().add(new JScrollPane(list));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(panel);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == startButton) {
			try {
				// A failure to play is only printed; the clock still starts, so stamps are taken
				// anyway.
				panel.play();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			start = System.currentTimeMillis();
			// Pressing start again restarts both the clock and the line index, so every line can
			// be stamped afresh.
			current = 0;
		}
		if ((e.getSource() == nextButton || "next".equals(e.getActionCommand())) && start > 0 && current < lines.size()) {
			// Whatever SlidePlayer.STAMP first matches is removed first, so the new stamp is put
			// in front of the bare text; for example 61234 ms after start gives "[01:01.23]" in
			// front of it.
			String text = SlidePlayer.STAMP.matcher(lines.get(current)).replaceFirst("");
			lines.set(current, SlidePlayer.stamp(System.currentTimeMillis() - start) + text);
			current++;
		}
		// Runs after every event, start and save included, so the selection always follows the
		// line to be stamped next.
		list.setSelectedIndex(current);
		list.ensureIndexIsVisible(current);
		if (e.getSource() == saveButton) {
			try {
				// The lines are joined with "\n" and one more "\n" is added, so a three-line lyric
				// is read back as exactly three lines.
				javapost.saveStringAsFile(String.join("\n", Collections.list(lines.elements())) + "\n", file);
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, Localizer.capitalize("failed_to_save_file") + "\n" + file);
				// On failure the editor stays open with its stamps, so the user can try to save
				// again.
				return;
			}
			panel.actionPerformed(new ActionEvent(panel, 0, "reset"));
			dispose();
		}
	}
}
