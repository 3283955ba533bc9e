/*
 * Checks Localizer without setting a locale: capitalize lowers the later words of a key, translate
 * returns unknown text unchanged, and with DejaVu Sans chooseSupportedLocale gives en_US for zh_CN
 * but keeps pt_BR.
 */
package net.cyriria;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocalizerTest {
	@Test
	public void foldsCaseOfKeysAndReturnsUnknownKeysUnchanged() {
		assertEquals("Open recent", Localizer.capitalize("Open Recent"));
		assertEquals("No such key", Localizer.translate("No such key"));
		assertEquals("Zz key", Localizer.capitalize("zz key"));
	}

	@Test
	public void fallsBackToEnglishWhenTheFontLacksTheGlyphs() {
		assertEquals(new Locale("en", "US"), Localizer.chooseSupportedLocale(new Locale("zh", "CN"), "DejaVu Sans"));
		assertEquals(new Locale("pt", "BR"), Localizer.chooseSupportedLocale(new Locale("pt", "BR"), "DejaVu Sans"));
	}
}
