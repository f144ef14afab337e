/*
 * Attribute node of an interface, listed both among its contents and in its attribute list.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;

public class Attribute extends Contained
	{
	public Interface iface;
	
	public Attribute(Interface i)
		{
		super(i);
		this.iface = i;
		// Resolves to the add(Attribute) overload, so the attribute list gains it too.
		this.iface.add(this);
		}

	public void visit(Visitor v)
		{
		v.visit(this);
		}
	}
