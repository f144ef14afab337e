package bridge.template.library.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;
import bridge.template.CppPattern;

import com.seldevo.utility.diagnostic.Internal;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import solnetix.construct.Contained;
import solnetix.construct.Interface;
import solnetix.construct.Mode;
import solnetix.construct.Parameter;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.diagnostic.AmbiguousReference;
import solnetix.map.CPlusPlus;
import solnetix.reference.AmbiguousReferenceException;
import solnetix.type.Type;

/**
 * Client side view bridge templates. Each emits a C++ class with the "_vb" suffix whose operations
 * forward to the "<Name>_v" singleton and turn exceptions into status values.
 */
public abstract class CToCpp
{
    /**
     * Emits the bridge class declaration. Every operation here gets the status typedef named by
     * statusType, so oneway operations declare a trailing status parameter.
     */
    public static class Header
        extends Cpp.Header
    {
        protected String statusType;
        protected String statEnum;

        public Header(CodeGenerator code)
        {
            super(code);
            
            suffix = "_vb";
            // Looked up by name in the interface by getStatusType. A oneway operation gets a
            // status parameter only if this names a typedef there.
            statusType = "aiStatus::Full";
            statEnum   = "aiStatus";
        }

        protected void definition()
        {
            standard.tag();

            // The static pointer, the public Instance() and the protected constructor make the
            // class reachable only through Instance().
            source = new String[]
            {
                "class " + Implementation + ": public aiBase",
                "{",
                "private:",
                "  static " + Implementation + " *ViewBridgePtr;",
                "public:",
                "  static " + Implementation + " *Instance();",
                "protected:",
                "  " + Implementation + "();",
                "public:",
                "  ~" + Implementation + "();"
            };

            p(source);
            opDefs("  ", new String[0]);
            p("};");
        }

        protected void includes()
        {
            standard.tag();
            comment.systemIncludes();
            include.system(new String[]
            {
                "aiBase.hh",
                my.Name + "_v.hh"
            });
            newline();
        }

        /**
         * Produce operation definitions for a particular client side view bridge.
         */
        public void opDefs(String spc, String ar[])
        {
            // Declares each operation as virtual. emitSignature(false) writes the return type,
            // name and parameter types only, leaves out the context parameter and ends without a
            // newline, so the ";" completes it.
            for(int i = 0; i < my.operations.length; i++)
            {
                pNoNL(spc);
                pNoNL("virtual ");

                // Generate the operations signature, passing along the
                // name of the status type.  The signature is emitted
                // without parameter names and without a final newline.
                Operation op = new Operation(this, my.operations[i], false, statusType,statEnum);
                op.emitSignature(false);
                p(";");
            }
        }
    }

    /**
     * Emits the bridge definitions. With seqStat false and statusType null, non-oneway operations
     * take their status from an out parameter and oneway operations get no status handling.
     */
    public static class Code
        extends  Cpp.Code
    {
        protected boolean seqStat;
        protected String statusType;
        protected String statEnum;

        protected void operation(solnetix.construct.Operation op)
        {
            // A null statEnum becomes "aiStatus" in the Operation constructor.
            CToCpp.Operation operation = new CToCpp.Operation(this, op, seqStat, statusType, statEnum);
            operation.generate();
        }

        public Code(CodeGenerator code)
        {
            super(code);
            suffix   = "_vb";
            seqStat  = false;
            statusType = null;
            statEnum = null;
            Template = "C++";
        }

        protected void supportFunctions()
        {
            standard.instance();
        }

        protected void constructor()
        {
            standard.tag();
            // Template fills the second quoted word, e.g. App "X" gives "\"X\" \"C++\"".
            standard.constructor("\"" + my.App + "\" " + "\"" + Template + "\"");
        }

        protected void includes()
        {
            standard.tag();
            comment.systemIncludes();
            include.system(new String[]
            {
                "aiSystemException.hh",
                Implementation + ".hh"
            });
            newline();
        }

        /**
         * The order is fixed: constructor, destructor, the Instance() support function, then the
         * end-of-file comment.
         */
        protected void suffix()
        {
            constructor();
            destructor();
            supportFunctions();
            comment.endOfFile();
        }
    }

