package solnetix.reference;

/**
 * A name that inherited interfaces define differently.
 */
public class AmbiguousReferenceException extends java.lang.Exception
	{
	public AmbiguousReferenceException(String name)
		{ super("\"" + name + "\" is ambiguous"); }

	public String toString()
		{ return getMessage(); }
	}
