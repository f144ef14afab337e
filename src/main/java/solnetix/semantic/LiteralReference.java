package solnetix.semantic;

import solnetix.diagnostic.LiteralValue;
import solnetix.reference.Literal;
import solnetix.type.Type;

/**
 * A name used as a value must name a constant or an enumerator.
 */
public class LiteralReference extends Semantic
	{
	public static boolean check(Type t)
		{
		if (t instanceof Literal)
			return true;
		if (t != null)
			report(new LiteralValue(t));
		return false;
		}
	}
