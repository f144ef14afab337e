package bridge.template;

import bridge.common.CodeGenerator;

import com.seldevo.utility.diagnostic.Internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import solnetix.construct.Attribute;
import solnetix.construct.Contained;
import solnetix.construct.Parameter;
import solnetix.map.CPlusPlus;
import solnetix.type.Type;

//------------------------------------------------------------------------
// DEFINITION
//------------------------------------------------------------------------
//
// Cpp is a container class for CppPatterns.

public abstract class Cpp {

  //------------------------------------------------------------------------
  // DEFINITION
  //------------------------------------------------------------------------
  //
  // <p>The Code class is the blueprint for C++ Code source code modules.
  // At a high level all Code is generated the following way:</p>
  // <br>
  // <pre>
  //                        Includes
  //                        Constants
  //                        Operations
  //                        Support Functions
  //                        Constructor
  //                        Destructor
  // </pre><br>

  public static abstract class Code extends CppPattern {

    //------------------------------------------------------------------------
    // Constructor <p>The Code constructor sets the '.cc' extension.</p>
    //------------------------------------------------------------------------

    protected Code(CodeGenerator incoming) {

      super(incoming);
      // Implementation files get ".cc", while Header sets ".hh".
      extension = ".cc";

    }

    //------------------------------------------------------------------------
    // METHOD to attribute
    //------------------------------------------------------------------------
    //
    // <p>Nothing gets printed here. Defaults to nothing.</p>

    protected void attribute(Attribute a) {

    }

    //------------------------------------------------------------------------
    // METHOD QUERY operation
    //------------------------------------------------------------------------
    //
    // <p>Mandatory override emits operations.</p>

    protected abstract void operation(solnetix.construct.Operation op);

    //------------------------------------------------------------------------
    // METHOD prefix
    //------------------------------------------------------------------------
    //
    // <p>Prefix the Code body with the Proper Comment Banner, Includes and
    // Constants.</p>

    protected void prefix() {

      // Label and banner come first, then includes and constants, matching the layout in the class
      // comment.
      standard.label();
      comment.banner();
      includes();
      constants();

    }

    //------------------------------------------------------------------------
    // METHOD includes
    //------------------------------------------------------------------------
    //
    // <p>Standard includes here.</p>

    protected void includes() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD constants
    //------------------------------------------------------------------------
    //
    // <p>Standard constants here.</p>

    protected void constants() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD operations
    //------------------------------------------------------------------------
    //
    // <p>Emits each operation through a method of the same name declared
    // by the subclass, or through <i>operation</i> if there is none.</p>

    protected void operations() {

      standard.tag();
      comment.box("Class Operations");
      Class me = this.getClass();
      for (int i = 0; i < my.operations.length; i++) {
        try {
          // getDeclaredMethod looks only at the concrete subclass's own methods. An override named
          // after the operation id must be declared in that exact class, since inherited ones are
          // not found, and must take exactly one solnetix.construct.Operation. Anything else falls
          // through to operation().
          Method method =
            me.getDeclaredMethod(
              my.operations[i].id,
              solnetix.construct.Operation.class
            );
          // An exception thrown inside the override arrives as InvocationTargetException. It is
          // reported as an internal diagnostic, and the loop moves on without calling operation()
          // for this entry.
          method.invoke(this, new Object[] { my.operations[i] });
        } catch (InvocationTargetException e) {
          my.report(new Internal("Invocation target exception"));
        } catch (IllegalAccessException e) {
          my.report(
            new com.seldevo.utility.diagnostic.Error("override method must be accessible")
          );
        } catch (NoSuchMethodException e) {
          // Only a missing override reaches the generic operation(). When an override exists but
          // fails or cannot be accessed, the failure is reported and operation() is not called for
          // that entry.
          this.operation(my.operations[i]);
          continue;
        }
      }

    }

    //------------------------------------------------------------------------
    // METHOD attributes
    //------------------------------------------------------------------------
    //
    // <p>Emits each attribute through a method of the same name declared
    // by the subclass, or through <i>attribute</i> if there is none.</p>

