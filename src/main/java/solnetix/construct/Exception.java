/*
 * Structure subtype whose only change is dispatching visitors to its own overload.
 */
package solnetix.construct;

import solnetix.plugin.Visitor;

public class Exception extends Structure
	{
	public Exception(Scoped p)
		{ super(p); }
		
	public void visit(Visitor v)
		{ v.visit(this); }
	}
