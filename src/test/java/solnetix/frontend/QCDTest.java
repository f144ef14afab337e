/*
 * Checks that the QcdTraverser plug-in, run on QCD and DCD XML files, writes the same Java
 * wrappers that the CorbaConnector plug-in writes from the equivalent IDL. The first test
 * generates wrappers and an Account.qcd from IDL, moves the structure's ElementDefs into a
 * separate DCD, feeds both back through IPG's XML path and compares the outputs. Generated files
 * land in the working directory, so they are read by plain name.
 */
package solnetix.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldevo.utility.option.Options;
import com.seldevo.xml.mapper.DocumentMap;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.construct.Specification;

public class QCDTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The three wrapper files both plug-ins write for interface Account, in the working directory.
	 */
	static final String[] WRAPPERS = {"Helper_Account.java", "BoiWrapper_Account.java", "CorbaWrapper_Account.java"};

	/** Runs IPG on the XML files with the options that QCD.main adds, behind the licence. */
	static void qcd(File[] files) throws Exception
	{
		// Five extra slots for the plug-in switches, appended after the file paths.
		String[] args = new String[files.length + 5];
		for (int i = 0; i < files.length; i++)
			args[i] = files[i].getPath();
		System.arraycopy(new String[] {"--gen-QcdTraverser", "--factory-package", "xml.parser",
			"--plugin-package", "xml.writer"}, 0, args, files.length, 5);
		IPG.options = new Options();
		// Clearing the static diagnostics means the totals read afterwards count this run only.
		IPG.diagnostics = null;
		IPG.processOptions(args);
		DocumentMap[] documents = new DocumentMap[files.length];
		for (int i = 0; i < files.length; i++)
			documents[i] = IPG.processXmlFile(files[i].getPath()).document;
		IPG.processPlugin("QcdTraverser", new Specification[0], documents);
	}

	static String read(String name) throws Exception
	{
		return Files.readString(new File(name).toPath());
	}

	@Test
	public void wrappersFromTheQcdOfAnInterfaceAndADcdMatchThoseFromItsIdl() throws Exception
	{
		// QCD.main stops at the refused licence request, so the test goes through qcd() to reach
		// the same steps.
		assertEquals("Request license failed: no licence server is available\n",
			IPGTest.stderr(() -> QCD.main(new String[] {"a.qcd"})));
		String idl = "module Bank {\n"
			+ "  struct Point { long x; string name; };\n"
			+ "  typedef sequence<Point> Points;\n"
			+ "  interface Account {\n"
			+ "    readonly attribute long id;\n"
			+ "    attribute string owner;\n"
			+ "    long move(in Point p, out Points ps, inout string n, in double d);\n"
			+ "    void ping(in short s);\n"
			+ "  };\n"
			+ "};\n";
		IPGTest.plugin("CorbaConnector", IPGTest.parse(tmp, idl, new String[] {"-p", "bridge.generator",
			"--gen-CorbaConnector", "--CorbaConnector-qcd", "--CorbaConnector-helper",
			"--CorbaConnector-boi-wrapper", "--CorbaConnector-corba-wrapper"}));
		String[] fromIdl = new String[WRAPPERS.length];
		for (int i = 0; i < WRAPPERS.length; i++)
		{
			fromIdl[i] = read(WRAPPERS[i]);
			new File(WRAPPERS[i]).delete();
		}
		// The structure's ElementDefs move to a DCD.
		String qcd = read("Account.qcd");
		// Matches each ElementDef whose Id is Bank__Point, Bank__Point__x or Bank__Point__name, up
		// to its self-closing end or closing tag; DOTALL lets the lazy .*? span lines.
		Matcher point = Pattern.compile("<ElementDef[^>]*Id=\"Bank__Point(__x|__name)?\".*?(/>|</ElementDef>)",
			Pattern.DOTALL).matcher(qcd);
		String dcd = "<?xml version=\"1.0\"?>\n<DCD>\n";
		while (point.find())
			dcd += point.group() + "\n";
		File dcdFile = new File(tmp.getRoot(), "Types.dcd");
		Files.writeString(dcdFile.toPath(), dcd + "</DCD>\n");
		File qcdFile = new File(tmp.getRoot(), "Account.qcd");
		// replaceAll resets the matcher and removes every matched ElementDef, so the QCD keeps
		// only the interface's own definitions.
		Files.writeString(qcdFile.toPath(), point.replaceAll(""));

		qcd(new File[] {dcdFile, qcdFile});

		assertEquals(0, IPG.diagnostic().total);
		// The QCD does not name the interface's module.
		assertEquals(fromIdl[0], read(WRAPPERS[0]));
		// Names the IDL-built wrappers qualify with Bank appear unqualified in those built from
		// the QCD.
		assertEquals(fromIdl[1].replace("Bank.AccountPOA", "AccountPOA"), read(WRAPPERS[1]));
		assertEquals(fromIdl[2].replace("Bank.Account", "Account"), read(WRAPPERS[2]));
	}

	@Test
	public void elementWithoutElementDefIsReportedAndNothingIsWritten() throws Exception
	{
		File qcd = tmp.newFile("Shop.qcd");
		Files.writeString(qcd.toPath(), "<?xml version=\"1.0\"?>\n<QCD>\n"
			+ "<ManagerDef Type=\"Shop\"><Query>m_buy</Query></ManagerDef>\n"
			+ "<QueryDef Type=\"m_buy\" Language=\"BaanDLL\"><DLL>Shop</DLL><Method>m_buy</Method>\n"
			+ "  <Parameters><Element Scope=\"In\">m_buy__item</Element></Parameters>\n"
			+ "  <Return><Element>m_buyReturn</Element></Return></QueryDef>\n"
			+ "<ElementDef Model=\"Elements\" Id=\"m_buyReturn\" Type=\"m_buy\"><Group></Group></ElementDef>\n"
			+ "</QCD>\n");

		qcd(new File[] {qcd});

		// m_buy__item is used in Parameters but has no ElementDef, so processing stops with this
		// error.
		assertEquals("error: Element \"m_buy__item\" is defined by no ElementDef of the QCD or of a DCD before it",
			IPG.diagnostic().getDiagnostics()[0].toString());
		// No wrapper is written when the QCD refers to an undefined element.
		assertFalse(new File("Helper_Shop.java").exists());
	}
}
