package solnetix.semantic;

import solnetix.diagnostic.NotAnException;
import solnetix.type.Type;

/**
 * A name in a raises clause must name an exception.
 */
public class ExceptionReference extends Semantic
	{
	public static boolean check(Type t)
		{
		if (t instanceof solnetix.construct.Exception)
			return true;
		if (t != null)
			report(new NotAnException(t));
		return false;
		}
	}
