package solnetix.reference;

/**
 * A component of a scoped name, other than the last, that names no scope.
 */
public class NotScopeException extends java.lang.Exception
	{
	public NotScopeException(String name)
		{ super("\"" + name + "\" is not a scope"); }

	public String toString()
		{ return getMessage(); }
	}
