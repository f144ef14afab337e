/*
 * Generates a C++ class derived from CAPPDB whose operations log their inputs as CAPP events, in
 * header and source files suffixed _pb. Code emits the includes and a constructor that passes the
 * app, the business object and "Sql" to CAPPDB, then builds and generates one Operation per
 * operation construct. Each Operation body declares a buffer and sets up the status and return
 * variables. It then streams the data parameters into the buffer and calls WriteCappEvent with the
 * audit id, "PDM", the operation's db map value and the buffer text.
 */
package bridge.template.application.server;

import bridge.common.CBA;
import bridge.common.CodeGenerator;
import bridge.template.Cpp;

import java.util.Hashtable;

import solnetix.type.Type;

public abstract class CappDB
{
  public static class Header extends Cpp.Header
  {
    public Header(CodeGenerator gen)
    {
      super(gen);
      suffix = "_pb";
    }

    protected void definition()
    {
      standard.tag();
      source = new String[]
      {
        comment.ruler,
        "// Class:  " + Implementation,
        comment.ruler,
        "class " + Implementation + ":public CAPPDB",
        "{",
        " public:",
        "  " + Implementation + "();",
        "  ~" + Implementation + "();"
      };
      p(source);
      opDefs("  ", new String[0]);
      p("};");
    }

   protected void includes()
   {
      standard.tag();
      comment.localIncludes();
      include.local(new String[] {my.Name + ".hh", "CAPPDB.hh"});
      newline();
   }
  }

  
  public static class Code extends Cpp.Code
  {
    public String  dbMap;
    /**
     * Maps each operation id to its db map text and starts out null, so it must be filled before
     * any Operation is built or setdbMapVal throws.
     */
    protected Hashtable dbMapVal  = null;	
	 
    protected void operation(solnetix.construct.Operation op)
    {
      (new Operation(this, op)).generate();
    }


    public Code(CodeGenerator gen)
    {
      super(gen);
      suffix = "_pb";
    }


    protected void constructor()
    {
      standard.tag();

      source = new String[]
      {
        Implementation + "::" + Implementation + "()",
        " :CAPPDB(\""+my.App+"\" \""+my.BizObj+"\" \"Sql\")",
        "{ }",
        ""
      };
    p(source);
    }

    protected void includes()
    {
      standard.tag();

      comment.systemIncludes();
      include.system(new String[] 
      {
        "stream.h"
      });

      comment.localIncludes();
      include.local
         (new String[] {"aiSystemException.hh", Implementation + ".hh",
                        "aiSafeStrStream.hh"});
    }
  }

     
  public static class Operation extends Cpp.Operation
  {
    public Code code;
    public String cbaKey;

     protected void setupOp()
     {
       p("aiSafeStrStream buffer;");
       p("\n ");
       setStatus();
     }

     protected void preDbWrite()
     {
     }

     protected void postDbWrite()
     {	
     }


    public Operation(Code gen, solnetix.construct.Operation op)
    {
      super(gen.my, op, "AI_" + gen.my.APP + "::" + gen.my.App + "Status");
      suffix = "_pb";
      // The value is stored on the shared Code, not on this Operation; it is correct in body only
      // because Code.operation generates each Operation right after building it.
      setdbMapVal(gen, op);
      code = gen;
      setOutput(code.output);

      cbaKey = CBA.getContentKey(op);
    }

     protected void body()
     {
        setupOp();
        returns.setupVar("  ");
        preDbWrite();
        bufferParms();
        newline();

         // The lines are assigned before postDbWrite but printed after it, so anything postDbWrite
         // prints comes before the WriteCappEvent call.
         source = new String[]
         {
          "  // Update the CAPP_EVENTS table",
          "  WriteCappEvent(aOperationContext.AuditId,",
          "  \"PDM\",",
          "  " + code.dbMap + ",",
          "  buffer.str());"
         };
         postDbWrite();
         p(source);
     }
    
   protected void setStatus()
   {
      if(statusType != null)
      {
        // Keeps the text before '::', so "AI_X::XStatus" gives "AI_X"; statusType must contain
        // '::', since an index of -1 makes substring throw.
        int len=statusType.indexOf("::");
        String var = statusType.substring(0, len);
        status.setupVar(var, "    ");
      }
   }
   
   protected void setdbMapVal(Code gen, solnetix.construct.Operation op)
   {
     gen.dbMap =  (String)gen.dbMapVal.get(op.id);
   }

  protected void bufferParms()
  {
	 int i;

    comment.box("CTRL-A delimit input data and place in a buffer.");
    
    p(new String[]
    {
     "  char delim = '\001';",
     "  buffer "
    }
    );

    for(i = 0; i < parameters.length; i++)
    {
        Type parm = parameters[i];
        // Status and context id are skipped, so only data arguments reach the buffer; each one is
        // followed by the delimiter, which means the buffer also ends with one.
        if (parm == status.parameter || parm == context.id)
           continue;
        else
          p("    << "+ parm.id + " << delim");
	 } 
	 p(";");
  }
    
  } /*class Operation*/
}
