/*
 * Maps lowercase string ids to display text for one locale, which is chosen lazily on the first
 * lookup. translate is the entry point. On its first call it reads the JVM default locale and lets
 * chooseSupportedLocale switch to en_US when the SansSerif font cannot draw a sample of that
 * language. It then fills the shared static table through loadTranslations. The table is always
 * seeded with English and then overlaid with Portuguese or Chinese entries, so ids an overlay
 * omits keep their English text; translateIgnoreCase and capitalize wrap translate, and ids
 * missing from the table come back unchanged.
 */
package net.cyriria;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Locale;

import net.logging.MessageLog;

/**
 * This class looks up locale-specific strings.
 */
public class Localizer {
	/**
	 * Locale in effect for the table. It stays null until the first translate call sets it, and
	 * nothing here changes it after that.
	 */
	private static Locale locale = null;
	/**
	 * Shared lookup table from id to display text, filled once by loadTranslations and only read
	 * afterwards. Hashtable rejects null keys, so a null id passed to translate throws
	 * NullPointerException from get.
	 */
	private static Hashtable<String, String> translations = new Hashtable<String, String>();
	/**
	 * Guards the one-time setup in translate. Nothing here resets it, so once it is true, later
	 * changes to Locale.getDefault() do not affect the table.
	 */
	private static boolean initialized = false;

