/*
 * Generates C++ source text for a code generator: subclasses fill in their bodies through the
 * print helpers inherited from SourceWriter, and they use the three inner helper objects for
 * banners, include guards and standard member definitions. initialize() must run before any
 * output. It derives the template name, the Implementation name in three letter cases and the
 * output filename, and every helper reads those fields. Standard.tag() inspects the current call
 * stack and uses reflection to write a reference comment naming the generator method that produced
 * the next block of code.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.CPlusPlus;

public abstract class CppPattern
           extends
             SourceWriter {

   /*
    *  -------------------------------------------------------------------
    *    Protected Variable Data Members
    *  -------------------------------------------------------------------
    */

   public Comment      comment = new Comment();
   public Include      include = new Include();
   public Standard     standard = new Standard();
   protected String    suffix;
   public String       Implementation;
   public String       implementation;
   public String       IMPLEMENTATION;

   /*
    *  -------------------------------------------------------------------
    *    Protected Data Member Functions
    *  -------------------------------------------------------------------
    */

   protected void 
   initialize() 
   {  
      // Every name below is built from suffix, so a missing one is reported and a fixed default is
      // used, which lets generation go on and still yield usable names.
      if (suffix == null)
      {  
         my.report(new com.seldevo.utility.diagnostic.Error("implementation suffix not specified"));
         suffix = "_foobar";
      }

      // Captured before the base initialization so that the checks below test whether the caller
      // set these fields beforehand, not values the base step may assign.
      String saveFilename = filename;
      String saveTemplate = Template;
      
      super.initialize();
      
      if (saveTemplate == null)
      {
        // Takes the text between the last '.' and the last '$' of the runtime class name, so the
        // concrete class must be a nested class: "bridge.template.Header$Code" gives "Header". A
        // name without '$' makes the end index -1 and substring throws.
        Template = this.getClass().getName();
        Template = Template.substring(Template.lastIndexOf('.') + 1, 
                                      Template.lastIndexOf('$'));
      }
      if (template == null)
        template = Template.toLowerCase();

      // Example: my.Name "Viewer" with suffix "_impl" gives "Viewer_impl", then "viewer_impl" and
      // "VIEWER_IMPL". With extension ".hh" the default filename is "Viewer_impl.hh".
      if (Implementation == null)
         Implementation = my.Name + suffix;
      if (implementation == null)
         implementation = Implementation.toLowerCase();
      if (IMPLEMENTATION == null)
         IMPLEMENTATION = Implementation.toUpperCase();

      if (saveFilename == null)
         filename = Implementation + extension;

   }

   /*
    *  -------------------------------------------------------------------
    *    Public Constructor Functions
    *  -------------------------------------------------------------------
    */

   public
   CppPattern(CodeGenerator my)
   {
      super(my);
   }

   /*
    *  -------------------------------------------------------------------
    *    Protected Services Functions
    *  -------------------------------------------------------------------
    */

   protected void 
   shortSig(
      Operation         op,
      String []         extra  ) 
   {  Parameter [] parms = op.getParameters();

      // One delimiter is shared by both loops, so a comma also separates the last declared
      // parameter from the first extra one, and an operation with neither prints "()".
      String delim = "";
      // Writes without a newline, so the caller decides what ends the signature. Example:
      // operation "get" with one parameter and extra {"Env& e"} prints "R get(P a, Env& e)".
      pNoNL(CPlusPlus.map(op) + " " + op.id + "(");
      for (int loop = 0; loop < parms.length; loop++) {
         pNoNL(delim + CPlusPlus.map(parms[loop]));
         delim = ", ";
      }

      for (int loop = 0; loop < extra.length; loop++) {
         pNoNL(delim + extra[loop]);
         delim = ", ";
      }
 
      pNoNL(")");
   }

   public void 
   opDefs(String prefix, String [] extra) 
   {  for (int loop = 0; loop < my.operations.length; loop++) {
         // Each operation gets one line: prefix, signature and a terminating ";", in the order of
         // my.operations.
         pNoNL(prefix);
         shortSig(my.operations[loop], extra);
         p(";");
      }
   }

   /*
    *  -------------------------------------------------------------------
    *    Protected Inner Classes
    *  -------------------------------------------------------------------
    */

   protected final class Comment
   {  public final String begin = "/******************************************************************************";
      public final String end = " *****************************************************************************/";
      public final String ruler = "//-----------------------------------------------------------------------------";

      protected void divider() {
         p(ruler);
      }

      /**
       * Writes the file header as line comments, ruled off above and below, naming the template
       * and the output file. It reads template and outputFileName(), so initialize() must already
       * have run.
       */
      public void banner() {
         divider();
         p("//  Acme Widgets Proprietary, Confidential, and/or Trade Secret");
         p("//       Copyright (C) " + my.genYear + ", Acme Widgets");
         p("//       Unpublished Work - All Rights Reserved");
         divider();
         p("//");
         p("// Template:  " + template);
         p("//");
         p("// File:      " + outputFileName());
         p("//");
         divider();
         newline();
      }

      public void systemIncludes() {
         box("System Includes");
      }
      
      public void copyright() {
         // The array is rebuilt on every call because it embeds my.genYear. It is printed through
         // the shared source field.
         source = new String [] {
 "", 
begin,
" *  Acme Widgets Proprietary, Confidential, and/or Trade Secret",
" *        Copyright (C) " + my.genYear + ", Acme Widgets", 
" *        Unpublished Work - All Rights Reserved", 
end,
begin,
" *",
" *  This source code file was generated by IPG.",
" *",
end,
"" 
            };
         p(source);
      }

      public void localIncludes() {
         box("Local Includes");
      }

      /**
       * A blank line comes first so that each section box stands apart from the code before it.
       */
      public void box(String name) {
         newline();
         divider();
         p("// " + name);
         divider();
      }
      
      public void endOfFile() {
         box("END OF FILE");
         newline();
      }
   }

   protected final class Include
   {  /*
      *  -------------------------------------------------------------------
      *    Public Services Functions
      *  -------------------------------------------------------------------
      */
      
      public void idempotent() {
         // Uses the derived Implementation name, e.g. "Viewer_impl" yields the guard macro
         // "_Viewer_impl_hh_".
         idempotent(Implementation);
      }
      
      public void idempotent(String name) {
         // Opens the preprocessor guard. endif() must be written at the end of the file to close
         // it.
         p("#ifndef _" + name + "_hh_");
         p("#define _" + name + "_hh_");
         newline();
      }
      
      public void local(String [] list) {
         for (int loop = 0; loop < list.length; loop++) {
            // Local headers are quoted and system headers in system() are angle-bracketed, so the
            // compiler's search order for each kind is kept.
            p("#include \"" + list[loop] + "\"");
         }
      }

      public void system(String [] list) {
         for (int loop = 0; loop < list.length; loop++) {
            p("#include <" + list[loop] + ">");
         }
      }
      
      public void endif() {
         newline();
         p("#endif");
         newline();
      }
   }

   protected final class Standard
   {  /*
      *  -------------------------------------------------------------------
      *    Private Member Functions
      *  -------------------------------------------------------------------
      */

      private void tag(Throwable stack, Object [] parms) {
         // The whole trace is rendered to text and then parsed, so the frame format of
         // Throwable.printStackTrace is relied on here.
         StringWriter stackText = new StringWriter();
         stack.printStackTrace(new PrintWriter(stackText));
         String codelocation = stackText.toString();
         // The second "at" frame is the caller of tag()
         int start = codelocation.indexOf("at ", codelocation.indexOf("at") + 1);
         // Keeps the text between "at " and the closing parenthesis, e.g.
         // "pkg.Header$Code.body(Header.java:42". The part before '(' is the fully qualified
         // method and the part after it is file and line.
         codelocation = codelocation.substring(start + 3, 
                                               codelocation.indexOf(')', start));
         int index = codelocation.indexOf('(');
         String methodname = codelocation.substring(0, index);
         String filename = codelocation.substring(index + 1);
         
         // The split is made at the last dot, since the class name itself holds dots.
         // "pkg.Header$Code.body" becomes class "pkg.Header$Code" and method "body".
         index = methodname.lastIndexOf('.');
         String classname = methodname.substring(0, index);
         methodname = methodname.substring(index + 1);
         
         Class cls = null;
         Method call = null;
         try {
            cls = Class.forName(classname);
            // A null type array finds a method with no parameters. When arguments are given, their
            // runtime classes are used, so a method declared with a primitive or supertype
            // parameter is not matched exactly and falls through to the name search below.
            Class [] types = null;
            if (parms != null) {
               types = new Class[parms.length];
               for (int loop = 0; loop < types.length; loop++)
                  types[loop] = parms[loop].getClass();
            }
            call = cls.getDeclaredMethod(methodname, types);
         }
         catch (Exception oops) {
            call = null;
            Method [] list;
            // When Class.forName itself failed, cls is still null and this throws. That is
            // reported as a missing method.
            try {
               list = cls.getDeclaredMethods();
            }
            catch (Exception err) {  
               my.report(new com.seldevo.utility.diagnostic.Error("could not find method for tag"));
               return;
            }
            // The fallback takes the first declared method with the wanted name, and the order of
            // getDeclaredMethods is not specified.
            for (int loop = 0; loop < list.length; loop++) {
               if (list[loop].getName().compareTo(methodname) == 0) {
                  if (call != null) {
                     my.report(new com.seldevo.utility.diagnostic.Error(methodname + " overloaded, can't deduce tag"));
                     return;
                  }
                  call = list[loop];
                  break;
               }
            }
            if (call == null) {
               my.report(new com.seldevo.utility.diagnostic.Error(methodname + " not found in" + classname));
               return;
            }
         }

         // Writes one comment line that ends in a newline: the class path with '.' as '/' and '$'
         // as '.', then "#method(" with comma-separated parameter type names, then ")?location="
         // and the file:line of the caller.
         Class [] list = call.getParameterTypes();
         pNoNL("// http://ipg-docs.example/~ipguser/IPG/");
         pNoNL(cls.getName().replace('.', '/').replace('$', '.') + ".html#" + call.getName() + "(");
         String arg = "";
         for (int loop = 0; loop < list.length; loop++) {
            pNoNL(arg + list[loop].getName());
            arg = ",";
         }
         pNoNL(")?");
         p("location=" + filename);
      }

      /*
      *  -------------------------------------------------------------------
      *    Public Services Functions
      *  -------------------------------------------------------------------
      */
      
      public void tag() {
         // A Throwable created here puts this method in the first frame and the generator method
         // that called it in the second frame, which tag(Throwable, Object[]) then parses.
         tag(new Throwable(), null);
      }
      
      public void tag(Object [] parms) {
         tag(new Throwable(), parms);
      }
       
      public void constructor(String str) {
         tag();
         newline();
         p("// The constructor, which is used only to initialize");
         p("// its base classes");
         newline();
         // The generated constructor passes str to a base named aiBase. Example: str "\"viewer\""
         // gives Viewer_impl::Viewer_impl():aiBase("viewer") {.
         p(Implementation + "::" + Implementation 
                          + "():aiBase(" + str + ") {");
         p("  return;");
         p("}");
      }
   
      public void destructor() {
         tag();
         newline();
         p("// The destructor, which does nothing.");
         newline();
         p(Implementation + "::~" + Implementation + "() {");
         p("  return;");
         p("}");
      }
   
      public void instance() {
         // Emits a lazily created singleton: a static pointer that starts at 0x0, and Instance()
         // allocates it on the first call. If construction throws, 0x0 is returned and the pointer
         // stays 0x0, so a later call tries again.
         source = new String[] {
      "",
      Implementation + "* " + Implementation + "::ViewBridgePtr = 0x0;",
      "",
      Implementation + "* " + Implementation + "::Instance()",
      "{",
      "  if (ViewBridgePtr == 0x0)",
      "  {",
      "    try {",
      "      ViewBridgePtr = new " + Implementation + ";",
      "    }",
      "     catch (...)",
      "     {",
      "       return 0x0;",
      "     }",
      "  }",
      "  return ViewBridgePtr;",
      "}",
      ""
                           };
         p(source);
      }
   
      public void label() {
         // The declaration goes out without a newline so that the initializer on the next line
         // completes the same statement. It concatenates literal text with the VERSION_STRING and
         // LABEL_STRING macros.
         pNoNL("char * " + Implementation + "_brand");
         p(" =  \"@(#)\" VERSION_STRING \" \" LABEL_STRING;");
      }
   }
}
