/*
 * Gathers the operations and attributes that an interface inherits from all its ancestors, at
 * every depth. It then compares their names pairwise with Collision.check and reports each
 * colliding pair.
 */
package solnetix.semantic;

import java.util.Vector;

import solnetix.construct.Contained;
import solnetix.construct.Interface;
import solnetix.diagnostic.AmbiguousName;

/**
 * An interface may not inherit two different operations or attributes of one name.
 */
public class UnambiguousInheritance extends Semantic
	{
	public static void check(Interface iface)
		{
		Vector inherited = new Vector();
		// Only ancestors are collected, so the interface's own operations and attributes are not
		// compared here.
		Interface[] ancestors = iface.getAncestors();
		for (int i = 0; i < ancestors.length; i++)
			collect(ancestors[i], inherited);
		// Each unordered pair is checked once. With case-insensitive collision, operation f from A
		// and attribute F from B give one AmbiguousName report.
		for (int i = 0; i < inherited.size(); i++)
			for (int j = 0; j < i; j++)
				{
				Contained contained = (Contained) inherited.elementAt(i);
				Contained other = (Contained) inherited.elementAt(j);
				if (Collision.check(contained.id, other.id))
					report(new AmbiguousName(iface, contained, other));
				}
		}

	/**
	 * The operations and attributes of iface and its ancestors, each once.
	 */
	private static void collect(Interface iface, Vector inherited)
		{
		Contained[] contents = iface.getContents();
		// The identity check keeps a member reached through two ancestor paths from being paired
		// with itself.
		for (int i = 0; i < contents.length; i++)
			if ((contents[i] instanceof solnetix.construct.Operation
					|| contents[i] instanceof solnetix.construct.Attribute)
				&& !inherited.contains(contents[i]))
				inherited.addElement(contents[i]);
		// Ancestors are walked depth first with no record of visited interfaces, so a shared
		// ancestor is traversed again but adds nothing new.
		Interface[] ancestors = iface.getAncestors();
		for (int i = 0; i < ancestors.length; i++)
			collect(ancestors[i], inherited);
		}
	}
