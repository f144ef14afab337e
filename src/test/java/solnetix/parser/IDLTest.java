/*
 * Tests the IDL parser directly on text that carries a cpp line marker, so locations read as
 * t.idl. The passing case checks the whole declaration tree through describe, which prints each
 * Contained with its kind, name, mode, base type, line and kind-specific details, indenting the
 * contents of containers. Each other case builds a small file of faulty declarations and compares
 * the complete list of diagnostics and their lines. Together they cover scoping, kind checks,
 * constant ranges, structure and union shape, operation rules, inheritance and recovery from a
 * syntax error.
 */
package solnetix.parser;

import static org.junit.Assert.assertEquals;

import com.seldevo.utility.diagnostic.Diagnostic;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Mode;
import solnetix.construct.Operation;
import solnetix.construct.Specification;

public class IDLTest
{
	/** Parses text as the file t.idl, as cpp hands it on, through the one static parser. */
	private static Specification parse(String text) throws ParseException
	{
		InputStream in = new ByteArrayInputStream(("# 1 \"t.idl\"\n" + text).getBytes());
		// The parser is static: it is constructed once, and later calls ReInit it on the new input
		// instead of building another instance.
		if (IDL.token_source == null)
			new IDL(in);
		else
			IDL.ReInit(in);
		return IDL.specification();
	}

	private static String diagnostics(String text) throws ParseException
	{
		return diagnostics(parse(text));
	}

