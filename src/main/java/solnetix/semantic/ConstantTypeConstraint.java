package solnetix.semantic;

import solnetix.diagnostic.ConstantType;
import solnetix.type.Type;

/**
 * A constant is of an integer, character, boolean, floating point, octet, string or
 * enumeration type.
 */
public class ConstantTypeConstraint extends Semantic
	{
	public static boolean check(Type t)
		{
		Type base = resolve(t);
		if (base == null)
			return false;
		if (UnionTypeConstraint.discriminator(base) || base instanceof solnetix.type.Float
			|| base instanceof solnetix.type.Double || base instanceof solnetix.type.Octet
			|| base instanceof solnetix.construct.String)
			return true;
		report(new ConstantType(t));
		return false;
		}
	}
