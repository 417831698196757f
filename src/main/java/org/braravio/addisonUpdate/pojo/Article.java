/*
 * Holds an article's topic and content; Gson sets both fields from the JSON keys Topic and
 * Content.
 */
package org.braravio.addisonUpdate.pojo;

public class Article {
	public Article(String articleName, String content) {
		this.Topic = articleName;
		this.Content = content;
	}

	private final String Topic;
	private final String Content;

	public String getTopic() {
		return Topic;
	}

	public String getContent() {
		return Content;
	}

}
