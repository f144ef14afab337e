/*
 * Compares every pair of direct ancestors by identity and reports each repeat.
 */
package solnetix.semantic;

import solnetix.construct.Interface;
import solnetix.diagnostic.UniqueInheritance;

/**
 * An interface names each of its direct ancestors once.
 */
public class InheritanceConstraint extends Semantic
	{
	public static void check(Interface iface)
		{
		Interface[] ancestors = iface.getAncestors();
		// Each ancestor is compared with all earlier ones, so an ancestor named three times gives
		// three reports: (1,0), (2,0) and (2,1).
		for (int i = 0; i < ancestors.length; i++)
			for (int j = 0; j < i; j++)
				if (ancestors[i] == ancestors[j])
					report(new UniqueInheritance(iface, ancestors[i]));
		}
	}
