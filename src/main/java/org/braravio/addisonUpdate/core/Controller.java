/*
 * Uploads wiki articles and images from local folders: a FolderReader collects the files, each one
 * is uploaded in turn on the calling thread, and UploadAnalyse tallies the results. startDBInit
 * loads everything under the resources directory, while update loads only files in the upload
 * directory that LastUpdate counts as changed. The constructor sets the shared configuration, so
 * it must run before either method.
 */
package org.braravio.addisonUpdate.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

import org.braravio.addisonUpdate.pojo.Article;
import org.braravio.addisonUpdate.reader.FolderReader;
import org.braravio.addisonUpdate.routines.ArticleUploadThread;
import org.braravio.addisonUpdate.routines.ImageUploadThread;
import org.braravio.utils.WikiLogger;
import org.braravio.wk.core.config.ApplicationState;
import org.braravio.wk.core.config.Configuration;

public class Controller {
	private static LastUpdate lastUpdate;
	private static Configuration config;
	private static final WikiLogger logger = WikiLogger.getLogger(Configuration.class.getName());

	public Controller() {
		config = ApplicationState.getConfiguration();
		// Points LastUpdate at the configured home directory, replacing the file it loaded at
		// class initialization and reloading the stored times.
		LastUpdate.init(config.getHomeDirecotry());
	}

	/**
	 * uploads all articles and images of the resources directory to build up
	 * the database
	 */

	public void startDBInit() {
		File file = new File(config.getResourcesDirectory());

		if (!file.exists()) {
			return;
		}
		LastUpdate.setInitUpdating(true);
		// The reset must come before the reader is built, because FolderReader records unreadable
		// article files as failures in UploadAnalyse while it is being constructed.
		UploadAnalyse.reset();
		FolderReader reader = new FolderReader(file, false);
		double count = 0;
		List<Article> artikel = reader.getArticles();
		System.out.println("Start Uploading Article (Anz:" + artikel.size() + ")");

		double size = artikel.size();
		start = System.nanoTime();
		long time = System.currentTimeMillis();
		for (Article pojo : artikel) {

			Runnable runner = new ArticleUploadThread(pojo, false);
			// run() is called directly, so uploads happen one after another on this thread, not in
			// parallel.
			runner.run();
			// Pre-increment makes the last item report 1.0: four articles give 0.25, 0.5, 0.75,
			// 1.0. An empty list never enters the loop, so a size of zero is never divided by.
			updateProgress(++count / size);

		}
		UploadAnalyse.printArticleResult();
		System.out.println("Time for articles:  " + ((System.currentTimeMillis() - time) / 1000) + " Seconds");
		time = System.currentTimeMillis();

		List<String> bilder = reader.getImages();
		size = bilder.size();
		count = 0;
		// Restarting the clock gives the image phase its own time estimate.
		start = System.nanoTime();
		System.out.println("Start Uploading Images (Anz:" + bilder.size() + ")");
		for (String path : bilder) {
			Runnable runner = new ImageUploadThread(path);
			runner.run();
			updateProgress(++count / size);

		}
		UploadAnalyse.printImageResult();
		LastUpdate.setLastInitUpdateTime(new Date(System.currentTimeMillis()));
		LastUpdate.setInitUpdating(false);
		System.out.println("Time for images: " + ((System.currentTimeMillis() - time) / 1000) + " Seconds");

	}

	/**
	 * uploads the articles and images of the upload directory that changed
	 * since the last update
	 */
	public void update() {
		File file = new File(config.getUploadDirectory());
		if (!file.exists()) {
			return;
		}

		LastUpdate.setUpdating(true);
		UploadAnalyse.reset();

		// true makes the reader skip files that LastUpdate does not count as newer than the last
		// update.
		FolderReader reader = new FolderReader(file, true);
		double count = 0;

		List<Article> artikel = reader.getArticles();
		System.out.println("Start Uploading Article (Anz:" + artikel.size() + ")");

		double size = artikel.size();
		start = System.nanoTime();
		long time = System.currentTimeMillis();
		for (Article pojo : artikel) {

			Runnable runner = new ArticleUploadThread(pojo, true);
			runner.run();

			updateProgress(++count / size);
		}
		UploadAnalyse.printArticleResult();
		System.out.println("Time for articles:  " + ((System.currentTimeMillis() - time) / 1000) + " Seconds");
		time = System.currentTimeMillis();

		List<String> bilder = reader.getImages();
		size = bilder.size();
		start = System.nanoTime();
		count = 0;
		System.out.println("Start Uploading Images (Anz:" + bilder.size() + ")");
		for (String path : bilder) {
			Runnable runner = new ImageUploadThread(path);
			runner.run();
			updateProgress(++count / size);
		}
		UploadAnalyse.printImageResult();
		// With nothing uploaded, or a file that failed, a null time keeps the stored value and only
		// rewrites the file, so a failed file is tried again on the next run.
		if ((bilder.size() == 0 && artikel.size() == 0) || UploadAnalyse.hasFailures()) {
			LastUpdate.setLastUpdateTime(null);
		} else {
			// Date.toString keeps only whole seconds, so a newest file modified at 10:00:00.700
			// would read back as 10:00:00 and still count as new on the next run; the two-second
			// margin keeps it skipped.
			LastUpdate.setLastUpdateTime(new Date(reader.getOverallLastModified() + 2000));
		}
		LastUpdate.setUpdating(false);
		System.out.println("Time for images: " + ((System.currentTimeMillis() - time) / 1000) + " Seconds");
	}

	public void loadSidebar(ServletContext sctx) {
		try {
			// Reads MasterSidebar.xml from the upload directory as one string; on an IOException
			// the attribute keeps its previous value.
			sctx.setAttribute("MasterSidebar", Files.readString(Paths.get(config.getUploadDirectory(), "MasterSidebar.xml")));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private final int width = 50;
	private long start = System.nanoTime();

	private void updateProgress(double progress) {
		// The carriage return redraws the same console line; no newline is printed, so the result
		// printers begin with one.
		System.out.print("\r[");
		int i = 0;
		// Filled cells are progress times width, truncated: 0.5 gives 25 '#' and 25 spaces.
		for (; i < (int) (progress * width); i++) {
			System.out.print("#");
		}
		for (; i < width; i++)
			System.out.print(" ");
		System.out.print("] ca. ");
		long elapsedTime = System.nanoTime() - start;
		// Projected total (elapsed/progress) minus time already spent, in seconds: 10 s elapsed at
		// 0.25 gives 30 s, printed as 0 min. 30 sec.
		double timeLeft = (elapsedTime / progress - elapsedTime) / Math.pow(10, 9);
		System.out.print(((int) (timeLeft / 60)) + " min. " + (((int) timeLeft) % 60) + " sec. left");
	}
}
