package solnetix.semantic;

import solnetix.construct.Contained;
import solnetix.construct.Interface;
import solnetix.construct.Scoped;
import solnetix.diagnostic.NotAType;
import solnetix.type.Type;

/**
 * A name used as a type must name one: not a module, exception, constant or other declaration.
 */
public class TypeReference extends Semantic
	{
	public static boolean check(Type t)
		{
		if (t == null)
			return false;
		boolean type = true;
		if (t instanceof Scoped)
			type = t instanceof Interface || t instanceof solnetix.construct.Union
				|| (t instanceof solnetix.construct.Structure
					&& !(t instanceof solnetix.construct.Exception));
		else if (t instanceof Contained)
			type = t instanceof solnetix.construct.Typedef
				|| t instanceof solnetix.construct.Enumeration
				|| t instanceof solnetix.construct.Indexed;
		if (!type)
			report(new NotAType(t));
		return type;
		}
	}
