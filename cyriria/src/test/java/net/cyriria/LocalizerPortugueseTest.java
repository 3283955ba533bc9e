/*
 * Sets the JVM-wide default locale to Brazilian Portuguese, then expects capitalize to turn "Save
 * as" into "Salvar como" and "add_image" into "Add image".
 */
package net.cyriria;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocalizerPortugueseTest {
	@Test
	public void portugueseTableOverEnglish() {
		Locale.setDefault(new Locale("pt", "BR"));
		assertEquals("Salvar como", Localizer.capitalize("Save as"));
		assertEquals("Add image", Localizer.capitalize("add_image"));
	}
}
