package solnetix.frontend;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.diagnostic.DiagnosticListener;
import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.diagnostic.Warning;
import com.seldevo.utility.diagnostic.generic.NoPlugIn;
import com.seldevo.utility.diagnostic.generic.PlugInAccess;
import com.seldevo.utility.diagnostic.generic.ProblemReadingFile;
import com.seldevo.utility.location.Filepath;
import com.seldevo.utility.option.Option;
import com.seldevo.utility.option.Options;
import com.seldevo.utility.option.UnrecognizedAliasException;
import com.seldevo.utility.option.diagnostic.UnrecognizedSwitch;
import com.seldevo.xml.mapper.DocumentMap;
import com.seldevo.xml.mapper.XmlMapper;
import com.seldevo.xml.mapper.diagnostic.SAXNotRecognized;
import com.seldevo.xml.mapper.diagnostic.SAXNotSupported;
import com.seldevo.xml.mapper.diagnostic.SAXParser;
import com.eibus.services.licensing.ILicense;
import com.eibus.services.licensing.LicenseException;
import com.eibus.services.licensing.LicenseFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import solnetix.construct.Specification;
import solnetix.diagnostic.AnonymousMap;
import solnetix.diagnostic.EmptySpecification;
import solnetix.diagnostic.FileNotFound;
import solnetix.diagnostic.PreprocessorFailed;
import solnetix.diagnostic.PreprocessorInterrupted;
import solnetix.map.CPlusPlus;
import solnetix.map.CorbaConnector;
import solnetix.map.Java;
import solnetix.parser.ParseException;
import solnetix.plugin.Visitor;
import solnetix.semantic.Collision;
import solnetix.semantic.Redefinition;

/**
 * Interface Pattern Generator main application class
 */
public class IPG
{
	/**
	 * program options
	 */
	public static Options options = new Options();

	/**
	 * program diagnostics
	 */
	static Diagnostics diagnostics = null;

	/**
	 * IDL parser
	 */
	static solnetix.parser.IDL parser = null;

	/**
	 * plug-ins to use
	 */
	static Option[] plugins;

	/**
	 * help function for IPG
	 */
	public static String[] help = null;

	/**
	 * debug flag for IPG
	 */
	public static Boolean debug = new Boolean(false);

	/**
	 * quiet flag for IPG
	 */
	public static Boolean quiet = new Boolean(false);

	/**
	 * verbose flag for IPG
	 */
	public static Boolean verbose = new Boolean(false);

	/**
	 * Allow identifiers spelled with mixed cases to be considered different
	 */
	public static Boolean allow_mixed_case = new Boolean(false);

	/**
	 * Allow previously used identifiers to be redefined
	 */
	public static Boolean allow_redefinition = new Boolean(false);

	/**
	 * name of class to be used to create identifiers for anonymous sequence types
	 */
	public static String anonymous_map;

	/**
	 * prefix under which all generated packages are located
	 */
	public static String package_prefix;

	/**
	 * name of package used to prefix generated BOIs
	 */
	public static String boi_package_prefix;

	/**
	 * name of package used to prefix generated wrappers
	 */
	public static String wrapper_package_prefix;

	/**
	 * Make input and output suitable for IONA's Orbix IDL compiler
	 */
	public static Boolean orbix = new Boolean(false);

	/**
	 * Generate post-preprocessed output
	 */
	public static Boolean preprocess_only = new Boolean(false);

	/**
	 * Do not use C preprocessor
	 */
	public static Boolean cpp_disable = new Boolean(false);

	/**
	 * Wait for the preprocessor to exit
	 */
	public static Boolean cpp_wait = new Boolean(false);

	/**
	 * Print license information
	 */
	public static Boolean license = new Boolean(false);

	/**
	 * Print version information
	 */
	public static Boolean version = new Boolean(false);

	/**
	 * preprocessor
	 */
	public static String preprocessor = "cpp";

	/**
	 * temporary file directory
	 */
	public static String temp_dir = null;

	/**
	 * packages in which to seek plug-in classes
	 */
	public static String[] plugin_package = null;

	/**
	 * packages in which to seek classes for XML DTD elements
	 */
	public static String[] factory_package = null;

