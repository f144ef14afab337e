/*
 * Checks IPG's option handling: --help with a plug-in name prints that plug-in's help after the
 * version, an empty help list falls back to the general usage line, and an unknown switch becomes
 * an error diagnostic.
 */
package solnetix.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevo.utility.option.Options;

import org.junit.Test;

public class IPGOptionsTest
{
	@Test
	public void helpVersionAndUnknownSwitch() throws Exception
	{
		// -p solnetix.plugin makes HTML resolve to solnetix.plugin.HTML, whose help printHelp
		// shows after the version line.
		IPG.processOptions(new String[] {"--help", "HTML", "-p", "solnetix.plugin", "--version"});
		String out = IPGTest.stderr(() -> { IPG.printVersion(); IPG.printHelp(); });
		assertTrue(out, out.startsWith("VERSION: Developer Build 001 of 29 November 2000\n\n"
			+ "Plug-in \"solnetix.plugin.HTML\" help:\n\n"
			+ "Generates an HTML representation of the IDL source"));

		IPG.help = new String[0];
		assertTrue(IPGTest.stderr(() -> IPG.printHelp()).contains(
			"java solnetix.frontend.IPG (< file>.idl|< file>.xml)+ <option>* [--gen-<plugin>]*"));

		// A new Options clears the switches of the run above before the unknown -Z is parsed.
		IPG.options = new Options();
		IPG.processOptions(new String[] {"a.idl", "-Z"});
		assertEquals("error: Unrecognized switch `-Z'", IPG.diagnostic().getDiagnostics()[0].toString());

		// Another option set, such as the one a plug-in's options are read from, keeps the aliases.
		new Options();
		IPG.options.getOptionSet("gen-");
		IPG.options.getopt(new String[] {"-q"});
	}
}
