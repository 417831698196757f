package org.braravio.addisonUpdate.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse dokumentiert jeden Upload
 *
 */
public class UploadAnalyse {
	/**
	 * successfullArticle speichert jeden Hochgeladenen Artikel, der erfolgreich
	 * gespeichert wurde
	 */
	private static List<String> successfullArticle = new ArrayList<>();
	/**
	 * unsuccessfullArticle speichert jeden Hochgeladenen Artikel, bei dem ein Fehler
	 * auftrat
	 */
	private static List<String> unsuccessfullArticle = new ArrayList<>();
	/**
	 * successfullImage speichert jeden Hochgeladenen Bild, das erfolgreich
	 * gespeichert wurde
	 */
	private static List<String> successfullImage = new ArrayList<>();
	/**
	 * unsuccessfullImage speichert jeden Hochgeladenen Bild, bei dem ein Fehler
	 * auftrat
	 */
	private static List<String> unsuccessfullImage = new ArrayList<>();

	/**
	 * leert die Listen fuer einen neuen Lauf
	 */
	public static void reset() {
		successfullArticle.clear();
		unsuccessfullArticle.clear();
		successfullImage.clear();
		unsuccessfullImage.clear();
	}

	/**
	 * @return true, wenn seit dem letzten reset ein Artikel oder Bild fehlschlug
	 */
	public static boolean hasFailures() {
		return !unsuccessfullArticle.isEmpty() || !unsuccessfullImage.isEmpty();
	}

	/**
	 * loggt den Upload eines Artikels
	 * 
	 * @param name
	 * @param successfull
	 */
	public static void LogArticleUpload(String name, boolean successfull) {
		if (successfull) {
			successfullArticle.add(name);
		} else {
			unsuccessfullArticle.add(name);
		}
	}

	/**
	 * loggt den Upload eines BIldes
	 * 
	 * @param name
	 * @param successfull
	 */
	public static void LogImageUpload(String name, boolean successfull) {
		if (successfull) {
			successfullImage.add(name);
		} else {
			unsuccessfullImage.add(name);
		}

	}

	/**
	 * printet ergebnis des Artikelloggins auf der Konsole
	 */
	public static void printArticleResult() {
		// The count shows successes only; failures are listed by name below.
		System.out.println("\nSuccessfull uploaded articles: " + successfullArticle.size());
		if (unsuccessfullArticle.size() > 0) {
			System.out.println("Unsuccessfull uploaded articles:");
		}
		for (String s : unsuccessfullArticle) {
			System.out.println("  " + s);
		}
	}

	/**
	 * printet ergebnis des Bildloggins auf der Konsole
	 */
	public static void printImageResult() {
		System.out.println("\nSuccessfull uploaded images: " + successfullImage.size());
		if (unsuccessfullImage.size() > 0) {
			System.out.println("Unsuccessfull uploaded images:");
		}
		for (String s : unsuccessfullImage) {
			System.out.println("  " + s);
		}
	}

}