    protected void attributes() {

      standard.tag();
      comment.box("Class Attributes");
      Class me = this.getClass();
      for (int i = 0; i < my.attributes.length; i++) {
        try {
          // The lookup works as in operations(). The method must be declared in the concrete
          // subclass itself, be named after the attribute id and take exactly one
          // solnetix.construct.Attribute.
          Method method =
            me.getDeclaredMethod(
              my.attributes[i].id,
              Attribute.class
            );
          method.invoke(this, new Object[] { my.attributes[i] });
        } catch (InvocationTargetException e) {
          my.report(new Internal("Invocation target exception"));
        } catch (IllegalAccessException e) {
          my.report(
            new com.seldevo.utility.diagnostic.Error("override method must be accessible")
          );
        } catch (NoSuchMethodException e) {
          // With no such method the default attribute() runs, which emits nothing unless a
          // subclass overrides it.
          this.attribute(my.attributes[i]);
          continue;
        }
      }

    }

    //------------------------------------------------------------------------
    // METHOD supportFunctions
    //------------------------------------------------------------------------
    //
    // <p>Standard supportFunctions here.</p>

    protected void supportFunctions() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD constructor
    //------------------------------------------------------------------------
    //
    // <p>Standard constructor here.</p>

    protected void constructor() {

      standard.tag();

      // With App "A", BizObj "B" and Template "T", the argument text is "A" "B" "T", each quoted
      // and separated by single spaces.
      standard.constructor(
        "\"" +
        my.App      +
        "\" \""     +
        my.BizObj   +
        "\" \""     +
        Template    +
        "\""
      );

    }

    //------------------------------------------------------------------------
    // METHOD destructor
    //------------------------------------------------------------------------
    //
    // <p>Standard destructor here.</p>

    protected void destructor() {

      standard.tag();
      standard.destructor();

    }

    //------------------------------------------------------------------------
    // METHOD startUp
    //------------------------------------------------------------------------
    //
    // <p>Standard startUp here.</p>

    protected void startUp() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD suffix
    //------------------------------------------------------------------------
    //
    // <p>Suffix the Code body with "Support Functions", "Constructor",
    // "Destructor" and an "End of File" comment.</p>

    protected void suffix() {

      supportFunctions();
      constructor();
      destructor();
      comment.endOfFile();

    }

    //------------------------------------------------------------------------
    // METHOD body
    //------------------------------------------------------------------------
    //
    // <p>The implementation of Code "body" is common to all Cpp Code and
    // is therefore implemented at this level.</p>

    protected void body() {

      // The body emits operations only. A subclass that also wants attributes must override body.
      operations();

    }

  }

  //------------------------------------------------------------------------
  // DEFINITION
  //------------------------------------------------------------------------
  //
  // <p>The Operation class is the blueprint for emitting a single C++
  // operation.</p>

  public static abstract class Operation extends CppPattern {

    //------------------------------------------------------------------------
    // Pseudo Class Variables
    //------------------------------------------------------------------------

    public solnetix.construct.Operation op;
    public Return returns;
    public Context context;
    public Status status;
    public FtpInfo ftp;
    public String statusType;
    public Parameter[] parameters;

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    protected Operation(
      CodeGenerator generator, solnetix.construct.Operation incoming) {

      super(generator);

      op = incoming;
      // parameters must be set before setReturn and setContext run, because setContext scans it.
      parameters = op.getParameters();
      setReturn();
      setContext();
      // status, statusType and ftp stay null until setStatus, setSequenceStatus or setFtpInfo
      // runs. Calling methods on them before that throws NullPointerException.
      status = null;
      statusType = null;
      ftp = null;

    }

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    protected Operation(
      CodeGenerator generator,
      solnetix.construct.Operation incoming,
      String statusTypeName) {

      // This chains to the two-argument constructor first, so parameters, returns and context
      // exist before setStatus scans the parameters.
      this(generator, incoming);
      setStatus(statusTypeName);
      setContext();

    }

    //------------------------------------------------------------------------
    // METHOD setContext
    //------------------------------------------------------------------------
    //
    // <p>If found Context will hold onto the Parameter.</p>

