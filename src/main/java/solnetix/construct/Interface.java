/*
 * Interface scope with operations, attributes and ancestor interfaces, each kept in a list with a
 * cached array cleared on add. check and find walk the interface's own name, then its contents,
 * then ancestors recursively; find throws when distinct ancestors supply different symbols for one
 * name.
 */
package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;
import solnetix.reference.AmbiguousReferenceException;
import solnetix.reference.Reference;
import solnetix.semantic.Collision;

public class Interface extends Scoped
	{
	/**
	 * Starts false and becomes true only through define().
	 */
	public boolean defined;
	protected Vector operations = new Vector();
	protected Vector attributes = new Vector();
	protected Vector ancestors = new Vector();
	/**
	 * Cached arrays; null means rebuild from the list on next request.
	 */
	protected Operation [] operationArray = null;
	protected Attribute [] attributeArray = null;
	protected Interface [] ancestorArray = null;
	
	public Operation [] getOperations()
		{
		if (operationArray == null)
			{
			operationArray = new Operation[operations.size()];
			operations.copyInto(operationArray);
			}
		return operationArray;
		}
	
	public Reference usage(java.lang.String name)
		{
		// The inherited lookup runs first; only when it finds nothing are contents asked.
		Reference referent = super.usage(name);
		Contained content;
		if (referent == null)
			for (int c=0; c<contents.size(); c++)
				{
				content = (Contained)contents.elementAt(c);
				referent = content.nestedUsage(name);
				if (referent != null)
					return referent;
				}
		return referent;
		}
		
	public Interface(Scoped p)
		{
		super(p);
		this.defined = false;
		}
	
	public void add(Operation o)
		{ operations.addElement(o); operationArray = null; }
		
	public void add(Attribute a)
		{ attributes.addElement(a); attributeArray = null; }
		
	public void add(Interface a)
		{ ancestors.addElement(a); ancestorArray = null; }
		
	public Attribute [] getAttributes()
		{
		if (attributeArray == null)
			{
			attributeArray = new Attribute[attributes.size()];
			attributes.copyInto(attributeArray);
			}
		return attributeArray;
		}
		
	/**
	 * Appends to the uses list inherited from Scoped.
	 */
	public void use(Reference ref)
		{ uses.addElement(ref); }
		
	public void define()
		{ this.defined = true; }
		
	public Interface[] getAncestors()
		{
		if (ancestorArray == null)
			{
			ancestorArray = new Interface[ancestors.size()];
			ancestors.copyInto(ancestorArray);
			}
		return ancestorArray;
		}
	
	// check for collision of names in current interface and its ancestors
	public Contained check(java.lang.String n)
		{
		Contained previous; Interface parent;
		// Order is own name, own contents, then each ancestor in order, recursing, so a name in
		// any ancestor counts as a collision.
		if (Collision.check(n,id)) return this;
		for(int p=0; p<contents.size(); p++)
			{
			previous = (Contained)contents.elementAt(p);
			if (Collision.check(n,previous.id)) return previous;
			}
		for (int a=0; a<ancestors.size(); a++)
			{
			parent = (Interface)ancestors.elementAt(a);
			previous = parent.check(n);
			if (previous != null) return previous;
			}
		return null;
		}

	public void visit(Visitor v)
		{
		v.visit(this);
		}
		
	// find symbol by name; ambiguous if ancestors resolve it to different symbols
	public Contained find(java.lang.String n)
		throws AmbiguousReferenceException
		{
		Contained previous; Interface parent;
		Contained resolved = null;
		
		// Exact match via compareTo, unlike check, which uses Collision.check.
		if (n.compareTo(id) == 0)
			return this;
		for(int p=0; p<contents.size(); p++)
			{
			previous = (Contained)contents.elementAt(p);
			if (n.compareTo(previous.id) == 0)
				return previous;
			}
		for (int a=0; a<ancestors.size(); a++)
			{
			parent = (Interface)ancestors.elementAt(a);
			previous = parent.find(n);
			// Example: D inherits B and C, both inheriting A's x; both return the same x, so no
			// error. If B and C declared separate x, it throws.
			if (previous != null)
				if (resolved == null)
					resolved = previous;
				else if (resolved == previous)
					continue;
				else
					throw new AmbiguousReferenceException(n);
			}
		// Null when neither this interface nor any ancestor has the name.
		return resolved;
		}
	}