	/** One line per declaration: kind, name, mode, base type, line and what else it holds. */
	private static String describe(Contained c, String indent)
	{
		String s = indent + c.getClass().getSimpleName() + " " + c.id
			+ (c.mode == Mode.in ? " in" : c.mode == Mode.out ? " out" : c.mode == Mode.inout ? " inout"
				: c.mode == Mode.readonly ? " readonly" : c.mode == Mode.oneway ? " oneway" : "")
			+ (c.base != null ? " : " + c.base.id : "") + " @" + c.location.line;
		if (c instanceof Constant)
			s += " = " + ((Constant) c).value;
		// Indexed kinds print one bracketed bound per dimension, so Matrix[3][4] gives [3] [4] and
		// an unbounded sequence gives [0].
		if (c instanceof Indexed)
			for (int i = 0; i < ((Indexed) c).getIndices().length; i++)
				s += " [" + ((Indexed) c).getIndices()[i] + "]";
		if (c instanceof Case)
			for (int i = 0; i < ((Case) c).getLabels().length; i++)
				s += " case " + ((Case) c).getLabels()[i];
		if (c instanceof Interface)
			for (int i = 0; i < ((Interface) c).getAncestors().length; i++)
				s += " : " + ((Interface) c).getAncestors()[i].id;
		if (c instanceof Operation)
		{
			for (int i = 0; i < ((Operation) c).getExceptions().length; i++)
				s += " raises " + ((Operation) c).getExceptions()[i].id;
			for (int i = 0; i < ((Operation) c).getContexts().length; i++)
				s += " context " + ((Operation) c).getContexts()[i];
		}
		s += "\n";
		// Contents recurse with two more spaces of indent, so nesting in the output mirrors
		// nesting in the IDL.
		if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getContents().length; i++)
				s += describe(((Container) c).getContents()[i], indent + "  ");
		return s;
	}

	@Test
	public void goodTextParsesIntoItsDeclarations() throws Exception
	{
		Specification spec = parse(
			"// comment\n"
			+ "module Bank { /* comment */\n"
			+ "  const long MAX = 017 + 0x1F * 2; const double PI = 3.5e1; const string S = \"a\" \"b\";\n"
			+ "  const char C = 'x'; const boolean B = TRUE; const short NEG = -(1 << 3) | 0;\n"
			+ "  enum Color { RED, GREEN };\n"
			+ "  typedef sequence<long, 10> Longs; typedef sequence<Color> Colors;\n"
			+ "  typedef string<20> Text; typedef long Matrix[3][4];\n"
			+ "  struct Point { long x; long y; };\n"
			+ "  union U switch (Color) { case RED: case GREEN: long a; default: string b; };\n"
			+ "  exception Failed { string reason; };\n"
			+ "  interface Account;\n"
			+ "  interface Base { readonly attribute Text owner; attribute unsigned short count; };\n"
			+ "  interface Account : Base {\n"
			+ "    oneway void ping(in long n);\n"
			+ "    long move(in Point p, out Longs l, inout ::Bank::Text t) raises (Failed) context (\"user\", \"app*\");\n"
			+ "  };\n"
			+ "};\n");

		// An empty string means the whole text parsed without a diagnostic.
		assertEquals("", diagnostics(spec));
		assertEquals("t.idl", spec.path.toString());
		assertEquals(
			"Specification  @1\n"
			+ "  Module Bank @2\n"
			+ "    Constant MAX : long @3 = 77\n"
			+ "    Constant PI : double @3 = 35.0\n"
			+ "    Constant S : string @3 = ab\n"
			+ "    Constant C : char @4 = 'x'\n"
			+ "    Constant B : boolean @4 = true\n"
			+ "    Constant NEG : short @4 = -8\n"
			+ "    Enumeration Color @5\n"
			+ "    Enumerator RED @5\n"
			+ "    Enumerator GREEN @5\n"
			+ "    Typedef Longs : Longs @6\n"
			+ "    Sequence Longs : long @6 [10]\n"
			+ "    Typedef Colors : Colors @6\n"
			+ "    Sequence Colors : Color @6 [0]\n"
			+ "    Typedef Text : Text @7\n"
			+ "    String Text @7 [20]\n"
			+ "    Typedef Matrix : Matrix @7\n"
			+ "    Array Matrix : long @7 [3] [4]\n"
			+ "    Structure Point @8\n"
			+ "      Member x : long @8\n"
			+ "      Member y : long @8\n"
			+ "    Union U : Color @9\n"
			+ "      Case a : long @9 case RED case GREEN\n"
			+ "      Case b : string @9 case default\n"
			+ "    Exception Failed @10\n"
			+ "      Member reason : string @10\n"
			+ "    Interface Account @11 : Base\n"
			+ "      Operation ping oneway : void @14\n"
			+ "        Parameter n in : long @14\n"
			+ "      Operation move : long @15 raises Failed context user context app*\n"
			+ "        Parameter p in : Point @15\n"
			+ "        Parameter l out : Longs @15\n"
			+ "        Parameter t inout : Text @15\n"
			+ "    Interface Base @12\n"
			+ "      Attribute owner readonly : Text @12\n"
			+ "      Attribute count : unsigned short @12\n",
			describe(spec, ""));
	}

	private static String diagnostics(Specification spec)
	{
		String all = "";
		Diagnostic[] ds = spec.diagnostics.getDiagnostics();
		for (int i = 0; i < ds.length; i++)
			all += ds[i] + "\n";
		return all;
	}

	@Test
	public void namesMustBeUniqueKnownAndUnambiguous() throws Exception
	{
		assertEquals(
			"error: 1: \"Module\" conflicts with an IDL keyword\n"
			+ "error: 3: \"S\" already defined\n"
			+ "          previous definition at: t.idl: 2\n"
			+ "error: 4: \"s\" already defined\n"
			+ "          previous definition at: t.idl: 2\n"
			+ "error: 7: previous use of \"T\" precludes definition here\n"
			+ "          previously used at: t.idl: 6\n"
			+ "error: 8: \"Missing\" not found\n"
			+ "error: 9: \"T\" is not a scope\n"
			+ "error: 12: \"X\" is ambiguous\n",
			diagnostics(
				"typedef long Module;\n"
				+ "struct S { long x; };\n"
				+ "struct S { long y; };\n"
				+ "typedef long s;\n"
				+ "typedef long T;\n"
				+ "interface I { attribute T a;\n"
				+ "  typedef short T; };\n"
				+ "typedef Missing M;\n"
				+ "typedef T::x N;\n"
				+ "interface A1 { typedef long X; };\n"
				+ "interface A2 { typedef long X; };\n"
				+ "interface A3 : A1, A2 { attribute X b; };\n"
				+ "typedef ::S G;\n"));
	}

	@Test
	public void referencesMustNameTheRightKind() throws Exception
	{
		// Every name resolves but to the wrong kind: a module used as a type, a structure as a
		// value, as an exception and as a discriminator, and any as a constant type.
		assertEquals(
			"error: 3: \"M\" is not a type\n"
			+ "error: 4: \"S\" does not have an associated literal value\n"
			+ "error: 5: \"S\" in raise clause is not an exception\n"
			+ "error: 6: \"A\" is not a legal constant type\n"
			+ "error: 7: \"S\" is not a legal union discriminator type\n",
			diagnostics(
				"module M { typedef long X; };\n"
				+ "struct S { long x; };\n"
				+ "typedef M T;\n"
				+ "const long L = S;\n"
				+ "interface I { void f() raises (S); };\n"
				+ "typedef any A; const A C = 1;\n"
				+ "union U switch (S) { case 1: long a; };\n"));
	}

	@Test
	public void valuesMustFitTheirTypesAndBounds() throws Exception
	{
		// 40000 exceeds short's 32767, -1 is below unsigned short's 0 and 70000 exceeds a short
		// discriminator; a sequence bound of 0 and a string bound of 1.5 are refused.
		assertEquals(
			"error: 1: constant \"A\" value/type/range mismatch\n"
			+ "error: 2: constant \"B\" value/type/range mismatch\n"
			+ "error: 3: constant \"C\" value/type/range mismatch\n"
			+ "error: 4: label \"70000\" value/type/range mismatch\n"
			+ "error: 5: integer must be positive\n"
			+ "error: 6: integer value required\n",
			diagnostics(
				"const long A = \"text\";\n"
				+ "const short B = 40000;\n"
				+ "const unsigned short C = -1;\n"
				+ "union U switch (short) { case 70000: long a; };\n"
				+ "typedef sequence<long, 0> Z;\n"
				+ "typedef string<1.5> F;\n"));
	}

	@Test
	public void structuresAndUnionsMustBeWellFormed() throws Exception
	{
		// An empty structure, R and V containing themselves, and label 1 used by two branches of U
		// are each reported once at their line.
		assertEquals(
			"error: 1: structure \"Empty\" must have at least one member\n"
			+ "error: 2: recursive structure definition\n"
			+ "error: 3: recursive union definition\n"
			+ "error: 4: duplicate label \"1\"\n",
			diagnostics(
				"struct Empty { };\n"
				+ "struct R { long a; R next[2]; sequence<R> ok; };\n"
				+ "union V switch (long) { case 1: V w; };\n"
				+ "union U switch (long) { case 1: long a; case 2: case 1: long b; };\n"));
	}

	@Test
	public void operationsMustKeepTheirRules() throws Exception
	{
		// The oneway f breaks three rules and each is reported; of the four context strings only
		// a.b_c* passes, as 1a starts with a digit, a*b has an inner asterisk and a$ has an
		// illegal character.
		assertEquals(
			"error: 3: oneway operation \"f\" must return void\n"
			+ "error: 3: oneway operation\"f\" can only have in parameters\n"
			+ "error: 3: oneway operation \"f\" must have empty raises clause\n"
			+ "error: 4: exception \"E\" may appear only once in the \"g\" operation's raises clause\n"
			+ "error: 5: context string must begin with letter [a-zA-Z]\n"
			+ "error: 5: asterisk must be last letter of context string\n"
			+ "error: 5: context string contains illegal characters\n",
			diagnostics(
				"exception E { };\n"
				+ "interface I {\n"
				+ "  oneway long f(out long x) raises (E);\n"
				+ "  void g() raises (E, E);\n"
				+ "  void h() context (\"1a\", \"a*b\", \"a$\", \"a.b_c*\");\n"
				+ "};\n"));
	}

	@Test
	public void inheritanceMustBeUniqueAndUnambiguous() throws Exception
	{
		// op inherited from both A and B is reported at C's line with both origins; naming A twice
		// in D's list is a separate error.
		assertEquals(
			"error: 3: ambiguous name \"op\" in interface \"C\"\n"
			+ "          defined in: \"A\" at: t.idl: 1\n"
			+ "          AND in: \"B\" at: t.idl: 2\n"
			+ "error: 4: interface \"A\" may appear only once in the \"D\" interface's inheritence specification\n",
			diagnostics(
				"interface A { void op(); };\n"
				+ "interface B { void op(); };\n"
				+ "interface C : A, B { };\n"
				+ "interface D : A, A { };\n"));
	}

	@Test
	public void syntaxErrorIsReportedAndParsingResumesAfterTheSemicolon() throws Exception
	{
		Specification spec = parse("typedef long;\n\ntypedef short T;\n");

		assertEquals(
			"error: 1: Parse failed: at or near text: \"long\"\n"
			+ "          Expecting: <IDENTIFIER>\n",
			diagnostics(spec));
		assertEquals("T", spec.getContents()[spec.getContents().length - 1].id);
	}
}
