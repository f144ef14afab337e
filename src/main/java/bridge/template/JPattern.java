/*
 * Supplies the common machinery for Java code-generating templates. `initialize()` derives the
 * generated class name (in three casings), the template label and the output file name from the
 * model in `my` and a subclass-supplied prefix and suffix, filling only fields still null. The
 * helpers that print the header, the class name or the file name rely on those fields, so
 * `initialize()` must run before them. `Comment` prints header, box and trailer blocks, `Import`
 * prints package and import lines, and `Standard` prints a provenance tag, a private constructor,
 * a lazy singleton accessor and a brand string. `shortSig` and `opDefs` print one declaration per
 * model operation, all through the inherited `p`, `pNoNL`, `newline` and the shared `source`
 * array.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import com.seldevo.utility.diagnostic.Error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.Java;

/** Java template implementation extensions to [Pattern ore | JPattern class]. **/
public abstract class JPattern extends SourceWriter
{
  /*--------------------------------------------------------------------------
   *  Attributes
   *-----------------------------------------------------------------------*/
  public Comment comment;
  /**
   * Comment, Import and Standard are inner classes, so each helper prints into this same writer
   * through its p and newline methods and reads the enclosing fields such as template and
   * Implementation.
   */
  public Import imports;
  public Standard standard;

  /*--------------------------------------------------------------------------
   * Fully derived implementation specific fields:
   *-----------------------------------------------------------------------*/
  protected String prefix = "";
  /**
   * The subclass constructor must set this before initialize() runs; when it is still null,
   * initialize() reports an error and substitutes a placeholder so that a name can still be built.
   */
  protected String suffix;
  /**
   * Three casings of the generated class name, each filled by initialize() only if still null, so
   * a subclass may preset any of them.
   */
  public
  String
    Implementation,
    implementation,
    IMPLEMENTATION;