    protected void setContext() {

      // Only the first parameter whose base type maps to "aiContext" becomes the context. Later
      // ones are treated as ordinary parameters.
      for (int x = 0; x < parameters.length; x++)
        if (CPlusPlus.map(parameters[x].base).compareTo("aiContext") == 0) {
          context = new ValContext(parameters[x]);
          return;
        }

      // NoContext leaves id null, and emitSignature relies on that to skip no parameter.
      context = new NoContext();

    }

    //------------------------------------------------------------------------
    // METHOD setReturn
    //------------------------------------------------------------------------
    //
    // <p>Return holds onto the operation when its result is not void.</p>

    protected void setReturn() {

      // The comparison is by reference against Void.builtin. ValReturn keeps the operation itself,
      // so its return type can be mapped when the result variable is declared.
      returns =
        (
          this.op.base != solnetix.type.Void.builtin ?
          new ValReturn(op) :
          new NoReturn()
        );

    }

    //------------------------------------------------------------------------
    // METHOD generate
    //------------------------------------------------------------------------
    //
    // <p>Generate calls <i> initialize</i>, <i> prefix</i>, <i> body</i>
    // and <i> suffix</i>.</p>

    public void generate() {

      // The order is fixed. prefix writes the signature and "{", and suffix writes the return and
      // "}", so body output lands between the braces.
      this.initialize();
      this.prefix();
      this.body();
      this.suffix();

    }

    //------------------------------------------------------------------------
    // METHOD body
    //------------------------------------------------------------------------
    //
    // <p>Pure virtual method </p>

    protected abstract void body();

    //------------------------------------------------------------------------
    // METHOD prefix
    //------------------------------------------------------------------------
    //
    // <p>Standard prefix here.</p>

    protected void prefix() {

      standard.tag();
      comment.box(op.qualified("::"));
      signature();
      p("{");

    }

    //------------------------------------------------------------------------
    // METHOD suffix
    //------------------------------------------------------------------------
    //
    // <p>Standard suffix here. The pass method is called to print a
    // possible return for the operation. </p>

    protected void suffix() {

      // The return statement is the last line before "}". NoReturn gives "return;" and ValReturn
      // gives "return myRetVal;".
      returns.pass("  ");
      p("}");

    }

    //------------------------------------------------------------------------
    // METHOD QUERY emitSignature
    //------------------------------------------------------------------------
    //
    // <p>Emits the signature of an operation, leaving out the context
    // parameter. An array of strings may be passed to get emitted at the
    // end of the signature.<p>

    public void emitSignature(boolean impliedThis, String[] additional) {

      // With impliedThis true, neither the return type nor the name nor "(" is written, yet ")"
      // still closes the list. The caller supplies the opening text.
      if (!impliedThis) {

        // Take an operation f with parameters ctx, the context, and n, and impliedThis false. The
        // output is the mapped return type, " f(", the mapped type of n, and ")".
        pNoNL(
          CPlusPlus.map(op.base) +
          " "                    +
          op.id                  +
          "("
        );

      }

      // comma stays empty until the first item is written, so the separator never leads the list.
      // This holds even when every parameter was skipped and only additional strings follow.
      String comma = "";

      for (int x = 0; x < parameters.length; x++) {

        // This is an identity comparison, so only the exact Parameter object chosen by setContext
        // is skipped. With NoContext, id is null and every parameter is emitted.
        if (parameters[x] != context.id) {

          pNoNL(comma + CPlusPlus.map(parameters[x]));
          // Parameter names appear only when impliedThis is true. Otherwise the list holds types
          // alone.
          if (impliedThis) pNoNL(" " + parameters[x].id);
          comma = ", ";

        }

      }

      for (int x = 0; x < additional.length; x++) {

        pNoNL(comma + additional[x]);
        comma = ", ";

      }

      p(")");

    }

    //------------------------------------------------------------------------
    // METHOD QUERY signature
    //------------------------------------------------------------------------
    //
    // <p>Worker function.</p>

    protected void signature() {

      // An empty array appends nothing after the parameters.
      String[] nothing = new String[0];
      signature(nothing);

    }

