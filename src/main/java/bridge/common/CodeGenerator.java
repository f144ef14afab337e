/*
 * Drives code generation for one IDL interface as a visitor. visit(Specification) walks the
 * top-level contents, handing each this generator, and visit(Interface) records the interface with
 * its operations and attributes. Once an interface is found, initialize fills any unset naming
 * fields from its id, then the language and part flags choose which Pattern objects run generate,
 * in a fixed order. Reports are collected in one lazily created Diagnostics; after generation they
 * go to standard error, and if any error was counted every selected pattern is backed out.
 */
package bridge.common;

import bridge.template.Pattern;

import com.seldevo.utility.diagnostic.Diagnostic;
import com.seldevo.utility.diagnostic.DiagnosticListener;
import com.seldevo.utility.diagnostic.Diagnostics;
import com.seldevo.utility.diagnostic.Internal;
import com.seldevo.utility.diagnostic.Note;
import com.seldevo.utility.diagnostic.Warning;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import solnetix.construct.Attribute;
import solnetix.construct.Contained;
import solnetix.construct.Member;
import solnetix.construct.Specification;
import solnetix.frontend.IPG;
import solnetix.plugin.Generic;

public class CodeGenerator
    extends        Generic
    implements     DiagnosticListener
{
    /** source of Diagnostics. */
    public Diagnostics diagnostics;

    /**
     * Name of the interface being integrated.
     */
    public String Name;
    /**
     * Lower- and upper-case forms of Name; when still null at initialize they are derived from
     * Name, so setting one overrides only that form.
     */
    public String name;
    public String NAME;
    /**
     * Application name in three casings; App defaults to the interface id, and app and APP follow
     * from App unless set beforehand.
     */
    public String App;
    public String app;
    public String APP;
    /**
     * BizObj defaults to the interface id and BIZOBJ to its upper case; there is no lower-case
     * form.
     */
    public String BizObj;
    public String BIZOBJ;

    /** Date that code gen was run. */
    public final String genDate = currentDate();

    /** Year that code generation took place */
    public final String genYear = currentYear();

    /** default filename of header file form IDL file that we generate CORBA
     * code from.
     */
    public String idlHeaderFile;

    /** in memory copy of current IDL specification */
    public Specification idlSpec;

    /** in memory copy of interface being integrated */
    public solnetix.construct.Interface
        idlInterface;
    /**
     * Filled from the interface in visit(Interface) and replaced each time an interface is
     * visited.
     */
    public solnetix.construct.Operation[]
        operations;
    public Attribute[]
        attributes;

    /**
     * Language and part selectors are boxed Booleans that visit and selectedPatterns unbox in
     * conditions, so each must stay non-null; all start false.
     */
    public
    Boolean lang_cpp = new Boolean(false);

    public
    Boolean lang_java = new Boolean(false);

    public
    Boolean view = new Boolean(false);

    public
    Boolean portal = new Boolean(false);

    public
    Boolean view_bridge = new Boolean(false);

    public
    Boolean portal_bridge = new Boolean(false);

    public
    Boolean boi_wrapper = new Boolean(false);

    public
    Boolean corba_wrapper = new Boolean(false);

    public
    Boolean helper = new Boolean(false);

    /**
     * qcd, helper, boi_wrapper, corba_wrapper and tester add patterns only inside the Java branch
     * of selectedPatterns, so they have no effect unless lang_java is set.
     */
    public
    Boolean qcd = new Boolean(false);
    
    public
    Boolean tester = new Boolean(false);
    
	/**
	 * Each pattern field starts as the constructor's shared Pattern.None; selectedPatterns picks
	 * among them by flag.
	 */
	protected Pattern viewCppHeaderPattern;
	protected Pattern viewCppCodePattern;
	protected Pattern viewJavaPattern;
	protected Pattern portalCppHeaderPattern;
	protected Pattern portalCppCodePattern;
	protected Pattern portalJavaPattern;
	protected Pattern viewBridgeCppHeaderPattern;
	protected Pattern viewBridgeCppCodePattern;
	protected Pattern viewBridgeJavaPattern;
	protected Pattern portalBridgeCppHeaderPattern;
	protected Pattern portalBridgeCppCodePattern;
	protected Pattern portalBridgeJavaPattern;
	protected Pattern portalMainJavaPattern;
	protected Pattern boiWrapperJavaPattern;
	protected Pattern corbaWrapperJavaPattern;
	protected Pattern qcdPattern;
	protected Pattern helperJavaPattern;
	protected Pattern testJavaPattern;


    /**
     * Set the default values of all fields derived from the query.
     */
    protected
    void initialize()
    {
        //////////////////////////////////////////////////
        // set default values
        //
        if (Name == null)
        {
            // Name is normally already set by visit(Interface), so this default applies only when
            // it is still null; name and NAME must follow because they derive from it.
            Name = idlInterface.id;
        }
        if (name == null)
        {
            name = Name.toLowerCase();
        }
        if (NAME == null)
        {
            NAME = Name.toUpperCase();
        }
        // A lower- or upper-case app given without App is reported as an error, but the fields are
        // still filled in below.
        if ((app != null || APP != null) &&
            App == null)
        {
            diagnostic().report(new com.seldevo.utility.diagnostic.Error("App variable setting suspcious"));
        }
        if (App == null)
        {
            // For an interface id of aiPdmAdpp this gives App aiPdmAdpp, app aipdmadpp and APP
            // AIPDMADPP, since the id is used whole.
            App = idlInterface.id;
            if (App == null)
            {
                // Falls back to a placeholder only when the id itself is null, so the case
                // conversions below get a non-null string.
                App = "?";
                diagnostic().report(new Warning(
                    "Application not set, and could not be deduced."
                    + "  You may need to modify bridge.common.CodeGenerator"
                    + " and add your application acronym: e.g., Capp, Pdm, ..."));
            }
        }
        if (app == null)
        {
            app = App.toLowerCase();
        }
        if (APP == null)
        {
            APP = App.toUpperCase();
        }

        // BIZOBJ without BizObj is only a warning, unlike the App case above.
        if (BIZOBJ != null &&
            BizObj == null)
        {
            diagnostic().report(new Warning("BizObj variable setting suspicious"));
        }
        if (BizObj == null)
        {
            BizObj = idlInterface.id ;
        }
        if (BIZOBJ == null)
        {
            BIZOBJ = BizObj.toUpperCase();
        }
    }

    /**
     * @returns user specified Diagnostics.  If none specified
     * a new Diagnostics is created.
     */
     protected
     Diagnostics diagnostic()
     {
         // Created on first use, so a Diagnostics assigned to the public field before any report
         // is the one every report and getDelegate call shares.
         if (diagnostics == null)
         {
             diagnostics = new Diagnostics();
         }
         return diagnostics;
     }
     private
     String currentDate()
     {
        Calendar calendar = new GregorianCalendar();
        // Calendar months count from zero, hence the 1 +; the result is month/day/year without
        // zero padding.
        return     String.valueOf((1 + calendar.get(Calendar.MONTH)))
             + '/' + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))
             + '/' + String.valueOf(calendar.get(Calendar.YEAR));
     }
     protected
     CodeGenerator()
     {
         // All eighteen pattern fields share one None instance built with this generator, so a
         // field that is never reassigned refers to that instance rather than null.
         super();
         // all patterns share a single no-op pattern by default
         Pattern.None none = new Pattern.None(this);
         viewCppHeaderPattern = none;
         viewCppCodePattern = none;
         viewJavaPattern = none;
         portalCppHeaderPattern = none;
         portalCppCodePattern = none;
         portalJavaPattern = none;
         viewBridgeCppHeaderPattern = none;
         viewBridgeCppCodePattern = none;
         viewBridgeJavaPattern = none;
         portalBridgeCppHeaderPattern = none;
         portalBridgeCppCodePattern = none;
         portalBridgeJavaPattern = none;
         portalMainJavaPattern = none;
         boiWrapperJavaPattern = none;
         corbaWrapperJavaPattern = none;
         qcdPattern = none;
         helperJavaPattern = none;
         testJavaPattern = none;
     }

    
	public void report(Diagnostic what)
    {
        // Hands this listener to the diagnostic instead of recording it directly; the typed
        // overloads below record into the shared Diagnostics from diagnostic().
        what.report(this);
    }

    public void report(Internal what)
    {
        diagnostic().report(what);
    }

    public void report(com.seldevo.utility.diagnostic.Error what)
    {
        diagnostic().report(what);
    }

    public void report(Warning what)
    {
        diagnostic().report(what);
    }

    public void report(Note what)
    {
        diagnostic().report(what);
    }

    public void help()
    {
        // Reduces the class name to its simple name, so for a plug-in class x.y.Foo the options
        // read --Foo-lang-cpp and so on.
        String nm = this.getClass().getName();
        int idx = nm.lastIndexOf('.');
        if (idx > -1)
        {
            nm= nm.substring(idx + 1);
        }
        if (nm.startsWith("class "))
        {
            nm = nm.substring(6);
        }
        String help[] =
        {
            "",
            "Generates a `view', `portal', `view bridge' and/or `portal bridge'",

            "using an integration pattern encoded as an IPG plug-in.  Currently",

            "only C++ patterns are implemented, although support for future",

            "Java patterns is implemented.  There is a plug-in class for each",

            "IDL interface which inherits from a class implementing the",

            "general integration pattern.  The plug-in class accomodates",

            "variations in the pattern, and ties together the view, portal",

            "view bridge and portal bridge.",

            "",

            "--" + nm + "-lang-cpp      Select C++ generation.",

            "--" + nm + "-lang-java     Select Java generation.",

            "--" + nm + "-view          Select `view' generation.",

            "--" + nm + "-portal        Select `portal' generation.",

            "--" + nm + "-view-bridge   Select `view bridge' generation.",

            "--" + nm + "-portal-bridge Select `portal bridge' generation.",

            "",
            "N.B. The following options are usually deduced from the name of",
            "the interface by default.  The options should never need to be set",
            "from the command line.",
            "",
            "--" + nm + "-Name <interface name>",
            "  IDL interface identifier in the form ai<App><BizObj>.",

            "--" + nm + "-name <lower case interface name>",
            "  `Name' as all lowercase.  Usually derived from `Name'",

            "--" + nm + "-NAME <upper case interface name>",
            "  `Name' as all uppercase.  Usually derived from `Name'",

            "--" + nm + "-App <application name>",
            "  Application name, like Pdm or Mrm.  Usually derived from `Name'.",

            "--" + nm + "-app <lower case application name>",
            "  `App' as all lowercase.  Usually derived from `App'.",

            "--" + nm + "-APP <upper case application name>",
            "  `App' as all uppercase.  Usually derived from `App'.",

            "--" + nm + "-BizObj <business object name>",
            "  Business object name, like Adpp or UpdateP.  Usually derived from `Name'.",

            "--" + nm + "-BIZOBJ <upper case business object name>",
            "  `BizObj' as all uppercase.  Usually derived from `BizObj'.",

            "--" + nm + "-idlHeaderFile <filename>",
            "  Name of the header file that would be generated by an IDL compiler.",
            "  Usually derived from the name of the .idl source file."
        };
        // Each entry, including the blank separator lines, goes through IPG.printNotQuiet.
        for(int i=0; i<help.length;++i)
        {
            IPG.printNotQuiet(help[i]);
        }
    }

    /** @returns current configuration of Diagnostics */
    public Diagnostics getDelegate()
    {
        return diagnostic();
    }

    private
    String currentYear()
    {
        return String.valueOf(new GregorianCalendar().get(Calendar.YEAR));
    }


   public final
   void visit(Specification spec)
   {
       idlSpec = spec;
       Contained[]
           content = idlSpec.getContents();
       // Nested content is reached through visit(Module), so an interface inside a module is also
       // recorded; if several are visited, the last one wins.
       for (int i= 0; i < content.length; ++i)
       {
           content[i].visit(this);
       }
       // Without an interface initialize has no id to derive names from, so generation stops; the
       // error is recorded but not printed, since the return comes before the print loop.
       if ( idlInterface == null )
       {
           diagnostic().report(
                new com.seldevo.utility.diagnostic.Error(
                  "No interface found in IDL file"));
           return;
       }
       initialize();
       ////
       //// GENERATE SELECTED FILES
       ////
       Pattern[] selected;
       try
       {
           // C++ is the default language when neither flag was set.
           if (!lang_cpp && !lang_java)
           {
               lang_cpp = new Boolean(true);
           }
           selected = selectedPatterns();
           for (int i = 0; i < selected.length; ++i)
           {
               selected[i].generate();
           }
       }
       catch (Exception e)
       {
           // An exception from selection or from any generate skips the remaining patterns and
           // returns before diagnostics are printed and before any backout.
           e.printStackTrace();
           diagnostic().report(new com.seldevo.utility.diagnostic.Error(e.toString()));
           return;
       }
       Diagnostic [] diagnostics = diagnostic().getDiagnostics();
       // Each recorded diagnostic is printed; the generated files are backed out once, and only
       // when an error was reported.
       for (int i = 0; i < diagnostics.length; ++i)
       {
           System.err.println(diagnostics[i]);
       }
       // error_total also counts errors reported before generation, such as the App setting error
       // from initialize, so those back out the selected patterns too.
       if (diagnostic().error_total > 0)
       {
           for (int i = 0; i < selected.length; ++i)
           {
               // Every selected pattern is backed out, including those whose generate completed.
               selected[i].backout();
           }
       }

   }

   /**
    * The patterns that the language and part flags select, in the order they are generated.
    */
   private Pattern[] selectedPatterns()
   {
       // C++ patterns precede Java ones, and within each C++ part the header precedes the code;
       // with both languages plus view and portal this yields seven: view header and code, portal
       // header and code, then view Java, portal Java and portal main Java.
       Vector selected = new Vector();
       if (lang_cpp)
       {
           if (view)
           {
               selected.addElement(viewCppHeaderPattern);
               selected.addElement(viewCppCodePattern);
           }
           if (portal)
           {
               selected.addElement(portalCppHeaderPattern);
               selected.addElement(portalCppCodePattern);
           }
           if (view_bridge)
           {
               selected.addElement(viewBridgeCppHeaderPattern);
               selected.addElement(viewBridgeCppCodePattern);
           }
           if (portal_bridge)
           {
               selected.addElement(portalBridgeCppHeaderPattern);
               selected.addElement(portalBridgeCppCodePattern);
           }
       }
       if (lang_java)
       {
           if (view)
           {
               selected.addElement(viewJavaPattern);
           }
           if (portal)
           {
               selected.addElement(portalJavaPattern);
               selected.addElement(portalMainJavaPattern);
           }
           if (view_bridge)
           {
               selected.addElement(viewBridgeJavaPattern);
           }
           if (portal_bridge)
           {
               selected.addElement(portalBridgeJavaPattern);
           }
           if (qcd)
           {
               selected.addElement(qcdPattern);
           }
           if (helper)
           {
               selected.addElement(helperJavaPattern);
           }
           if (boi_wrapper)
           {
               selected.addElement(boiWrapperJavaPattern);
           }
           if (corba_wrapper)
           {
               selected.addElement(corbaWrapperJavaPattern);
           }
           if (tester)
           {
               selected.addElement(testJavaPattern);
           }
       }
       // copyInto fills an array sized to the vector, so an empty selection yields a zero-length
       // array and visit runs no pattern.
       Pattern[] result = new Pattern[selected.size()];
       selected.copyInto(result);
       return result;
   }

   /** records the interface being integrated.*/
   public final
   void visit(solnetix.construct.Interface x)
   {
        idlHeaderFile= "?";    // TODO - determine header file.

      // Name is overwritten with the interface id here, so a Name set earlier does not survive
      // visiting an interface.
      idlInterface = x;
      Name = idlInterface.id;
      operations = idlInterface.getOperations();
      attributes = idlInterface.getAttributes();
   }

   /** emits IDL symboltable as text.*/
   public final
   void visit(  solnetix.construct.Typedef x)
   {
                // Typedefs, enumerations, sequences and structures are only printed to standard
                // output; they feed nothing into generation.
                System.out.println("Typedef is :" + x.id);
   }

   public
   void finish()
   {
   }

   /** prints the module and visits its contents */
   public final
   void visit(solnetix.construct.Module m)
   {
               // Prints the module name, then visits each contained element with this generator,
               // recursing into nested modules.
               System.out.println("Module is :" + m.id.toString()) ;
               Contained[] con = m.getContents();
               for (int i = 0; i < con.length; ++i)
               {
               con[i].visit(this);
               }

   }

   /** emits Enumerations */
   public final
   void visit(solnetix.construct.Enumeration en)
   {

                System.out.println("Enum is " + en.id);
   }

   /** emits sequences */
   public final
   void visit(solnetix.construct.Sequence seq)
   {
                System.out.println("Sequence is " + seq.id);

   }

   /** emits composed structs */
   public final
   void visit(solnetix.construct.Structure struct)
   {
                System.out.println("Structure is :" + struct.id);
            // Each member id is printed on its own line after the structure name.
            Member[] member = struct.getMembers();
            for (int i = 0; i < member.length; ++i)
            {
                System.out.println("Members are :" + member[i].id);
            }
   }
}