	/**
	 * Returns the translation of key, matched case-insensitively, with its first character
	 * upper-cased and the rest left as stored. Example: "Save As" is lowercased to "save as" and
	 * found in the English table as "save as", so the result is "Save as"; under the Portuguese
	 * table the same key gives "Salvar como".
	 */
	public static String capitalize(String key) {
		// The lookup goes through translateIgnoreCase, so the first call here can trigger the
		// one-time locale and table setup in translate.
		String s = translateIgnoreCase(key);
		// Only the first char is upper-cased, using the default locale's rules. An empty result
		// makes substring(0, 1) throw StringIndexOutOfBoundsException; an empty key is not in the
		// table and falls back to itself, so it throws here.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * Lowercases key before the exact lookup, because the ids stored in these tables are
	 * lowercase. For example, "Open Recent" finds the "open recent" entry, while translate("Open
	 * Recent") misses it and returns "Open Recent" unchanged.
	 */
	public static String translateIgnoreCase(String key) {
		// toLowerCase() with no argument uses the JVM default locale, so case mapping follows that
		// locale's rules; under Turkish, "I" becomes a dotless i, which no id here contains. A
		// null key throws NullPointerException at this call.
		return translate(key.toLowerCase());
	}

	/**
	 * Returns <code>locale</code> if the given font can display a sample text
	 * of its language, otherwise the locale en_US.
	 */
	public static Locale chooseSupportedLocale(Locale locale, String fontName) {
		// Starts as the requested locale and is replaced by en_US only when the font test below
		// fails.
		Locale supportedLocale = locale;

		// Test the valiability of character set, or the sample.
		Font f = new Font(fontName, Font.PLAIN, 12);
		// Languages without a branch below are tested with this Latin sample, so their result
		// depends only on the font drawing basic ASCII letters.
		String sample = "hello";
		// getLanguage() gives only the language code, such as "zh" for both zh_CN and zh_TW, so
		// country and variant play no part in choosing the sample.
		String langCode = locale.getLanguage();

		// single pass; a matching language ends the checks
		for (int i = 0; i < 1; i++) {
			// The loop body runs once. Each matching branch swaps in a sample written in that
			// language's own script and breaks out, so at most one sample is chosen and a language
			// code matches at most one branch.
			if (langCode.equals("zh")) {
				sample = "中国网页";
				break;
			} else if (langCode.equals("ja")) {
				sample = "日本語のページを検索";
				break;
			} else if (langCode.equals("ko")) {
				sample = "언어도구";
				break;
			} else if (langCode.equals("vi")) {
				sample = "những trang từ Việt Nam";
				break;
			} else if (langCode.equals("th")) {
				sample = "หน้าของประเทศไทย";
				break;
			} else if (langCode.equals("ru")) {
				sample = "русский язык";
				break;
			}
		}

		// canDisplayUpTo returns -1 only when the font has a glyph for every character of the
		// sample; otherwise it returns the index of the first character it cannot draw. Example: a
		// zh locale with a font lacking CJK glyphs gets 0 here and falls through to en_US.
		if (f.canDisplayUpTo(sample) == -1) {
			// Logs the accepted locale in its toString form, for example "Locale: pt_BR".
			MessageLog.log("Locale: " + locale);
			return supportedLocale;
		}

		// The fallback is always en_US, whatever country was requested. Because "en" matches
		// neither overlay, loadTranslations then fills the table with English only.
		supportedLocale = new Locale("en", "US");
		MessageLog.log("Language is not supported by the default font.\n Locale en_US will be used.");
		return supportedLocale;
	}

	/**
	 * Look up a locale string in the current locale.
	 * @param key an id for a string
	 */
	public static String translate(String key) {
		String value = null;

		// Setup runs only on the first call. The locale and table chosen then stay fixed for the
		// rest of the run, since no code here clears initialized.
		if (!initialized) {
			// The default locale is read at the moment of the first lookup, not when the class
			// loads. Any code that sets the default must do so before the first string is
			// translated.
			locale = Locale.getDefault();
			// "SansSerif" is one of Java's logical font names, so the check tests whichever
			// physical fonts the runtime maps it to. Example: a ja_JP default whose SansSerif
			// mapping lacks Japanese glyphs is replaced by en_US here.
			locale = Localizer.chooseSupportedLocale(locale, "SansSerif"); // check, and adjust locale if necessary
			// initialized is set only after loading finishes. If chooseSupportedLocale or
			// loadTranslations throws, the next call repeats the whole setup, and the repeated
			// puts overwrite the entries already in the table.
			loadTranslations(translations, locale);
			initialized = true;
		}

		// Exact, case-sensitive lookup. Ids with upper-case letters need translateIgnoreCase to
		// match the lowercase entries.
		value = translations.get(key);

		// Unknown ids fall back to the id itself, so translate("foo") returns "foo" and a non-null
		// key never yields null.
		if (value == null) {
			value = key;
		}

		// Encodes the text to UTF-8 bytes and decodes it back. For well-formed strings this gives
		// the same characters. Any exception is printed to standard error, and the value found
		// above is returned as it was.
		try {
			value = new String(value.getBytes("UTF8"), "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Loads the translation table into memory for a locale.
	 * @param translationTable The table to populate.
	 * @param locale Users locale.
	 */
	private static void loadTranslations(Hashtable<String, String> translationTable, Locale locale) {
		// Only the language code decides the overlay, so pt_BR and pt_PT share the Portuguese
		// table, and zh_CN and zh_TW share the Chinese table.
		String language = locale.getLanguage();

		//load default English strings
		populateEnglish(translationTable);

		// English goes in first, so the overlay's puts replace matching ids and ids the overlay
		// omits keep their English text. Example: the Portuguese table defines no "add_image", so
		// under pt it still resolves to "add image". Every language other than pt and zh gets the
		// English table alone, including ja, ko, vi, th and ru, which are only font-tested.
		if (language.equals("pt")) {
			populatePortuguese(translationTable);
		}
		else if (language.equals("zh")) {
			populateChinese(translationTable);
		}

		return;
	}

	/**
	 * Portuguese overlay applied on top of the English entries; each put replaces the English
	 * value for the same id. Some values equal the English text, such as "bytes" or "render",
	 * which leaves the displayed text unchanged.
	 */
	private static void populatePortuguese(Hashtable<String, String> trans) {
		trans.put("file", "arquivo"); // key: file, value: file in Portuguese
		trans.put("files", "arquivos");
		trans.put("bytes", "bytes");
		// As in English, the id "new" maps to a phrase about a new slideshow rather than a bare
		// adjective, so the returned text is a complete label.
		trans.put("new", "novo slideshow");
		trans.put("open recent", "abrir recentes");
		trans.put("save as", "salvar como");
		trans.put("open", "abrir");
		trans.put("close", "fechar");
		trans.put("save", "salvar");
		trans.put("quit", "sair");
		trans.put("exit", "sair");
		// The export ids are opaque numbered keys whose meaning lives only in the values. export3a
		// to export3c carry the same text in this table as in the English one.
		trans.put("export1", "slideshow applet");
		trans.put("export2", "arquivo executável");
		trans.put("export3", "exportar sequencia de imagens");
		trans.put("export3a", "PAL  DVD  25fps");
		trans.put("export3b", "NTSC DVD  30fps");
		trans.put("export3c", "YOUTUBE   30fps (Image Enhancement)");
		trans.put("import", "importar");
		trans.put("add", "adicionar");
		trans.put("clear", "limpar");
		trans.put("remove", "remover");
		trans.put("delete", "apagar");
		trans.put("edit", "editar");
		trans.put("undo", "desfazer");
		trans.put("redo", "refazer");
		trans.put("cut", "cortar");
		trans.put("copy", "copiar");
		trans.put("copy image", "copiar imagem");
		trans.put("copy file", "copiar arquivo");
		trans.put("paste", "colar");
		trans.put("paste image", "colar imagem");
		trans.put("duplicate", "duplicar");
		trans.put("copy selected frames", "copiar fotogramas");
		trans.put("paste frames", "colar fotograms");
		trans.put("view", "exibir");
		// "zoom" is put again further down with the same value; the later put replaces this one,
		// leaving a single entry with identical text.
		trans.put("zoom", "zoom");
		trans.put("fullscreen", "tela cheia");
		trans.put("help", "ajuda");
		trans.put("about_maple_slideshow_builder", "obre o Maple slideshow builder");
		trans.put("credits", "créditos");
		trans.put("about", "sobre");
		trans.put("render", "render");
		trans.put("font family", "família da fonte");
		trans.put("style", "estilo");
		trans.put("font size", "tamanho da Fonte");
		trans.put("font", "fonte");
		trans.put("font color", "cor da fonte");
		// A few Portuguese values start with a capital, such as "Cor" here and "Ajustar" for
		// "set", so translate returns them capitalized where the English values are lowercase.
		// capitalize gives the same result for either language.
		trans.put("color", "Cor");
		trans.put("tools", "ferramentas");
		trans.put("english_verification", "Inglês verificação de imagem legendas");
		trans.put("related_links", "links relacionados");
		trans.put("generate", "gerar");
		trans.put("build_slideshow", "construir slideshow");
		trans.put("clear_temp_files", "limpar arquivos temporário");
		trans.put("clear_and_rebuild", "limpar e reconstruir");
		trans.put("restore", "restaurar");
		trans.put("window", "janela");
		trans.put("fetch", "fetch");
		trans.put("classify", "classificar");
		trans.put("caption", "legenda");
		trans.put("layout", "arranjo");
		trans.put("width", "largura");
		trans.put("height", "altura");
		trans.put("total", "total");
		trans.put("none", "nenhum");
		trans.put("ready", "pronto");
		trans.put("cancel", "cancelar");
		trans.put("options", "opções");
		trans.put("preview", "visualização");
		trans.put("horizontal", "horizontal");
		trans.put("vertical", "vertical");
		trans.put("video", "vídeo");
		trans.put("frame", "frame");
		trans.put("keyframe", "keyframe");
		trans.put("size", "dimensões");
		trans.put("dimension_of_slideshow", "dimensões do fotograma");
		trans.put("position", "posição");
		trans.put("image", "imagem");
		trans.put("images", "imagens");
		trans.put("capture", "capturar");
		trans.put("verify", "verificar");
		trans.put("slide", "slide");
		trans.put("slideshow", "slideshow");
		trans.put("thumbnail", "thumbnail");
		trans.put("generating", "gerando");
		trans.put("lyric", "lyric");
		trans.put("default", "padrão");
		trans.put("tablename", "lista de imagens");
		trans.put("input file", "arquivos de entrada");
		trans.put("back", "voltar");
		trans.put("forward", "avançar");
		trans.put("after", "após");
		trans.put("before", "antes");
		trans.put("rotate", "girar");
		trans.put("pan", "pan");
		trans.put("zoom", "zoom");
		trans.put("foreground", "frente");
		trans.put("background", "fundo");
		trans.put("drag", "arrastar");
		trans.put("move", "mover");
		trans.put("n/a", "n/a");
		trans.put("no.", "no.");
		// "message" is put again later in this method with the same value, so the table keeps one
		// entry and the result does not change.
		trans.put("message", "mensagem");
		trans.put("error", "erro");
		trans.put("success", "sucesso");
		trans.put("plugin", "plugin");
		trans.put("document", "documento");
		trans.put("project", "projecto");
		trans.put("untitled", "untitled");
		trans.put("register", "registrar");
		trans.put("description", "descrição");
		trans.put("photographer", "fotógrafo");
		trans.put("music", "música");
		trans.put("karaoke", "karaoke");
		trans.put("producer", "produtor");
		trans.put("system requirements", "requisitos do sistema");
		trans.put("requirement", "requisito");
		trans.put("splashscreen", "splashscreen");
		trans.put("progressbar", "barra de progresso");
		trans.put("autoplay", "autoplay");
		trans.put("onclick", "onClick");
		trans.put("menu", "menu");
		trans.put("show", "mostrar");
		trans.put("hide", "ocultar");
		trans.put("invisible", "invisível");
		trans.put("antialias", "anti-alias");
		trans.put("without antialias", "sem antialias");
		trans.put("shadow", "sombra");
		trans.put("download", "download");
		trans.put("bold", "bold");
		trans.put("regular", "regular");
		trans.put("italic", "italic");
		trans.put("bold italic", "bold italic");
		trans.put("pixel", "pixel");
		trans.put("quality", "qualidade");
		trans.put("filter", "filtro");
		trans.put("animation", "animação");
		trans.put("transition", "transição");
		trans.put("editable", "editable");
		trans.put("running", "executando");
		trans.put("confirm", "confirmar");
		trans.put("empty", "vazio");
		// disable and enable map to short on/off state labels rather than verbs, matching the
		// English table.
		trans.put("disable", "off");
		trans.put("enable", "on");
		trans.put("pause", "pausa");
		trans.put("java desktop", "java desktop");
		trans.put("time", "tempo");
		trans.put("warning", "aviso");
		trans.put("message", "mensagem");
		trans.put("wipe", "wipe");
		trans.put("fade in/out", "fade in/out");
		trans.put("crossfade", "crossfade");
		trans.put("dissolve", "dissolve");
		trans.put("too_large", "demasiado grande");
		trans.put("insufficient_disk_space", "não existem suficiente espaço em disco");
		trans.put("insufficient_memory", "memoria insuficiente");
		trans.put("version_incompatible", "versão incompatível");
		trans.put("insufficient_images", "insuficiente fotos e imagens");
		trans.put("are_you_sure_you_want_to_continue", "tem certeza de que deseja continuar");
		trans.put("please_select_an_image", "selecionar um arquivo na lista de imagens"); // Pleease select an image in the file list.
		trans.put("long_process", "este processo pode demorar vários minutos"); // This process may take several minutes.
		trans.put("add_image_mp3_lrc", "adicionar imagem mp3 lrc");
		trans.put("set_foreground_color", "escolher cor de frente");
		trans.put("set_background_color", "escolher cor de fundo");
		trans.put("file_transfer", "transferência de arquivos");
		trans.put("shell_script", "shell script");
		trans.put("video_encoding", "codificação vídeo");
		trans.put("open_link_in_new_browser_window", "abrir link em nova janela do navegador");
		trans.put("incompatible_version", "versão incompatível");
		trans.put("duration_of_transition", "duração da transição");
		trans.put("new_frame", "novo frame");
		trans.put("frame_in_cache", "frame em cache");
		trans.put("collage_image", "colagem imagem");
		trans.put("add_an_mp3_file_and_lyric_text_at_first", "adicionar um arquivo mp3 e lyric text na primeira"); // Add an mp3 file and lyric text at first.
		trans.put("the_url_can_not_be_opened", "o endereço (URL) não é válido e não poder ser carregado"); // The url is not valid or can not be loaded
		trans.put("operating_system_not_supported", "sistema operativo não suportado"); // operating system not supported
		trans.put("can_not_be_less_than_zero", "não pode ser inferior a 0");
		trans.put("can_not_start_default_browser", "não é possível iniciar o browser padrão"); // can not start the default browser
		trans.put("can_not_open_the_file", "Não é possível abrir o arquivo"); // Can not open the file
		trans.put("make_a_synchronized_lyric_file", "fazer um arquivo sincronizado lyric"); // make a synchronized lyric file
		trans.put("start_music", "iniciar música"); // start music
		trans.put("next_lyric_line", "próxima linha de lyric"); // next line of lyric
		trans.put("input_lyric_text_or_copy&paste_from_clipboard", "entrada lyric texto");
		trans.put("lyric_content", "lyric texto da canção"); // lyric text (content)
		trans.put("lyric_title", "canção título"); // song title (metadata)
		trans.put("please_input_lyric_text", "entrada lyric texto");
		trans.put("failed_to_save_file", "falha ao salvar arquivo"); // File failed to save
		trans.put("save_lrc_file", "salvar lrc");
		trans.put("import_a_lrc_file", "importar um arquivo lrc"); // Import a lyric file
		trans.put("end", "fim");
		trans.put("row", "fila");
		trans.put("set", "Ajustar");
		trans.put("inspecting", "inspecionar");
		trans.put("rewind_ten_seconds", "retroceder dez segundo");
		// Product names are stored in their capitalized form, so translate returns them already
		// capitalized even though their ids are lowercase.
		trans.put("maple slideshow builder", "Maple Slideshow Builder");
		trans.put("maple slideshow player", "Maple Slideshow Player");
		trans.put("software", "software");
		trans.put("title", "título");
		trans.put("player", "player");
		trans.put("tutorial", "tutorial");
		trans.put("insert_applet_in_html_page", "Inserindo applet na página HTML");
		trans.put("upload_these_files", "fazer upload desses arquivos");
		trans.put("demo", "demo");
		trans.put("set_lyric_timestamp_by_using_keyboard", "conjunto lyric TIMESTAMP usando teclado");
		trans.put("timestamp", "timestamp");
		trans.put("lyric timestamp", "lyric timestamp");
		trans.put("fixed_timestamp", "fixo timestamp");
		trans.put("lines_rule_of_thirds", "linhas: regra dos terços");
		trans.put("lines_gold_section", "linhas: secção dourada");
		trans.put("lines_none", "linhas: nenhum");
		trans.put("add_mp3", "adicionar mp3");
		trans.put("remove_mp3", "remover mp3");
		trans.put("lyric_text_editor", "lyric text input editor");
		trans.put("lyric_timestamp_editor", "lyric timestamp editor");
		trans.put("remove_lyric", "remove lyric");
		trans.put("export_lrc_file", "exportar sincronizado lrc");
		trans.put("save_and_return", "salvar e voltar");
		trans.put("return", "voltar");
		trans.put("sync_mp3_image", "Sincronizar mp3 e imagem");
		trans.put("default_delay", "default delay (ms)");
		trans.put("play_one_frame", "play um fotograma");
	}

	/**
	 * Base table loaded for every locale before any overlay. An id with no entry here and none in
	 * the active overlay shows up as its raw id. Some values differ from their ids, for example
	 * "new" gives "new slideshow" and "size" gives "dimension", so an id is not always its own
	 * English text.
	 */
	private static void populateEnglish(Hashtable<String, String> trans) {
		trans.put("file", "file"); // key: file, value: file in English
		trans.put("files", "files");
		trans.put("bytes", "bytes");
		trans.put("new", "new slideshow");
		trans.put("open recent", "open recent");
		trans.put("save as", "save as");
		trans.put("open", "open");
		trans.put("close", "close");
		trans.put("save", "save");
		trans.put("quit", "quit");
		trans.put("exit", "exit");
		trans.put("export1", "slideshow applet");
		trans.put("export2", "executable file");
		trans.put("export3", "export sequence of images");
		trans.put("export3a", "PAL  DVD  25fps");
		trans.put("export3b", "NTSC DVD  30fps");
		trans.put("export3c", "YOUTUBE   30fps (Image Enhancement)");
		trans.put("import", "import");
		trans.put("add", "add");
		trans.put("clear", "clear");
		trans.put("remove", "remove");
		trans.put("delete", "delete");
		trans.put("edit", "edit");
		trans.put("undo", "undo");
		trans.put("redo", "redo");
		trans.put("cut", "cut");
		trans.put("copy", "copy");
		trans.put("copy image", "copy image");
		trans.put("copy file", "copy file");
		trans.put("paste", "paste");
		trans.put("paste image", "paste image");
		trans.put("duplicate", "duplicate");
		trans.put("copy selected frames", "copy selected frames");
		trans.put("paste frames", "paste frames");
		trans.put("view", "view");
		trans.put("zoom", "zoom");
		trans.put("fullscreen", "fullscreen");
		trans.put("help", "help");
		trans.put("about_maple_slideshow_builder", "about Maple slideshow builder");
		trans.put("credits", "credits");
		trans.put("about", "about");
		trans.put("render", "render");
		trans.put("font family", "font family");
		trans.put("style", "style");
		trans.put("font size", "font size");
		trans.put("font", "font");
		trans.put("font color", "font color");
		trans.put("color", "color");
		trans.put("tools", "tools");
		trans.put("english_verification", "caption spellchecker (English)");
		trans.put("related_links", "related links");
		// "generate" maps to "Generate" with a capital letter, unlike most English values, so
		// translate and capitalize return the same text for it.
		trans.put("generate", "Generate");
		trans.put("build_slideshow", "build slideshow");
		trans.put("clear_temp_files", "clear temporary files");
		trans.put("clear_and_rebuild", "clear and rebuild");
		trans.put("restore", "restore");
		trans.put("window", "window");
		trans.put("fetch", "fetch");
		trans.put("classify", "classify");
		trans.put("caption", "caption");
		trans.put("layout", "layout");
		trans.put("width", "width");
		trans.put("height", "height");
		trans.put("total", "total");
		trans.put("none", "none");
		trans.put("ready", "ready");
		trans.put("cancel", "cancel");
		trans.put("options", "options");
		trans.put("preview", "preview");
		trans.put("horizontal", "horizontal");
		trans.put("vertical", "vertical");
		trans.put("video", "video");
		trans.put("frame", "frame");
		trans.put("keyframe", "keyframe");
		trans.put("size", "dimension");
		trans.put("dimension_of_slideshow", "dimension of slideshow");
		trans.put("position", "position");
		trans.put("image", "image");
		trans.put("images", "images");
		trans.put("capture", "capture");
		trans.put("verify", "verify");
		trans.put("slide", "slide");
		trans.put("slideshow", "slideshow");
		trans.put("thumbnail", "thumbnail");
		trans.put("generating", "generating");
		trans.put("lyric", "lyric");
		trans.put("default", "default");
		trans.put("tablename", "list of images");
		trans.put("input file", "input file");
		trans.put("back", "back");
		trans.put("forward", "forward");
		trans.put("after", "after");
		trans.put("before", "before");
		trans.put("rotate", "rotate");
		trans.put("pan", "pan");
		trans.put("zoom", "zoom");
		trans.put("foreground", "foreground");
		trans.put("background", "background");
		trans.put("drag", "drag");
		trans.put("move", "move");
		trans.put("n/a", "n/a");
		trans.put("no.", "no.");
		trans.put("message", "message");
		trans.put("error", "error");
		trans.put("success", "success");
		trans.put("plugin", "plugin");
		trans.put("document", "document");
		trans.put("project", "project");
		trans.put("untitled", "untitled");
		trans.put("register", "register");
		trans.put("description", "description");
		trans.put("photographer", "photographer");
		trans.put("music", "music");
		trans.put("karaoke", "karaoke");
		trans.put("producer", "producer");
		trans.put("system requirements", "system requirements");
		trans.put("requirement", "requirement");
		trans.put("splashscreen", "splashscreen");
		trans.put("progressbar", "progress wheel");
		trans.put("autoplay", "autoplay");
		trans.put("onclick", "onClick");
		trans.put("menu", "menu");
		trans.put("show", "show");
		trans.put("hide", "hide");
		trans.put("invisible", "invisible");
		trans.put("antialias", "antialias");
		trans.put("without antialias", "without antialias");
		trans.put("shadow", "shadow");
		trans.put("download", "download");
		trans.put("bold", "bold");
		trans.put("bold italic", "bold italic");
		trans.put("pixel", "pixel");
		trans.put("regular", "regular");
		trans.put("italic", "italic");
		trans.put("quality", "quality");
		trans.put("filter", "filter");
		trans.put("animation", "animation");
		trans.put("transition", "transition");
		trans.put("editable", "editable");
		trans.put("running", "running");
		trans.put("confirm", "confirm");
		trans.put("empty", "empty");
		trans.put("disable", "off");
		trans.put("enable", "on");
		trans.put("pause", "pause");
		trans.put("java desktop", "java desktop");
		trans.put("time", "time");
		trans.put("warning", "warning");
		trans.put("message", "message");
		trans.put("wipe", "wipe");
		trans.put("fade in/out", "fade in/out");
		trans.put("crossfade", "crossfade");
		// "dissolve" and "crossfade" both produce "crossfade" here, so their English labels read
		// the same even though the ids differ.
		trans.put("dissolve", "crossfade");
		trans.put("too_large", "too_large");
		trans.put("insufficient_disk_space", "there is not enough disk space");
		trans.put("insufficient_memory", "there is not enough memory");
		trans.put("version_incompatible", "incompatible version");
		trans.put("insufficient_images", "insufficient images");
		trans.put("are_you_sure_you_want_to_continue", "Are you sure you want to continue");
		trans.put("please_select_an_image", "please select an image in the file list"); // Pleease select an image in the file list.
		trans.put("long_process", "this process may take several minutes"); // This process may take several minutes.
		trans.put("add_image_mp3_lrc", "add image/mp3/lrc");
		// "add_image" has entries here and in the Chinese overlay but none in the Portuguese one,
		// so under pt this English value is what users see.
		trans.put("add_image", "add image");
		// "add_mp3" is put again near the end of this method with identical text, so the second
		// put leaves the entry as it is.
		trans.put("add_mp3", "add mp3");
		trans.put("set_foreground_color", "set foreground(font) color");
		trans.put("set_background_color", "set background color");
		trans.put("file_transfer", "file transfer");
		trans.put("shell_script", "shell script");
		trans.put("video_encoding", "video encoding");
		trans.put("open_link_in_new_browser_window", "open link in a new browser window or tab");
		trans.put("incompatible_version", "incompatible version");
		trans.put("duration_of_transition", "duration of transition");
		trans.put("new_frame", "new frame");
		trans.put("frame_in_cache", "frame in cache");
		trans.put("collage_image", "collage image");
		trans.put("add_an_mp3_file_and_lyric_text_at_first", "add an mp3 and lyric text at first");
		trans.put("the_url_can_not_be_opened", "the url is not valid or can not be loaded");
		trans.put("operating_system_not_supported", "operating system not supported");
		trans.put("can_not_be_less_than_zero", "can not be less than zero");
		trans.put("can_not_start_default_browser", "can not start the default browser");
		trans.put("can_not_open_the_file", "can not open the file"); // Can not open the file
		trans.put("make_a_synchronized_lyric_file", "make a synchronized lyric file");
		trans.put("start_music", "start music");
		trans.put("next_lyric_line", "next line of lyric");
		trans.put("input_lyric_text_or_copy&paste_from_clipboard", "input lyric text or copy&paste from clipboard");
		trans.put("lyric_content", "lyric text");
		trans.put("lyric_title", "song title");
		trans.put("please_input_lyric_text", "please input lyric text");
		trans.put("failed_to_save_file", "failed_to_save_file"); // File failed to save
		trans.put("save_lrc_file", "save the lrc file");
		trans.put("import_a_lrc_file", "import a lrc file"); // Import a lyric file
		trans.put("end", "end");
		trans.put("row", "row");
		trans.put("set", "set");
		trans.put("inspecting", "inspecting");
		trans.put("rewind_ten_seconds", "rewind ten seconds");
		trans.put("maple slideshow builder", "Maple Slideshow Builder");
		trans.put("maple slideshow player", "Maple Slideshow Player");
		trans.put("software", "software");
		trans.put("title", "title");
		trans.put("player", "player");
		trans.put("tutorial", "tutorial");
		trans.put("insert_applet_in_html_page", "To insert the applet into an HTML page");
		trans.put("upload_these_files", "please upload these files at first");
		trans.put("demo", "demo");
		trans.put("timestamp", "timestamp");
		trans.put("lyric timestamp", "lyric timestamp");
		trans.put("set_lyric_timestamp_by_using_keyboard", "set lyric timestamp by using keyboard");
		trans.put("fixed_timestamp", "fixed timestamp");
		trans.put("lines_rule_of_thirds", "lines: Rule of thirds");
		trans.put("lines_gold_section", "lines: Golden section");
		trans.put("lines_none", "lines: none");
		trans.put("add_mp3", "add mp3");
		trans.put("remove_mp3", "remove mp3");
		trans.put("lyric_text_editor", "lyric text input editor");
		trans.put("lyric_timestamp_editor", "lyric timestamp editor");
		trans.put("remove_lyric", "remove lyric");
		trans.put("export_lrc_file", "export synced lrc file");
		trans.put("save_and_return", "save and return");
		trans.put("return", "return");
		trans.put("sync_mp3_image", "Sync mp3 and image");
		trans.put("default_delay", "default delay(ms)");
		trans.put("play_one_frame", "play one frame");
	}

	/**
	 * Chinese overlay applied on top of English; like the Portuguese one, it replaces English
	 * values id by id and leaves omitted ids in English. These values are reached only when the
	 * SansSerif check in chooseSupportedLocale can draw the Chinese sample; otherwise the locale
	 * becomes en_US and this method is not called.
	 */
	private static void populateChinese(Hashtable<String, String> trans) {
		trans.put("file", "文件"); // key: file, value: file in Chinese
		trans.put("files", "文件");
		trans.put("bytes", "字节");
		trans.put("new", "新建幻灯");
		trans.put("open recent", "最近打开的文件");
		trans.put("save as", "另存为");
		trans.put("open", "打开");
		trans.put("close", "关闭");
		trans.put("save", "保存");
		trans.put("quit", "退出");
		trans.put("exit", "退出");
		trans.put("export1", "幻灯Applet小程序");
		trans.put("export2", "可执行幻灯文件");
		trans.put("export3", "输出为一系列图像");
		// The DVD export labels here use a different spacing from the English and Portuguese
		// tables, so the text of these ids varies between languages.
		trans.put("export3a", "PAL  DVD 25fps");
		trans.put("export3b", "NTSC DVD 30fps");
		trans.put("export3c", "YOUTUBE  30fps (图像增强处理)");
		trans.put("import", "导入");
		trans.put("add", "添加");
		trans.put("clear", "清除全部");
		trans.put("remove", "移除");
		trans.put("delete", "删除");
		trans.put("edit", "编辑");
		trans.put("undo", "撤销上个动作");
		trans.put("redo", "重做上个动作");
		trans.put("cut", "剪切");
		trans.put("copy", "复制");
		trans.put("copy image", "复制图像");
		trans.put("copy file", "复制文件");
		trans.put("paste", "粘贴");
		trans.put("paste image", "粘贴图像");
		trans.put("duplicate", "重复添加所选项");
		trans.put("copy selected frames", "复制所选帧");
		trans.put("paste frames", "粘贴帧");
		trans.put("view", "视图");
		trans.put("zoom", "缩放");
		trans.put("fullscreen", "全屏");
		trans.put("help", "帮助");
		trans.put("about_maple_slideshow_builder", "关于Maple幻灯编辑器");
		trans.put("credits", "鸣谢名单");
		trans.put("about", "关于");
		trans.put("render", "字体显示");
		trans.put("font family", "字体");
		trans.put("style", "样式");
		trans.put("font size", "字体大小");
		trans.put("font", "字体");
		trans.put("font color", "字体颜色");
		trans.put("color", "颜色");
		trans.put("tools", "工具");
		trans.put("english_verification", "标题拼写检查（英语）");
		trans.put("related_links", "相关链接");
		trans.put("generate", "生成");
		trans.put("build_slideshow", "生成幻灯");
		trans.put("clear_temp_files", "清除临时文件");
		trans.put("clear_and_rebuild", "清除并重生成幻灯");
		trans.put("restore", "恢复");
		trans.put("window", "窗口");
		trans.put("fetch", "取回");
		trans.put("classify", "分类");
		trans.put("caption", "标题");
		trans.put("layout", "布局");
		trans.put("width", "宽度");
		trans.put("height", "高度");
		trans.put("total", "全部");
		trans.put("none", "无");
		trans.put("ready", "准备就绪");
		trans.put("cancel", "取消");
		trans.put("options", "可选项");
		trans.put("preview", "预览");
		trans.put("horizontal", "水平");
		trans.put("vertical", "垂直");
		trans.put("video", "录像");
		trans.put("frame", "帧");
		trans.put("keyframe", "关键帧");
		trans.put("size", "大小");
		trans.put("dimension_of_slideshow", "幻灯尺寸（像素）");
		trans.put("position", "位置");
		trans.put("image", "图像");
		trans.put("images", "图像");
		trans.put("capture", "截屏");
		trans.put("verify", "校验");
		trans.put("slide", "幻灯");
		trans.put("slideshow", "幻灯片");
		trans.put("thumbnail", "缩略图");
		trans.put("generating", "正在生成");
		trans.put("lyric", "歌词");
		trans.put("default", "缺省");
		trans.put("tablename", "图像列表");
		trans.put("input file", "输入文件");
		trans.put("back", "后退");
		trans.put("forward", "下一步");
		trans.put("after", "之后");
		trans.put("before", "之前");
		trans.put("rotate", "旋转");
		trans.put("pan", "摇镜头");
		trans.put("zoom", "推进拉远镜头");
		trans.put("foreground", "前景");
		trans.put("background", "背景");
		trans.put("drag", "拖动");
		trans.put("move", "移动");
		trans.put("n/a", "不适用");
		trans.put("no.", "序号");
		trans.put("message", "消息");
		trans.put("error", "错误");
		trans.put("success", "成功");
		trans.put("plugin", "插件");
		trans.put("document", "文件");
		trans.put("project", "项目");
		trans.put("untitled", "未命名");
		trans.put("register", "注册");
		trans.put("description", "内容表述");
		trans.put("photographer", "摄影师");
		trans.put("music", "音乐");
		trans.put("karaoke", "卡拉OK");
		trans.put("producer", "制作人");
		trans.put("system requirements", "系统需求");
		trans.put("requirement", "需要");
		trans.put("splashscreen", "启动画面");
		trans.put("progressbar", "进度轮");
		trans.put("autoplay", "自动播放");
		trans.put("onclick", "点击时动作");
		trans.put("menu", "菜单");
		trans.put("show", "显示");
		trans.put("hide", "隐藏");
		trans.put("invisible", "不显示");
		trans.put("antialias", "字体边缘平滑");
		trans.put("without antialias", "禁止字体边缘平滑");
		trans.put("shadow", "阴影效果");
		trans.put("download", "下载");
		trans.put("bold", "粗体");
		trans.put("bold italic", "粗斜体");
		trans.put("pixel", "像素");
		trans.put("regular", "正常");
		trans.put("italic", "斜体");
		trans.put("quality", "质量");
		trans.put("filter", "滤镜");
		trans.put("animation", "动画效果");
		trans.put("transition", "转场效果");
		trans.put("editable", "可编辑");
		trans.put("running", "正在执行");
		trans.put("confirm", "确认");
		trans.put("empty", "空");
		trans.put("disable", "关闭");
		trans.put("enable", "打开");
		trans.put("pause", "暂停");
		trans.put("java desktop", "java 桌面");
		trans.put("time", "时间");
		trans.put("warning", "警告");
		trans.put("message", "消息");
		trans.put("wipe", "擦除");
		trans.put("fade in/out", "淡入淡出（黑）");
		trans.put("crossfade", "溶解");
		trans.put("dissolve", "溶解");
		trans.put("too_large", "太大了");
		trans.put("insufficient_disk_space", "硬盘空间不足");
		trans.put("insufficient_memory", "内存不足");
		trans.put("version_incompatible", "不兼容的版本");
		trans.put("insufficient_images", "图像数量不足");
		trans.put("are_you_sure_you_want_to_continue", "确定要继续进行？");
		trans.put("please_select_an_image", "请在文件列表中选择一幅图像");
		trans.put("long_process", "这个过程需要几分钟的时间");
		trans.put("add_image_mp3_lrc", "添加图像、歌词和MP3");
		// "add_mp3" is put twice in this method with different values. Hashtable.put replaces the
		// earlier value, so lookups return the one put near the end of the method.
		trans.put("add_mp3", "添加MP3文件");
		trans.put("add_image", "添加图像");
		trans.put("set_foreground_color", "设定前景（字体）颜色");
		trans.put("set_background_color", "设定背景颜色");
		trans.put("file_transfer", "文件传输");
		trans.put("shell_script", "脚本或批处理命令");
		trans.put("video_encoding", "录像压缩编码");
		trans.put("open_link_in_new_browser_window", "在新的浏览器窗口或选项卡中打开链接");
		trans.put("incompatible_version", "不兼容的版本");
		trans.put("duration_of_transition", "转场时间");
		trans.put("new_frame", "新建帧");
		trans.put("frame_in_cache", "缓存的帧");
		trans.put("collage_image", "拼贴图像");
		trans.put("add_an_mp3_file_and_lyric_text_at_first", "首先需要添加一个MP3和LRC歌词文本");
		trans.put("the_url_can_not_be_opened", "链接无效或者无法打开");
		trans.put("operating_system_not_supported", "不支持的操作系统或平台");
		trans.put("can_not_be_less_than_zero", "不能小于0");
		trans.put("can_not_start_default_browser", "无法启动默认浏览器");
		trans.put("can_not_open_the_file", "无法打开文件");
		trans.put("make_a_synchronized_lyric_file", "制作时间同步歌词文件");
		trans.put("start_music", "开始音乐");
		trans.put("next_lyric_line", "歌词换行");
		trans.put("input_lyric_text_or_copy&paste_from_clipboard", "输入歌词文字或者从剪贴板中复制粘贴");
		trans.put("lyric_content", "歌词内容");
		trans.put("lyric_title", "歌曲名称");
		trans.put("please_input_lyric_text", "请输入歌词文字");
		trans.put("failed_to_save_file", "文件保存失败");
		trans.put("save_lrc_file", "保存lrc歌词文件");
		trans.put("import_a_lrc_file", "导入lrc歌词文件");
		trans.put("end", "结束");
		trans.put("row", "行");
		trans.put("set", "设置");
		trans.put("inspecting", "正在检查");
		trans.put("rewind_ten_seconds", "倒退10秒");
		trans.put("maple slideshow builder", "Maple幻灯编辑器");
		trans.put("maple slideshow player", "Maple幻灯播放器");
		trans.put("software", "软件");
		trans.put("title", "标题");
		trans.put("player", "播放器");
		trans.put("tutorial", "示范");
		trans.put("insert_applet_in_html_page", "使用下列HTML代码将幻灯小程序嵌入到页面中");
		trans.put("upload_these_files", "需要上载这些文件");
		trans.put("demo", "示范");
		trans.put("set_lyric_timestamp_by_using_keyboard", "使用键盘设定歌词时间戳");
		trans.put("lyric timestamp", "歌词时间戳");
		trans.put("timestamp", "时间戳");
		trans.put("fixed_timestamp", "固定时间戳");
		trans.put("lines_rule_of_thirds", "线条: 三分法构图 ");
		trans.put("lines_gold_section", "线条: 黄金分割构图");
		trans.put("lines_none", "线条: 无");
		// This later put replaces the "add_mp3" value set earlier in this method, so this is the
		// Chinese text translate returns for that id.
		trans.put("add_mp3", "添加mp3");
		trans.put("remove_mp3", "清除mp3");
		trans.put("lyric_text_editor", "歌词文本输入编辑器");
		trans.put("lyric_timestamp_editor", "歌词时间戳编辑器");
		trans.put("remove_lyric", "清除歌词");
		trans.put("export_lrc_file", "输出同步歌词文件");
		trans.put("save_and_return", "保存并返回");
		trans.put("sync_mp3_image", "同步图像和Mp3");
		trans.put("default_delay", "缺省延时（毫秒）");
		trans.put("play_one_frame", "播放一帧");
		// "return" comes last here, in a different position than in the other tables. The order of
		// puts matters only for repeated ids, since a later put replaces an earlier value.
		trans.put("return", "返回");
	}
}
