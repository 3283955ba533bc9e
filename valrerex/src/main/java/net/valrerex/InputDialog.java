/*
 * Builds a modal dialog with one label and one prefilled text field a row. prompt blocks until the
 * dialog is disposed, then returns what the OK handler stored.
 */
package net.valrerex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A modal dialog with one labelled text field a row.
 */
public class InputDialog {
	/**
	 * Returns the texts of the fields when OK is pressed, or null on Cancel or when the dialog
	 * is closed.
	 */
	public static String[] prompt(String title, String[] labels, int labelWidth,
			String[] values, int fieldWidth, Dimension size, Frame parent) {
		final JDialog dialog = new JDialog(parent, title, true);
		// values needs at least labels.length entries, one per field, or the loop throws
		// ArrayIndexOutOfBoundsException.
		final JTextField[] fields = new JTextField[labels.length];
		// A one-slot array, because the lambdas may only capture effectively final locals; it
		// stays null unless OK runs.
		final String[][] result = {null};
		// Zero rows and one column, so the grid grows by one row for each label.
		JPanel rows = new JPanel(new GridLayout(0, 1));
		for (int i = 0; i < labels.length; i++) {
			JLabel label = new JLabel(labels[i]);
			label.setPreferredSize(new Dimension(labelWidth, 26));
			fields[i] = new JTextField(values[i]);
			fields[i].setPreferredSize(new Dimension(fieldWidth, 26));
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(label);
			row.add(fields[i]);
			rows.add(row);
		}
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		ok.addActionListener(e -> {
			result[0] = new String[fields.length];
			for (int i = 0; i < fields.length; i++)
				result[0][i] = fields[i].getText();
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(rows, BorderLayout.NORTH);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setSize(size);
		dialog.setLocationRelativeTo(parent);
		// For a modal dialog this call returns only once the dialog is hidden or disposed, so
		// result[0] holds its final value by the next line.
		dialog.setVisible(true);
		return result[0];
	}
}