	/**
	 * preprocessor defines
	 */
	public static String[] define = new String[0];

	/**
	 * preprocessor undefines
	 */
	public static String[] undefine = new String[0];

	/**
	 * preprocessor include paths
	 */
	public static String[] include = new String[0];

	/**
	 * XML should be parsed validating against XML DTD; if true
	 */
	public static Boolean xml_dtd_validating = new Boolean(false);

	/**
	 * XML should be parsed validating against XML Schema; if true
	 */
	public static Boolean xml_schema_validating = new Boolean(false);

	/**
	 * Class which forms root of mapped IPG XML
	 */
	public static String xml_root_class = null;

	/**
	 * FIXME: IPG XML element type map keys should contain package information
	 */
	public static Boolean xml_map_with_prefix = new Boolean(true);

	/**
	 * stop running after parsing XML documents
	 */
	public static Boolean xml_parse_only = new Boolean(false);

	/**
	 * map all XML elements to Java objects
	 */
	public static Boolean xml_map_all = new Boolean(true);

	/**
	 * print version information
	 */
	protected static void printVersion()
	{
		// Prints only when --version was given; the same early-return pattern gates license, help
		// and verbose output.
		if (!version) return;
		printNotQuiet("VERSION: Developer Build 001 of 29 November 2000");
	}

	/**
	 * references IPG Diagnostics object
	 */
	protected static Diagnostics diagnostic()
	{
		// Created on first use, so diagnostics reported before or during option processing land in
		// the same shared instance that main later checks and prints.
		if (diagnostics == null)
			diagnostics = new Diagnostics();
		return(diagnostics);
	}

	/**
	 * print diagnostics to standard error for non-quiet IPG
	 * accessing same diagnostics for multiple files
	 *
	 * @param path_group files whose diagnostics are to be printed
	 */
	static void printDiagnosticsForFileSet(Filepath[] path_group)
	{
		for (int i=0; i<path_group.length; i++)
			if (path_group[i].diagnostics.getDiagnostics().length>0)
			{
				// Header wording depends on whether the file was imported, e.g. In top-level file
				// "a.idl": for a file named on the command line.
				printNotQuiet("In"+(path_group[i].isImported() ? " " : " top-level ")+
					"file \""+path_group[i]+"\":");
				Diagnostic[] file_diagnostics = path_group[i].diagnostics.getDiagnostics();
				for (int j=0; j<file_diagnostics.length; j++)
					printNotQuiet(file_diagnostics[j].toString());
			}
	}

	/**
	 * print diagnostics to standard error for non-quiet IPG
	 * for the entire application
	 */
	protected static void printDiagnostics()
	{
		if (diagnostic().total>0)
		{
			Diagnostic[] diagnostics = diagnostic().getDiagnostics();
			printNotQuiet("Diagnostics from program:");
			for (int i=0; i<diagnostics.length; i++)
				printNotQuiet(diagnostics[i].toString());
		}
	}

	/**
	 * creates class described by alias
	 */
	static Object getPluginClass(String plugin)
	{
		Object plugin_instance = null;
		Class plugin_class = null;

		// Requires processOptions to have run, which leaves plugin_package non-null and every
		// entry ending in a dot, or the single entry "". Packages are tried in order, e.g.
		// "solnetix.plugin." with plugin "java-map" tries class solnetix.plugin.java_map.
		for (int i=0; i<plugin_package.length; i++)
		{
			try
			{
				/* Must replace dashes (-) with underscores (_) before forming class name, */
				/* because Java package and class names cannot include dashes */
				plugin_class = Class.forName(plugin_package[i]+plugin.replace('-','_'));
				// The first package that yields a loadable class wins; later packages are not
				// searched.
				break;
			}
			catch(Exception e) { plugin_class = null; }
		}
		try
		{
			// Needs a no-argument constructor. A missing class is reported as NoPlugIn and an
			// instantiation failure as PlugInAccess; both return null.
			if (plugin_class != null) plugin_instance = plugin_class.newInstance();
			else diagnostic().report(new NoPlugIn(plugin));
		}
		catch(Exception e)
		{
			diagnostic().report(new PlugInAccess(e,plugin));
		}
		return(plugin_instance);
}

