/*
 * Module scope; it adds only its own visitor dispatch to Scoped.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;

public class Module extends Scoped
	{
	public Module(Scoped p)
		{ super(p); }

	public void visit(Visitor v)
		{ v.visit(this); }
	}
