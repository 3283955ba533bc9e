package net.tomahawk;

/**
 * Writes the program's log and debug lines.
 */
public class Log {
	public static void println(String s) {
		System.out.println(s);
	}

	public static void debugln(String s) {
		System.out.println(s);
	}
}
