/*
 * Edits a lyric file's text in its own window. The constructor fills the area from the file when
 * it exists and shows the window. Import replaces the text with the lines of a chosen file, and
 * Save writes the text back to the file given to the constructor, then closes the window. Text is
 * read as lines joined with \n, so line endings come back as \n and a trailing newline is dropped.
 */
package net.tomahawk;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.cyriria.Localizer;

/**
 * A text editor window for a lyric file. It shows itself when created.
 */
public class TomahawkPad extends JFrame implements ActionListener {
	/**
	 * The folder the import chooser starts in.
	 */
	public File lrcDirectory = null;
	private File file;
	private JTextArea textArea = new JTextArea(20, 50);
	private JButton importButton = new JButton(Localizer.capitalize("import_a_lrc_file"));
	private JButton saveButton = new JButton(Localizer.capitalize("save_and_return"));

	public TomahawkPad(File file) {
		this.file = file;
		// A missing file leaves the area empty, and Save then creates it.
		if (file.exists())
			textArea.setText(read(file));
		JPanel buttons = new JPanel();
		buttons.add(importButton);
		buttons.add(saveButton);
		importButton.addActionListener(this);
		saveButton.addActionListener(this);
		getContentPane().add(new JScrollPane(textArea));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private String read(File f) {
		try {
			return String.join("\n", javapost.getStringArrayFromFile(f));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, Localizer.capitalize("can_not_open_the_file") + "\n" + f);
			return "";
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == importButton) {
			JFileChooser chooser = new JFileChooser(lrcDirectory);
			chooser.addChoosableFileFilter(new TomahawkFilter("LRC"));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				textArea.setText(read(chooser.getSelectedFile()));
		}
		if (e.getSource() == saveButton) {
			try {
				javapost.saveStringAsFile(textArea.getText(), file);
				// Disposed only after a successful write, so a failed save keeps the window and
				// its text.
				dispose();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, Localizer.capitalize("failed_to_save_file") + "\n" + file);
			}
		}
	}
}
