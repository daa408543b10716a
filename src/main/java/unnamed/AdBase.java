/*
 * Abstract ad contract exposing image, title and content text.
 */
package unnamed;

public abstract class AdBase {
	public abstract String	getImage();

	public abstract String	getTitle();

	public abstract String	getContent();
}
