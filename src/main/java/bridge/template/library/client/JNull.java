/*
 * Generates the Java client-side view bridge class, marked with the "_vb" suffix, in which each
 * operation passes its arguments straight to the object returned by `<Name>_v.getInstance()`. Code
 * emits the imports, then one method body per operation through Operation, then the constructor
 * and the closing brace. Each body calls through and rethrows any exception it catches.
 */
package bridge.template.library.client;

import bridge.common.CodeGenerator;
import bridge.template.J;
import bridge.template.JPattern;

public abstract class JNull
{
  public static class Code
    extends J.Code
  {
    protected void imports()
    {
      standard.tag();
      comment.systemIncludes();
      imports.system(new String[] {"org.omg.CORBA.SystemException",
                                   "org.omg.CORBA.StringHolder",
                                   "ai.services.classes.*",
                                   "ai.idl.interfaces.*"});
      newline();
    }
    protected void operation(solnetix.construct.Operation op)
    {
      // A new Operation is built for each IDL operation and writes into this pattern's output.
      Operation operation = new Operation(this, op);
      operation.generate();
    }

     public Code(CodeGenerator  code)
    {
      super(code);
      suffix = "_vb";
    }

     protected void supportFunctions()
     {
     }

    protected void constructor()
    {
      standard.tag();
      standard.constructor("");
    }

    protected void suffix()
    {
      constructor();
      supportFunctions();
      // This brace closes the generated class, so it must follow the constructor and support
      // functions; commit() runs only after the end-of-file comment has been written.
      p("}");
      comment.endOfFile();
      commit();
    }
  }
  public static class Operation
    extends  J.Operation
  {
    Operation(JPattern ptrn, solnetix.construct.Operation op)
    {
      super(ptrn.my, op);
      suffix = "_vb";
      // Sending output to the pattern's stream places the method bodies inside the class being
      // generated.
      setOutput(ptrn.output);
    }
    protected void body()
    {
      returns.setupVar("    ");
      newline();
      p("     try {");
      returns.setTo("    ");
      pNoNL("      "+ my.Name + "_v.getInstance()."+ op.id+"(");
      String comma = "";
      // Every parameter is passed by its id, in declaration order; none are skipped.
      for(int i=0; i < parameters.length; i++)
      {
        pNoNL(comma + parameters[i].id);
        comma = ", ";
      }
      // The first element closes the call opened above. For operation get(a, b) the line reads
      // "Name_v.getInstance().get(a, b);". The trailing empty element adds a blank line.
      String ar[] = new String[]
      {
        ");",
        "     }",
        "     catch (SystemException ex) {",
        "      throw ex;",
        "     }",
        "     catch (Exception ex) {",
        "       throw ex;",
        "     }",
        ""
      };
      p(ar);
    }
  }
}
