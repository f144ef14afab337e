package solnetix.semantic;

import java.util.Vector;

import solnetix.construct.Member;
import solnetix.construct.Structure;
import solnetix.diagnostic.RecursiveStructure;

/**
 * A structure may not hold itself, other than through a sequence.
 */
public class StructRecursion extends Semantic
	{
	public static void check(Structure s)
		{
		Member[] members = s.getMembers();
		for (int i = 0; i < members.length; i++)
			if (contains(members[i].base, s, new Vector()))
				{
				report(new RecursiveStructure(members[i].location));
				return;
				}
		}
	}
