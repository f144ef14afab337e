package solnetix.semantic;

import solnetix.construct.Operation;
import solnetix.diagnostic.OnewayRaises;

/**
 * A oneway operation raises no exception.
 */
public class NoRaises extends Semantic
	{
	public static void check(Operation op)
		{
		if (op.getExceptions().length > 0)
			report(new OnewayRaises(op));
		}
	}
