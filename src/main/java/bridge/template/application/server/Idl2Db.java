/*
 * Generates the Java source of a database bridge class from an IDL specification, writing text
 * through the JPattern output helpers p and pNoNL. initialize collects the ids of structures
 * declared inside interfaces into structs, and prefix, body and suffix then write the class
 * header, one method per operation, and the closing brace. The structs list must be filled before
 * prefix runs, because mapTypes, emitCtorMapInit and emitMapDeactivate all walk it to emit a
 * matching field, constructor line and deactivate call for each struct. The empty or default hook
 * methods (ctorInit, preDbWrite, postDbWrite, getPsType, errorHandler, databaseInvoke,
 * getEventIdSetter) are the points where generated text can be changed per operation.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.JPattern;

import java.util.Enumeration;
import java.util.Vector;

import solnetix.construct.Contained;
import solnetix.construct.Interface;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.Java;

public class Idl2Db {

  static String indent = "   "; //< we use this for indenting output
  /**
   * Static, so it is shared by every Code instance; body assigns it for each operation, and the
   * loop locals and parameters of the same name in the methods below shadow it.
   */
  static String structName = null;  //< database entity to modify (table, for example)
  static String structType = null;  //< java type which maps to database entity (struct, for example)
  
  public static class Code extends JPattern {

    /**
     * Holds struct ids as Strings in order of first appearance, without duplicates, so the
     * generated fields, constructor initialisers and deactivate calls line up one to one.
     */
    protected Vector structs = new Vector(); //< all structures interfaces has


    /**
     * Builds one private field declaration per collected struct, returning an empty string when
     * none were found. For App "X" and struct "Order" the text is "private
     * ai.interfaces.util.IDL2XOrder mapOrder = null;".
     */
    protected String mapTypes() {
        String s = "";
        String structClass = "";
        Enumeration e = structs.elements();
        while ( e.hasMoreElements() ) {
          String structName = (String)e.nextElement();
          // App and the struct id are joined with no separator, so the mapper class name is IDL2
          // followed directly by both.
          structClass = "ai.interfaces.util.IDL2"+my.App+structName;
          s += "\n    /** struct to database mapping class **/" +
                   "\n    private "+structClass+" map"+structName+" = null;\n";
        }
        return s;
    }

    /***********************************************************************/

    protected void initialize() {
        // Both template names are assigned before super.initialize() runs.
        Template = "Idl2Db";
        template = "idl2db";
        super.initialize();

        /* Collect the ids of all structures declared inside interfaces.
         */
        Contained[] contents = my.idlSpec.getContents();
        for (int i = 0; i < contents.length; i++) {
            // Classes are compared exactly, so subclasses of Interface or Structure are not
            // collected.
            if (contents[i].getClass() == Interface.class) {
                Contained[] members = ((Interface)contents[i]).getContents();
                for (int j = 0; j < members.length; j++) {
                    if (members[j].getClass() == solnetix.construct.Structure.class) {
                        // Each struct id becomes a field name "map"+id in the generated class, so an
                        // id declared in two interfaces is collected once.
                        if (!structs.contains(members[j].id))
                            structs.addElement(members[j].id);
                    }
                }
            }
        }
    }

    /***********************************************************************/

    protected String ctorInit() { return ""; }

    /***********************************************************************/
    
    protected String postDbWrite(Operation op) { return ""; }
    
    /***********************************************************************/
    
    protected String preDbWrite(Operation op) { return ""; }
    
    /***********************************************************************/

    protected String getPsType(Operation op) { return "Insert"; }
    
    /***********************************************************************/

    protected void emitCtorMapInit() {
        // Emits one constructor line per struct, passing each mapper the same db.getConnection(),
        // so every mapper works on the one connection; prefix places this after db has been
        // assigned.
        String structClass = "";
        Enumeration e = structs.elements();
        while ( e.hasMoreElements() ) {
          String structName = (String)e.nextElement();
          structClass = "ai.interfaces.util.IDL2"+my.App+structName;
          p( "        map"+structName+" = "+
                                   "new "+structClass+"(db.getConnection());");
        }
    }

    /***********************************************************************/

    protected void body() {
        // Emits one public method per entry in my.operations, each wrapping a single
        // prepared-statement update in try/catch/finally with application state changes.
        newline();
        p(indent+comment.ruler);
        p(indent+"// Operations");
        p(indent+comment.ruler);

        // structName and structType are static and shared across operations; they are cleared
        // before the loop and set again for each operation.
        structName = null;
        structType = null;

        // Every operation is expected to have at least one parameter, since parameters[0] is read
        // below without a length check.
        for (int i = 0; i < my.operations.length; i++) {

            Operation op = my.operations[i];

            /* Emit javadoc header.
             */
            p(new String[] {
                    "",
                    indent+"/**",
                    indent+" ** "+op.id+" will insert rows into the database and update",
                    indent+" ** the control log.  Errors are logged and result in a ",
                    indent+" ** rollback.",
                    indent+" **/",
                    ""
                    });

            /* Emit signature.
             */
            String separator = "";
            // pNoNL leaves the line open, and each pass of the loop first prints the separator to
            // close the previous line. For parameters a and b the output is "op(", then "" ends
            // that line, then "a", then "," ends it, then "b", and p(")") ends the signature.
            pNoNL(indent+"public "+Java.map(op)+" "+op.id+"(");
            Parameter[] parameters = op.getParameters();
            for (int j = 0; j < parameters.length; j++) {
               p(separator);
               pNoNL("               "+Java.map(parameters[j])+' '+parameters[j].id);
               separator = ",";
            }
            p(")");

            /* Determine whether the first parameter is a sequence.
             */
            boolean isSequence =
              parameters[0].base.unalias().getClass() == solnetix.construct.Sequence.class;

            /* If operating on a sequence, assume that each element in the
             * sequence has the same type.
             */
            // For a sequence, the struct is the element type, as in "updates" of a sequence of
            // Order giving Order. Otherwise it is the first parameter's own type.
            if (isSequence) {
                // The unaliased sequence is read as a Contained so that its base, the element
                // type, can be reached.
                Contained field = (Contained)parameters[0].base.unalias();
                structName = field.base.unalias().id;
                structType = Java.map(field.base.unalias());
            }
            else {
                structName = parameters[0].base.id;
                structType = Java.map(parameters[0].base);
            }

            /* Emit throws clause and method prologue.
             */
            source = new String[] {
                "      throws aiException",
                indent+"{",
                indent+indent+"String method = \""+op.id+"\";",
                indent+indent+"String eventId = null;",
                indent+indent+"appState.setBusy();",
                indent+indent+"try {"
                };
            p(source);

            // Selects which prepared statement the generated call uses; the default is Insert,
            // giving getInsertPS().
            String psType = getPsType(op);

            // The argument handed to the mapper's reset: the parameter itself, its current element
            // for a sequence, or a fresh struct for operations whose name starts with DeleteAll.
            // For DeleteAllOrders on struct Order the line becomes "mapOrder.reset(new Order());".
            String iterator = parameters[0].id ;
            if (isSequence) iterator += "[idx]";
            if ( op.id.startsWith("DeleteAll") ) {
              iterator = "new "+structType+"()";
            }

            // Starts from the hook's default text; the sequence branch below replaces it with an
            // indexed read. Both forms name a variable called updates directly rather than using
            // parameters[0].id.
            String getEventId  = getEventIdSetter(op);
            String addUowLog    = "";
            String unitComplete = "";
            String idleOrTran   = "";

            // For a sequence the update runs inside a loop over every element. The added text
            // makes the finally block set the state idle only when isUnitOfWorkComplete is true
            // and otherwise mark it in a transaction, and appends the unit-of-work flag to the
            // debug log.
            if (isSequence) {
               source = new String[] {
                   indent+indent+indent+"for (int idx = 0; ",
                   indent+indent+indent+"     idx < "+
                                    parameters[0].id+".length;",
                   indent+indent+indent+"     ++idx) {"
                   };
               p(source);
               getEventId    = "eventId = updates[idx].meta_event_id;";
               addUowLog     = "+\" uow:\"+isUnitOfWorkComplete";
               unitComplete += "if (isUnitOfWorkComplete) ";
               idleOrTran    = "else appState.setInTransaction();";
            }

            // Statement order inside the method: preDbWrite hook, debug log, reset of the mapper
            // with the current struct, execution of the prepared statement, event id capture, then
            // the postDbWrite hook. The reset has to come before the execute so the statement sees
            // the current struct's values.
            source = new String[] {
                indent+indent+indent+indent+preDbWrite(op),
                indent+indent+indent+indent+
                  "logger.debug(\"Updating \"+clientApp"+addUowLog+", method);",
                indent+indent+indent+indent+
                    "map"+structName+".reset("+ iterator + ");",
                databaseInvoke( op, 
                                psType, 
                                structName, 
                                indent+indent+indent+indent),
                indent+indent+indent+indent+ getEventId,
                indent+indent+indent+indent+postDbWrite(op),
                ""                            
                };
            p(source);
            
            // Closes the element loop, then emits the optional commit and the control log update,
            // which therefore run once per call rather than once per element.
            if (isSequence) {
              p(indent+indent+indent+"}");
              postDbLoopWrite(op,
                              structName,
                              indent+indent+indent);
            }
            
            // The emitted catch logs the mapper's state with the message, adds the errorHandler
            // text, and rethrows as aiException with code 2. The finally always leaves appState
            // idle unless the sequence case above made that conditional.
            source = new String[] {

                   indent+indent+"} catch(Exception e) {",
                   indent+indent+indent+
			                 "String msg = \"Exception during database update\"+NL+map"+structName+";",
                   indent+indent+indent+
		                 "logger.error(msg, method, e);",
                   indent+indent+indent+errorHandler(op),
                   indent+indent+indent+
                   "throw new ai.idl.interfaces.aiException",
                   indent+indent+indent+
                   "((short)2, msg + \"\\n\" + e.toString(), className + \".\" + method);",
                   indent+indent+"}",
                   indent+indent+"finally {",
                   indent+indent+indent+unitComplete+"appState.setIdle(); ",
                   indent+indent+indent+idleOrTran,
                   indent+indent+"}",
                   indent+"}",
                   ""
                   };

            p(source);
        }
    }

    /***********************************************************************/
    protected String errorHandler(Operation op) {
      // Returns a rollback statement only when the first parameter is a sequence; for a single
      // struct the handler text is empty.
      String handler = "";
      boolean isSequence =
              op.getParameters()[0].base.unalias().getClass() == solnetix.construct.Sequence.class;
      if (isSequence) {
        handler += "db.rollback();";
      }
      return handler;
    }

    /***********************************************************************/

    protected String databaseInvoke(
        Operation op, 
        String psType, 
        String structName, String indent) {
      
		   // For struct Order and psType Insert this yields
		   // "mapOrder.getInsertPS().executeUpdate();" at the given indent.
		   return   indent+
		            "map"+structName+".get"+psType+"PS().executeUpdate();";
    }
    
    /***********************************************************************/

    protected String getEventIdSetter(Operation op) {
        return "eventId = updates.meta_event_id;";
    }

    /***********************************************************************/
    
    protected void emitMapDeactivate() {
        // Emits a deactivate call for each mapper, in the same order as the fields and constructor
        // lines.
        Enumeration e = structs.elements();
        while ( e.hasMoreElements() ) {
            String structName = (String)e.nextElement();
            p( "        map"+structName+".deactivate();");
        }
    }

    /***********************************************************************/

    protected void postDbLoopWrite(Operation op, 
                                   String structName,
                                   String indent) {
        // The first parameter whose unaliased type is a boolean is treated as the commit flag. The
        // break stops the search, so later boolean parameters emit nothing; if there are none, no
        // commit is emitted.
        boolean isTerminator = false;
        Parameter[] parameters = op.getParameters();
        for (int j = 0; j < parameters.length; j++) {
          isTerminator = 
            parameters[j].base.unalias().getClass() == solnetix.type.Boolean.class;
          if (isTerminator) {
            p(new String[] {
              indent+"if ( "+parameters[j].id+" ) {",
              indent+Idl2Db.indent+"logger.debug(\"issuing commit for "+
                                           Implementation+"\", method);",
              indent+Idl2Db.indent+"db.getConnection().commit();",
              indent+"}"
              });
            break;
          }
        }

        // The control log line is always emitted, recording eventId, the struct name and
        // updates.length.
        p(indent+"new ai.interfaces.util.ControlLog(eventId, \""+
                   structName+"\", db.getConnection()).");
        p(indent+Idl2Db.indent+"updateLog(updates.length, isUnitOfWorkComplete);");
    }

    /***********************************************************************/

    protected void prefix() {

    // Emits the file banner, the package built from App and BizObj, and a fixed import list;
    // Implementation, genYear and genDate come from the generator state.
    source = new String[] {
        comment.begin ,
        " *     Example Corp Proprietary, Confidential, and/or Trade Secret",
        " *           Copyright (C) "+my.genYear+", Example Corp",
        " *           Unpublished Work - All Rights Reserved",
        comment.end ,
        ""      ,
        comment.begin ,
        " *"  ,
        " *    Class:     "+Implementation,
        " *"  ,
        " *    File:      "+outputFileName(),
        " *"  ,
        " *    Description:  Implementation of "+Implementation+" class",
        " *"  ,
        " *    Template:  Idl2Db.java",
        " *"  ,
        " *    History:",
        " *    Date        Name   Description",
        " *    --------    ----   ------------------------------------------------------",
        " *    "+my.genDate+"    IPG   This code was generated by IPG.",
        comment.end ,
        ""      ,
        comment.ruler ,
        "// package",
        comment.ruler ,
        ""      ,
        "package ai.interfaces."+my.App+my.BizObj+";",
        ""      ,
        comment.ruler ,
        "// Imports",
        comment.ruler ,
        "import java.util.Vector;",
        "import java.util.Properties;",
        "import java.util.Hashtable;",
        "import ai.services.classes.*;",
        "import ai.idl.interfaces.aiException;",
        "import ai.idl.interfaces.aiContext;",
        "import ai.idl.interfaces."+my.Name+";",
        "import ai.idl.interfaces."+my.Name+"Helper;",
        "import org.omg.CORBA.StringHolder;",
        "import org.omg.CORBA.SystemException;",
        "import org.omg.CORBA.ORB;",
        "import IE.Iona.OrbixWeb._CORBA;"
        };

    p(source);



    // Emits the class declaration and its fields. mapTypes() supplies the per-struct mapper
    // fields, and the constructor is opened up to the point where db has been obtained.
    source = new String[] {

        "",
        "/**",
        " ** This portal bridge class controls the inserting of database rows",
        " ** that are represented by structs.  The actual insert is done by a",
        " ** helper class <tt>IDL2"+my.App+my.BizObj + ". When the unit of work",
        " ** is complete a control log row is inserted as well.  Any errors",
        " ** are logged and result in a rollback.",
        " ** ",
        " **/",
        "public class "+Implementation+
        " implements ai.idl.interfaces._ai"+my.App+my.BizObj+"Operations {",
        "",
        "    /** cache off class name **/",
        "    private String className = this.getClass().getName();",
        "",
        "    /** logging object **/",
        "    private ai.interfaces.util.OutHelper logger =",
        "\t     new ai.interfaces.util.OutHelper(className);",
        "",
        "    /** cache off system line separator **/",
        "    private String NL = System.getProperty(\"line.separator\");",
        "",
        "    /** this member manages our connection to the database **/",
        "    private ai.interfaces.util.DbMgr db = null;",
        "",
        "    /** this member represents our state **/",
        "    private ai.interfaces.BtServantFactory.AppState appState = ",
        "      new ai.interfaces.BtServantFactory.AppState(\""+my.BizObj+"\");",
        mapTypes(),
        "",
        indent+comment.begin,
        "    ** "+Implementation+" ctor creates a new instance of the database",
        "    ** connection",
        indent+comment.end,
        "   public "+Implementation+"() ",
        "    throws aiSystemException, java.sql.SQLException {",
        "      String APP = \""+ my.APP +"\";",
        "      String method = \""+ Implementation +"\";",
        "      logger.debug(\"constructing DbMgr w/\"+APP, method);",
        "      try {",
        "        db = ai.interfaces.util.DbFactory.getInstance().get(APP);",
        "        logger.debug(\"connection established\", method);",
        ""
        };

    p(source);

    // ctor now triggers creation of struct mappers
    emitCtorMapInit();
    
    // complete ctor w/ extra margin text
    source = new String[] {
        "        logger.debug(\"struct mappers created\", method);",
        ctorInit(),
        "      } catch (Exception e) {",
        "        if (db != null) ai.interfaces.util.DbFactory.getInstance().release(db);",
        "        String msg = \"Unable to issue connect and create mappers for \"+APP+\" \";",
        "        logger.error(msg, method, e);",
        "        throw new aiSystemException(msg+e, \""+ Implementation + "\");",
        "      }",
        "   }",
        "",
        "   /**",
        "    ** deactivate self by releasing DB resources",
        "    **/",
        "   public void deactivate()",
        "   throws ai.idl.interfaces.aiException {",
        "      try {",
        "        logger.debug(\"disconnecting mappers\", \"deactivate\");"
        };
    p(source);

    // Mappers are deactivated in the try; the connection is released back to DbFactory in its
    // finally.
    emitMapDeactivate();

    // Closes deactivate: any exception is logged and rethrown as aiException with code 2, and the
    // emitted finally releases db whether or not the mapper deactivation succeeded.
    source = new String[] {
        "",
        "        logger.debug(\"disconnecting connection\", \"deactivate\");",
        "      } catch (Exception e) {",
        "        String msg = \"Exception during database disconnect for "+Implementation+"\";",
        "        String method = \"deactivate\";",
        "        logger.error(msg, method, e);",
        "        throw new ai.idl.interfaces.aiException",
        "        ((short)2, msg + \"\\n\" + e.toString(), className + \".\"+method);",
        "      } finally {",
        "        ai.interfaces.util.DbFactory.getInstance().release(db);",
        "      }",
        "   }",
        ""
        };

    p(source);
    
   }   // END OF prefix()

    /*****************************************************************************/

    protected void suffix() {

    // Closes the generated class body and appends the end-of-file marker.
    source = new String[] {
        "",
        "}",
        comment.ruler ,
        "//    END OF FILE" ,
        comment.ruler
        };

    p(source);

    } // END OF suffix()

   /***********************************************************************/

    public Code(CodeGenerator gen) {
        super(gen);
        // Assigned after super(gen) returns, so these values replace whatever the JPattern
        // constructor set for the output name suffix and extension.
        suffix = "_pb";
        extension = ".java";
    }
    /***********************************************************************/
  }  // END of Idl2Db.Code class

/*****************************************************************************/

}             // END of Idl2Db class

/*****************************************************************************/
