/*
 * BaseText subclass whose one constructor forwards the supplied text to the BaseText constructor.
 */
package app.listeners;

public class TextMarker extends BaseText
{

	public TextMarker(String text)
	{
		super(text);
	}
}
