package solnetix.semantic;

import solnetix.construct.Operation;

/**
 * An operation names each exception of its raises clause once.
 */
public class UniqueException extends Semantic
	{
	public static void check(Operation op)
		{
		solnetix.construct.Exception[] exceptions = op.getExceptions();
		for (int i = 0; i < exceptions.length; i++)
			for (int j = 0; j < i; j++)
				if (exceptions[i] == exceptions[j])
					report(new solnetix.diagnostic.UniqueException(exceptions[i], op));
		}
	}
