/*
 * Base for constructs that hold other constructs. It keeps children in insertion order, serves
 * them as a cached array, and checks a new name against its own name and every child name.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;
import solnetix.reference.AmbiguousReferenceException;
import solnetix.reference.ComponentMissingException;
import solnetix.reference.NotScopeException;
import solnetix.semantic.Collision;
import solnetix.type.Type;

public abstract class Container extends Contained
	{
	/**
	 * contentsArray caches contents and is cleared by each add, so getContents returns the same
	 * array until a child is added.
	 */
	protected Vector contents = new Vector();
	protected Contained [] contentsArray = null;
	
	protected Container(Scoped p)
		{ super(p); }
		
	public void add(Contained c)
		{ contents.addElement(c); contentsArray = null; }
		
	public Contained[] getContents()
		{
		if (contentsArray == null)
			{
			contentsArray = new Contained[contents.size()];
			contents.copyInto(contentsArray);
			}
		return contentsArray;
		}
	
	/**
	 * Returns null here; subclasses that resolve names must override it.
	 */
	public Type lookup(java.lang.String name)
		throws NotScopeException, ComponentMissingException,
			AmbiguousReferenceException
		{ return null; }
	
	public Contained check(java.lang.String n)
		{
		Contained previous;
		// The container's own name is tested before its children.
		if (Collision.check(n,id)) return this;
		// Children are scanned in insertion order and the first clash is returned; null means the
		// name is free.
		for(int p=0; p<contents.size(); p++)
			{
			previous = (Contained)contents.elementAt(p);
			if (Collision.check(n,previous.id)) return previous;
			}
		return null;
		}

	public void visit(Visitor v)
		{
		v.visit(this);
		}
	}
