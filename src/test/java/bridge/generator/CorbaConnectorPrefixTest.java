/*
 * Checks that the --orbix, -x, -b and -w options change the package and type prefixes in the
 * helper and in both wrappers, using CorbaConnectorTest.generate.
 */
package bridge.generator;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CorbaConnectorPrefixTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void orbixAndPackagePrefixesChangeTheWrappers() throws Exception
	{
		// With --orbix the BOI wrapper's name gains the module, Bank_, and it extends
		// _AccountImplBase.
		String[] text = CorbaConnectorTest.generate(tmp, new String[] {"Helper_Account.java",
			"BoiWrapper_Bank_Account.java", "CorbaWrapper_Account.java"},
			new String[] {"--orbix", "-x", "org.idl", "-b", "com.boi", "-w", "com.wrap"});

		assertTrue(text[0].contains("package com.wrap;"));
		// -x prefixes CORBA types with org.idl, -b prefixes BOI classes with com.boi, and -w sets
		// the package com.wrap.
		assertTrue(text[0].contains("static org.idl.Bank.Point boi2corba(com.boi.Bank__Point boi_Point)"));
		assertTrue(text[1].contains("package com.wrap;"));
		assertTrue(text[1].contains(
			"public class BoiWrapper_Bank_Account extends org.idl.Bank._AccountImplBase implements IBoiWrapper"));
		assertTrue(text[2].contains("private static org.idl.Bank.Account corba_object = null;"));
		assertTrue(text[2].contains("com.boi.m_move__p boi_p,"));
	}
}
