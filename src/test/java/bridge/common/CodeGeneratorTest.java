/*
 * Runs the aiXOrder and aiPdmPart plug-ins of package example over fixed IDL text, then checks the
 * files they write into the working directory by name and by fragments of their text. IDL goes
 * through IPGTest.parse with the rule's temporary folder, and IPGTest.plugin runs the named
 * plug-in on the result. The aiXOrder tests pick pattern parts with command-line flags. The
 * aiPdmPart tests choose templates by assigning factories to the static fields header, code or
 * java of example.aiPdmPart before each run. Those fields and the working directory outlive a
 * test, so clean removes the aiXOrder_ files and bridge removes the file it is about to read.
 */
package bridge.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import bridge.template.Portal;
import bridge.template.application.client.Linkage;
import bridge.template.application.client.MomQ;
import bridge.template.application.client.MomQReq;
import bridge.template.application.client.Servient;
import bridge.template.application.server.Idl2Db;
import bridge.template.application.server.Ftp;
import bridge.template.application.server.MomQFile;
import bridge.template.application.server.Xlator;

import bridge.template.library.client.CToCpp;
import bridge.template.library.client.SeqChunker;

import example.aiPdmPart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solnetix.frontend.IPGTest;

public class CodeGeneratorTest
{
	/**
	 * A fresh temporary folder for each test, handed to IPGTest.parse with the IDL text.
	 */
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
		+ "    long count(in aiContext ctx, out XStatus status);\n"
		+ "  };\n"
		+ "};\n";

