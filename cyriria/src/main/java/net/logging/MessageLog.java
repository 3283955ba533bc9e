package net.logging;

/**
 * Writes the program's log lines.
 */
public class MessageLog {
	public static void log(String s) {
		System.out.println(s);
	}
}
