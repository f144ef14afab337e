package solnetix.semantic;

import solnetix.construct.Case;
import solnetix.diagnostic.LabelMismatch;
import solnetix.literal.Literal;
import solnetix.type.Type;

/**
 * A case label must fit the union's discriminator type.
 */
public class LabelCoercion extends Semantic
	{
	public static void check(Case c, Literal lit)
		{
		Type base = resolve(c.union.base);
		if (base != null && lit != null && !base.coerce(lit))
			report(new LabelMismatch(lit, c.union.location));
		}
	}