	/**
	 * print diagnostics to standard error for non-quiet IPG
	 *
	 * @param d diagnostics to be printed
	 */
	protected static void printDiagnostics(Diagnostics d)
	{
		Diagnostic[] diagnostics = d.getDiagnostics();
		for (int i=0; i<diagnostics.length; i++)
			printNotQuiet(diagnostics[i].toString());
	}

	/**
	 * print message if verbose option is enabled
	 *
	 * @param m message to be printed
	 */
	protected static void printVerbose(String m)
	{
		if (!verbose) return;
		printNotQuiet(m);
	}

	/**
	 * acquire license, process options, run specified plug-ins
	 *
	 * @param args command line arguments
	 */
	public static void main(String[] args)
	{
		/* acquire license before doing any work */
		try
		{
			// The license is acquired before options are read; every later return or exit path
			// releases it.
			m_license = LicenseFactory.createStudioLicense();
		}
		catch (LicenseException e)
		{
			System.err.println("Request license failed: "+e.getMessage());
			return;
		}

		processOptions(args);

		// Any error or internal diagnostic from option processing stops the run with status 1
		// before any file is read.
		if (diagnostic().error_total>0 || diagnostic().internal_total>0)
		{
			printDiagnostics();
			printNotQuiet("Use --help for summary of program usage.");
			m_license.release();
			System.exit(1);
		}

		// Version, license and help are printed in this order, and each prints only if its option
		// was given.
		printVersion();
		printLicense();
		printHelp();

		// A non-null help array means --help was given, even with no plugin names; the run ends
		// here without processing files.
		if (help!=null)
		{
			printDiagnostics();
			m_license.release();
			return;
		}

		/* merge dcd and qcd sources */
		String[] dcd_filenames = options.getFilesByExtension(".dcd");
		String[] qcd_filenames = options.getFilesByExtension(".qcd");
		// DCD files come first, then QCD files, in the order the options object returns them.
		String[] xml_files = new String[dcd_filenames.length+qcd_filenames.length];

		System.arraycopy(dcd_filenames,0,xml_files,0,dcd_filenames.length);
		System.arraycopy(qcd_filenames,0,xml_files,dcd_filenames.length,qcd_filenames.length);

		/* parse XML files */
		XmlMapper[] xml_files_mapper = new XmlMapper[xml_files.length];
		printDebug(xml_files.length+" DCD/QCD files to process");
		// Each file is handled independently; on an exception its mapper slot stays null and later
		// loops skip it.
		for (int i=0; i<xml_files.length; i++)
			try
			{
				printNotQuiet("processXmlFile("+xml_files[i]+")");
				xml_files_mapper[i] = processXmlFile(xml_files[i]);
			}
			catch (IOException ioe)
			{ diagnostic().report(new ProblemReadingFile(ioe)); }
			catch (SAXNotSupportedException snse)
			{ diagnostic().report(new SAXNotSupported(snse)); }
			catch (SAXNotRecognizedException snre)
			{ diagnostic().report(new SAXNotRecognized(snre)); }
			catch (SAXException se)
			{
				// When the SAXException wraps another exception, that inner exception's stack
				// trace is printed instead.
				if (se.getException()!=null) se.getException().printStackTrace();
				else se.printStackTrace();
				diagnostic().report(new SAXParser(se));
			}
		/* compile successfully parsed XML files */
		Vector parsed_xml = new Vector();
		// Only mappers with zero errors and zero internal errors reach the plug-ins, but per-file
		// diagnostics are printed for every mapper that was created.
		for (int i=0; i<xml_files_mapper.length; i++)
			if (xml_files_mapper[i]!=null)
			{
				/* add successfully parsed xml to array */
				if (xml_files_mapper[i].diagnostics.error_total<1
					&& xml_files_mapper[i].diagnostics.internal_total<1)
					parsed_xml.addElement(xml_files_mapper[i].document);
				/* print diagnostics from XML parse */
				printDiagnosticsForFileSet(xml_files_mapper[i].getPaths());
			}

		printVerbose("XML Parser: "+parsed_xml.size()+" of "+
			xml_files_mapper.length+" specifications "+
			"parsed successfully.");

		DocumentMap[] parsed_xml_array;
		// The Vector is copied into an array of exactly its size so plug-ins get a typed array.
		parsed_xml_array = new DocumentMap[parsed_xml.size()];
		parsed_xml.copyInto(parsed_xml_array);

		/* parse and print contents of target files */
		String[] idl_filenames = options.getFilesByExtension(".idl");
		Specification[] idl_files = new Specification[idl_filenames.length];
		// Slots stay null for files that fail to open or parse; with --preprocess-only no file is
		// parsed.
		for (int i=0; i<idl_filenames.length; i++)
		{
			idl_files[i] = null;
			try
			{
				File file = preprocessFile(idl_filenames[i]);
				if (!preprocess_only)
				{
							/* process IDL file */
							printNotQuiet("processIdlFile("+idl_filenames[i]+")");
							idl_files[i] = processIdlFile(file);
							// An empty specification is reported on that specification's own
							// diagnostics, not the program-wide set.
							if (idl_files[i].isEmpty())
								idl_files[i].report(new EmptySpecification(idl_files[i].location()));
					}
				}
			catch (FileNotFoundException fnfe)
			{ diagnostic().report(new FileNotFound(fnfe)); }
			catch (IOException ioe)
			{ diagnostic().report(new PreprocessorFailed()); }
			catch (InterruptedException ie)
			{ diagnostic().report(new PreprocessorInterrupted()); }
			catch (ParseException pe)
			{ diagnostic().report(new solnetix.diagnostic.ParseException(pe,solnetix.parser.IDL.spec.location())); }
		}

		/* print preprocess file and quit */
		if (preprocess_only)
		{
			// Preprocess-only runs stop here, before any plug-in is loaded.
			printVerbose("EXIT: Preprocessing only.");
			m_license.release();
			return;
		}

		/* compile successfully parsed IDL files */
		Vector parsed_idl = new Vector();
		// A failed specification prints its own diagnostics and is excluded; every non-null one
		// prints its per-file diagnostics.
		for (int i=0; i<idl_files.length; i++)
			if (idl_files[i]!=null)
			{
				/* add successfully parsed idl to array */
				if (idl_files[i].diagnostics.error_total<1
					&& idl_files[i].diagnostics.internal_total<1)
					parsed_idl.addElement(idl_files[i]);
				else
					/* print diagnostics from IDL parse */
					printDiagnostics(idl_files[i].diagnostics);
				printDiagnosticsForFileSet(idl_files[i].getPaths());
			}

		printVerbose("CORBA Parser: "+parsed_idl.size()+" of "+
			idl_files.length+" specifications "+
			"parsed successfully.");

		Specification[] parsed_idl_array;
		parsed_idl_array = new Specification[parsed_idl.size()];
		parsed_idl.copyInto(parsed_idl_array);

		/* run requested plug-ins */
		printVerbose("PLUGIN: "+plugins.length+" to process");

		/* don't invoke plug-ins if no relevant formats were parsed */
		if ((parsed_idl_array.length>0) || (parsed_xml_array.length>0))
			for (int i=0; i<plugins.length; i++)
				/* process plug-in */
				processPlugin(plugins[i].name.substring(4),parsed_idl_array,parsed_xml_array);

		/* print diagnostics for the entire application */
		printDiagnostics();
		// Plug-in diagnostics have been merged into the program set by now, so a plug-in error
		// also makes the exit status 1.
		if (diagnostic().error_total>0 || diagnostic().internal_total>0)
		{
			m_license.release();
			System.exit(1);
		}
		m_license.release();
	}

