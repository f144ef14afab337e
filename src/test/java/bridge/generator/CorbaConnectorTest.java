/*
 * Runs the CorbaConnector plug-in of package bridge.generator over a Bank module, then checks the
 * QCD file, helper, BOI wrapper and CORBA wrapper it writes into the working directory. The IDL
 * covers enum, struct, sequence, alias and recursive struct types, readonly and writable
 * attributes, and every parameter mode. CorbaConnectorPrefixTest also uses generate and passes
 * extra options.
 */
package bridge.generator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.frontend.IPGTest;

public class CorbaConnectorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String IDL =
		"module Bank {\n"
		+ "  enum Color { RED, GREEN };\n"
		+ "  struct Point { long x; string name; octet b; unsigned long u; unsigned short s; };\n"
		+ "  typedef sequence<Point> Points;\n"
		+ "  typedef Point P2;\n"
		+ "  typedef sequence<P2> P2s;\n"
		+ "  struct Node { long v; sequence<Node> kids; };\n"
		+ "  interface Account {\n"
		+ "    readonly attribute long id;\n"
		+ "    attribute string owner;\n"
		+ "    long move(in Point p, out Points ps, inout string n, in Color c, in double d,\n"
		+ "      in P2s q, in Node t);\n"
		+ "  };\n"
		+ "};\n";

	/**
	 * Runs the plug-in on IDL, with more options, in the working directory, and answers the
	 * files it wrote there.
	 */
	static String[] generate(TemporaryFolder tmp, String[] files, String[] more) throws Exception
	{
		// Deletes each expected file first so a stale copy cannot pass; reading a file the run did
		// not write throws.
		for (int i = 0; i < files.length; i++)
			new File(files[i]).delete();
		// These options enable the plug-in and its QCD, helper, BOI wrapper and CORBA wrapper
		// outputs; extra options are appended after them.
		String[] options = {"-p", "bridge.generator", "--gen-CorbaConnector", "--CorbaConnector-qcd",
			"--CorbaConnector-helper", "--CorbaConnector-boi-wrapper", "--CorbaConnector-corba-wrapper"};
		String[] args = new String[options.length + more.length];
		System.arraycopy(options, 0, args, 0, options.length);
		System.arraycopy(more, 0, args, options.length, more.length);
		IPGTest.plugin("CorbaConnector", IPGTest.parse(tmp, IDL, args));
		String[] text = new String[files.length];
		for (int i = 0; i < files.length; i++)
			text[i] = Files.readString(new File(files[i]).toPath());
		return text;
	}

	@Test
	public void writesQcdHelperAndWrappersOfTheInterface() throws Exception
	{
		String[] text = generate(tmp, new String[] {"Account.qcd", "Helper_Account.java",
			"BoiWrapper_Account.java", "CorbaWrapper_Account.java"}, new String[0]);

		String qcd = text[0];
		// Queries list m_move, then _get_ for each attribute, and _set_ only for the writable
		// owner.
		assertTrue(qcd.contains("<ManagerDef Type=\"Account\">\n    <Query>m_move</Query>\n"
			+ "    <Query>_get_id</Query>\n    <Query>_get_owner</Query>\n    <Query>_set_owner</Query>\n"));
		assertFalse(qcd.contains("_set_id"));
		// The inout parameter n becomes element m_move__n with Scope InOut.
		assertTrue(qcd.contains("<Element Scope=\"InOut\">m_move__n</Element>"));
		// A sequence typedef becomes an Elements ElementDef with a ZeroOrMore group, its Id
		// qualified by the module as Bank__Points.
		assertTrue(qcd.contains("<ElementDef Model=\"Elements\" Id=\"Bank__Points\" Type=\"Points\">\n"
			+ "    <Group Occurs=\"ZeroOrMore\">"));
		// double maps to Datatype r8, and octet to ui1.
		assertTrue(qcd.contains("Id=\"m_move__d\" Type=\"m_move__d\" Datatype=\"r8\"/>"));
		assertTrue(qcd.contains("Datatype=\"ui1\""));
		assertTrue(text[1].contains("static Bank.Point boi2corba(Bank__Point boi_Point)"));
		// P2s holds the alias P2; elements are added under the alias name but converted with the
		// Point converter.
		assertTrue(text[1].contains("boi_P2s.addBank__P2(corba2Bank__Point(corba_P2s[i]));"));
		// Masking with 0xFFFFFFFFL turns a negative Java int back into the unsigned value, so -1
		// becomes 4294967295.
		assertTrue(text[1].contains("boi_Point.setBank__Point__u(((corba_Point.u) & 0xFFFFFFFFL));"));
		assertTrue(text[1].contains("static Bank__Node corba2Bank__Node(Bank.Node corba_Node)"));
		assertTrue(text[1].contains("static Bank__Points corba2Bank__Points(Bank.Point[] corba_Points)"));
		assertTrue(text[2].contains("public class BoiWrapper_Account extends Bank.AccountPOA implements IBoiWrapper"));
		// out and inout parameters use Holder classes, and the long result becomes a Java int.
		assertTrue(text[2].contains("public int move(\n    Bank.Point corba_p,\n    Bank.PointsHolder corba_ps,\n"
			+ "    org.omg.CORBA.StringHolder corba_n,\n    Bank.Color corba_c,\n    double corba_d"));
		assertTrue(text[2].contains("public void owner(String corba_value)"));
		assertTrue(text[3].contains("public static void _set_owner(String boi_value)"));
		// The enum reaches the CORBA wrapper as an int and is rebuilt with from_int.
		assertTrue(text[3].contains("Bank.Color corba_c = Bank.Color.from_int(boi_c);"));
	}
}
