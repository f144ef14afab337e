/*
 * Writes an HTML page for each parsed IDL specification by walking its definition tree with
 * visitor overloads. visit(Specification) opens the shared writer hout, and every other method
 * writes into it, so the specification must be visited first. Each definition becomes a table, or
 * an H1 or H2 heading for modules and interfaces. Each gets an anchor named by its "::"-qualified
 * name. Type and literal references go through the inner Href visitor, which links them to those
 * anchors.
 */
package solnetix.plugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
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
import solnetix.frontend.IPG;
import solnetix.literal.Char;
import solnetix.literal.Default;
import solnetix.literal.Enumerator;
import solnetix.literal.Literal;
import solnetix.type.Type;

/*
 *                   p o l y g e n . p l u g i n . H T M L
 *
 * HTML: Generates an html representation of an IDL specification.
 */

public class HTML extends Generic {

	/*
	 *        p o l y g e n . p l u g i n . H T M L . H r e f
	 *
	 * Href: Generates hypertext links to the definitions of referenced types.
	 */
	class Href extends Generic {

		/**
		 * Href is an inner class, so its prints go to the enclosing generator's hout and depend on
		 * that writer being open.
		 */
		Href () {}

		/**
		 * Referenced declarations without a page of their own, such as attributes, operations,
		 * members and parameters, print nothing when reached as a reference.
		 */
		public void visit (Attribute o) {}
		public void visit (Case o) {}
		public void visit (Constant o) {}
		/**
		 * Control goes back to the node, whose own visit call picks the overload for its concrete
		 * subtype.
		 */
		public void visit (Contained o) { o.visit (this); }
		public void visit (Container o) { visit ((Contained) o); }
		public void visit (Enumeration o) { hyperlink (o); }
		public void visit (solnetix.construct.Enumerator o) {}
		public void visit (Scoped o) { o.visit (this); }
		public void visit (solnetix.construct.Exception o) { hyperlink (o); }
		public void visit (Interface o) { hyperlink (o); }
		public void visit (Member o) {}
		public void visit (Module o) { hyperlink (o); }
		public void visit (Operation o) {}
		public void visit (Parameter o) {}
		public void visit (Specification o) {}
		public void visit (Structure o) { hyperlink (o); }
		public void visit (Typedef o) { hyperlink (o); }
		public void visit (Indexed o) { o.visit (this); }
		/**
		 * Prints the element type, then one bracket per dimension, so indices {3, 4} print as
		 * base[3][4].
		 */
		public void visit (Array o) {
			o.base.visit (this);
			java.lang.Long[] x = o.getIndices ();
			for (int i = 0; i < x.length; i++) {
				hout.print ("[" + x[i] + "]");
			}
		}
		public void visit (Sequence o) {
			hout.print ("sequence&LT;");
			o.base.visit (this);
			// A bound of 0 or less prints no bound. A bound of 10 gives "sequence&LT;base,
			// 10&GT;".
			long len = o.getIndices ()[0];
			if (len > 0) {
				hout.print (", " + len);
			}
			hout.print ("&GT;");
		}
		public void visit (solnetix.construct.String o) {
			hout.print ("<B>string</B>");
			// A bound of 16 prints string&lt;16&gt;, and a bound of 0 prints plain string.
			long len = o.getIndices ()[0];
			if (len > 0) {
				hout.print ("&lt;" + len + "&gt;");
			}
		}
		/**
		 * Built-in types have no definition anchor, so they print in bold without a link.
		 */
		public void visit (Type o) {
			hout.print ("<B>" + o.id + "</B>");
		}
		public void visit (Union o) { hyperlink (o); }
		public void visit (solnetix.literal.Boolean o) {}
		public void visit (Char o) {}
		public void visit (Default o) { hout.print ("<B><I>default</I></B>"); }
		/**
		 * Links to the enumerator construct, whose anchor visit(Enumeration) writes inside the
		 * enum's table.
		 */
		public void visit (Enumerator o) {
			hyperlink (o.enumerator);
		}
		public void visit (solnetix.literal.Float o) {}
		public void visit (solnetix.literal.Integer o) {}
		public void visit (solnetix.literal.String o) {}