    //------------------------------------------------------------------------
    // METHOD QUERY signature
    //------------------------------------------------------------------------
    //
    // <p>Emits the signature of an operation. An array of strings may be
    // passed to get emitted at the end of the signature.</p>

    protected void signature(String[] additional) {

      String comma = "";

      // Unlike emitSignature, this qualifies the name with Implementation and keeps the context
      // parameter. With mapped types R, T1 and T2 the result is "R Impl::f(T1 ctx, T2 n)".
      pNoNL(
        CPlusPlus.map(op)    +
        " "                  +
        Implementation       +
        "::"                 +
        op.id                +
        "("
      );

      for (int x = 0; x < parameters.length; x++) {

        Type parameter = parameters[x];
        pNoNL(comma + CPlusPlus.map(parameter) + " " + parameter.id);
        comma = ", ";

      }

      for (int x = 0; x < additional.length; x++) {

        pNoNL(comma + additional[x]);
        comma = ", ";

      }

      p(")");

    }

    //------------------------------------------------------------------------
    // METHOD setStatus
    //------------------------------------------------------------------------
    //
    // <p>If found Status will hold onto the first Parameter of the given
    // status type, aiStatus::Full or aiStatus::Brief.</p>

    protected void setStatus(String statusTypeName) {

      String cpp;

      for (int x = 0; x < parameters.length; x++) {

        cpp = CPlusPlus.map(parameters[x].base);

        // Parameters are checked in declaration order, and the first one matching any of the three
        // names wins. An aiStatus::Brief parameter listed before one of the given type therefore
        // takes precedence. statusTypeName must not be null when there are parameters, since
        // String.compareTo throws NullPointerException on null.
        if (cpp.compareTo(statusTypeName) == 0 ||
            cpp.compareTo("aiStatus::Full") == 0 ||
            cpp.compareTo("aiStatus::Brief") == 0) {

          status = new ValStatus(parameters[x]);
          // statusType records which of the three names actually matched.
          statusType = cpp;
          return;

        }

      }

      status = new NoStatus();

    }

    //------------------------------------------------------------------------
    // METHOD setSequenceStatus
    //------------------------------------------------------------------------
    //
    // <p>If found Status will hold onto the first Parameter of the given
    // sequence status type.</p>

    protected void setSequenceStatus(String statusTypeName) {

      for (int x = 0; x < parameters.length; x++) {

        // Unlike setStatus, only the given name is accepted, and statusType is left as it was.
        if (CPlusPlus.map(parameters[x].base).compareTo(statusTypeName) == 0) {

          status = new SequenceStatus(parameters[x]);
          return;

        }

      }

      status = new NoStatus();

    }

    //------------------------------------------------------------------------
    // METHOD setFtpInfo
    //------------------------------------------------------------------------
    //
    // <p>If found FtpInfo will hold onto the AI_FTP::FtpClientInfo&
    // Parameter.</p>

    protected void setFtpInfo() {

      for (int x = 0; x < parameters.length; x++) {

        // This matches on the mapping of the whole parameter, reference included, and not on its
        // base type as the other scans do.
        if (CPlusPlus.map(parameters[x]).compareTo("AI_FTP::FtpClientInfo&") == 0) {

          ftp = new ValFtpInfo(parameters[x]);
          return;

        }

      }

      ftp = new NoFtpInfo();

    }

    //------------------------------------------------------------------------
    // INNERCLASS FtpInfo
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    protected abstract class FtpInfo {

      //------------------------------------------------------------------------
      // Class Variables
      //------------------------------------------------------------------------

      protected Parameter parameter;

      //------------------------------------------------------------------------
      // METHOD QUERY setupVar(key)
      //------------------------------------------------------------------------
      //
      // <p>Worker function.</p>

      protected abstract void setupVar(boolean key);

      //------------------------------------------------------------------------
      // METHOD QUERY useVar(ftpPtr, path, file)
      //------------------------------------------------------------------------
      //
      // <p>Worker function.</p>

      protected abstract void useVar(String ftpPtr, String path, String file);

    }

