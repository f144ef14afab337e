/*
 * Generates the Java portal class for one business object. The class extends aiPortal, implements
 * the object's IDL operations interface, logs entry and errors, and forwards each operation to a
 * bridge instance named Implementation plus b. Code configures the JPattern naming (suffix _p,
 * extension .java) and has three printers. prefix writes the header, fields, accessors and
 * constructors and opens the class body; body writes one forwarding method per entry in
 * my.operations; suffix writes init, configuration loading, an optional deactivate and the closing
 * brace. The output is a complete class only when all three are emitted in that order.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.Java;

/** Java template implementation for the <Portal> file. **/
public abstract class JPortal {
  /*-----------------------------------------------------------------------*/
  public static class Code extends JPattern {
    
    /**
     * When true, suffix also emits a deactivate method; it starts false and nothing in Code
     * changes it.
     */
    protected boolean isDeactivatable = false;
  
    protected void initialize() {
      super.initialize();
      // This is set after super.initialize(), so the class name and file name derived there are
      // already fixed. Only later output that reads Template or template, such as the banner, sees
      // Portal.
      Template = "Portal";
      template = "Portal";
    }
    public Code(CodeGenerator cg) {
      super(cg);
      // These are set before initialize() runs, so the base class builds Implementation as prefix,
      // my.Name and _p, e.g. Foo_p written to Foo_p.java.
      suffix = "_p";
      extension = ".java";
    }
    
    protected void body() {
      p(new String[]{
	      "",
	      "   "+comment.ruler,
	      "   // Operations",
	      "   "+comment.ruler,
	      ""});
      Operation o;
      for (int i = 0; i < my.operations.length; ++i) {
	o = my.operations[i];
	p(new String[]{
		"",
		"   /**",
		"    ** "+o.id+" performs AI logging and forwards the request to the ",
		"    ** "+Implementation+"bInstance member.",
		"    **/"});
	String separator = "";
	// plainReturnType serves both as the generated method's return type and as the test for
	// whether a result variable is needed.
	String plainReturnType = Java.map(o);
	String contextToken = "";
	newline();
	pNoNL("   public "+plainReturnType+" "+o.id+"(");
	Parameter[] par = o.getParameters();
	for (int j = 0; j < par.length; ++j) {
	  // p(separator) ends the current line, so the signature is laid out as "(" alone, then "T a,"
	  // and then "T b" for parameters a and b, with the comma trailing the previous parameter.
	  p(separator);
	  pNoNL("               "+Java.map(par[j]) +' '+par[j].id);
	  separator = ",";
	  // If several parameter types end in aiContext, the last one wins; with none, contextToken
	  // stays empty and is inserted into the generated calls as is.
	  if(Java.map(par[j]).endsWith("aiContext")) {
	    contextToken = par[j].id;
	  }
	}
	String receiveReturnMember = "";
	String receiveCallForReturnMember = "";
	String processedReturnMember = "";
	if (!plainReturnType.equals("void")) {
	  // A primitive return type starts from its zero value, any other type from null.
	  String initial = plainReturnType.equals("boolean") ? "false"
	    : java.util.Arrays.asList(new String[] {"char", "byte", "short", "int", "long", "float", "double"})
	      .contains(plainReturnType) ? "0" : "null";
	  // For example, int gives "int _returnVal = 0;", boolean uses false and a class type null.
	  // For void all three strings stay empty, which leaves a blank declaration line and no return
	  // statement.
	  receiveReturnMember = plainReturnType+" _returnVal = "+initial+";";
	  receiveCallForReturnMember = " _returnVal = ";
	  processedReturnMember = "return _returnVal;";
	}
	p(")");
	p("      throws ai.idl.interfaces.aiException");
	// The last element leaves the forwarding call open after its parenthesis; the loop below
	// supplies the argument names and the following p closes the call.
	source = new String[] {
                  "   {",
		  "     "+receiveReturnMember,
		  "      try",
		  "      {",
		  "         aOutHelper.debug(\"Entering\", \""+o.id+"\");",
		  "         receivedRequest(\""+my.BizObj+"\", \""+o.id+"\","+contextToken+");",
                  "        "+receiveCallForReturnMember+Implementation+"bInstance."+o.id+"("
      };
      p(source);
      String sep = "";
      // Arguments are the parameter ids in declaration order, one per line, separated the same way
      // as in the signature.
      for (int j = 0; j < par.length; ++j) {
	p(sep);
	pNoNL("                    "+par[j].id);
	sep = ",";
      }
      p(");");
      // processedRequest is reached only when the forwarded call returns normally; an exception
      // skips to the catch block, which logs it and passes it to handleException with the same
      // context token.
      p("       processedRequest("+contextToken+");");
      p("      }");
      source = new String[] {
		      "      catch (Exception ex)",
		      "      {",
		      "         aOutHelper.error(\"Exception\", \"" + o.id + "\", ex);",
		      "         handleException(ex, "+contextToken+" , \"\");",
		      "      }",
		      "      "+processedReturnMember,
		      "   }"};
      p(source);
    } //end of for operations
  }
  