		/**
		 * The target file is the defining specification's path body plus ".html", and the fragment
		 * is the qualified name. A type B in module A therefore links to "<body>.html#A::B",
		 * matching the anchor from defined().
		 */
		public void hyperlink (Contained it) {
			hout.print ("<A href=\"" + it.location.path.getBody () + ".html#" +
				it.qualified ("::") + "\">" + it.id + "</A>"
			);
		}
	}

	/* Instance Variables */

	protected Href href = new Href ();

	/**
	 * Every table-producing visitor prints this header first and table_footer last, and rows from
	 * members, cases and parameters fall between them.
	 */
	protected String table_header = new String (
		"<TABLE border=0 cellpadding=1 cellspacing=1 width=90%>"
	);

	protected String table_footer = new String (
		"</TABLE><BR>"
	);

	/**
	 * Colours are six hex digits without the '#', which the markup adds. help() documents options
	 * for all three.
	 */
	public String type_bgcolor = new String ("000000");
	public String type_fgcolor = new String ("FFFFFF");
	public String data_bgcolor = new String ("DDDDDD");
	protected PrintWriter hout;
	/**
	 * Empty means the current working directory; visit(Specification) appends a trailing separator
	 * to a non-empty value.
	 */
	public String directory = new String ();	//output directory for generated files

	/* Visitor Methods */

	public void visit (Attribute o) {
		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + "><FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">" +
			(o.mode.isReadOnly () ? "readonly " : "") + "attribute "
		);

		// The attribute's type is printed as a link before its own anchored name.
		hyperlink (o.base);
		hout.print (" ");

		defined (o);

