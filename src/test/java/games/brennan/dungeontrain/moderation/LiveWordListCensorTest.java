package games.brennan.dungeontrain.moderation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The baked list plus a relay overlay masking chat through TextCensor, then PatternCensor. */
class LiveWordListCensorTest {

	@TempDir
	Path configDir;

	@BeforeEach
	void pointConfigDir() {
		System.setProperty("dungeontrain.configDir", configDir.toString());
		// null lets the overlay be read again from the disk cache, which the last steps rely on.
		LiveWordList.setRelayForTest(null);
	}

	@AfterEach
	void reset() {
		LiveWordList.setRelayForTest(LiveWordList.Payload.EMPTY);
		System.clearProperty("dungeontrain.configDir");
	}

	/** Word pass then link pass, as LiveChatCensorEvents runs them. */
	private static String chat(String raw, List<String> strikeHits) {
		// The mild list is passed only here: mild words are masked but never struck.
		TextCensor.Result r = TextCensor.censor(raw, LiveWordList.effective(), LiveWordList.mild());
		TextCensor.Result p = PatternCensor.censor(r.text());
		assertEquals(strikeHits, r.hits());
		return p.text();
	}

	@Test
	void bakedListThenRelayOverlayMaskChatAndLinks() throws Exception {
		// Baked families: word, hard (stretched and spaced), cjk, phrase, mild, allow.
		assertEquals("you **** at ****!", chat("you snarf at example.com/x!", List.of("snarf")));
		assertEquals("****, ****", chat("F r a a k, zooonk", List.of("frak", "zonk")));
		assertEquals("zonk ok", chat("zonk ok", List.of()));
		assertEquals("啊****了", chat("啊臭 蛋了", List.of("臭蛋")));
		assertEquals("****!", chat("Go, soak your HEAD!", List.of("go soak your head")));
		assertEquals("**** ****", chat("snarf dang", List.of("snarf")));
		// Without the mild list, the mild word "dang" is left as typed.
		assertEquals("**** dang", TextCensor.censor("snarf dang", LiveWordList.effective()).text());
		// Tail pass: the word still being typed is left until it ends, as is a link.
		assertFalse(TextCensor.censorTail("you snarf", LiveWordList.effective(), LiveWordList.mild()).changed());
		assertEquals("you **** ", TextCensor.censorTail("you snarf ", LiveWordList.effective()).text());
		assertFalse(PatternCensor.censorTail("see www.example.co").changed());
		assertEquals("see **** ", PatternCensor.censorTail("see www.example.com ").text());
		assertEquals(new LiveWordList.Ladder(3, 2, List.of(1, 7, 0), 14), LiveWordList.ladder());

		LiveWordList.Payload overlay = LiveWordList.parse("""
			{"ok": true, "version": 2, "word": ["grumble", "blorp"], "mild": ["snarf"], "off": ["frak"],
			 "ladder": {"removeAtStrike": 5, "banAfterRemovals": 1}}""");
		LiveWordList.accept(overlay);
		assertEquals("**** ****", chat("grumble blorp", List.of("grumble", "blorp")));
		// The overlay moves "snarf" to mild, so it is masked without a strike, and turns "frak"
		// off.
		assertEquals("**** frak", chat("snarf frak", List.of()));
		// Fields left out of the overlay's ladder do not keep the baked values 1, 7, 0 and 14.
		assertEquals(new LiveWordList.Ladder(5, 1, List.of(7, 30, 0), 30), LiveWordList.ladder());

		// The overlay is cached in the config dir and read back once, as written.
		Path file = configDir.resolve(LiveWordList.FILE_NAME);
		// Accepting the overlay writes it to the config dir in the same form parse reads.
		assertEquals(overlay, LiveWordList.parse(Files.readString(file)));
		LiveWordList.setRelayForTest(null);
		Files.writeString(file, LiveWordList.toJson(overlay));
		assertTrue(TextCensor.censor("grumble", LiveWordList.effective()).changed());
		// The disk cache has already been read, so this later file is ignored and removeAtStrike
		// stays 5.
		Files.writeString(file, "{\"word\": [\"other\"]}");
		LiveWordList.loadDiskCacheOnce();
		assertEquals(5, LiveWordList.ladder().removeAtStrike());
	}
}
