package net.tomahawk;

/**
 * The builder's name and version.
 */
public class JTVParser {
	/**
	 * The Localizer key of the builder's own name.
	 */
	public static String productName = "maple slideshow builder";

	public static String getVersion() {
		return "1.0";
	}
}