  protected void prefix() {
    // The generated class body is left open here for body and suffix. Both generated constructors
    // call init(), which only suffix writes, and the bridge field starts null until init() assigns
    // it.
    source = new String[] {
            comment.begin,
            " *     Exemplar Proprietary, Confidential, and/or Trade Secret",
            " *           Copyright (C) "+my.genYear+", The Exemplar Company",
            " *           Unpublished Work - All Rights Reserved",
            comment.end,
            "",
            comment.begin,
            " *",
            " *    Class:     "+Implementation,
            " *",
            " *    File:      "+outputFileName(),
            " *",
            " *    Description:  Implementation of "+Implementation+" class",
            " *",
            " *    Template:  JPortal.java",
            " *",
            " *    History:",
            " *    Date        Name   Description",
            " *    --------    ----   ------------------------------------------------------",
            " *    "+my.genDate+"    IPG   This code was generated by IPG.",
            comment.end,
            "",
            comment.ruler,
            "// package",
            "package ai.interfaces."+my.App+my.BizObj+";",
            "",
            comment.ruler,
            "",
            comment.ruler,
            "// Imports",
            comment.ruler,
            "import ai.interfaces.util.*;",
            "import ai.services.classes.*;",
            "import ai.idl.interfaces.*;",
            "",
            "/**",
            " ** This class will perform the necessary AI activities for an ai"+my.App+my.BizObj,
            " ** server.  This includes entry, exit and exception logging as well as loading",
            " ** configuration data.",
            " **/",
            "public class "+Implementation+" extends ai.services.classes.aiPortal"+
            " implements ai.idl.interfaces._ai"+my.App+my.BizObj+"Operations",
            " {",
            "",
            "   /** cache off the name of the class for logging **/",
            "   private final String CLASSNAME = \""+Implementation+"\";",
            "   /** flag to indicate whether or not to use orbix debug messages **/",
            "   private boolean orbixDebug = false;",
            "   /** how long should we stick around if there are no messages **/",
            "   private Integer timeoutMilliSeconds;",
            "   /** a class for logging formatted output **/",
            "   private OutHelper aOutHelper = new OutHelper(CLASSNAME);",
            "   /** the class that will initiate the actual work of the interface **/",
            "   private "+Implementation+"b "+Implementation+"bInstance = null;",
            "",
            "   /** ",
            "    ** accesssor method for debug state",
            "    ** @return boolean inidicating whether or not to use orbix debug messages",
            "    **/",
            "   public boolean getOrbixDebug()",
            "   {",
            "       aOutHelper.debug(\"Returning: \"+orbixDebug, \"getOrbixDebug\");",
            "       return orbixDebug;",
            "   }",
            "",
            "   /** ",
            "    ** accesssor method for time out state",
            "    ** @return the length of time to stick around if there are no messages",
            "    **/",
            "   public Integer getTimeout()",
            "   {",
            "       aOutHelper.debug(\"Returning: \"+timeoutMilliSeconds, \"getTimeout\");",
            "       return timeoutMilliSeconds;",
            "   }",
            "",
            "   /** Ctor to mimic C++ construction.  Currently there is no Services",
            "    ** system management software in Java that uses this parameter",
            "    ** @param routeGroup trader routing group associated with this server",
            "    **/",
            "   public "+Implementation+"(String routeGroup)",
            "       throws ai.idl.interfaces.aiException",
            "   {",
            "       super(\"ai"+my.App+my.BizObj+"\", routeGroup);",
            "       aOutHelper.debug(\"constructing with route group:\"+routeGroup, \""+Implementation+"\");",
            "       init();",
            "   }",
            "",
            "   /** Ctor to mimic C++ construction.  Currently there is no Services",
            "    ** system management software in Java that uses this route group parameter.",
            "    ** Also note that marker is not needed as we use tie objects, and the tie",
            "    ** object would specify the marker.",
            "    ** @param routeGroup trader routing group associated with this server",
            "    ** @param marker unique ID for this instance of the IDL interface",
            "    **/",
            "   public "+Implementation+"(String routeGroup, String marker)",
            "       throws ai.idl.interfaces.aiException",
            "   {",
            "       super(\"ai"+my.App+my.BizObj+"\", routeGroup, marker);",
            "       aOutHelper.debug(\"constructing with route group:\"+routeGroup+\" and marker: \"+marker, \""+Implementation+"\");",
            "       init();",
            "   }",
            ""
    };
    p(source);
  }
  
