/*
 * Stores one article's topic and content in the article table, on a connection of its own, and
 * reports the result to UploadAnalyse. With the update flag set it runs the MERGE keyed by topic,
 * which replaces a stored article. Without the flag it runs a plain INSERT, and the base-build
 * test expects an already stored topic to keep its old content.
 */
package org.braravio.addisonUpdate.routines;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.braravio.addisonUpdate.core.UploadAnalyse;
import org.braravio.addisonUpdate.pojo.Article;
import org.braravio.wk.core.config.ApplicationState;

/**
 * Speichert einen Artikel in der Tabelle article. Beim Update ersetzt er den gespeicherten
 * Artikel seines Topics, sonst schlaegt ein schon gespeichertes Topic fehl.
 */
public class ArticleUploadThread implements Runnable {
	private static final String INSERT = "INSERT INTO article (topic, content) VALUES (?, ?)";
	private static final String MERGE = "MERGE INTO article (topic, content) KEY (topic) VALUES (?, ?)";

	private final Article article;
	private final boolean update;

	public ArticleUploadThread(Article article, boolean update) {
		this.article = article;
		this.update = update;
	}

	@Override
	public void run() {
		// Stays false if any SQLException occurs; the exception is printed, not rethrown.
		boolean successfull = false;
		try (Connection connection = DriverManager.getConnection(ApplicationState.getConfiguration().getDatabaseUrl());
				PreparedStatement statement = connection.prepareStatement(update ? MERGE : INSERT)) {
			statement.setString(1, article.getTopic());
			statement.setString(2, article.getContent());
			statement.executeUpdate();
			successfull = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached after the connection is closed, whether the statement succeeded or failed.
		UploadAnalyse.LogArticleUpload(article.getTopic(), successfull);
	}
}
