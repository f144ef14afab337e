/*
 * Drives IPG's front end: option parsing, preprocessing a.idl with an include directory, parsing
 * the preprocessed file into a Specification and printing diagnostics per file. The static helpers
 * parse, plugin and stderr are shared with the plug-in and QCD tests, which reuse BANK. IPG keeps
 * options and flags in statics, so a test resets IPG.options before parsing new arguments and
 * clears flags such as cpp_disable afterwards.
 */
package solnetix.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.seldevo.utility.option.Options;
import com.seldevo.xml.mapper.DocumentMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.construct.Contained;
import solnetix.construct.Specification;

public class IPGTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Written to inc/common.idl and included by BANK, so its Id typedef shows how included
	 * definitions are marked as imported.
	 */
	static final String COMMON = "module Common { typedef long Id; };\n";

	public static final String BANK =
		"#include \"common.idl\"\n"
		+ "module Bank {\n"
		+ "  struct Point { Common::Id id; long x; };\n"
		+ "  enum Color { RED, GREEN };\n"
		+ "  union U switch (Color) { case RED: long a; default: string b; };\n"
		+ "  typedef sequence<Point> Points;\n"
		+ "  const long MAX = 0x10;\n"
		+ "  exception Failed { string reason; };\n"
		+ "  interface Account { readonly attribute Points all;\n"
		+ "    long move(in Point p, out Points s) raises (Failed); };\n"
		+ "};\n";

	/**
	 * Writes idl to a.idl, and common.idl to inc/, then reads the options and preprocesses and
	 * parses a.idl as IPG does.
	 */
	public static Specification parse(TemporaryFolder tmp, String idl, String[] more) throws Exception
	{
		File inc = new File(tmp.getRoot(), "inc");
		inc.mkdirs();
		Files.writeString(new File(inc, "common.idl").toPath(), COMMON);
		File file = new File(tmp.getRoot(), "a.idl");
		Files.writeString(file.toPath(), idl);
		// The first three slots hold the file path and -I with the include directory, and the
		// caller's options follow; for more = {"-E"} the array is {a.idl, -I, inc, -E}.
		String[] args = new String[more.length + 3];
		args[0] = file.getPath();
		args[1] = "-I";
		args[2] = inc.getPath();
		System.arraycopy(more, 0, args, 3, more.length);
		IPG.options = new Options();
		IPG.processOptions(args);
		// preprocessFile produces the file that processIdlFile reads; with -E the preprocessed
		// a.ipp is left beside a.idl.
		return IPG.processIdlFile(IPG.preprocessFile(file.getPath()));
	}

	/** Runs a plug-in as IPG does. */
	public static void plugin(String name, Specification spec)
	{
		IPG.processPlugin(name, new Specification[] {spec}, new DocumentMap[0]);
	}

	/**
	 * Captures System.err while run executes, restores it in finally even on failure, and drops
	 * carriage returns.
	 */
	public static String stderr(Runnable run)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setErr(new PrintStream(text, true));
		try {
			run.run();
		} finally {
			System.setErr(err);
		}
		return text.toString().replace("\r", "");
	}

	@Test
	public void mainStopsAtTheLicenceCheck() throws Exception
	{
		File idl = tmp.newFile("x.idl");

		// The licence request is refused before any file is handled, so stderr holds only the
		// refusal and no x.ipp is produced.
		String err = stderr(() -> IPG.main(new String[] {idl.getPath(), "--version"}));

		assertEquals("Request license failed: no licence server is available\n", err);
		assertFalse(new File(tmp.getRoot(), "x.ipp").exists());
	}

	@Test
	public void preprocessesAndParsesWithIncludedDefinitionsImported() throws Exception
	{
		Specification spec = parse(tmp, BANK, new String[] {"-E"});

		assertTrue(new File(tmp.getRoot(), "a.ipp").exists());
		assertEquals(0, spec.diagnostics.total);
		Contained[] top = spec.getContents();
		assertEquals("Common", top[0].id);
		assertTrue(top[0].imported());
		assertEquals("Bank", top[1].id);
		assertFalse(top[1].imported());
		assertEquals(2, top[1].location.line);
		// A missing preprocessed file surfaces as FileNotFoundException rather than as a
		// diagnostic.
		assertThrows(FileNotFoundException.class, () -> IPG.processIdlFile(new File(tmp.getRoot(), "none.ipp")));
	}

	@Test
	public void definesAndUndefinesReachThePreprocessor() throws Exception
	{
		String idl = "#ifdef EXTRA\nmodule Extra { typedef long L; };\n#endif\nmodule Base { typedef long L; };\n";

		assertEquals("Extra", parse(tmp, idl, new String[] {"-D", "EXTRA"}).getContents()[0].id);
		// -U after -D undefines EXTRA again, so the ifdef block is skipped and Base is the first
		// declaration.
		assertEquals("Base", parse(tmp, idl, new String[] {"-D", "EXTRA", "-U", "EXTRA"}).getContents()[0].id);
	}

	@Test
	public void fileWithErrorsPrintsItsDiagnosticsWithLines() throws Exception
	{
		File idl = tmp.newFile("bad.idl");
		Files.writeString(idl.toPath(), "module M {\n  struct S { };\n  interface I { oneway long f(); };\n};\n");
		IPG.processOptions(new String[] {idl.getPath()});
		String expected = "In top-level file \"" + idl.getPath() + "\":\n"
			+ "error: 2: structure \"S\" must have at least one member\n"
			+ "error: 3: oneway operation \"f\" must return void\n";

		Specification spec = IPG.processIdlFile(IPG.preprocessFile(idl.getPath()));

		// Diagnostics are printed under the path of the top-level file, each with its line number.
		assertEquals(expected, stderr(() -> IPG.printDiagnosticsForFileSet(spec.getPaths())));

		/* without cpp the file is opened under the name it was given */
		IPG.options = new Options();
		IPG.processOptions(new String[] {idl.getPath(), "--cpp-disable"});
		Specification raw = IPG.processIdlFile(IPG.preprocessFile(idl.getPath()));
		// cpp_disable is static and would otherwise stay set for later tests.
		IPG.cpp_disable = false;

		assertEquals(expected, stderr(() -> IPG.printDiagnosticsForFileSet(raw.getPaths())));
	}
}