    //------------------------------------------------------------------------
    // INNERCLASS ValFtpInfo
    //------------------------------------------------------------------------
    //
    // <p>FTP settings taken from a client info parameter.</p>

    protected class ValFtpInfo extends FtpInfo {

      //------------------------------------------------------------------------
      // Constructor
      //------------------------------------------------------------------------

      protected ValFtpInfo(Parameter incoming) {

        super();
        parameter = incoming;

      }

      /**
       * The key flag is ignored. The password is copied from the password member of the client
       * info parameter.
       */
      protected void setupVar(boolean key) {

        p("    strcpy(ePassword, " + parameter.id + ".password);");

      }

      protected void useVar(String ftpPtr, String path, String file) {

        // The ftpPtr argument names the client info expression whose userId and hostName are read,
        // while the emitted code assigns to a variable literally named ftpPtr. Each buffer is
        // sized as both string lengths plus one for the terminating NUL. A 3-character path and a
        // 1-character file give 5 bytes.
        source =
          new String[] {
                        "    // *** Remember to change ePassword back to password",
                        "    // *** when the client starts encrypting the password.",
                        "    ftpPtr = new aiFtp("    +
                        ftpPtr                +
                        ".userId, "           +
                        "ePassword, "         +
                        ftpPtr                +
                        ".hostName, logdirectory);",
                        "    char *sourcefile = new char[strlen(" +
                        path                   +
                        ")"                    +
                        "+strlen("              +
                        file                   +
                        ")+1];",
                        "    char *destinationfile = new char[strlen(" +
                        "destinationpath)+"         +
                        "strlen("                   +
                        file                        +
                        ")+1];",
                        "    strcpy(sourcefile, "   +
                        path                  +
                        ");",
                        "    strcat(sourcefile, "   +
                        file                  +
                        ");",
                        "    strcpy(destinationfile, destinationpath);",
                        "    strcat(destinationfile, "     +
                        file                  +
                        ");"
          };

        p(source);

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS NoFtpInfo
    //------------------------------------------------------------------------
    //
    // <p>FTP settings read from the aiMilieu environment values.</p>

    protected class NoFtpInfo extends FtpInfo {

      protected void getValue(String attribute, String key) {

        p(
          "    " +
          attribute       +
          " = aiMilieu::Instance()->GetValue(\"" +
          key                  +
          "\");"
        );

      }

      protected void setupVar(boolean key) {

        // useVar relies on the userid and hostName declared here, so setupVar must be emitted
        // before useVar.
        p("    RWCString userid;");
        p("    RWCString hostName;");
        newline();

        if (key) {

          p("    RWCString key;");

          // No separator is added around my.APP. With APP "ABC" the key becomes "AI_ABCFTP_KEY",
          // so any underscore must come from APP itself.
          getValue(
            "key",
            "AI_"          +
            my.APP         +
            "FTP_KEY"
          );

        }

        getValue(
          "userid",
          "AI_"              +
          my.APP             +
          "FTP_USERID"
        );

        getValue(
          "hostName",
          "AI_"               +
          my.APP              +
          "FTP_HOSTNAME"
        );

        // The call is split across two emitted lines. C++ treats the line break between GetValue
        // and its argument list as whitespace.
        p("    password = aiMilieu::Instance()->GetValue");
        p("(\"AI_" + my.APP + "FTP_PASSWORD\");");
        p("    strcpy(ePassword, password);");

      }

      protected void useVar(String ftpPtr, String path, String file) {

        // The arguments are ignored. This line uses the variables that setupVar emitted earlier.
        p("    ftpPtr = new aiFtp(userid, password, hostName, logdirectory);");

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS Context
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    protected abstract class Context {

      public Parameter id;

    }

    //------------------------------------------------------------------------
    // INNERCLASS ValContext
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    class ValContext extends Context {

      ValContext(Parameter incoming) {

        super();
        id = incoming;

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS NoContext
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    class NoContext extends Context {

    }

    //------------------------------------------------------------------------
    // INNERCLASS Return
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    protected abstract class Return {

      public abstract void setTo(String indent);
      public abstract void set(String what, String indent);
      public abstract void setupVar(String indent);
      public abstract void setupVar(String type, String arg);
      public abstract void pass(String indent);

    }

    //------------------------------------------------------------------------
    // INNERCLASS NoReturn
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    protected class NoReturn extends Return {

      NoReturn() {

        super();

      }

      public void setTo(String indent) {

        newline();

      }

      public void set(String what, String indent) {

      }

      public void setupVar(String type, String arg) {

      }

      public void setupVar(String arg) {

      }

      public void pass(String indent) {

        p(indent + "return;");

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS ValReturn
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    protected class ValReturn extends Return {

      public Contained id;

      public void setTo(String indent) {

        // No newline is written, so the caller's expression completes this assignment on the same
        // line. NoReturn ends the line instead, leaving the expression as a bare statement.
        pNoNL(indent + "myRetVal = ");

      }

      public void set(String what, String indent) {

        p(indent + "myRetVal = " + what + ";");

      }

      public void setupVar(String type, String arg) {

        // type is prepended with no separator, so it must carry its own indent or trailing space.
        // arg becomes the initializer, as in "  T myRetVal = x;".
        p(
          type                  +
          CPlusPlus.map(id)  +
          " "                   +
          "myRetVal = "         +
          arg                   +
          ";"
        );

      }

      /**
       * This implements Return.setupVar(String). The string is a prefix, such as indentation,
       * placed before the mapped return type.
       */
      public void setupVar(String type) {

        p(
          type                  +
          CPlusPlus.map(id)  +
          " "                   +
          "myRetVal;"
        );

      }

      public ValReturn(Contained incoming) {

        super();
        id = incoming;

      }

      public void pass(String indent) {

        p(indent + "return myRetVal;");

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS Status
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    public abstract class Status {

      //------------------------------------------------------------------------
      // Class Variables
      //------------------------------------------------------------------------

      public Parameter parameter;

      //------------------------------------------------------------------------
      // METHOD QUERY setupFix(error, function)
      //------------------------------------------------------------------------
      //
      // <p>Worker class.</p>

      public abstract void setupFix(String error, String function);

      //------------------------------------------------------------------------
      // METHOD QUERY setupVar(error, function)
      //------------------------------------------------------------------------
      //
      // <p>Worker class.</p>

      public abstract void setupVar(String error, String function);

    }

    //------------------------------------------------------------------------
    // INNERCLASS NoStatus
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    public class NoStatus extends Status {

      public void setupFix(String error, String function) {

      }

      public void setupVar(String error, String function) {

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS ValStatus
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    public class ValStatus extends Status {

      //------------------------------------------------------------------------
      // Constructor
      //------------------------------------------------------------------------

      protected ValStatus(Parameter incoming) {

        super();
        parameter = incoming;

      }

      public void setupFix(String error, String function) {

        // setupFix always writes "." access, whatever the parameter's mapped type.
        p(
          function              +
          parameter.id          +
          "."                   +
          "errorInd = "         +
          error                 +
          "::NO_ERROR;"
        );

      }

      public void setupVar(String error, String function) {

        String periodOrArrow = ".";

        // Pointer parameters are allocated first and accessed through "->".

        if (CPlusPlus.map(parameter).indexOf('*') > -1) {

          p(
            function                    +
            parameter.id                +
            " = new "                   +
            CPlusPlus.map(parameter.base)  +
            ";"
          );

          periodOrArrow = "->";

        }

        // Take a parameter s whose mapping contains '*', with error argument E. The lines are "s =
        // new B;" and "s->errorInd = E::NO_ERROR;", where B is the mapped base type. Otherwise
        // only "s.errorInd = E::NO_ERROR;" is written.
        p(
          function              +
          parameter.id          +
          periodOrArrow         +
          "errorInd = "         +
          error                 +
          "::NO_ERROR"          +
          ";"
        );

      }

    }

    //------------------------------------------------------------------------
    // INNERCLASS SequenceStatus
    //------------------------------------------------------------------------
    //
    // <p>Worker class.</p>

    public class SequenceStatus extends Status {

      //------------------------------------------------------------------------
      // Constructor
      //------------------------------------------------------------------------

      protected SequenceStatus(Parameter incoming) {

        super();
        parameter = incoming;

      }

      public void setupFix(String error, String function) {

        // The status lives in element 0 of the sequence, giving "s[0].errorInd = E::NO_ERROR;".
        p(
          function              +
          parameter.id          +
          "["                   +
          "0"                   +
          "]"                   +
          "."                   +
          "errorInd = "         +
          error                 +
          "::NO_ERROR"          +
          ";"
        );

      }

      public void setupVar(String error, String function) {

        String periodOrArrow = ".";

        // Pointer parameters are allocated first and accessed through "->".

        if (CPlusPlus.map(parameter).indexOf('*') > -1) {

          p(
            function                    +
            parameter.id                +
            " = new "                   +
            CPlusPlus.map(parameter.base)  +
            ";"
          );

          periodOrArrow = "->";

        }

        // The parameter is dereferenced before indexing. This gives "(*s)[0].errorInd =
        // E::NO_ERROR;", or "(*s)[0]->errorInd = ..." after the allocation line when the mapping
        // is a pointer.
        p(
          function              +
          "("                   +
          "*"                   +
          parameter.id          +
          ")["                  +
          "0"                   +
          "]"                   +
          periodOrArrow         +
          "errorInd = "         +
          error                 +
          "::NO_ERROR"          +
          ";"
        );

      }

    }

  }

  //------------------------------------------------------------------------
  // DEFINITION
  //------------------------------------------------------------------------
  //
  // <p>The Header class is the blueprint for C++ Header source code
  // modules. At a high level all Headers are generated the following
  // way:</p><br>
  // <pre>
  //                        Idempotent include guard
  //                        Banner
  //                        Includes
  //                        Constants
  //                        Support Functions
  //                        Class definition
  //                        Endif
  // </pre><br>

  public static abstract class Header extends CppPattern {

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    protected Header(CodeGenerator incoming) {

      super(incoming);
      extension = ".hh";

    }

    //------------------------------------------------------------------------
    // METHOD prefix
    //------------------------------------------------------------------------
    //
    // <p>Prefix the Header body with the include guard, the Proper Comment
    // Banner, Includes, Constants and Support Functions.</p>

    protected void prefix() {

      // The include guard opens before the banner, so the whole header lies inside it. suffix
      // closes the guard with endif before the end-of-file comment.
      include.idempotent(IMPLEMENTATION);
      comment.banner();
      includes();
      constants();
      supportFunctions();

    }

    //------------------------------------------------------------------------
    // METHOD suffix
    //------------------------------------------------------------------------
    //
    // <p>Suffix the Header body with an endif and a comment.</p>

    protected void suffix() {

      include.endif();
      comment.endOfFile();

    }

    //------------------------------------------------------------------------
    // METHOD includes
    //------------------------------------------------------------------------
    //
    // <p>Standard includes here.</p>

    protected void includes() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD constants
    //------------------------------------------------------------------------
    //
    // <p>Standard constants here.</p>

    protected void constants() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD supportFunctions
    //------------------------------------------------------------------------
    //
    // <p>Standard supportFunctions here.</p>

    protected void supportFunctions() {

      standard.tag();

    }

    //------------------------------------------------------------------------
    // METHOD body
    //------------------------------------------------------------------------
    //
    // <p>The implementation of Header "body" is common to all Cpp Headers
    // and is therefore implemented at this level.</p>

    protected void body() {

      definition();

    }

    //------------------------------------------------------------------------
    // METHOD definition()
    //------------------------------------------------------------------------
    //
    // <p>The header "class" definition is always printed in the Implementation
    // header. This means that definition is common among Cpp generators
    // and shall be implemented at this level.</p>

    protected void definition() {

      standard.tag();
      p(
        "class "      +
        Implementation  +
        ":"
        +
        "public aiBase"
      );

      p("{");
      p("  public:");

      p(
        "    " +
        Implementation      +
        "();"
      );

      p("    ~"              + Implementation + "();");
      // Operation declarations follow the constructor and destructor, indented two spaces, with no
      // extra strings.
      opDefs("  ", new String[0]);
      p("};");

    }

  }

}
