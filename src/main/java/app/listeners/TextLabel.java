/*
 * Subclass of BaseText with a single constructor that passes its text argument to super.
 */
package app.listeners;

public class TextLabel extends BaseText
{
	public TextLabel(String text)
	{
		super(text);
	}
}
