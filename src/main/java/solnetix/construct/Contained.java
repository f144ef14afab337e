/*
 * Base of every named construct in the tree. The constructor gives it a unique anonymous id,
 * attaches it to its parent scope and sets its nesting depth; identity later replaces the id and
 * location, and qualified builds a scoped name by walking parents.
 */
package solnetix.construct;

import com.seldevo.utility.location.Location;

import solnetix.plugin.Visitor;
import solnetix.reference.Reference;
import solnetix.type.Type;

public abstract class Contained extends Type
	{
	public Scoped parent;
	public Type base;
	public Mode mode;
	public long level;
	public Location location;

	protected Contained(Scoped p)
		{
		// Pre-increment over a counter shared by all instances, so the first construct gets
		// "anonymous1", the next "anonymous2".
		id = "anonymous" + ++anonymousCount;
		parent = p;
		base = null;
		mode = Mode.none;
		location = null;
		// A construct with no parent keeps level 0; each child sits one deeper than its parent.
		if (parent != null)
			{ parent.add(this); level = parent.level + 1; }
		}
	
	/**
	 * Requires location to be set first, through identity or a subclass, or this throws
	 * NullPointerException.
	 */
	public boolean imported()
		{ return location.path.isImported(); }
		
	public void setMode(Mode m)
		{ mode = m; }
		
	public Reference nestedUsage(java.lang.String name)
		{ return null; }

	public java.lang.String qualified(java.lang.String spacer)
		{
		java.lang.String qualifier;
		// Top-level names stand alone. Example with spacer "::": module M under the root, struct S
		// in M gives "M::S", since M's parent has no parent.
		if (parent == null || parent.parent == null)
			qualifier = new java.lang.String(id);
		else
			qualifier = parent.qualified(spacer).concat(spacer).concat(id);
		return qualifier;
		}
		
	public void setBaseType(Type t)
		{ base = t; }
		
	public void identity(java.lang.String n, Location l)
		{
		id = n;
		location = l;
		}

	public void visit(Visitor v)
		{
		v.visit(this);
		}
		
	/**
	 * Static, so ids stay unique across all constructs.
	 */
	private static int anonymousCount = 0;
	}
