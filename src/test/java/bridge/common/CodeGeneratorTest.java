package bridge.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.frontend.IPGTest;

public class CodeGeneratorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The templates' conventions: an aiContext parameter and a status in each operation. */
	static final String IDL =
		"struct aiContext { string AdaptorKey; string InterfaceId; };\n"
		+ "module AI_X {\n"
		+ "  struct XStatus { long code; string text; };\n"
		+ "  struct Line { long qty; double price; };\n"
		+ "  typedef sequence<Line> Lines;\n"
		+ "  interface aiXOrder {\n"
		+ "    void create(in aiContext ctx, in long id, in Lines items, out XStatus status);\n"
		+ "    void find(in aiContext ctx, in string key, out Line found, out XStatus status);\n"
		+ "  };\n"
		+ "};\n";

	@Before
	public void clean()
	{
		String[] old = written();
		for (int i = 0; i < old.length; i++)
			new File(old[i]).delete();
	}

	/** The files of the pattern in the working directory. */
	static String[] written()
	{
		String[] names = new File(".").list((dir, name) -> name.startsWith("aiXOrder_"));
		Arrays.sort(names);
		return names;
	}

	static void generate(TemporaryFolder tmp, String[] parts) throws Exception
	{
		String[] args = new String[parts.length + 3];
		args[0] = "-p";
		args[1] = "example";
		args[2] = "--gen-aiXOrder";
		for (int i = 0; i < parts.length; i++)
			args[i + 3] = "--aiXOrder-" + parts[i];
		IPGTest.plugin("aiXOrder", IPGTest.parse(tmp, IDL, args));
	}

	@Test
	public void pluginWritesEachSelectedPartOfThePatternFromTheTemplates() throws Exception
	{
		generate(tmp, new String[] {"lang-cpp", "lang-java", "view", "portal", "view-bridge", "portal-bridge"});

		assertEquals("[aiXOrder_m.java, aiXOrder_p.cc, aiXOrder_p.hh, aiXOrder_p.java, aiXOrder_pb.java,"
			+ " aiXOrder_sp.cc, aiXOrder_sp.hh, aiXOrder_v.cc, aiXOrder_v.hh, aiXOrder_v.java, aiXOrder_vb.cc,"
			+ " aiXOrder_vb.hh, aiXOrder_vb.java]", Arrays.toString(written()));
		String[] names = written();
		for (int i = 0; i < names.length; i++)
		{
			String text = Files.readString(new File(names[i]).toPath());
			assertTrue(names[i], text.contains("create"));
		}
		assertTrue(Files.readString(new File("aiXOrder_p.cc").toPath())
			.contains("    ReceivedRequest(\"aiXOrder\", \"find\", ctx);"));
	}

	@Test
	public void languageFlagsSelectCppByDefaultOrJava() throws Exception
	{
		generate(tmp, new String[] {"view"});
		assertEquals("[aiXOrder_v.cc, aiXOrder_v.hh]", Arrays.toString(written()));

		clean();
		generate(tmp, new String[] {"lang-java", "portal"});
		assertEquals("[aiXOrder_m.java, aiXOrder_p.java]", Arrays.toString(written()));
	}
}
