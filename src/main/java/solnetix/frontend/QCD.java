/*
 * Command-line front end that prints usage text when given no arguments, and otherwise hands the
 * arguments to IPG.main together with a fixed set of generator options. Any Throwable from that
 * run is caught and only its toString is printed to standard error, so it is never rethrown from
 * main.
 */
package solnetix.frontend;

public class QCD {
  private static void usage() {
    String[] lines = {
      "",
      "java solnetix.frontend.QCD <file.ext>* <option>*",
      "",
      "<file.ext> =",
      "  File containing DCD/QCD source. Must end with .dcd or .qcd extension.",
      "  QCD file must follow DCD file(s) which it depends on.",
      "",
      "<option> =",
      "  --orbix                                Generate OrbixWeb BOA compatible code",
      "  --package-prefix         -x <prefix>   Package name of IDL generated code",
      "  --boi-package-prefix     -b <prefix>   Package name of BOI code",
      "  --wrapper-package-prefix -w <prefix>   Package name of Wrapper code",
      ""
    };
    
    for (int i = 0; i < lines.length; i++)
      System.out.println(lines[i]);
  }
 
  private static void ipg(String[] args) {
    // The user's arguments come first and the fixed options follow, since concat keeps arg1 ahead
    // of arg2.
    IPG.main(concat(args, new String[] {
      "--gen-QcdTraverser",
      "--factory-package", "xml.parser",
      "--plugin-package", "xml.writer"
    }));
  }
  
  public static void main(String[] args) {
    if (args.length == 0) {
      usage();
      return;
    }

    try {
      ipg(args);
    } 
    catch (Throwable err) {
      String msg = err.toString();
      System.err.println(msg);
    }
  }
  
  /**
   * Builds a new array of length n1+n2; for example, 2 user arguments plus the 5 fixed ones give 7
   * entries, with arg2 starting at index 2.
   */
  private static String[] concat(String[] arg1, String[] arg2) {
    int n1 = arg1.length;
    int n2 = arg2.length;
    String[] vec = new String[n1+n2];
    for (int i = 0; i < n1; i++) vec[i] = arg1[i];
    for (int i = 0; i < n2; i++) vec[i+n1] = arg2[i];
    return vec;
  }
}