	/**
	 * process specified plug-in
	 *
	 * @param plugin name of plug-in
	 */
	static void processPlugin(String plugin, Specification[] IDL, DocumentMap[] XML)
	{
		// The name arrives with the "gen-" prefix already removed, e.g. option gen-java gives
		// "java".
		Object plugin_class = getPluginClass(plugin);
		printDebug("<plugin>");
		printDebug("  <name>"+plugin+"</name>");
		printDebug("  <class>"+(plugin_class==null ? "none" : plugin_class.getClass().getName())+"</class>");
		printDebug("  <idl_docs number=\""+IDL.length+"\"/>");
		printDebug("  <xml_docs number=\""+XML.length+"\"/>");
		printDebug("</plugin>");

		if (plugin_class!=null)
		{
			// Options named with the plug-in name and a dash, e.g. java-out for plug-in java, are
			// applied to the plug-in instance; problems applying them join the program
			// diagnostics.
			Diagnostics plugin_diagnostics =
				options.getOptionSet(
					plugin+"-")
					.setClassOptions(plugin_class)
					.getDelegate();
			diagnostic().add(plugin_diagnostics);

			// Plug-ins that do not implement Visitor never see IDL specifications.
			for (int i=0; i<IDL.length; i++)
				/* invoke visitor, if plugin implements one */
				if (plugin_class instanceof Visitor)
				{
					Visitor visitor = (Visitor)plugin_class;
					visitor.visit(IDL[i]);
				}

			for (int i=0; i<XML.length; i++)
				try
				{
					// getMethod matches the exact runtime class of the root, so only a visit
					// method declared with that parameter type is found; a missing one is skipped
					// silently.
					printDebug("plugin: XML plugin "+XML[i].root().getClass().getName());
					plugin_class.getClass()
						.getMethod("visit", new Class[] { XML[i].root().getClass() })
						.invoke(plugin_class, new Object[] { XML[i].root() });
				}
				catch (NoSuchMethodException nsme)
				{}
				catch (Exception e)
				{ diagnostic().report(new PlugInAccess(e,plugin)); }

			// Diagnostics the plug-in gathered while visiting are merged only after all documents
			// have been visited.
			if (plugin_class instanceof DiagnosticListener)
			{
				DiagnosticListener plugin_listener = (DiagnosticListener)plugin_class;
				Diagnostics plugin_produced_diagnostics = plugin_listener.getDelegate();
				diagnostic().add(plugin_produced_diagnostics);
			}
		}
	}