  protected void suffix ()
  {
    // The configuration keys use the uppercase my.APP and my.BIZOBJ; for example, APP X and BIZOBJ
    // Y give AI_XY_TIMEOUT.
    String orbixConfigurationName = "AI_"+my.APP+my.BIZOBJ+"_ORBIX_DEBUG";
    String javaConfigurationName  = "AI_"+my.APP+my.BIZOBJ+"_JAVA_DEBUG";
    String timeoutConfigurationName  = "AI_"+my.APP+my.BIZOBJ+"_TIMEOUT";
    // Generated init() runs the inherited startUp() before creating the bridge instance. If either
    // step fails, the exception is logged and handed to handleException with a new aiContext, and
    // the instance stays unassigned.
    source = new String[]
    { "",
      "   /**",
      "    ** init invokes superclass startup method and creates an instance",
      "    ** of the portal bridge class.",
      "    **/",
      "   private void init()",
      "      throws ai.idl.interfaces.aiException",
      "   {",
      "      String method = \"init\";",
      "      try {",
      "        aOutHelper.debug(\"Entering\", method);",
      "        startUp();", // inherits from aiPortal
      "        "+Implementation+"bInstance = new "+Implementation+"b();",
      "        aOutHelper.debug(\"portal bridge instantiated\", method);",
      "      } catch (Exception ex) {",
      "        String errMsg = \"Exception during initialization\";",
      "        aOutHelper.error(errMsg, method, ex);",
      "        handleException(ex, new ai.idl.interfaces.aiContext(), errMsg);",
      "      }",
      "   }",
      "",
      "   /**",
      "    ** Read the aiMilieu configuration for:",
      "    ** <UL>",
      "    **   <LI>"+orbixConfigurationName,
      "    **   <LI>"+javaConfigurationName,
      "    **   <LI>"+timeoutConfigurationName,
      "    ** </UL>",
      "    ** ",
      "    ** ",
      "    ** ",
      "    ** ",
      "    **/",
      "   public final void loadConfigurationData()",
      "   {",
      "      aOutHelper.debug(\"Entering\", \"loadConfigurationData\");",
      "      String orbixDebugProperty = \""+orbixConfigurationName+"\";",
      "      String javaDebugProperty  = \""+javaConfigurationName +"\";",
      "      String timeoutProperty    = \""+timeoutConfigurationName+"\";",
      "      String method             = \"loadConfigurationData\";",
      "",
      "      try",
      "      {",
      "        if (ai.services.classes.aiMilieu.getInstance().",
      "           getLongValue(orbixDebugProperty, 0) == 1)    {",
      "           aOutHelper.debug(\"Set orbix debug true\", method);",
      "           orbixDebug = true;",
      "        }",
      "        timeoutMilliSeconds = new Integer(ai.services.classes.aiMilieu.",
      "         \t\tgetInstance().getStringValue(timeoutProperty, \"60000\"));",
      "      }",
      "      catch (ai.services.classes.aiMilieuException ex)",
      "      {",
      "          aOutHelper.error(\"Exception\", method, ex);",
      "      }",
      "   }",
      ""
     };
    // In the generated loadConfigurationData, the debug flag turns on only when the stored long
    // equals 1. The timeout string defaults to 60000 and is parsed into an Integer, and an
    // aiMilieuException is logged while the fields keep their earlier values.
    p(source);
    
    
    // The generated deactivate names the bridge field as ai plus App, BizObj and _pbInstance. It
    // therefore refers to the field declared in prefix only when that equals Implementation plus
    // bInstance.
    if(isDeactivatable) {
      source = new String[]
      {  "",
        "   /**",
        "    ** tell portal bridge to deactivate and release resources",
        "    **/",
        "   public void deactivate()",
        "   throws ai.idl.interfaces.aiException {",
        "      aOutHelper.debug(\"deactivating portal bridge\", \"deactivate\");",
        "      ai"+my.App+my.BizObj+"_pbInstance.deactivate();",
        "   }",
        ""
      };
      p(source);
    }
    // This brace closes the class body opened in prefix, and the end-of-file box follows it
    // outside the class.
    p("}");
    comment.endOfFile();
  }
}
}