		hout.println ("</FONT>");
		hout.println (table_footer);
	}

	/**
	 * Writes one row into the table opened by visit(Union): case id, labels, then type. Labels 1
	 * and 2 print as "1, 2".
	 */
	public void visit (Case o) {
		hout.println (
			"<TR><TD bgcolor=#" + data_bgcolor + ">" + o.id +
			"<TD bgcolor=#" + data_bgcolor + ">"
		);

		Literal[] labels = o.getLabels ();
		String sep = "";
		for (int i = 0; i < labels.length; i++) {
			hout.print (sep);
			hyperlink (labels[i]);
			sep = ", ";
		}

		hout.print ("<TD bgcolor=#" + data_bgcolor + ">");
		hyperlink (o.base);
		hout.println ();
	}

	public void visit (Constant o) {
		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " colspan=2>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + "> constant "
		);

		defined (o);

		hout.println ("</FONT>");

		hout.print (
			"<TR><TD bgcolor=#" + data_bgcolor + " width=60%>"
		);

		hyperlink (o.base);

		hout.println ();

		hout.println (
			"<TD bgcolor=#" + data_bgcolor + " width=40%>"
		);

		// The value is a Literal, so it reaches the literal overloads of this class and prints raw
		// rather than through Href.
		visit (o.value);

		hout.println (table_footer);
	}

	public void visit (Contained o) { o.visit (this); }

	public void visit (Container o) { visit ((Contained) o); }

	public void visit (Enumeration o) {
		Enumerator[] e = o.getEnumerators ();

		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " colspan=2>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + "> enum "
		);

		defined (o);

		hout.print ("</FONT>");

		// The rowspan covers the header cell's own row plus one row per enumerator, so 3
		// enumerators give rowspan 4. With none, rowspan is 1 and the None cell shares that row.
		hout.println (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15% rowspan=" +
			(e.length+1) + "><FONT color=#" + type_fgcolor + ">Members</FONT>"
		);

		if (e.length != 0) {
			for (int i = 0; i < e.length; i++) {
				hout.println (
					"<TR><TD bgcolor=#" + data_bgcolor + ">" +
					"<A name =\"" + (e[i].enumerator).qualified ("::") + "\">" +
					e[i].enumerator.id + "</A>"
				);
			}
		} else {
			hout.println (
				"<TD bgcolor=#" + data_bgcolor + " colspan=3><I>None</I>"
			);
		}

		hout.println (table_footer);
	}

	public void visit (Scoped o) { o.visit (this); }

	public void visit (solnetix.construct.Exception o) {
		Member[] s = o.getMembers ();

		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " colspan=3>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">exception "
		);

		defined (o);

		hout.println ("</FONT>");

		hout.print (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15% rowspan=" +
			(s.length+1) + "><FONT color=#" + type_fgcolor + ">Members</FONT>"
		);

		if (s.length != 0) {
			for (int i = 0; i < s.length; i++) {
				// Each member dispatches to visit(Member), which writes a name cell and a type
				// cell.
				s[i].visit (this);
			}
		} else {
			hout.println (
				"<TD bgcolor=#" + data_bgcolor + " colspan=2><I>None</I>"
			);
		}

		hout.println (table_footer);
	}

	public void visit (Interface o) {
		Attribute[] a = o.getAttributes ();
		Operation[] f = o.getOperations ();
		Interface[] i = o.getAncestors ();
		Contained[] c = o.getContents ();
		// Collects the attributes and operations already printed so the loop over all contents
		// skips them. Vector.contains compares with equals.
		Vector print_later = new Vector ();

		hout.print ("<HR><H2>interface ");
		// Prints a link for each enclosing scope, outermost first, before the interface's own
		// anchor.
		scopes (o.parent);
		hout.println (
			"<A name =\"" + o.qualified ("::") + "\">" +
			"<A href=\"http://docs.example/~docuser"
			+ "/IPG/bridge/generator/" + o.id +
			".html\">" + o.id + "</A></H2>"
		);

		if (i.length > 0) {
			hout.println ("Inherits: ");
			String sep = "";
			for (int j = 0; j < i.length; j++) {
				hout.print (sep);
				hyperlink (i[j]);
				sep = ", ";
			}
			hout.println ("<BR><BR>");
		}

		for (int j = 0; j < a.length; j++) {
			visit (a[j]);
			print_later.addElement (a[j]);
		}

		for (int j = 0; j < f.length; j++) {
			visit (f[j]);
			print_later.addElement (f[j]);
		}

		// Any remaining contents, such as nested types or constants, print in content order.
		for (int j = 0; j < c.length; j++) {
			if (! print_later.contains (c[j]))
				visit (c[j]);
		}
	}

	public void visit (Literal o) { o.visit (this); }

	/**
	 * Writes a row into the table already opened by the enclosing structure or exception.
	 */
	public void visit (Member o) {
		hout.println (
			"<TR><TD bgcolor=#" + data_bgcolor + " width=50%>" + o.id +
			"<TD bgcolor=#" + data_bgcolor + " width=50%>"
		);

		hyperlink (o.base);

		hout.println ();
	}

	public void visit (Module o) {
		Contained[] c = o.getContents ();

		hout.print ("<H1>module ");
		defined (o);
		hout.println ("</H1>");

		// Nested modules recurse here, so all of a file's modules end up in the same page as
		// successive H1 headings.
		for (int i = 0; i < c.length; i++) { visit (c[i]); }
	}

	public void visit (Operation o) {
		Parameter[] p = o.getParameters ();
		solnetix.construct.Exception[] r = o.getExceptions ();
		solnetix.literal.String[] c = o.getContexts ();

		hout.println (table_header);

		hout.print (
			"<TR><TD colspan=4 bgcolor=#" + type_bgcolor + ">" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">" +
			(o.mode.isOneWay () ? "oneway " : "") + "operation "
		);

		defined (o);

		hout.println ("</FONT>");

		hout.print (
			"<TR><TD bgcolor=#" + data_bgcolor + " colspan=4>" +
			"returns "
		);

		hyperlink (o.base);
		hout.println ();

		// The header cell spans its own row plus one row per parameter, so two parameters give
		// rowspan 3.
		hout.print (
			"<TR><TH width=15% bgcolor=#" + type_bgcolor + " rowspan=" +
			(p.length != 0 ? 1 + p.length : 1) + "><FONT color=#" + type_fgcolor + ">" +
			"Parameters</FONT>"
		);

		if (p.length != 0) {
			for (int i = 0; i < p.length; i++) {
				visit (p[i]);
			}
		} else {
			hout.println (
				"<TD bgcolor=#" + data_bgcolor + " colspan=3 width=85%>" +
				"<I>None</I></TR>"
			);
		}

		hout.println (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15%>" +
			"<FONT color=#" + type_fgcolor + ">" +
			"Raises</FONT>"
		);

		hout.print (
			"<TD bgcolor=#" + data_bgcolor + " colspan=3 width=85%>"
		);

		if (r.length != 0) {
			String sep = "";
			for (int i = 0; i < r.length; i++) {
				hout.print (sep);
				// Each raised exception links to its definition, separated by ", ".
				hyperlink (r[i]);
				sep = ", ";
			}
			hout.println ();
		} else {
			hout.println ("<I>None</I></TR>");
		}

		hout.println (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15%>" +
			"<FONT color=#" + type_fgcolor + ">" +
			"Context</FONT>"
		);

		hout.println (
			"<TD bgcolor=#" + data_bgcolor + " colspan=3 width=85%>"
		);

		if (c.length != 0) {
			String sep = "";
			for (int i = 0; i < c.length; i++) {
				hout.print (sep);
				// Contexts are string literals and print quoted, one per line, separated by <BR>.
				c[i].visit (this);
				sep = "<BR>";
			}
		} else {
			hout.println ("<I>None</I></TR>");
		}

		hout.println (table_footer);
	}

	public void visit (Parameter o) {
		// The mode words concatenate, so a mode where both isIn and isOut hold prints "inout".
		hout.println (
			"<TR><TD bgcolor=#" + data_bgcolor + " width=40%>" + o.id +
			"<TD bgcolor=#" + data_bgcolor + " width=15%>" +
			(o.mode.isIn () ? "in" : "") +
			(o.mode.isOut () ? "out" : "") +
			"<TD bgcolor=#" + data_bgcolor + " width=45%>"
		);

		hyperlink (o.base);

		hout.println ("</TR>");
	}

	public void visit (Specification o) {
		// On a Unix-style system "out" becomes "out/", while an empty directory stays empty so the
		// file is created relative to the working directory.
		if (directory.length()>0 && !directory.endsWith(File.separator)){
			directory = directory.concat(File.separator);
		}
		String name = directory + o.location.path.getBody () + ".html";
		Contained[] c = o.getContents ();

		try {
			// If the file cannot be opened, the error is printed and nothing is written for this
			// specification.
			hout = new PrintWriter (
				new FileOutputStream (name)
			);
		} catch (FileNotFoundException s) {
			System.err.println (s);
			s.printStackTrace ();
			return;
		} catch (IOException e) {
			System.err.println (e);
			e.printStackTrace ();
			return;
		}

		hout.println (
			"<HTML><HEAD><TITLE>"+o.location.path+"</TITLE>"+ 
		  "<BODY bgcolor=#FFFFFF>"
		);
hout.println("<P><IMG SRC=\"http://docs.example/~docuser/images/companybanner.gif\" WIDTH=264 HEIGHT=58ALIGN=BOTTOM BORDER=0 NATURALSIZEFLAG=3><FONT SIZE=-1>&COPY;2000 Acme Corporation</FONT></P>");
		hout.println ("<H1>" + o.location.path + "</H1>");

		// imported (included) definitions are not documented
		for (int i = 0; i < c.length; i++) {
			// Each top-level definition dispatches through its own visit call.
			if (!c[i].location.path.isImported()) c[i].visit (this);
		}

		hout.println ("</BODY></HTML>");
		// Closing completes the file; the next specification opens a new writer.
		hout.flush (); hout.close ();
	}

	public void visit (Structure o) {
		Member[] s = o.getMembers ();

		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " colspan=3>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">structure "
		);

		defined (o);

		hout.println ("</FONT>");

		// The rowspan is member count plus one; unlike exceptions, no None row is printed for zero
		// members.
		hout.print (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15% rowspan=" +
			(s.length+1) + "><FONT color=#" + type_fgcolor + ">Members</FONT>"
		);

		for (int i = 0; i < s.length; i++) {
			s[i].visit (this);
		}

		hout.println (table_footer);
	}

	public void visit (Typedef o) {
		hout.println (table_header);

		// A single row holds the anchored typedef name on the left and the aliased type on the
		// right.
		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " width=60%>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">typedef "
		);

		defined (o);

		hout.println ("</FONT>");

		hout.print (
			"<TD bgcolor=#" + data_bgcolor + " width=40%>"
		);

		hyperlink (o.base);

		hout.println ();

		hout.println (table_footer);
	}

	public void visit (Indexed o) { o.visit (this); }

	/**
	 * Arrays, sequences, bounded strings and enumerator constructs print nothing here; they appear
	 * only as references rendered by Href.
	 */
	public void visit (Array o) {}

	public void visit (Sequence o) {}

	public void visit (solnetix.construct.String o) {}

	public void visit (solnetix.construct.Enumerator o) {}

	public void visit (Type o) {
		hout.print ("<B>" + o.id + "</B>");
	}

	public void visit (Union o) {
		Case[] v = o.getCases ();

		hout.println (table_header);

		hout.print (
			"<TR><TD bgcolor=#" + type_bgcolor + " colspan=4>" +
			"<FONT size=\"+2\" " +
			"color=#" + type_fgcolor + ">union "
		);

		defined (o);

		hout.println ("</FONT>");

		hout.print (
			"<TR><TD bgcolor=#" + data_bgcolor + " colspan=4>"
		);

		hyperlink (o.base);

		hout.println ();

		// Every case adds a row, so the Cases cell spans its own row plus one per case, and 2
		// cases give rowspan 3.
		hout.println (
			"<TR><TH bgcolor=#" + type_bgcolor + " width=15% rowspan=" +
			(v.length+1) + "><FONT color=#" + type_fgcolor + ">Cases</FONT>"
		);

		for (int i = 0; i < v.length; i++) {
			visit (v[i]);
		}

		hout.println (table_footer);

	}

	public void visit (solnetix.literal.Boolean o) {
		// Boolean, char, float and integer values print as their plain value; only strings get
		// quotes.
		hout.print (o.value);
	}

	public void visit (Char o) {
		hout.print (o.value);
	}

	public void visit (Default o) {
		// Prints plain "default", while Href prints the same literal in bold italics.
		hout.print ("default");
	}

	public void visit (Enumerator o) {
		hyperlink (o.enumerator);
	}

	public void visit (solnetix.literal.Float o) {
		hout.print (o.value);
	}

	public void visit (solnetix.literal.Integer o) {
		hout.print (o.value);
	}

	public void visit (solnetix.literal.String o) {
		hout.print ("\"" + o.value + "\"");
	}


	/* Instance Methods */

	public void defined (Contained c) {
		// For a definition X in module A in a specification, the scope prefix is "A::" (the root
		// is not printed), followed by an anchor named "A::X" with text X.
		scopes (c.parent);
		hout.print (
			"<A name =\"" + c.qualified ("::") + "\">" +
			c.id
		);
	}

	public void help () {
		// Each line goes out through IPG.printNotQuiet, so the blank strings give spacing between
		// sections.
		String msgs[] = {
			"",
			"Generates an HTML representation of the IDL source (but not of",
			"included IDL) which hyperlinks references to their definitions",
			"(but does not currently cross-reference).  The output file name",
			"is the same as the IDL source except that the .idl extension is",
			"replaced by .html",
			"",
			"--HTML-type-bgcolor <color> background color for type columns",
			"                            default is 000000 (black)",
			"--HTML-type-fgcolor <color> foreground color for type columns",
			"                            default is FFFFFF (white)",
			"--HTML-data-bgcolor <color> background color for table data",
			"                            default is DDDDDD (light grey)",
			"--HTML-directory <dirname>",
			"",
			"  <color> A 6-digit hexadecimal specifying a HTML color value",
			"",
			"  <dirname> Directory in which to place generated HTML files",
			"            The current working directory is used if this option",
			"            is not specified",
		};

		for (int i = 0; i < msgs.length; i++) {
			IPG.printNotQuiet (msgs[i]);
		}
	}

	public void hyperlink (Type it) {
		// Types and literals used as references are rendered by Href as links, not by this class
		// as definitions.
		it.visit (href);
	}

	public void hyperlink (Literal it) {
		it.visit (href);
	}

	public void scopes (Contained c) {

		// Recursion stops at the node without a parent, so that root never prints. Ancestors print
		// before their children, which puts the outermost scope first.
		if (c.parent == null) return;

		scopes (c.parent);

		hout.print (
			"<A href=\"" + c.location.path.getBody () + ".html#" +
			c.qualified ("::") + "\">" + c.id + "</A>::"
		);
	}
}
