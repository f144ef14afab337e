/*
 * A command-line tool that parses switches into this class's public static fields, prints
 * XML-styled status text to standard error, sends one HTTP GET or POST, and then maps each ".xml"
 * argument with XmlMapper and prints that file's diagnostics. main must call processOptions first,
 * because every later step reads the static fields it fills. After the banner, main exits with
 * status 1 if option parsing produced errors. Otherwise it prints the version, license and help
 * text that were asked for, and stops early if help was requested. The exit status depends only on
 * the shared application-level Diagnostics, not on the per-file mapper diagnostics.
 */
package com.seldevo.xml.mapper;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.option.Options;
import com.seldevo.utility.option.UnrecognizedAliasException;
import com.seldevo.utility.option.diagnostic.UnrecognizedSwitch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class XPG {

  /**
   * Shared parser: its aliases are registered in processOptions before getopt reads argv.
   */
  public static Options options = new Options();

  /**
   * Created on first use by diagnostic(); holds application-level reports such as option and HTTP
   * failures, separate from each mapper's own diagnostics.
   */
  static Diagnostics diagnostics = null;

  /**
   * Null means the switch was absent; main stops early whenever it is non-null, but printHelp
   * prints text only when it is an empty array.
   */
  public static String []   help                         = null;
  public static Boolean    debug                        = Boolean.FALSE;
  public static Boolean    quiet                        = Boolean.FALSE;
  public static Boolean    verbose                      = Boolean.FALSE;
  public static Boolean    license                      = Boolean.FALSE;
  public static Boolean    version                      = Boolean.FALSE;
  /**
   * Default target, used by processURLRequests whenever no other URL is given.
   */
  public static String     url                          = "http://localhost:8080";
  /**
   * Element 0 is the proxy host; the optional element 1 is the port, which falls back to "8080".
   */
  public static String []  proxy                        = null;
  /**
   * Non-null selects POST; a non-empty value names a file whose lines form the body, while an
   * empty value sends the data lines instead.
   */
  public static String     post                         = null;
  public static String []  data                         = null;
  /**
   * processOptions gives each entry a trailing dot, or replaces a null array with a single empty
   * prefix.
   */
  public static String []  factory_package              = null;
  public static Boolean    xml_dtd_validating           = Boolean.FALSE;
  public static Boolean    xml_schema_validating        = Boolean.FALSE;
  public static String     xml_root_class               = null;
  public static Boolean    xml_map_with_prefix          = Boolean.TRUE;

  protected static void processXMLFiles(){

    String [] files = options.getFilesByExtension(".xml");

    XmlMapper mappers [] = new XmlMapper [files.length];

    printDebug("<files number=\"" + files.length + "\" >");

    Vector good = new Vector();

    for (int idx = 0; idx < files.length; idx ++) {

      printDebug("  < file name=\"" + files[idx] + "\" >");

      // A fresh mapper for each file keeps each file's diagnostics and document apart.
      mappers[idx] = new XmlMapper(factory_package);

      mappers[idx].mapFile(files[idx]);

      if (mappers[idx] != null) {

        // This local hides the static field; these reports are printed here but never added to the
        // application diagnostics, so they do not change the exit status.
        Diagnostics diagnostics = mappers[idx].diagnostics;

        printDebug(
              "  <diagnostics total=\"" +     diagnostics.total          + "\" "
            +                 "errors=\"" +   diagnostics.error_total     + "\" "
            +               "warnings=\"" + diagnostics.warning_total   + "\" "
            +                  "notes=\"" +    diagnostics.note_total    + "\" "
            +             "internals=\"" +    diagnostics.internal_total + "\" "
            + ">"
        );

        // only documents mapped without errors count as good
        if (diagnostics.error_total < 1 && diagnostics.internal_total < 1) {
          good.addElement(mappers[idx].document);
        }

        Diagnostic ds [] = diagnostics.getDiagnostics();

        for ( int d = 0; d < ds.length; d++ ) {
          // Printed to standard error whatever the debug and quiet settings are.
          ds[d].printXml(System.err, "    ");
        }

        printDebug("  </diagnostics>");
        printDebug("  < /file>");

      } // end of mapped ! null

    } // end of loop thru files

    // Only the count of error-free documents is reported, and only in debug mode.
    printDebug(
      "  <good>" + good.size() + "</good>"
    );

    printDebug("</files>");

  } // end of processXMLFiles

  protected static void printVersion(){
    if ( ! version ) return;
    printNotQuiet("  <version build=\"002\" date=\"08DEC00\" />");
  }

  protected static Diagnostics diagnostic () {

    // Lazy creation lets any method report a problem regardless of call order; processOptions is
    // normally the first caller.
    if (diagnostics == null) diagnostics = new Diagnostics();

    return diagnostics;

  }

  protected static void printDiagnostics() {

    // total counts reports of every kind, so notes and warnings are printed as well.
    if (diagnostic().total > 0) {

      Diagnostic ds [] = diagnostic().getDiagnostics();

      for ( int idx = 0; idx < ds.length; idx++ ){
        ds[idx].printXml(System.err, "    ");
      }

    }

  }

  protected static void printVerbose( String message ){
    if ( ! verbose ) return;
    printNotQuiet( message );
  }

  public static void main (String argv []) {

    processOptions(argv);

    printNotQuiet("<application name=\"xpg\" class=\"utility.xml.XPG\" >");

    printBanner();

    // At this point only processOptions can have reported anything, so a bad switch stops the run
    // before any request or mapping.
    if (diagnostic().error_total > 0 || diagnostic().internal_total > 0){
      printDiagnostics();
      printNotQuiet( "Use --help for summary of program usage." );
      System.exit(1);
    }

    printVersion();

    printLicense();

    printHelp();

    // Any help switch ends the run here, even one with values that printed nothing.
    if ( help != null ) {
      printDiagnostics();
      printNotQuiet("</application>");
      return;
    }

    // Runs on every non-help invocation, using the default url when none was given.
    processURLRequests();

    processXMLFiles();

    printDiagnostics();

    printNotQuiet("</application>");

    // Mapper errors are not counted here; only option and HTTP failures give status 1.
    if ( diagnostic().error_total > 0 || diagnostic().internal_total > 0 )
      System.exit(1);

  }

  public static void printNotQuiet (String string){
    if (quiet) return;
    System.err.println(string);
  }

  public static void printDebug (String string){
    if (!debug) return;
    System.err.println(string);
  }

  protected static void printHelp(){

    if ( help == null ) return;

    // Only a help switch given without values prints the summary.
    if (help.length == 0) {

      // This local array hides the static help field for the rest of the block.
      String help [] = {

        "  <help>",
        "    <command>java utility.xml.XPG</command>",

        "    <arguments>",

        "      < file>",
        "        File containing XML.  Must end with \".xml\".",
        "      < /file>",

        "      <option name=\"--help\" alias=\"-h\">",
        "        print help summary",
        "      </option>",

        "      <option name=\"--license\" alias=\"-L\">",
        "        print license information",
        "      </option>",

        "      <option name=\"--version\" alias=\"-V\">",
        "        print version information",
        "      </option>",

        "      <option name=\"--debug\" alias=\"-d\">",
        "        output debugging info",
        "      </option>",

        "      <option name=\"--verbose\" alias=\"-v\">",
        "        maximum output",
        "      </option>",

        "      <option name=\"--quiet\" alias=\"-q\">",
        "        suppress ALL output",
        "      </option>",

        "      <option name=\"--factory-package\" alias=\"-f\">",
        "        Java package(s) to search for mapping classes",
        "      </option>",

        "      <option name=\"--xml-dtd-validating\">",
        "        validate XML against DTD",
        "      </option>",

        "      <option name=\"--xml-schema-validating\">",
        "        validate XML against XML Schema",
        "      </option>",

        "      <option name=\"--url\" alias=\"-u\" args=\"1\">",
        "        Target URL for HTTP requests.",
        "      </option>",

        "      <option name=\"--proxy\" alias=\"-x\" args=\"1-2\">",
        "        Proxy to broker HTTP request.",
        "      </option>",

        "      <option name=\"--get\" alias=\"-g\" args=\"0-1\">",
        "        Use HTTP GET.",
        "      </option>",

        "      <option name=\"--post\" alias=\"-p\" args=\"0-1\">",
        "        Use HTTP POST.",
        "      </option>",

        "    </arguments>",

        "  </help>"

      };

      for ( int idx = 0; idx < help.length; idx++ ){
        printNotQuiet(help[idx]);
      }

      return;

    }

  } // end of print help

  static void processOptions(String argv []) {

    // Maps each single-letter switch to its long name; the aliases must be registered before
    // getopt runs.
    options.setAlias('L',   "license"                   );
    options.setAlias('V',   "version"                   );
    options.setAlias('d',   "data"                      );
    options.setAlias('D',   "debug"                     );
    options.setAlias('f',   "factory-package"           );
    options.setAlias('h',   "help"                      );
    options.setAlias('p',   "post"                      );
    options.setAlias('q',   "quiet"                     );
    options.setAlias('u',   "url"                       );
    options.setAlias('v',   "verbose"                   );
    options.setAlias('x',   "proxy"                     );

    try {
      options.getopt(argv);
    }
    catch (UnrecognizedAliasException x){
      // Returning here skips filling the fields, so every option keeps its default and
      // factory_package stays null.
      diagnostic().report(new UnrecognizedSwitch(x));
      return;
    }

    // fills the static option fields of this class
    diagnostic().add(options.setClassOptions(XPG.class).getDelegate());

    if (factory_package == null) {

      // A single empty prefix means mapping classes are searched without any package prefix.
      factory_package = new String [] {""};

    } else {

      for (int idx = 0; idx < factory_package.length; idx ++) {

        // For example "a.b" becomes "a.b.", while "a.b." is left as it is, so a prefix can be
        // joined directly to a class name.
        if (! factory_package[idx].endsWith(".")) {

          factory_package[idx] += ".";

        }

      }

    }

  } // end of processOptions

  protected static void processURLRequests(){

    try {

      printDebug("  <http url=\"" + url + "\" method=\"" + (post != null?"POST":"GET") + "\">");

      if (proxy != null) {

        // With only a host given, the port written to the properties below is "8080".
        if (proxy.length < 2) {

          printDebug("    <proxy host=\"" + proxy[0] + "\"/>");

        } else {

          printDebug("    <proxy host=\"" + proxy[0] + "\" port=\"" + proxy[1] + "\"/>");

        }

        // These are JVM-wide system properties, so they must be set before openConnection for this
        // connection to use the proxy.
        Hashtable properties = System.getProperties();

        properties.put ( "http.proxyHost", proxy[0]                          );
        properties.put ( "http.proxyPort", (proxy.length > 1)?proxy[1]:"8080" );

      }

      URL u = new URL ( url );

      HttpURLConnection c = (HttpURLConnection) u.openConnection();

      if (post != null) {

        // Enabling output makes HttpURLConnection send a POST when the body is written.
        c.setDoOutput(true);

        PrintStream out = new PrintStream (c.getOutputStream());

        // If post is empty and data is null, the POST is sent with an empty body.
        if (post.length() > 0) {

          BufferedReader in = new BufferedReader(new FileReader(new File(post)));

          String s = null;

          while((s=in.readLine()) != null) {

            out.println(s);

          }

          in.close();

        } else if (data != null) {

          for (int i = 0; i < data.length; i++) {

            out.println(data[i]);

          }

        }

        // The body must be flushed before getInputStream sends the request and reads the reply.
        out.flush();

      } else {

        c.setRequestMethod("GET");

        c.connect();

      }

      // An HTTP error status or a failed connection throws here, and the catch below handles it.
      InputStream input = c.getInputStream();

      if (input == null) throw new Exception("input stream is null");

      BufferedReader in = new BufferedReader(new InputStreamReader(input));

      String s = null;

      while((s=in.readLine()) != null) {

        // The response body goes to standard output, apart from the status text on standard error.
        System.out.println(s);

      }

      c.disconnect();

    } catch (Exception x){

      // Any failure becomes an application error, so main later exits with status 1; the XML files
      // are still processed first.
      diagnostic().report(new com.seldevo.utility.diagnostic.Error(x.toString()));

      x.printStackTrace();

    } finally {

      // Runs in finally so the closing tag is printed on success and on failure.
      printDebug("  </http>");

    }

  }

  protected static void printLicense(){
    if ( ! license ) return;
    String license [] = {
      "  <license>",
      "    All rights reserved.  This program is Northwind Avionics proprietary,",
      "    and may not be copied, redistributed or reverse engineered ",
      "    without the express written consent of Northwind Avionics.",
      "  </license>"
    };
    for ( int idx = 0; idx < license.length; idx++ ){
      printNotQuiet(license[idx]);
    }
  }

  protected static void printBanner(){
    printNotQuiet( "  <copyright holder=\"Northwind Avionics\" year=\"2000\" />" );
    printNotQuiet( "    Copyright 2000 Northwind Avionics");
    printNotQuiet( "  </copyright>" );
    // The usage note is shown only when neither the license nor the version was requested.
    if (!license && !version) {
      printNotQuiet( "  <note>" );
      printNotQuiet( "    Use --license option to view complete license." );
      printNotQuiet( "    Use --help for help on other options." );
      printNotQuiet( "  </note>" );
    }
  }

} // end of XPG
