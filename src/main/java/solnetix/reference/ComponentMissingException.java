package solnetix.reference;

/**
 * A component of a scoped name that names nothing.
 */
public class ComponentMissingException extends java.lang.Exception
	{
	public ComponentMissingException(String name)
		{ super("\"" + name + "\" not found"); }

	public String toString()
		{ return getMessage(); }
	}
