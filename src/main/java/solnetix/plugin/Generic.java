package solnetix.plugin;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.literal.Literal;
import solnetix.type.Type;

/*
 * s o l n e t i x . p l u g i n . G e n e r i c
 *
 * The class that plug-ins extend.  Each visit method hands its object on
 * to the overload of the next more general class, so a plug-in need only
 * override the most general visit that it treats alike.  Nothing here
 * descends into the contents of a construct.
 */

public class Generic implements Visitor
{
	public void visit (solnetix.type.Void o) { visit ((Type) o); }
	public void visit (Contained o) { visit ((Type) o); }
	public void visit (Case o) { visit ((Contained) o); }
	public void visit (Constant o) { visit ((Contained) o); }
	public void visit (Enumerator o) { visit ((Contained) o); }
	public void visit (Member o) { visit ((Contained) o); }
	public void visit (Parameter o) { visit ((Contained) o); }
	public void visit (Typedef o) { visit ((Contained) o); }
	public void visit (Indexed o) { visit ((Contained) o); }
	public void visit (Array o) { visit ((Indexed) o); }
	public void visit (Sequence o) { visit ((Indexed) o); }
	public void visit (solnetix.construct.String o) { visit ((Indexed) o); }
	public void visit (Container o) { visit ((Contained) o); }
	public void visit (Enumeration o) { visit ((Container) o); }
	public void visit (Scoped o) { visit ((Container) o); }
	public void visit (Attribute o) { visit ((Contained) o); }
	public void visit (solnetix.construct.Exception o) { visit ((Structure) o); }
	public void visit (Interface o) { visit ((Scoped) o); }
	public void visit (Module o) { visit ((Scoped) o); }
	public void visit (Operation o) { visit ((Scoped) o); }
	public void visit (Type o) { }
	public void visit (solnetix.type.Any o) { visit ((Type) o); }
	public void visit (solnetix.type.Boolean o) { visit ((Type) o); }
	public void visit (solnetix.type.Char o) { visit ((Type) o); }
	public void visit (solnetix.type.Double o) { visit ((Type) o); }
	public void visit (solnetix.type.Float o) { visit ((Type) o); }
	public void visit (solnetix.type.Object o) { visit ((Type) o); }
	public void visit (solnetix.type.Octet o) { visit ((Type) o); }
	public void visit (solnetix.type.SignedLong o) { visit ((Type) o); }
	public void visit (solnetix.type.SignedShort o) { visit ((Type) o); }
	public void visit (solnetix.type.UnsignedLong o) { visit ((Type) o); }
	public void visit (solnetix.type.UnsignedShort o) { visit ((Type) o); }
	public void visit (Specification o) { visit ((Scoped) o); }
	public void visit (Structure o) { visit ((Scoped) o); }
	public void visit (Union o) { visit ((Scoped) o); }
	public void visit (Literal o) { }
	public void visit (solnetix.literal.Boolean o) { visit ((Literal) o); }
	public void visit (solnetix.literal.Char o) { visit ((Literal) o); }
	public void visit (solnetix.literal.Default o) { visit ((Literal) o); }
	public void visit (solnetix.literal.Enumerator o) { visit ((solnetix.literal.Integer) o); }
	public void visit (solnetix.literal.Float o) { visit ((Literal) o); }
	public void visit (solnetix.literal.Integer o) { visit ((Literal) o); }
	public void visit (solnetix.literal.String o) { visit ((Literal) o); }

	/* Provide a brief description of the plugin */
	public void help () {
		System.err.println ("No help available on plugin.");
	}

	/* Called by name for IPG's --help <plugin> */
	public void _help () {
		help ();
	}
}
