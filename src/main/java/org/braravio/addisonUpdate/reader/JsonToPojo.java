package org.braravio.addisonUpdate.reader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.braravio.addisonUpdate.pojo.Article;

/**
 * Liest eine JSON Datei in ein Article Objekt ein.
 */
public class JsonToPojo {

	private static Gson gson;

	/**
	 * returned ein Model pojo aus der JSON datei.
	 * 
	 * @return das Article Objekt oder null, wenn die Datei nicht gelesen werden konnte
	 */
	public static Article getPojo(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file.getAbsolutePath()), "UTF-8")) {

			gson = new GsonBuilder().create();

			// Gson fills the fields by name, so the JSON keys must be "Topic" and "Content".
			return gson.fromJson(reader, Article.class);
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
		}
		return null;
	}

}
