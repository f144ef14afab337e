package solnetix.semantic;

import java.util.Vector;

import solnetix.construct.Case;
import solnetix.construct.Union;
import solnetix.diagnostic.RecursiveUnion;

/**
 * A union may not hold itself, other than through a sequence.
 */
public class UnionRecursion extends Semantic
	{
	public static void check(Union u)
		{
		Case[] cases = u.getCases();
		for (int i = 0; i < cases.length; i++)
			if (contains(cases[i].base, u, new Vector()))
				{
				report(new RecursiveUnion(cases[i]));
				return;
				}
		}
	}