	/**
	 * print message to standard error unless quiet option is enabled
	 */
	public static void printNotQuiet(String m)
	{
		// Messages go to standard error so standard output stays free for other output.
		if (!quiet)
			System.err.println(m);
	}

	/**
	 * print message to standard error if debug option is enabled
	 */
	public static void printDebug(String m)
	{
		if (debug)
			System.err.println(m);
	}

	/**
	 * print help for IPG, help for specified plug-in, or both
	 */
	protected static void printHelp()
	{
		// Null means no --help; an empty array prints general usage; otherwise help is printed for
		// each named plug-in.
		if (help==null) return;
		if (help.length==0)
		{
			String[] help_stub =
			{
				"",
				"java solnetix.frontend.IPG (< file>.idl|< file>.xml)+ <option>* [--gen-<plugin>]*",
				"",
				"< file>.idl =",
				"  File containing CORBA IDL source.  Must end with the .idl extension.",
				"< file>.xml =",
				"  File containing XML.  Must end with the .xml extension.",
				"",
				"<option> =",
				"  --help -h <plugin>*            print help summary (for IPG",
				"                                 or one or more plugins)",
				"  --license -L                   print license information",
				"  --version -V                   print version information",
				"  --debug -d                     output debugging info",
				"  --verbose -v                   maximum output",
				"  --quiet -q                     suppress ALL output",
				"  --orbix                        force compatibility with IONA's Orbix compiler",
				"  --allow-mixed-case             identifiers collide only if cases match",
				"  --allow-redefinition           previously used identifiers can be redefined",
				"  --plugin-package -p <pkg>+     packages to seach for plugin classes",
				"  --package-prefix -x <prefix>   Specify the prefix where all ",
				"                                 packages should be located",
				"  --anonymous-map <class>        class to synthesize identifiers for anonymous",
				"                                 sequences",
				"  --preprocessor -P <cpp>        preprocessor executable file path",
				"  --preprocess-only -E           stop after preprocessing",
				"  --cpp-disable                  do not preprocess",
				"  --cpp-wait                     do not wait for SIGCHLD from preprocessor",
				"                                 (for Linux JDK 1.2 pre-v2)",
				"  --include -I                   passed to preprocessor",
				"  --define -D                    passed to preprocessor",
				"  --undefine -U                  passed to preprocessor",
				"",
				"  --xml-dtd-validating           validate XML against DTD",
				"  --xml-schema-validating        validate XML against XML Schema",
				"  --factory-package -f <pkg>+     Java package(s) to search for classes mapping",
				"                                 to XML elements",
				"",
				"<plugin> =",
				"  Name of a class extending the solnetix.plugin.Generic class",
				"  which will be invoked on each specification parsed",
				"  successfully.  Options can be passed to the plugin class",
				"  by prefixing the classes name to the option in the form",
				"  --<plugin>-<option>.",
				""
			};
			for (int i=0; i<help_stub.length; i++)
				printNotQuiet(help_stub[i]);
		}
		else
		{
			for (int i=0; i<help.length; i++)
			{
				// Unknown plug-in names are reported through getPluginClass and produce no help
				// section.
				Object plugin_class = getPluginClass(help[i]);
				if (plugin_class!=null)
				{
					printNotQuiet("");
					printNotQuiet("Plug-in \""+plugin_class.getClass().getName()+"\" help:");
					if (plugin_class!=null)
						try
						{
							// A plug-in without a public no-argument _help method prints only its
							// header.
							plugin_class.getClass().getMethod("_help")
								.invoke(plugin_class);
						}
						catch (NoSuchMethodException nsme)
						{}
						catch (Exception e)
						{ diagnostic().report(new PlugInAccess(e,help[i])); }
				}
			}
			printNotQuiet("");
		}
	}

