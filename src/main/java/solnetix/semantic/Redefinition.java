package solnetix.semantic;

import solnetix.construct.Contained;
import solnetix.reference.Reference;

/**
 * A name used in a scope may not be defined there afterwards, unless redefinition is allowed.
 */
public class Redefinition extends Semantic
	{
	public static boolean allow_redefinition = false;

	public static void check(Contained decl, String id)
		{
		if (allow_redefinition || decl.parent == null)
			return;
		Reference use = decl.parent.usage(id);
		if (use != null)
			report(new solnetix.diagnostic.Redefinition(id, use.location));
		}
	}
