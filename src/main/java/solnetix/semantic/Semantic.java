package solnetix.semantic;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.diagnostic.DiagnosticListener;

import java.util.Vector;

import solnetix.construct.Array;
import solnetix.construct.Case;
import solnetix.construct.Member;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.type.Type;

/**
 * Base of the semantic checks; each reports what breaks its rule to the listener, which is the
 * specification being parsed.
 */
public abstract class Semantic
	{
	protected static DiagnosticListener listener = null;

	public static void setDiagnosticListener(DiagnosticListener l)
		{ listener = l; }

	protected static void report(Diagnostic d)
		{
		if (listener != null)
			listener.report(d);
		}

	/**
	 * The type a typedef names, through any number of typedefs; null stays null.
	 */
	protected static Type resolve(Type t)
		{
		while (t instanceof Typedef)
			t = ((Typedef) t).base;
		return t;
		}

	/**
	 * True if a value of type t holds a value of type target in itself, through structure
	 * members, union cases, arrays and typedefs; a sequence holds none.
	 */
	protected static boolean contains(Type t, Type target, Vector seen)
		{
		t = resolve(t);
		while (t instanceof Array)
			t = resolve(((Array) t).base);
		if (t == target)
			return true;
		if (t == null || seen.contains(t))
			return false;
		seen.addElement(t);
		if (t instanceof Structure)
			{
			Member[] members = ((Structure) t).getMembers();
			for (int i = 0; i < members.length; i++)
				if (contains(members[i].base, target, seen))
					return true;
			}
		else if (t instanceof Union)
			{
			Case[] cases = ((Union) t).getCases();
			for (int i = 0; i < cases.length; i++)
				if (contains(cases[i].base, target, seen))
					return true;
			}
		return false;
		}
	}
