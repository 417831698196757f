/*
 * Tests the Controller end to end against the configured folders and database. Each test starts
 * from emptied home, resources and upload folders and empty article and image tables. It writes
 * article files as small JSON objects with Topic and Content, runs the base build or the update,
 * and reads the stored rows back by SQL. The tests check which files get stored, that the base
 * build keeps topics already stored, and how the last update time follows from file modification
 * times. They also check that missing folders change neither the rows nor the times.
 */
package org.braravio.addisonUpdate.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import org.braravio.wk.core.config.ApplicationState;
import org.braravio.wk.core.config.Configuration;
import org.junit.Before;
import org.junit.Test;

public class ControllerTest {
	private static final Configuration config = ApplicationState.getConfiguration();
	private final Path resources = Paths.get(config.getResourcesDirectory());
	private final Path upload = Paths.get(config.getUploadDirectory());
	private Controller controller;

	@Before
	public void setUp() throws Exception {
		// The home folder holds LastUpdate.properties, so clearing it keeps stored times from
		// leaking between tests.
		for (Path dir : new Path[] { Paths.get(config.getHomeDirecotry()), resources, upload }) {
			delete(dir);
			Files.createDirectories(dir);
		}
		controller = new Controller();
		try (Connection connection = DriverManager.getConnection(config.getDatabaseUrl())) {
			// Both tables are emptied so rows left by an earlier test cannot satisfy the content
			// checks.
			connection.createStatement().execute("DELETE FROM article; DELETE FROM image");
		}
	}

	@Test
	public void baseBuildStoresEveryArticleAndImageAndItsTime() throws Exception {
		article(resources.resolve("a.txt"), "Alpha", "eins");
		article(resources.resolve("sub/b.txt"), "Beta", "zwei");
		Files.write(resources.resolve("bild.png"), new byte[] { 1, 2, 3 });
		controller.startDBInit();

		assertEquals("eins", content("Alpha"));
		assertEquals("zwei", content("Beta"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, select("SELECT data FROM image WHERE name = ?", "bild.png", byte[].class));
		new Controller();
		// Expects the form dd.MM.yyyy HH:mm, for example 05.03.2024 14:07.
		assertTrue(LastUpdate.getLastInitUpdateTime().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));

		// the base build inserts: a topic already stored is not replaced
		article(resources.resolve("a.txt"), "Alpha", "neu");
		controller.startDBInit();
		assertEquals("eins", content("Alpha"));
	}

	@Test
	public void updateStoresOnlyFilesModifiedSinceTheLastUpdate() throws Exception {
		article(resources.resolve("a.txt"), "Alpha", "eins");
		article(resources.resolve("b.txt"), "Beta", "zwei");
		controller.startDBInit();
		long now = System.currentTimeMillis();
		// a.txt is dated one minute ahead, so it is newer than any earlier run; b.txt is dated an
		// hour back and is expected to be skipped.
		article(upload.resolve("a.txt"), "Alpha", "neu").toFile().setLastModified(now + 60000);
		article(upload.resolve("b.txt"), "Beta", "alt").toFile().setLastModified(now - 3600000);
		controller.update();

		assertEquals("neu", content("Alpha"));
		assertEquals("zwei", content("Beta"));
		// The expected time is the newest stored file's date plus two seconds, cut to the minute.
		// For example, now 10:00:30.000 gives a file at 10:01:30 and an expected 10:01:32, shown
		// as 10:01.
		String lastUpdate = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(now + 62000));
		assertEquals(lastUpdate, LastUpdate.getLastUpdateTime());

		// the newest file counts as before the last update on the next run
		article(upload.resolve("a.txt"), "Alpha", "nochmal").toFile().setLastModified(now + 60000);
		// The file keeps its date of now plus one minute, which lies two seconds before the stored
		// time, so the content stays "neu" and the time stays the same.
		controller.update();
		assertEquals("neu", content("Alpha"));
		assertEquals(lastUpdate, LastUpdate.getLastUpdateTime());

		// a file that fails keeps the last update time, so it is tried again on the next run
		article(upload.resolve("c.txt"), "Gamma", "drei").toFile().setLastModified(now + 120000);
		// d.txt holds JSON cut off after the key, so it cannot be read as an article, while c.txt
		// is valid.
		Files.writeString(upload.resolve("d.txt"), "{\"Topic\": ").toFile().setLastModified(now + 120000);
		controller.update();
		assertEquals("drei", content("Gamma"));
		assertEquals(lastUpdate, LastUpdate.getLastUpdateTime());
		// and every article file read is closed again
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// /proc/self/fd lists the descriptors this process has open on Linux; the canonical
			// path follows each link to its file, and none may lie inside the upload folder.
			assertFalse(fd.getCanonicalPath().startsWith(upload.toAbsolutePath().toString()));
		}
	}

	@Test
	public void missingFoldersLeaveDatabaseAndTimesAsTheyWere() throws Exception {
		article(resources.resolve("a.txt"), "Alpha", "eins");
		controller.startDBInit();
		String lastInitUpdate = LastUpdate.getLastInitUpdateTime();
		// The upload folder is removed before the update and the resources folder before the
		// second base build.
		delete(upload);
		controller.update();
		delete(resources);
		controller.startDBInit();

		assertEquals(lastInitUpdate, LastUpdate.getLastInitUpdateTime());
		// "Nicht gesetzt" is what LastUpdate reports when no update has been recorded.
		assertEquals("Nicht gesetzt", LastUpdate.getLastUpdateTime());
		assertEquals("eins", content("Alpha"));
	}

	private static Path article(Path file, String topic, String content) throws Exception {
		Files.createDirectories(file.getParent());
		// The JSON is built by plain concatenation, so topic and content must not contain quotes
		// or backslashes.
		return Files.writeString(file, "{\"Topic\": \"" + topic + "\", \"Content\": \"" + content + "\"}");
	}

	private static String content(String topic) throws Exception {
		return select("SELECT content FROM article WHERE topic = ?", topic, String.class);
	}

	private static <T> T select(String sql, String key, Class<T> type) throws Exception {
		try (Connection connection = DriverManager.getConnection(config.getDatabaseUrl());
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, key);
			ResultSet result = statement.executeQuery();
			// Returns null when no row matches the key.
			return result.next() ? result.getObject(1, type) : null;
		}
	}

	private static void delete(Path dir) throws Exception {
		if (Files.exists(dir)) {
			try (Stream<Path> paths = Files.walk(dir)) {
				// In reverse order each path comes after its children, so files are deleted before
				// their folders; failed deletes are ignored.
				paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