	/**
	 * process an XML file
	 *
	 * @param filename XML-formatted file to process
	 * @return XML mapper holding the mapped document and its diagnostics
	 */
	public static XmlMapper processXmlFile(String filename)
		throws IOException, SAXNotSupportedException, SAXNotRecognizedException, SAXException
	{
		// factory_package was normalized by processOptions, defaulting to a single empty prefix.
		XmlMapper mapper = new XmlMapper(factory_package);
		mapper.mapFile(filename);
		return(mapper);
	}

	/**
	 * Sends file through C preprocessor
	 *
	 * @param infile file to be preprocessed
	 * @return result of preprocessing
	 */
	static File preprocessFile(String infile) throws InterruptedException, IOException
	{
		/* don't run CPP if disable requested */
		if (cpp_disable) return(new File(infile));

		/* call CPP on input file */
		Runtime runtime = Runtime.getRuntime();

		/* determine output file name and location */
		File infile_file = new File(infile);
		String infile_name = infile_file.getName();
		// The last four characters are dropped on the assumption of a ".idl" extension, e.g.
		// "shapes.idl" becomes "shapes" and output "shapes.ipp".
		String infile_name_sans_idl = infile_name.substring(0,infile_name.length()-4);

		// Without a temp directory the output goes next to the input; a bare file name has a null
		// parent, so the output lands relative to the working directory.
		File outfile_file = new File(temp_dir!=null ? temp_dir : infile_file.getParent(),
			infile_name_sans_idl+".ipp");

		/* build list of includes */
		String includes = new String();
		// Each include path becomes " -I <path>", e.g. {"inc","lib"} gives " -I inc -I lib".
		for (int i=0; i<include.length; i++)
			includes = includes.concat(" -I "+include[i]);

		/* build list of defines, then undefines, which take names back out */
		String defines = new String();
		for (int i=0; i<define.length; i++)
			defines = defines.concat(" -D "+define[i]);
		for (int i=0; i<undefine.length; i++)
			defines = defines.concat(" -U "+undefine[i]);

		/* build unix command for shell */
		String unix_command_line = new String(
				preprocessor
				+" "
				+infile
				+includes
				+defines
				+" "
				+outfile_file.getAbsolutePath());
		printVerbose("Unix PREPROCESSOR COMMAND: "+unix_command_line);

		/* build dos command for shell */
		String dos_command_line = new String(
				"cl /EP /c "
				+infile
				+includes
				+defines
				+" >"
				+outfile_file.getAbsolutePath());
		printVerbose("Windows NT PREPROCESSOR COMMAND: "+dos_command_line);

		Process preprocessor = null;

		try
		{
			// The Windows command line runs where the file separator is a backslash, the Unix one
			// everywhere else.
			preprocessor = runtime.exec(File.separatorChar=='\\' ? dos_command_line : unix_command_line);
		}
		catch (Exception e)
		{
			return(outfile_file);
		}
		InputStream pre_out = preprocessor.getInputStream();
		InputStream pre_err = preprocessor.getErrorStream();
		int i;
		// Standard output is fully drained before standard error and echoed to standard error
		// unless quiet.
		do
		{
			i = pre_out.read();
			if (i!=-1 && !quiet)
				System.err.print((char)i);
		}
		while (i!=-1);
		do
		{
			i = pre_err.read();
			if (i!=-1 && !quiet)
				System.err.print((char)i);
		}
		while (i!=-1);

		// The exit status is only waited for with --cpp-wait; otherwise the method returns once
		// both streams reach end of stream.
		if (cpp_wait)
		{
			printVerbose("PREPROCESSOR: Waiting for exit.");
			int preprocessor_status = preprocessor.waitFor();
			if (verbose && preprocessor_status!=0)
				printVerbose("PREPROCESSOR STATUS: Exited with "+preprocessor_status);
		}

		return(outfile_file);
	}

