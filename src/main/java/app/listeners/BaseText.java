package app.listeners;

/**
 * A piece of text (flag, label, marker or value) handed to the protection layer's listeners.
 */
public class BaseText
{
	private final String text;

	public BaseText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
