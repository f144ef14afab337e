/*
 * Walks an operation's parameters in order and reports InParametersOnly once, at the first whose
 * mode is not in-only; no parameters gives no report.
 */
package solnetix.semantic;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.diagnostic.InParametersOnly;

/**
 * A oneway operation takes in parameters only.
 */
public class InParameterOnly extends Semantic
	{
	public static void check(Operation op)
		{
		Parameter[] parameters = op.getParameters();
		for (int i = 0; i < parameters.length; i++)
			if (!parameters[i].mode.isInOnly())
				{
				report(new InParametersOnly(op));
				return;
				}
		}
	}