  /*--------------------------------------------------------------------------
   * <em>Implementation</em> provides needed instance-specific data via the
   * API to the class being generated in the several supporting source
   * writers.
   *-----------------------------------------------------------------------*/
  protected void initialize() {
    // The suffix check comes first because Implementation, and through it the file name, is built
    // from it further down.
    if (suffix == null) {
      my.report(new Error("implementation suffix not specified"));
      suffix = "_foobar";
    }

    // The file name is captured before super.initialize() so the later check sees whether one was
    // given beforehand; if none was, any value the superclass sets is replaced by Implementation
    // plus extension.
    String saveFilename = filename;

    //The template is set in the sub and derived class.
    String saveTemplate = Template;
    // Template was saved for the same reason: only a template name that was absent before the
    // superclass ran is replaced by one derived from the class name.
    super.initialize();

    if (saveTemplate == null) {
      Template = getClass().getName();
      int i = Template.lastIndexOf('$');
      if(i == -1)	{
	i = Template.length();
      }
      // Keeps the text between the last dot and the last '$', which for a class nested one level
      // is the outer simple name: bridge.template.JPortal$Code gives JPortal, and a class name
      // without '$' keeps its whole simple name.
      Template = Template.substring(Template.lastIndexOf('.')+1, i);
    }

    if (template == null) {
      template = Template.toLowerCase();
    }
    if (Implementation == null) {
      // Example: an empty prefix, my.Name Foo and suffix _p give Foo_p, and the two lines below
      // then give foo_p and FOO_P.
      Implementation = prefix + my.Name + suffix;
    }
    if (implementation == null) {
      implementation = Implementation.toLowerCase();
    }
    if (IMPLEMENTATION == null) {
      IMPLEMENTATION = Implementation.toUpperCase();
    }
    if (saveFilename == null) {
      // With extension .java this makes Foo_p.java for the example above.
      filename = Implementation + extension;
    }
  }
  /*-----------------------------------------------------------------------*/
  public JPattern(CodeGenerator cg) {
    super(cg);
    // The helpers are created only after super(cg) returns, so the writer they print through
    // already exists.
    comment = new Comment();
    imports = new Import();
    standard = new Standard();
  }
  /*--------------------------------------------------------------------------
   * <dt>Public final<dd>accessor methods related to the <em>Comment</em>
   * inner class.
   *-----------------------------------------------------------------------*/
  protected final class Comment {
    /***********************************************************************
     * The <em>Comment</em> inner class simplifies the generation of
     * commonly used comment sections in the output source file.
     ***********************************************************************/
    public final String
      begin = "/***************************************************************************",
      end   = " **************************************************************************/",
      ruler = "//--------------------------------------------------------------------------";
    protected void divider() {
      p(ruler);
    }
    /**********************************************************************/
    public void banner() {
      // template must already be set by initialize(), or string concatenation prints the word null
      // in the header.
      divider();
      p("//  Exemplar Proprietary, Confidential, and/or Trade Secret");
      p("//       Copyright (C) "+my.genYear+", The Exemplar Company");
      p("//       Unpublished Work - All Rights Reserved"    );
      divider();
      p("//"                           );
      p("// Template:  " + template     );
      p("//"                           );
      p("// File:      "+ outputFileName());
      p("//"                           );
      divider();
      newline();
    }
    /**********************************************************************/
    public void systemIncludes() {
      box("System Includes");
    }
    /**********************************************************************/
    public void copyright() {
      source = new String[] {
	"",
		begin,
		" *  Exemplar Proprietary, Confidential, and/or Trade Secret",
		" *        Copyright (C) "+my.genYear+", The Exemplar Company",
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
    /**********************************************************************/
    public void localIncludes() {
      box("Local Includes");
    }
    /**********************************************************************/
    public void box(String title) {
      // Every section heading has this shape: a blank line, then the title between two rulers;
      // systemIncludes, localIncludes and endOfFile are fixed titles over it.
      newline();
      divider();
      p("// "+title);
      divider();
    }
    /**********************************************************************/
    public void endOfFile() {
      box("END OF FILE");
      newline();
    }
  }
  /*--------------------------------------------------------------------------
   * <dt>Public<dd>class for supporting import statements in generated code
   * to the<em>Import</em> inner class.
   *-----------------------------------------------------------------------*/
  protected final class Import
  {
    /**********************************************************************/
    public void local(String refs[]) {
      // Each reference becomes one import line; an empty array prints nothing.
      for (int i = 0; i < refs.length; ++i) {
	p("import "+refs[i]+";");
      }
    }
    /**********************************************************************/
    public void system(String refs[]) {
      // Unlike local, system first writes the package line for ai.interfaces followed by my.App
      // and my.BizObj joined. Java requires the package line before any import, so it must be
      // called before local.
      p("package ai.interfaces."+my.App+my.BizObj+";");
      p("");
      for (int i = 0; i < refs.length; ++i) {
	p("import "+refs[i]+";");
      }
    }
    /**********************************************************************/
  }
  /*-----------------------------------------------------------------------*/
  protected final class Standard {
    /***********************************************************************
     * The <em>Standard</em> inner class simplifies the generation of
     * commonly used standard sections in the output source file.
     ***********************************************************************/
    /**********************************************************************/
    public void tag() {
      // The Throwable is created here, so its trace has this public tag as the top frame and the
      // template method that called it as the next one.
      tag(new Throwable(), null);
    }
    /**********************************************************************/
    public void tag(Object[] params) {
      tag(new Throwable(), params);
    }
    /**********************************************************************/
    private void tag(Throwable t, Object[] params) {
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      // The whole trace is rendered to text so the caller's frame can be cut out with string
      // searches.
      String stack = sw.toString();
      /***********************************************************************
       * If we consider the sequence of stack elements as a stack, then the
       * second from the top contains our caller, and its location.
       ***********************************************************************/
      String afterTopFrame = stack.substring(stack.indexOf("at") + 1);
      // The first "at" belongs to the top frame; searching again from one character past it finds
      // the "at " of the caller's frame, and the text after it runs up to the closing parenthesis,
      // e.g. bridge.template.JPattern$Standard.constructor(JPattern.java:N for a call from
      // constructor.
      String callerFrames = afterTopFrame.substring(afterTopFrame.indexOf("at ") + 3);
      String callerFrame = callerFrames.substring(0, callerFrames.indexOf(')'));

      int i = callerFrame.indexOf('(');
      String qualifiedMethod = callerFrame.substring(0,i);
      String location = callerFrame.substring(i+1);
      i = qualifiedMethod.lastIndexOf('.');
      // Splitting at the last dot separates the binary class name, which keeps '$' for inner
      // classes so Class.forName can load it, from the method name.
      String classname = qualifiedMethod.substring(0,i);
      String methodname = qualifiedMethod.substring(i+1);

      Class cls = null;
      Method meth = null;
      try {
	cls = Class.forName(classname);
	Class[] sig = null;
	// With params, the lookup signature is the runtime classes of the arguments; without them, sig
	// stays null, which getDeclaredMethod treats as no parameters.
	if (params != null) {
	  sig = new Class[params.length];
	  for (i = 0; i < sig.length; i++) {
	    // A null element here throws, and control falls into the name search below.
	    sig[i] = params[i].getClass();
	  }
	}
	meth = cls.getDeclaredMethod(methodname, sig);
      } catch (Exception e0) {
	/*********************************************************************
	 * getDeclareMethod is very picky about method signatures and will
	 * accept only exact types for formal parameters.  That is, if a
	 * formal is declared as a LinkedList, and identically named method
	 * declared in the same class in which the declaration uses a List as
	 * a formal (and LinkedList implements List), getDecaredMethod
	 * invoked with the List instance will fail as it has used the wrong
	 * declaration.
	 *
	 * To be more flexible on matches, we can search the class's method
	 * table using the unqualified method name for a match.
	 *********************************************************************/
	try {
	  Method[] methods = cls.getDeclaredMethods();
	  for (i = 0; i < methods.length; i++) {
	    // The name search takes the first declared method with that name, in whatever order
	    // getDeclaredMethods returns them, and stops at once.
	    if (methods[i].getName().compareTo(methodname) == 0) {
	      if (meth == null) {
		meth = methods[i];
		break;
	      } else {
		my.report(new Error(methodname+" overloaded, can't deduce tag"));
		return;
	      }
	    }
	  }
	  if (meth == null) {
	    my.report(new Error(methodname+" not found in"+classname));
	    return;
	  }
	} catch (Exception e) {
	  // This also covers a class that could not be loaded, because cls is then still null when the
	  // name search starts.
	  my.report(new Error("could not find method for tag"));
	  return;
	}
      }//First try failed to get the method.
      // From here on, the declared formal types are used rather than the argument types, so the
      // printed signature matches the declaration.
      Class[] formals = meth.getParameterTypes();

      pNoNL("// http://docs.example/~ipguser/IPG/");
      // Package dots become slashes and '$' becomes '.', so JPattern$Standard.constructor(String)
      // prints as bridge/template/JPattern.Standard.html#constructor(java.lang.String).
      pNoNL(cls.getName().replace('.', '/').replace('$', '.')+".html#"+meth.getName()+"(");

      // This local separator hides the prefix field: it is empty before the first formal and a
      // comma before each later one.
      String prefix = "";
      for (i = 0; i < formals.length; i++) {
	pNoNL(prefix+formals[i].getName());
	prefix = ",";
      }
      pNoNL(")?");
      // The line ends with the caller's source file and line taken from the stack frame.
      p("location="+location);
    }
    /**********************************************************************/
    public void constructor(String extraParms) {
      // Because tag() is called from here, the tag names this method and its place in the template
      // source.
      tag();
      newline();
      p("// The constructor, which is used only to initialize");
      p("// its base classes, otherwise, it does nothing.");
      newline();
      // The private no-argument constructor pairs with the Instance() accessor written by
      // instance(), which is then the only way other classes obtain the object.
      p("   private "+Implementation+"() {");
      p("     return;");
      p("   }");
    }
    /**********************************************************************/
    public void instance() {
      // Writes a lazily created static instance kept in ViewBridgePtr: the first Instance() call
      // constructs it and later calls return the same object.
      source = new String[] {
	"",
		"   static "+Implementation+" ViewBridgePtr = null;",
		"",
		"   public static "+Implementation+" Instance() throws Exception",
		"   {",
		"     if (ViewBridgePtr == null)",
		"     {",
		"       try {",
		"         ViewBridgePtr = new "+Implementation+"();",
		"       } catch (Exception ex) {",
		"         throw ex;",
		"       }",
		"     }",
		"     return ViewBridgePtr;",
		"   }",
		""
      };
      p(source);
    }
    /**********************************************************************/
    public void label() {
      // Together with the next line this forms one statement; the initializer relies on
      // VERSION_STRING and LABEL_STRING being visible in the generated class.
      pNoNL("String "+Implementation+"_brand");
      p(" =  \"@(#)\" + VERSION_STRING + \" \" + LABEL_STRING;");
    }
    /**********************************************************************/
  }
  /*-----------------------------------------------------------------------*/
  protected void shortSig(Operation op, String[] x) {
    // Prints, without ending the line, the mapped return type, the operation id and a parameter
    // list of the mapped model parameters followed by the strings in x. sep puts ", " only between
    // items, so no parameters and an empty x give id(). x must not be null.
    Parameter p[] = op.getParameters();
    String sep = "";
    pNoNL(Java.map(op)+" "+op.id+"(");
    for (int i = 0; i < p.length; ++i) {
      pNoNL(sep+Java.map(p[i]));
      sep = ", ";
    }
    for (int i = 0; i < x.length; ++i) {
      pNoNL(sep + x[i]);
      sep = ", ";
    }
    pNoNL(")");
  }
  /*-----------------------------------------------------------------------*/
  public void opDefs(String prefix, String[] extra) {
    // Writes one declaration line per model operation: prefix, signature and semicolon, with the
    // same extra trailing parameters for all.
    for (int i = 0; i < my.operations.length; ++i) {
      pNoNL(prefix);
      shortSig(my.operations[i], extra);
      p(";");
    }
  }
  /*-----------------------------------------------------------------------*/
}