	/**
	 * Runs before each test and is also called inside tests to separate two runs, so written()
	 * lists only files from the latest generation.
	 */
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
		// Only names starting with aiXOrder_ are listed; aiPdmPart files written by other tests
		// are ignored.
		String[] names = new File(".").list((dir, name) -> name.startsWith("aiXOrder_"));
		// File.list gives no fixed order, so sorting lets assertions compare against one
		// alphabetical list.
		Arrays.sort(names);
		return names;
	}

	/**
	 * Builds the command line from the parts, prefixing each part with --aiXOrder-: for {"view"}
	 * it gives -p example --gen-aiXOrder --aiXOrder-view.
	 */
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
		// Six parts with both languages yield the thirteen files below: C++ parts as .cc/.hh pairs
		// and Java parts as .java files.
		generate(tmp, new String[] {"lang-cpp", "lang-java", "view", "portal", "view-bridge", "portal-bridge"});

		assertEquals("[aiXOrder_m.java, aiXOrder_p.cc, aiXOrder_p.hh, aiXOrder_p.java, aiXOrder_pb.java,"
			+ " aiXOrder_sp.cc, aiXOrder_sp.hh, aiXOrder_v.cc, aiXOrder_v.hh, aiXOrder_v.java, aiXOrder_vb.cc,"
			+ " aiXOrder_vb.hh, aiXOrder_vb.java]", Arrays.toString(written()));
		String[] names = written();
		for (int i = 0; i < names.length; i++)
		{
			String text = Files.readString(new File(names[i]).toPath());
			// Every generated file must mention the create operation; the file name is the failure
			// message, so a miss names the file.
			assertTrue(names[i], text.contains("create"));
		}
		// The C++ portal logs each request with the interface name, the operation name and the ctx
		// parameter.
		assertTrue(Files.readString(new File("aiXOrder_p.cc").toPath())
			.contains("    ReceivedRequest(\"aiXOrder\", \"find\", ctx);"));
	}

	@Test
	public void languageFlagsSelectCppByDefaultOrJava() throws Exception
	{
		// With no lang flag, view is generated only as C++, giving the .cc and .hh pair.
		generate(tmp, new String[] {"view"});
		assertEquals("[aiXOrder_v.cc, aiXOrder_v.hh]", Arrays.toString(written()));

		// Removes the first run's files so the second list holds only the Java output.
		clean();
		// The Java portal also writes aiXOrder_m.java beside aiXOrder_p.java.
		generate(tmp, new String[] {"lang-java", "portal"});
		assertEquals("[aiXOrder_m.java, aiXOrder_p.java]", Arrays.toString(written()));
	}

	/** Runs the plug-in on idl with args, and returns its standard error. */
	String stderr(String plugin, String idl, String[] args)
	{
		// IPGTest.stderr returns what the wrapped run printed to standard error.
		return IPGTest.stderr(() -> {
			try {
				IPGTest.plugin(plugin, IPGTest.parse(tmp, idl, args));
			} catch (Exception e) {
				// Checked exceptions from parse or plugin are rethrown unchecked, so the lambda
				// compiles and a failure still ends the test.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void onlyAnErrorBacksOutTheGeneratedFiles() throws Exception
	{
		// The BIZOBJ value XORDER draws the suspicious-setting message, but that is not an error,
		// so the view files stay.
		String[] view = {"-p", "example", "--gen-aiXOrder", "--aiXOrder-view", "--aiXOrder-BIZOBJ", "XORDER"};
		String err = stderr("aiXOrder", IDL, view);
		assertTrue(err, err.contains("BizObj variable setting suspicious"));
		assertEquals("[aiXOrder_v.cc, aiXOrder_v.hh]", Arrays.toString(written()));

		clean();
		// A directory with the header's name makes opening aiXOrder_v.hh fail, which is an error.
		new File("aiXOrder_v.hh").mkdir();
		try {
			err = stderr("aiXOrder", IDL, view);
		} finally {
			// Removed in finally so that an exception from the run does not leave the directory
			// behind for later tests.
			new File("aiXOrder_v.hh").delete();
		}
		assertTrue(err, err.contains("Could not open \"aiXOrder_v.hh\""));
		// After the error no aiXOrder_ file remains, not even aiXOrder_v.cc, and the directory
		// itself is already deleted.
		assertEquals("[]", Arrays.toString(written()));
	}

	@Test
	public void javaPatternsNarrowWithTheInterfacesHelperAndStartPrimitivesAtZero() throws Exception
	{
		// The Java view narrows its reference through aiXOrderHelper; because count returns long,
		// the Java portal declares an int result set to 0.
		generate(tmp, new String[] {"lang-java", "view", "portal"});
		assertTrue(Files.readString(new File("aiXOrder_v.java").toPath()).contains(" = aiXOrderHelper.narrow("));
		assertTrue(Files.readString(new File("aiXOrder_p.java").toPath()).contains("int _returnVal = 0;"));
	}

	/** The PDM server's conventions: a status AI_PDM::PdmStatus, and file names AI_COMMON::FileName. */
	static final String PDM =
		"struct aiContext { string UserLoginId; string AdaptorKey; };\n"
		+ "module AI_COMMON { typedef string FileName; };\n"
		+ "module AI_PDM {\n"
		+ "  struct PdmStatus { long errorInd; string text; };\n"
		+ "  struct PartStruct { long id; };\n"
		+ "  typedef sequence<PartStruct> Parts;\n"
		+ "  struct rulestruct { long id; };\n"
		+ "  union Rule switch (long) { case 1: rulestruct one; };\n"
		+ "  interface aiPdmPart {\n"
		+ "    void Load(in aiContext ctx, in Parts parts, out long count, out PdmStatus status);\n"
		+ "    void Send(in AI_COMMON::FileName aFile, in AI_COMMON::FileName aDestFile, in aiContext ctx, out PdmStatus status);\n"
		+ "    void Save(in aiContext ctx, in AI_COMMON::FileName other, out PdmStatus status);\n"
		+ "    void Find(in aiContext ctx, out Rule found, out PdmStatus status);\n"
		+ "  };\n"
		+ "};\n";

	/** Runs the test plug-in on idl and returns the file it wrote. */
	String bridge(String idl, String lang, String file) throws Exception
	{
		// Deleting the expected file first keeps a stale copy from passing; if the run writes
		// nothing, readString throws.
		new File(file).delete();
		IPGTest.plugin("aiPdmPart", IPGTest.parse(tmp, idl, new String[] {"-p", "example", "--gen-aiPdmPart",
			"--aiPdmPart-App", "Pdm", "--aiPdmPart-" + lang, "--aiPdmPart-portal-bridge"}));
		return Files.readString(new File(file).toPath());
	}

	@Test
	public void xlatorReturnsOnFailureAndCleansUpItsSets() throws Exception
	{
		// Constructor references make the Xlator templates the header and code factories for the
		// next aiPdmPart run.
		aiPdmPart.header = Xlator.Header::new;
		aiPdmPart.code = Xlator.Code::new;
		String text = bridge(PDM, "lang-cpp", "aiPdmPart_pb.cc");

		// Cuts out the Load body, from its definition up to Send's, which relies on Load being
		// written before Send as in the IDL; a missing marker makes substring throw.
		String load = text.substring(text.indexOf("::Load("), text.indexOf("::Send("));
		// After a failed ValidateUser, the Load body resets the message and returns before doing
		// any work.
		assertTrue(load, load.contains("mfail = ValidateUser(uid, aPdmStatus);\n\n     if (mfail != OKAY) {\n       ResetMsg(); \n \n       return;"));
		// The out long count is filled from a local Pdmcount that starts at 0.
		assertTrue(load, load.contains("int Pdmcount=0;"));
		assertTrue(load, load.contains("count = Pdmcount;"));
		// The parts sequence is converted with PartIDLTOMTI, and its set is released with
		// CleanupSO.
		assertTrue(load, load.contains("PartIDLTOMTI(("));
		assertTrue(load, load.contains("CleanupSO (parts_oPtr_Set);"));
		// For the union Rule returned by Find, the null test on Rule_op must come before the first
		// objGetAttribute on it.
		assertTrue(text, text.indexOf("if(Rule_op == NULL)") < text.indexOf("objGetAttribute(Rule_op"));
	}

	@Test
	public void portalReportsAnOperationWithoutContext() throws Exception
	{
		aiPdmPart.header = Portal.Header::new;
		aiPdmPart.code = Portal.Code::new;
		String err = stderr("aiPdmPart", "interface aiPdmPart { void ping(); };\n",
			new String[] {"-p", "example", "--gen-aiPdmPart", "--aiPdmPart-portal-bridge"});
		// The portal template reports the missing aiContext parameter and names the operation.
		assertTrue(err, err.contains("no aiContext parameter in ping"));
	}

	@Test
	public void fileTemplatesSendEachOperationsOwnFile() throws Exception
	{
		aiPdmPart.header = MomQFile.Header::new;
		aiPdmPart.code = MomQFile.Code::new;
		// MomQFile sends the file named by Save's FileName parameter, other.
		String text = bridge(PDM, "lang-cpp", "aiPdmPart_pb.cc");
		assertTrue(text, text.contains("MomQueue.SendFile(MomInterfaceId, MomMsgId, other,"));

		aiPdmPart.header = Ftp.Header::new;
		aiPdmPart.code = Ftp.Code::new;
		text = bridge(PDM, "lang-cpp", "aiPdmPart_pb.cc");
		// Ftp puts Send's aFile to aDestFile.
		assertTrue(text, text.contains("ftp->Put(aFile, aDestFile);"));

		// Fully qualified because java.io.File is imported in this class.
		aiPdmPart.header = bridge.template.application.server.File.Header::new;
		aiPdmPart.code = bridge.template.application.server.File.Code::new;
		text = bridge(PDM, "lang-cpp", "aiPdmPart_pb.cc");
		assertTrue(text, text.contains("strcat(pathName,routecode);\n  delete [] tmpPartNum;"));
	}

	@Test
	public void idl2DbMapsEachOperationsOwnStruct() throws Exception
	{
		// Only the java factory is set, since this run uses lang-java.
		aiPdmPart.java = Idl2Db.Code::new;
		String text = bridge("interface aiPdmPart { struct Order { long id; }; struct Item { long n; };\n"
			+ "  typedef sequence<Order> Orders;\n"
			+ "  void AddOrders(in Orders updates, in boolean isUnitOfWorkComplete);\n"
			+ "  void AddItem(in Item item); };\n", "lang-java", "aiPdmPart_pb.java");

		// AddItem resets mapItem with its own struct parameter, item.
		assertTrue(text, text.contains("mapItem.reset(item);"));
	}

	/** The client side's conventions: PdmStatus starts with its error enumeration. */
	static final String CLIENT =
		"struct aiContext { string UserLoginId; };\n"
		+ "struct XStatus { long errorInd; string text; };\n"
		+ "module AI_PDM {\n"
		+ "  enum ErrorInd { NO_ERROR, FUNCTION_ERROR, SYSTEM_ERROR };\n"
		+ "  struct PdmStatus { ErrorInd errorInd; string code; string text; };\n"
		+ "  typedef sequence<long> Longs;\n"
		+ "  struct Order { long x; double d; Longs n; };\n"
		+ "  struct Bill { long y; };\n"
		+ "  typedef sequence<Order> Orders;\n"
		+ "  typedef sequence<Bill> Bills;\n"
		+ "  interface aiPdmPart {\n";

	@Test
	public void linkagePassesEachResultThroughItsManager() throws Exception
	{
		aiPdmPart.header = Linkage.Header::new;
		aiPdmPart.code = Linkage.Code::new;
		// CLIENT leaves the interface and module open; each test appends its operations and the
		// closing braces.
		String code = bridge(CLIENT
			+ "    long count(in aiContext ctx, in long n, out PdmStatus status);\n"
			+ "    Orders first(in aiContext ctx, in string key, out Bill found, in Orders all, out PdmStatus status);\n"
			+ "    Bills second(in aiContext ctx, out PdmStatus status); }; };\n", "lang-cpp", "aiPdmPart_vb.cc");

		// The out Bill parameter found gets a Bill manager right after its argument is read from
		// argv[1].
		assertTrue(code, code.contains("ptr = argv[1];\n    newMgr = new Bill_aiPdmPart_CTM;"));
		String second = code.substring(code.indexOf("::second ("));
		// second's Bills result goes through a Bills manager.
		assertTrue(second, second.contains("newMgr = new Bills_aiPdmPart_CTM;"));
		// TCL_VOLATILE makes Tcl copy the result, so the returned buffer is freed right after.
		assertTrue(second, second.contains("Tcl_SetResult(interp,val_myRetVal,TCL_VOLATILE);\n    free(val_myRetVal);"));
		assertTrue(code, code.contains("int long_aiPdmPart_CTM::setPart("));
		// The companion header declares the Bills manager class.
		assertTrue(Files.readString(new File("aiPdmPart_vb.hh").toPath()).contains("class Bills_aiPdmPart_CTM:"));
	}

	@Test
	public void servientForwardsToTheViewAndReturnsItsResult() throws Exception
	{
		aiPdmPart.header = Servient.Header::new;
		aiPdmPart.code = Servient.Code::new;
		String code = bridge(CLIENT + "    long ping(); }; };\n", "lang-cpp", "aiPdmPart_sp.cc");

		// The servient forwards ping to the view singleton aiPdmPart_v::Instance() and returns its
		// value.
		assertTrue(code, code.contains("myRetVal =     aiPdmPart_v::Instance()->ping ("));
		assertTrue(code, code.contains("  return myRetVal;\n}"));
		// Its header declares ping as returning CORBA::Long, with a CORBA::Environment parameter.
		assertTrue(Files.readString(new File("aiPdmPart_sp.hh").toPath()).contains("  CORBA::Long ping(\n\nCORBA::Environment"));
	}

	@Test
	public void libraryAndQueueTemplatesDeclareAndFreeWhatTheyUse() throws Exception
	{
		aiPdmPart.header = CToCpp.Header::new;
		aiPdmPart.code = CToCpp.Code::new;
		// get's status is the global ::XStatus, not AI_PDM's PdmStatus.
		String code = bridge(CLIENT + "    oneway void ping(in long n);\n"
			+ "    void get(in long n, out ::XStatus status); }; };\n", "lang-cpp", "aiPdmPart_vb.cc");
		// On failure the status's errorInd is set to ::SYSTEM_ERROR.
		assertTrue(code, code.contains("status->errorInd = ::SYSTEM_ERROR;"));

		aiPdmPart.header = MomQReq.Header::new;
		aiPdmPart.code = MomQReq.Code::new;
		code = bridge(CLIENT + "    void Advise(in string inMsg, in Order orderRec, out PdmStatus status); }; };\n",
			"lang-cpp", "aiPdmPart_vb.cc");
		// The number of split pieces minus one counts the occurrences: a text with four "delete
		// replyPtr;" splits into five pieces.
		assertEquals(code, 4, code.split("delete replyPtr;").length - 1);

		aiPdmPart.header = SeqChunker.Header::new;
		aiPdmPart.code = SeqChunker.Code::new;
		code = bridge(CLIENT + "    void Load(in aiContext ctx, in Orders all, out PdmStatus status); }; };\n",
			"lang-cpp", "aiPdmPart_vb.cc");
		assertTrue(code, code.contains("#include <float.h>"));

		// An anonymous MomQ.Header subclass sets suffix to _mq in its initializer, so the header
		// is written as aiPdmPart_mq.hh.
		aiPdmPart.header = generator -> new MomQ.Header(generator) {{ suffix = "_mq"; }};
		aiPdmPart.code = Servient.Code::new;
		String header = bridge(CLIENT + "    void Advise(in aiContext ctx, out PdmStatus status); }; };\n",
			"lang-cpp", "aiPdmPart_mq.hh");
		// The header's singleton accessor uses the suffixed class name.
		assertTrue(header, header.contains("  static aiPdmPart_mq* Instance();"));
	}
}
