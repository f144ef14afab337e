/*
 * Reports an operation whose result type is set but is not the builtin void instance; a null base
 * is not reported.
 */
package solnetix.semantic;

import solnetix.construct.Operation;

/**
 * A oneway operation returns void.
 */
public class OnewayReturnsVoid extends Semantic
	{
	public static void check(Operation op)
		{
		if (op.base != null && op.base != solnetix.type.Void.builtin)
			report(new solnetix.diagnostic.OnewayReturnsVoid(op));
		}
	}
