package solnetix.reference;

import com.seldevo.utility.location.Location;

import java.util.Vector;

import solnetix.construct.Contained;
import solnetix.construct.Scoped;
import solnetix.semantic.Collision;
import solnetix.type.Type;

/**
 * A scoped name, A::B::C, used in a scope.
 */
public class Reference
	{
	public Location location;
	protected Scoped scope;
	/**
	 * The root for a name that starts with "::"; otherwise null.
	 */
	protected Scoped global = null;
	protected Vector components = new Vector();

	public Reference(Scoped scope, Location location)
		{
		this.scope = scope;
		this.location = location;
		}

	/**
	 * A name written as in IDL; a leading "::" starts from the outermost scope.
	 */
	public Reference(Scoped scope, String name)
		{
		this(scope, scope.location);
		String[] names = name.split("::", -1);
		for (int i = 0; i < names.length; i++)
			if (i > 0 || names[i].length() > 0)
				add(names[i]);
		if (names[0].length() == 0 && names.length > 1)
			for (global = scope; global.parent != null; global = global.parent)
				;
		}

	public void setGlobalContext(Scoped root)
		{ global = root; }

	public void add(String component)
		{ components.addElement(component); }

	/**
	 * True if this unqualified use introduces name n into its scope.
	 */
	public boolean check(String n)
		{
		return global == null && components.size() > 0
			&& Collision.check(n, (String) components.elementAt(0));
		}

	/**
	 * The first component is sought outward from the scope of use, or in the root only for a
	 * name that starts with "::"; each further component is sought in the one before it.
	 */
	public Type lookup()
		throws NotScopeException, ComponentMissingException, AmbiguousReferenceException
		{
		scope.use(this);
		String first = (String) components.elementAt(0);
		Contained found = null;
		if (global != null)
			found = global.find(first);
		else
			for (Scoped s = scope; s != null && found == null; s = s.parent)
				found = s.find(first);
		if (found == null)
			throw new ComponentMissingException(first);
		for (int i = 1; i < components.size(); i++)
			{
			if (!(found instanceof Scoped))
				throw new NotScopeException(found.id);
			String component = (String) components.elementAt(i);
			found = ((Scoped) found).find(component);
			if (found == null)
				throw new ComponentMissingException(component);
			}
		return found;
		}
	}