    /**
     * This class generates the view bridge operation.
     */
    protected static class Operation
        extends Cpp.Operation
    {
        /**
         * True if a seqof of status is to be created.
         */
        protected boolean seqStat;

        /**
         * Holds the name of the exception enumeration for the original IDL.
         */
        protected String statEnum;


        /**
         * Emit the signature of the operation, adding a status parameter
         * for oneway operations whose status type is a typedef.
         */
        protected void signature()
        {

            String params[]  = new String[0];

            // If the operation has a status parameter, we need to provide
            // a "nicely" named parameter using this name string.
            //
            if (op.mode.isOneWay()  && statusType != null)
            {
                final String fullStatus = "aiStatus::Full";
                try {
                    Interface iface =
                        my.idlInterface;
                    Contained c = iface.find(statusType);

                    // Make sure what we've found has the correct type.
                    //
                    if (c.getClass() == Typedef.class) {
                        // If the name of the type is aiStatus::Full, then
                        // the status is passed as a reference to a pointer.
                        //
                        params = new String[1];
                        // If the typedef base maps to exactly "aiStatus::Full", the status is
                        // passed as a pointer reference. For example Name "Foo" and typedef "Stat"
                        // give "Foo::Stat *& aStatus"; any other base gives "Foo::Stat & aStatus".
                        params[0] = (CPlusPlus.map(c.base).compareTo(fullStatus) == 0) ?
                            my.Name + "::" + c.id + " *& aStatus" :
                            my.Name + "::" + c.id + " & aStatus";
                    }
                }
                catch (AmbiguousReferenceException e) {
                    my.diagnostics.report(new AmbiguousReference(e, op.location));
                }
            }
            else {
                params = new String[0];
            }
            signature(params);
       }

       /**
        * Writes "ret Impl::op(" followed by the named non-context parameters and then statParm.
        * The shared comma gives the first status entry a leading ", " only when a parameter came
        * before it.
        */
       protected void signature(String[] statParm) {

            // Start by emitting the definition line.  No final newline.
            //
            String comma = "";
            pNoNL(CPlusPlus.map(op) +" "+ Implementation +"::"+
                  op.id + "(");

            // Leave out the context parameter -- we won't be using it on
            // this side --
            //
            for(int i=0; i < parameters.length; i++) {
                // This compares references, so only the operation's own context object is left
                // out.
                if(context.id != parameters[i]) {
                    Type t = parameters[i];
                    pNoNL(comma +
                          CPlusPlus.map(t) +
                          " " + t.id);
                    comma = ", ";
                }
            }

             // Now, iterate over the stat parameter.
             for(int i=0; i < statParm.length; i++) {
                 pNoNL(comma + statParm[i]);
                 comma = ", ";
             }

            // End the definition line.
            p(")");
        }

        /**
         * Uses no sequence status and the default status enumeration.
         */
        protected Operation(CppPattern ptrn, solnetix.construct.Operation op) {
            this(ptrn, op, false, null, null);
        }


        /**
         * Output and context have to be set here, because the signature and body code read them.
         * super must run first, since it sets the fields that are overwritten below.
         */
        protected Operation(CppPattern ptrn, solnetix.construct.Operation op,
                            boolean seqStat, String st, String se)
        {
            super(ptrn.my, op);

            // CppPattern will have many elements in it that are
            // needed by this class.  To make the point, I will list
            // a few:  declare the suffix (a kludge), set the object
            // characteristic variables, like the "statusType", set
            // the correct destination (client/server) and context.  All
            // these must be set at this time.
            //
            suffix         = "_vb";
            this.seqStat   = seqStat;
            this.statusType    = st;
            // If no enumeration is given, "aiStatus" is used.
            this.statEnum  = se != null ? se : "aiStatus";

            setOutput(ptrn.output);
            setContext();
        }

        /**
         * Check the status parameter's type and decide which emit routine to use.
         */
        String newStatusType(Contained status)
        {
            // Returns the name of a ValStatusCatch method that emitCatchClause calls by
            // reflection, so renaming either method breaks that lookup. Only a structure with more
            // than one member gets the variable (allocating) clause; a single-member structure or
            // any other type gets the fixed clause.
            boolean test = (status.base.unalias().getClass() ==
                            Structure.class);
            if(test) {
                Structure s = (Structure)status.base.unalias();
                if (s.getMembers().length > 1) {
                    return "emitVarCatchClause";
                }
            }
            return "emitFixCatchClause";
        }

        /**
         * Return the status parameter's name, or "aStatus" for oneway
         * operations and for status parameters of a structure type.
         */
        String getStatParmName()
        {
            // A oneway operation or a structure-typed parameter uses "aStatus", the name the
            // signature gives to the status parameter.
            if(!op.mode.isOneWay()) {
                if (status.parameter.unalias().getClass() ==
                    Structure.class) {
                    return "aStatus";
                }
                return status.parameter.id;
            }
            return "aStatus";
        }

        /**
         * Emit the body of the operation.  Produce routine calls and
         * status code for the operation.
         *
         */
        protected void body()
        {
            // The return variable and the status are set up first, because the call and the catch
            // clauses below use them.
            returns.setupVar("    ");

            if (seqStat) {
                setSequenceStatus(statusType);
            }
            else {
                setStatus(statusType);
            }

            // When the operation takes a context, a local default one is declared and passed in
            // its place in the call.
            if (context.id != null) {
                // Default context if there isn't one already.
                //
                p("  " + CPlusPlus.map(context.id.base) + " aOperationContext;");
            }

            newline();
            p("  try {");
            returns.setTo("   ");

            // Forwards to the "_v" singleton with every parameter in declared order.
            pNoNL("    " + my.Name + "_v::Instance()->" +
                    op.id + "(");

            String comma = "";
            // Emit the list of the parameters
            //
            for(int i=0; i < parameters.length; i++) {
                if(parameters[i] == context.id) {
                    pNoNL(comma +
                          "aOperationContext");
                }
                else {
                    pNoNL(comma +
                          parameters[i].id);
                }
                comma = ", ";
            }
            p(");");

            p("  }");

            // If there is a sequence of status.
            //
            if(seqStat) {
                // From here on this object uses "AI_MRM" as its enumeration.
                statEnum = "AI_MRM";

                String status_name      = status.parameter.id;
                String status_mr_type   = CPlusPlus.map(status.parameter);

                // Each branch allocates a new one-element sequence. A mapped type ending in "*&"
                // loses those two characters, e.g. "FooSeq*&" becomes "new FooSeq".
                source = new String[]
                {
                    "  catch (aiSystemException &aiSysExp) {",
                    "    " + status_name + " = new " +
                    ((status_mr_type.endsWith("*&")) ?
                     status_mr_type.substring(0, status_mr_type.length() -2) : status_mr_type) + ";",
                    "    " + status_name + "->length(1);",
                    "    (*" + status_name + ")[0].errorInd = " + statEnum +
                    "::SYSTEM_ERROR;",
                    "    (*" + status_name + ")[0].parameter = (char const *) " +
                    "\"System Error\";",
                    "    (*" + status_name + ")[0].text      = aiSysExp.ErrorText;",
                    "  }",
                    "    catch (...) {",
                    "    " + status_name + " = new " +
                   ((status_mr_type.endsWith("*&")) ?
                     status_mr_type.substring(0, status_mr_type.length() -2) : status_mr_type) + ";",
                    "    " + status_name +   "->length(1);",
                    "    (*" + status_name + ")[0].errorInd = " + statEnum + "::SYSTEM_ERROR;",
                    "    (*" + status_name + ")[0].parameter = (char const *) " + "\"Unexpected System Error\";",
                    "    (*" + status_name + ")[0].text      = (char const *) "+ "\"Catch (...)\";",
                    "  }"
                };


                p(source);
            }
            else {
                ((StatusCatch) status).emitCatchClause();
            }

        }

        /**
         * Set the status.parameter using the passed type if it's status.
         */
        protected void setStatus(String pStatus)
        {
            // For a non-oneway operation, the first out parameter whose mapped type contains
            // "Status" becomes the status and later ones are ignored. For a oneway operation, the
            // statusType typedef stands in as the status. Every other outcome, including a
            // reported ambiguity, ends in NoStatusCatch.
            statusType = pStatus;

            // A sequence of status is handled separately.
            //
            if(seqStat) {
                setSequenceStatus(statusType);
                return; // all done.
            }

           // There are two choices left to consider.  If the operation
           // is not oneway, the first out parameter whose mapped type
           // contains "Status" is the status parameter.  If the operation
           // is oneway, the declared status type is looked up in the
           // interface and used as an output parameter.
           //
           if(!op.mode.isOneWay()) {
              for(int i=0; i<parameters.length; i++) {
                if(parameters[i].mode.isOut() &&
                   CPlusPlus.map(parameters[i]).indexOf("Status") != -1)
                {
                    // The parameter may be a pointer to the status type.
                    status = new ValStatusCatch(parameters[i],
                             newStatusType(parameters[i]));
                    return; // all done.
                }
              }
              // Fall through to NoStatusCatch.
            }
            else {
                Contained c = null;

                // Under certain conditions, find() will throw an
                // AmbiguousReference exception, which is reported here.
                //
                try {
                    // If 'statusType' is not a null (i.e. the main routine
                    // successfully found one), then consume it.
                    //
                    if (statusType != null) {
                        Interface iface = my.idlInterface;
                        c = iface.find(statusType);

                        if (c.getClass() == Typedef.class) {
                            // This builds an out parameter from the typedef's id and base, so
                            // ValStatusCatch handles it like a real out parameter.
                            Parameter p = new Parameter(op);
                            p.id   = c.id;
                            p.base = c.base;
                            p.mode = Mode.out;
                            status = new ValStatusCatch(p, newStatusType(c));
                            return; // All done.
                        }
                    }

                }
                catch (AmbiguousReferenceException e) {
                    my.diagnostics.report(new AmbiguousReference(e, op.location));
                }
            }

            status = new NoStatusCatch();
        }


        /**
         * Return the status parameter declaration for a oneway operation,
         * or an empty string if there is none.
         */
        String getStatusType() {
            // Returns the same declaration text as signature() builds. The empty string means no
            // status parameter, and emitSignature skips it.
            if(op.mode.isOneWay()) {
                try {
                    if (statusType != null) {
                        Interface iface = my.idlInterface;
                        Contained c = iface.find(statusType);

                        if (c != null) {
                            if (c.getClass() == Typedef.class) {
                                // If the name of the type is aiStatus::Full, then
                                // the status is passed as a reference to a pointer.
                                final String fullStatus = "aiStatus::Full";
                                return (CPlusPlus.map(c.base).compareTo(fullStatus) == 0) ?
                                                        (my.Name + "::" + c.id + " *& aStatus") :
                                                        (my.Name + "::" + c.id + " & aStatus");
                            }
                        }
                    }
                }
                catch (AmbiguousReferenceException e) {
                    my.diagnostics.report(new AmbiguousReference(e, op.location));
                }
           }
           return "";
        }

        /**
         * If statusType exists add it to the signature.
         */
        void emitSignature(boolean nameIt) {
            emitSignature(nameIt, new String[] {getStatusType()});
        }
        
        /**
         * Emit the operation signature without the context parameter,
         * followed by the non-empty status parameters.
         */
        public void emitSignature(boolean nameIt, String[] statParm) {
            String comma = "";
             // Start by emitting the definition line.  No final newline.
             if(nameIt == false) {
                pNoNL(CPlusPlus.map(op) +" "+ op.id + "(");
             }
             // Leave out the context parameter -- we won't be using it on
             // this side --
             //
             for(int i=0; i < parameters.length; i++) {
                 if(parameters[i] != context.id) {
                     pNoNL(comma + CPlusPlus.map(parameters[i]));
                     if(nameIt == true) {
                         pNoNL(" " + parameters[i].id);
                     }
                     comma = ", ";
                 }
             }
             for(int i=0; i < statParm.length; i++) {
                    // The "" from getStatusType marks a missing status parameter, so it is skipped
                    // without adding a comma.
                    if(statParm[i] != "")
                    {
                     pNoNL(comma + statParm[i]);
                     comma = ", ";
                    }
             }
            // End the definition line.
            pNoNL(")");
        }

      /**
       * Base class for the status handling that emits the "catch" clauses
       * of an operation.  The NoStatusCatch and the ValStatusCatch differ in
       * that the ValStatusCatch sets the status parameter.
       */
      abstract class StatusCatch
          extends Cpp.Operation.Status
      {
      	  abstract void emitCatchClause();
      }


      /*
       * This class supports the case where there is an out parameter with a
       * status type, or a oneway operation with a declared status typedef.
       */
      class ValStatusCatch
           extends StatusCatch
       {
           Contained  type;
           String     emitRoutineStrategy;
           String     statEnum;

           public void setupVar(String pre, String spc)
           {
               String col = ".";

               // A mapped type containing '*' is a pointer, so an object is allocated before its
               // fields are set.
               if (CPlusPlus.map(type).indexOf('*') > -1)
               {
                   // I have a pointer, so allocate one.
                   // Otherwise, I have a structure and will just fill in the fields.
                   //
                   p(spc + type.id + " = new " + CPlusPlus.map(type));
               }
               p(spc + parameter.id + col + "errorInd = aiStatus::NO_ERROR;");
           }

           /**
            * Both callers pass a Parameter, so the cast holds. The greedy regex keeps everything
            * before the last "::", e.g. "Foo::Bar::Stat" gives "Foo::Bar". On a regex error, a
            * message is printed and statEnum stays unset.
            */
           ValStatusCatch(Contained aStatus, String strategy) {
               type = aStatus;
               parameter = (Parameter) aStatus;
               emitRoutineStrategy = strategy;
               try {
                   RE  regex = new RE("(.+)::");
                   REMatch match = regex.getMatch( CPlusPlus.map(parameter));
                   // A type at global scope has no scope, and its enumerators are named from "::".
                   statEnum = match != null ? match.toString(1) : "";
               }
               catch (REException e) {
                   System.out.println("Unable to dedude scope: regex error:"+e);
               }
           }

           public void setupFix(String pre, String spc)
           {
               p(spc + type.id + ".errorInd = aiStatus::NO_ERROR;");
           }

           /**
            * This call is made for fixed types and provided as a nicety to
            * showing the intent that it is solely fixed types.
            */
           void emitFixCatchClause()
           {
               String param = getStatParmName();

               source = new String[]
               {
                   "catch (aiSystemException &aiSysExp) {",
                   "    " + param +".errorInd = " + statEnum + "::SYSTEM_ERROR;",
                   "  }",
                   "  catch (...) {",
                    "    "+ param + ".errorInd = " + statEnum + "::SYSTEM_ERROR;",
                    "  }"
               };

               p(source);
           }

           /**
            * Allocates a new status object in each branch, stripping a trailing "*&" from the
            * type. The text drops a "_vb" suffix, e.g. "Foo_vb" and op "get" give "Unexpected
            * exception caught in Foo::get".
            */
           void emitVarCatchClause()
           {
               String param = getStatParmName();
               String stat_mr_type  =  CPlusPlus.map(status.parameter);

               String errorInd = "::SYSTEM_ERROR;";
               String obj = "System Error";

               source = new String[]
               {
                   "  catch (aiSystemException &aiSysExp) {",
                   "    " + param + " = new " +
                   ((stat_mr_type.endsWith("*&")) ?
                   stat_mr_type.substring(0, stat_mr_type.length() -2) : stat_mr_type) + ";",
                   "    " + param + "->code = (char const *) \"" + obj + "\";",
                   "    " + param + "->text = aiSysExp.ErrorText;",
                   "    " + param + "->errorInd = " + statEnum + errorInd,
                   "  }",
                   "  catch (...) {",
                     "    " + param + " = new " +
                   ((stat_mr_type.endsWith("*&")) ?
                   stat_mr_type.substring(0, stat_mr_type.length() -2) : stat_mr_type) + ";",
                   "    " + param + "->code = (char const *) \"" + obj + "\";",
                   "    " + param + "->text = (char const *) " + "\"Unexpected exception caught in "
                                              + (Implementation.endsWith("_vb") ?
                                               Implementation.substring(0, Implementation.length() -3) :
                                               Implementation) + "::" + op.id + "\";",
                   "    " + param + "->errorInd = " + statEnum + errorInd,
                   "  }"
               };

               p(source);
           }

           /**
            * Emit the catch clause by invoking the emit routine selected
            * for the status type.
            */
           void emitCatchClause()
           {
                Class argv[] = new Class[] {};
                Class c = getClass();

                // The emit routine is looked up by name.
                try {
                    // getDeclaredMethod only finds no-argument methods declared directly in
                    // ValStatusCatch, and the name comes from newStatusType. If no method is
                    // found, an error is reported and no catch clause is written.
                    Method  m = c.getDeclaredMethod(emitRoutineStrategy, argv);

                    m.invoke(this, new Object[] { });
                }
                catch (NoSuchMethodException e) {
                    my.diagnostics.report(new com.seldevo.utility.diagnostic.Error("No catch clause for " + statEnum, op.location));
                }
                catch (InvocationTargetException e) {
                    my.diagnostics.report(new Internal("invocation target exception invoking " +
                    emitRoutineStrategy + ".", op.location));
                }
                catch (IllegalAccessException e) {
                    my.diagnostics.report(new Internal("invocation target exception invoking " +
                    emitRoutineStrategy + ".", op.location));
                }
           }
         }

      /**
       * This class supports the situation where there is no status parameter.
       */
      protected class NoStatusCatch
          extends StatusCatch
      {
    	  public void setupVar(String pre, String spc) {
    	  }

          public NoStatusCatch() {
          }

          public void setupFix(String pre, String spc) {
          }

          void emitCatchClause()
          {
              source = new String[]
              {
                  "  catch (aiSystemException &) {",
                  "    // This is only here to match code generated by SPG.",
                  "  }",
                  "  catch (...) {",
                  "    // Yes, we really do nothing about exceptions.  Other than for",
                  "    // regressioning against SPG, this logic is not acceptable.",
                  "  }"
              };
              p(source);

          }
      }


    } /* end Operation */
}
