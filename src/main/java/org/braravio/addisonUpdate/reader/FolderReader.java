/*
 * Walks a folder tree once, at construction, collecting parsed articles from .txt files and
 * absolute paths of .png, .jpeg and .jpg images. It also tracks the newest modification time among
 * the files it keeps. In update mode, files LastUpdate places before the last update are skipped.
 */
package org.braravio.addisonUpdate.reader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.braravio.addisonUpdate.core.LastUpdate;
import org.braravio.addisonUpdate.core.UploadAnalyse;
import org.braravio.addisonUpdate.pojo.Article;

public class FolderReader {
	private List<String> images = new ArrayList<String>();
	private List<Article> articles = new ArrayList<Article>();
	private Boolean update;
	private long overallLastModified;

	public FolderReader(File folder, Boolean update) {
		// The flag is set before the walk, which reads it.
		this.update = update;
		analyzeFolder(folder);

	}

	private void analyzeFolder(File folder) {
		for (final File fileEntry : folder.listFiles()) {
			if (fileEntry.isDirectory()) {
				analyzeFolder(fileEntry);
			} else {
				// on update, skip files that were not modified since the last update
				if (update && (LastUpdate.beforeLastUpdate(new Date(fileEntry.lastModified())))) {
					continue;
				}
				// Every kept file counts, whatever its extension, so a newer file that is not
				// uploaded still raises the value; with no kept files it stays 0.
				long lastModified = fileEntry.lastModified();
				if (lastModified > overallLastModified) {
					overallLastModified = lastModified;
				}
				// Extension checks are case-sensitive, so a name ending in .TXT or .PNG is neither
				// an article nor an image.
				if (fileEntry.getName().endsWith(".txt")) {
					// Files that cannot be read give null and are recorded as failed in
					// UploadAnalyse.
					Article a = JsonToPojo.getPojo(fileEntry);
					if (a != null) {
						articles.add(a);
					} else {
						UploadAnalyse.LogArticleUpload(fileEntry.getName(), false);
					}
				}
				if (fileEntry.getName().endsWith(".png") || fileEntry.getName().endsWith(".jpeg")
						|| fileEntry.getName().endsWith(".jpg")) {
					images.add(fileEntry.getAbsolutePath());
				}
			}
		}
	}

	public List<String> getImages() {
		return images;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public long getOverallLastModified() {
		return overallLastModified;
	}

}