	/**
	 * process IPG options
	 *
	 * @param args program arguments
	 */
	static void processOptions(String[] args)
	{
		// Short aliases must be registered before getopt so single-letter switches map to long
		// names.
		options.setAlias('D',"define");
		options.setAlias('E',"preprocess-only");
		options.setAlias('I',"include");
		options.setAlias('L',"license");
		options.setAlias('P',"preprocessor");
		options.setAlias('U',"undefine");
		options.setAlias('V',"version");
		options.setAlias('a',"anonymous-map");
		options.setAlias('d',"debug");
		options.setAlias('f',"factory-package");
		options.setAlias('h',"help");
		options.setAlias('p',"plugin-package");
		options.setAlias('q',"quiet");
		options.setAlias('v',"verbose");
		options.setAlias('x',"package-prefix");
		options.setAlias('b',"boi-package-prefix");
		options.setAlias('w',"wrapper-package-prefix");

		try {
			options.getopt(args);
		} catch ( UnrecognizedAliasException e ) {
			diagnostic().report(new UnrecognizedSwitch(e));
			// Returning here leaves plugins, factory_package and plugin_package as they were; main
			// stops because of the reported diagnostic.
			return;
		}

		// Each --gen-<name> option selects a plug-in; its "<name>-" prefix plus "gen-" are
		// excluded, e.g. --gen-java excludes "java-" and "gen-", so the remaining options set
		// IPG's own static fields.
		plugins = options.getOptionSet("gen-").getOptions();
		String[] ipg_exclude = new String[plugins.length+1];
		for (int i=0; i<plugins.length; i++)
			ipg_exclude[i] = plugins[i].name.substring(4)+"-";

		ipg_exclude[ipg_exclude.length-1] = "gen-";
		Diagnostics ipg_diagnostics = options.filterOptionSet(ipg_exclude)
			.setClassOptions(IPG.class)
			.getDelegate();
		diagnostic().add(ipg_diagnostics);

		/* set visitor control flags if not redefined on command line */
		if (orbix || allow_mixed_case)
		{
			printVerbose("SEMANTIC OPTION: allowing mixed case IDL");
			Collision.allow_mixed_case = true;
		}

		if (orbix || allow_redefinition)
		{
			printVerbose("SEMANTIC OPTION: allowing redefinition after use");
			Redefinition.allow_redefinition = true;
		}

		/* set function-specific state */
		if (orbix)
		{
			// --orbix supplies a default anonymous map only when none was given; an explicit one
			// wins with a warning.
			if (anonymous_map==null) anonymous_map =
				"solnetix.map.CPlusPlus_Orbix_AnonMap";
			else diagnostic().report(new Warning("--anonymous-map option "+
				"will override default for --orbix option"));
		}

		// An unloadable anonymous-map class becomes a diagnostic, which stops main before any file
		// is processed.
		if (anonymous_map!=null)
			try
			{ printVerbose("SETTING: "+anonymous_map); CPlusPlus.setAnonymousMap(anonymous_map); }
			catch (ClassNotFoundException cnfe)
			{ diagnostic().report(new AnonymousMap(anonymous_map)); }


		if (package_prefix!=null)
		{
			printVerbose("PACKAGE: "+package_prefix);
			Java.setPrefix(package_prefix);
		}

		if (boi_package_prefix!=null)
		{
			printVerbose("BOI PACKAGE: "+boi_package_prefix);
			CorbaConnector.setBoiPackagePrefix(boi_package_prefix);
		}
		if (wrapper_package_prefix!=null)
		{
			printVerbose("WRAPPER PACKAGE: "+wrapper_package_prefix);
			CorbaConnector.setWrapperPackagePrefix(wrapper_package_prefix);
		}

		if (allow_redefinition)
		{
			printVerbose("SEMANTIC OPTION: allowing redefined names");
			Redefinition.allow_redefinition = true;
		}

		/* end each factory package name with a dot */
		if (factory_package!=null)
		{
			// A trailing dot is needed because names are formed by plain concatenation, e.g.
			// "my.pkg" becomes "my.pkg.". Without the option the single prefix "" is used.
			for (int i=0; i<factory_package.length; i++)
				if (!factory_package[i].endsWith("."))
					factory_package[i] = factory_package[i].concat(".");
		}
		else
			factory_package = new String[] { "" };

		/* end each plugin package name with a dot */
		if (plugin_package!=null)
		{
			// Same dot rule as factory packages; getPluginClass depends on this array being
			// non-null.
			for (int i=0; i<plugin_package.length; i++)
				if (!plugin_package[i].endsWith("."))
					plugin_package[i] = plugin_package[i].concat(".");
		}
		else 
			plugin_package = new String[] { "" };
	}

