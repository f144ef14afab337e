package solnetix.semantic;

import solnetix.construct.Contained;
import solnetix.diagnostic.AlreadyDefined;

/**
 * Names in one scope collide when they differ only in case, unless mixed case is allowed.
 */
public class Collision extends Semantic
	{
	public static boolean allow_mixed_case = false;

	public static boolean check(String n, String m)
		{ return allow_mixed_case ? n.equals(m) : n.equalsIgnoreCase(m); }

	/**
	 * Name id, given to decl, may not be defined in decl's scope already.
	 */
	public static void check(Contained decl, String id)
		{
		if (decl.parent == null)
			return;
		Contained previous = decl.parent.check(id);
		if (previous != null && previous != decl)
			report(new AlreadyDefined(id, previous.location));
		}
	}
