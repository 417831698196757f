/*
 * Stores the raw bytes of one image file in the image table, keyed by its file name, and reports
 * the result to UploadAnalyse. The MERGE replaces any row with the same name. A database error or
 * a read error is printed and logged as a failed upload.
 */
package org.braravio.addisonUpdate.routines;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.braravio.addisonUpdate.core.UploadAnalyse;
import org.braravio.wk.core.config.ApplicationState;

/**
 * Speichert die Bytes eines Bildes unter seinem Dateinamen in der Tabelle image und ersetzt
 * dabei ein Bild gleichen Namens.
 */
public class ImageUploadThread implements Runnable {
	private static final String MERGE = "MERGE INTO image (name, data) KEY (name) VALUES (?, ?)";

	private final Path path;

	public ImageUploadThread(String path) {
		// The string is turned into a Path here, so an invalid path string fails at construction,
		// not in run.
		this.path = Paths.get(path);
	}

	@Override
	public void run() {
		// Only the last path element is used, so files with the same name in different folders end
		// up in the same row.
		String name = path.getFileName().toString();
		boolean successfull = false;
		try (Connection connection = DriverManager.getConnection(ApplicationState.getConfiguration().getDatabaseUrl());
				PreparedStatement statement = connection.prepareStatement(MERGE)) {
			statement.setString(1, name);
			// The whole file is read into memory, and an IOException here counts as a failure just
			// like an SQL error.
			statement.setBytes(2, Files.readAllBytes(path));
			statement.executeUpdate();
			successfull = true;
		} catch (SQLException | IOException e) {
			e.printStackTrace();
		}
		UploadAnalyse.LogImageUpload(name, successfull);
	}
}
