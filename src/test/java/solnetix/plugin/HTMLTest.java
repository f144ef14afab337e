/*
 * Runs the HTML plug-in on BANK and checks the page a.html it writes to the folder given by
 * --HTML-directory. Each definition of a.idl must get an anchor named by its scoped name,
 * references link to those anchors, and Common::Id, defined in the included file, is linked to
 * common.html but gets no anchor on this page.
 */
package solnetix.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldevo.xml.mapper.DocumentMap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.construct.Specification;
import solnetix.frontend.IPGTest;

public class HTMLTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesOnePageDocumentingEachDefinitionOfTheFile() throws Exception
	{
		File out = tmp.newFolder("out");
		Specification spec = IPGTest.parse(tmp, IPGTest.BANK,
			new String[] {"-p", "solnetix.plugin", "--gen-HTML", "--HTML-directory", out.getPath()});

		IPGTest.plugin("HTML", spec);

		String page = Files.readString(new File(out, "a.html").toPath());
		// The scoped name of each definition in Bank, nested attribute and operation included.
		String[] defined = {"Bank", "Bank::Point", "Bank::Color", "Bank::U", "Bank::Points", "Bank::MAX",
			"Bank::Failed", "Bank::Account", "Bank::Account::all", "Bank::Account::move"};
		for (int i = 0; i < defined.length; i++)
			assertTrue(defined[i], page.contains("<A name =\"" + defined[i] + "\">"));
		assertTrue(page.contains("<A href=\"a.html#Bank::Point\">Point</A>"));
		assertTrue(page.contains("<A href=\"common.html#Common::Id\">Id</A>"));
		assertFalse(page.contains("<A name =\"Common"));
	}
}
