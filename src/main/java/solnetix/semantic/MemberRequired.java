package solnetix.semantic;

import solnetix.construct.Structure;
import solnetix.diagnostic.StructureMembers;

/**
 * A structure has at least one member.
 */
public class MemberRequired extends Semantic
	{
	public static void check(Structure s)
		{
		if (s.getMembers().length == 0)
			report(new StructureMembers(s));
		}
	}
