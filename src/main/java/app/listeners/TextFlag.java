/*
 * Subclass of BaseText whose only constructor hands the given text to the BaseText constructor.
 */
package app.listeners;

public class TextFlag extends BaseText
{

	public TextFlag(String text)
	{
		super(text);
	}
}
