/*
 * Subclass of BaseText whose only constructor passes the given string to the BaseText constructor.
 */
package app.listeners;

public class TextValue extends BaseText
{
	public TextValue(String text)
	{
		super(text);
	}
}
