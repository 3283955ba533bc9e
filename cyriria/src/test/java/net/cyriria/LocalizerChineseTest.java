package net.cyriria;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Needs a font with Chinese glyphs behind SansSerif (.ci/run installs one).
 */
public class LocalizerChineseTest {
	@Test
	public void chineseTableOverEnglish() {
		Locale.setDefault(new Locale("zh", "CN"));
		assertEquals("退出", Localizer.capitalize("Exit"));
		assertEquals("No such key", Localizer.capitalize("no such key"));
	}
}
