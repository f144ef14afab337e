/*
 * Decides whether a resolved type may discriminate a union, and reports a DiscriminatorConstraint
 * when it may not.
 */
package solnetix.semantic;

import solnetix.diagnostic.DiscriminatorConstraint;
import solnetix.type.Type;

/**
 * A union discriminator is of an integer, character, boolean or enumeration type.
 */
public class UnionTypeConstraint extends Semantic
	{
	public static boolean check(Type t)
		{
		Type base = resolve(t);
		// A null type gives false without a report.
		if (base == null)
			return false;
		if (discriminator(base))
			return true;
		// The report carries t as written, not the resolved type.
		report(new DiscriminatorConstraint(t));
		return false;
		}

	/**
	 * Package-visible so that ConstantTypeConstraint can reuse this list as part of its own.
	 */
	static boolean discriminator(Type t)
		{
		return t instanceof solnetix.type.SignedLong || t instanceof solnetix.type.SignedShort
			|| t instanceof solnetix.type.UnsignedLong || t instanceof solnetix.type.UnsignedShort
			|| t instanceof solnetix.type.Char || t instanceof solnetix.type.Boolean
			|| t instanceof solnetix.construct.Enumeration;
		}
	}
