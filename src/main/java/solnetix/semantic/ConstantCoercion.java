/*
 * Reports a ConstantMismatch when a constant's literal cannot be coerced to the type its declared
 * type resolves to through typedefs.
 */
package solnetix.semantic;

import solnetix.construct.Constant;
import solnetix.diagnostic.ConstantMismatch;
import solnetix.literal.Literal;
import solnetix.type.Type;

/**
 * A constant's value must fit its type.
 */
public class ConstantCoercion extends Semantic
	{
	public static void check(Constant c, Literal lit)
		{
		Type base = resolve(c.base);
		// A null type or null literal gives no report.
		if (base != null && lit != null && !base.coerce(lit))
			report(new ConstantMismatch(c));
		}
	}