	/**
	 * print license information
	 */
	protected static void printLicense()
	{
		if (!license) return;

		// Reads from m_license, so it must run after main has acquired the license.
		String[] help =
		{
			"",
			"Copyright (C) 1999, 2000 Acme Systems",
			"",
			"All rights reserved.  This program is Acme Systems proprietary, and",
			"may not be copied, redistributed or reverse engineered without",
			"the express written consent of Acme Systems.",
			"",
			"License information:",
			"  username = "+m_license.getUserName(),
			"  hostname = "+m_license.getHostName(),
			"  expiration date = "+m_license.getFormattedExpirationDate(),
			"  days left = "+m_license.getDaysLeft(),
			""
		};
		for (int i=0; i<help.length; i++)
			printNotQuiet(help[i]);
	}

	/**
	 * print program banner
	 */
	protected static void printBanner()
	{
		printNotQuiet("Interface Pattern Generator IPG");
		if (license) return;
		printNotQuiet("Copyright 1999, 2000 Acme Systems");
		printNotQuiet("Use --license option to view program license.");
	}
	
	/**
	 * process an IDL file without preprocessing
	 *
	 * @param infile file to be opened
	 * @return specification for file
	 */
	static Specification processIdlFile(File infile)
		throws FileNotFoundException, ParseException
	{
		/* output log info to stderr */
		String infile_location = infile.getAbsolutePath();

		Specification result = null;
		printVerbose("PARSING: "+infile_location);
		// One parser instance is created and then reinitialized for each file, so files must be
		// parsed one at a time. The file is read directly, without the preprocessor.
		InputStream infile_stream = new FileInputStream(infile_location);
		/* without cpp, open the file under its given name at its first line, as a cpp line marker does */
		if (cpp_disable)
			infile_stream = new SequenceInputStream(new ByteArrayInputStream(
				("# 1 \""+infile.getPath()+"\"\n").getBytes()), infile_stream);
		if (parser==null)
			parser = new solnetix.parser.IDL(infile_stream);
		else
			parser.ReInit(infile_stream);
		result = parser.specification();

		return(result);
	}

	/**
	 * licensing
	 */
	private static ILicense m_license;
} // IPG
