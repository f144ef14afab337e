/*
 * Generates the C++ server wrapper (suffix _pb) that forwards each IDL operation it is given to a
 * PDM function. Header writes the class declaration with aiBase and PdmConnectionMgr as bases.
 * Code writes the includes and constructor, and its operation hook hands each IDL operation to a
 * new Operation, which writes that method's body into the Code's output. Operation.body fixes the
 * order: declare status variables, open a try block, convert in parameters and declare out
 * holders, validate the user, optionally resolve a short class name, call PDM, convert results
 * back and clean up, then emit the catch blocks. Three per-operation vectors collect the names of
 * PDM sets and objects declared while parameters are prepared, and processPdmObjects turns them
 * into cleanup calls.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

import java.util.Enumeration;
import java.util.Vector;

import solnetix.construct.Case;
import solnetix.construct.Contained;
import solnetix.construct.Parameter;
import solnetix.construct.Sequence;
import solnetix.construct.Structure;
import solnetix.construct.Union;
import solnetix.map.CPlusPlus;

/**
 * Has no members of its own; it only groups the header, source and per-operation generators as
 * Xlator.Header, Xlator.Code and Xlator.Operation.
 */
public abstract class Xlator {

    /**
     * Writes the wrapper's C++ header: the include block and one class declaration named by
     * Implementation.
     */
    public static class Header extends Cpp.Header {

        public Header(CodeGenerator generator) {
            super(generator);
            // Code and each Operation also set the _pb suffix, so all three generators share one
            // naming suffix.
            suffix = "_pb";
        }
        
    /**
     * Local includes bring in the generated <Name>_midl.hh and the header of PdmConnectionMgr, a
     * base of the declared class; for a name of Part the first is Part_midl.hh.
     */
    protected void includes() {
    standard.tag();
    comment.systemIncludes();
    comment.localIncludes();
    include.local(new String[] {my.Name + "_midl.hh"});
    include.local(new String[] {"PdmConnectionMgr.hh"});
    newline();
    }
    
    /**
     * Declares the class with aiBase and PdmConnectionMgr as public bases, a no-argument
     * constructor and a destructor, and calls the inherited opDefs with a two-space indent before
     * the closing brace.
     */
    protected void definition() {
    standard.tag();
    p("class " + Implementation + ": public aiBase, public PdmConnectionMgr {");
    p("  public:");
    p("    " + Implementation + "();");
    p("    ~" + Implementation + "();");
    opDefs("  ", new String[0]);
    p("};");
    }
}
    
    /**
     * Writes the wrapper's C++ source file: includes, the constructor and, through operation, one
     * generated body per IDL operation passed in.
     */
    public static class Code extends Cpp.Code {

        /**
         * A new Operation is built on every call, so its name vectors, hasShortName and pdmCall
         * start fresh and never carry over from one generated method to the next.
         */
        protected void operation(solnetix.construct.Operation op) {
            new Operation(this, op).generate ();
        }

        public Code(CodeGenerator generator) {
            super(generator);
            suffix = "_pb";
        }

        /**
         * The emitted constructor only passes string literals to the two base classes and returns.
         */
        protected void constructor() {
            standard.tag();
            newline();
            p("// The constructor, which is used only to initialize");
            p("// its base classes");
            newline();
            
            String init1 = "\"" + my.App + "\" \"" +
            my.BizObj + "\" \"" + Template + "\"";
        
            // With APP ENG, BIZOBJ PART and Implementation PartImpl this gives the three quoted
            // C++ literals AI_PART_CONNECTFLAG, AI_ENG_PART_DEBUG and PartImpl, separated by
            // commas.
            String init2 = "\"AI_" + my.BIZOBJ  + "_CONNECTFLAG\"" + ", \"" + 
            "AI_" +  my.APP + "_" +  my.BIZOBJ +  "_DEBUG\"" + ", \"" + 
            Implementation + "\"";
                                
            // Produces one line of the form Impl::Impl():aiBase(...), PdmConnectionMgr(...) {, so
            // both bases are set in the initialiser list.
            p(
                Implementation + "::" + Implementation
            + "(" + "):" + "aiBase(" + init1 + 
            "), PdmConnectionMgr(" + init2 + ") {"
           );    
            p("  return;");
            p("}");
        }
        
        /**
         * System includes cover the PDM error header, the ai runtime and exception headers, and
         * <Name>_pb.hh; the local include block is left empty.
         */
        protected void includes() {
            standard.tag();
            comment.systemIncludes();
            include.system(new String[] {"stream.h", "stdlib.h", "PdmError.h", "ai.hh", 
            "aiProcessMgr.hh", "aiInformer.hh", "aiMilieu.hh","aiMilieuException.hh",
            "aiSystemException.hh",
            my.Name + "_pb.hh"});
            comment.localIncludes();
            newline();
        }
    }
    
    /**
     * Generates the body of one wrapper method. The parameters are walked once per phase, and
     * every phase must emit C++ variable names that agree: an out structure declared as <Type>_op
     * in initInOutParams is passed as &<Type>_op to PDM and read back as <Type>_op in
     * processStructs.
     */
    public static class Operation extends Cpp.Operation {

        Code code;
        /**
         * Set by initInOutParams when an in-only string parameter is named exactly aShortName;
         * body then emits getShortName, which declares the aClassName that callPdmFunction passes
         * in its place.
         */
        boolean hasShortName = false;
        /**
         * Filled by callPdmFunction and written into the catch-all error text by catchErrors, so
         * callPdmFunction has to run first; otherwise Java concatenation would write the text
         * null.
         */
        String pdmCall = null;
        /**
         * Names of generated SetOfObjects variables; processPdmObjects emits a CleanupSO call for
         * each.
         */
        Vector setOfObjects = null;
        /**
         * Names of generated ObjectPtr variables, each emitted as a CleanupO call.
         */
        Vector objects = null;
        /**
         * Names of generated SetOfStrings variables, each emitted as a CleanupSS call.
         */
        Vector setOfStrings = null;
        
        /*******************************************************************
        ** Representation of call being translated.
        *******************************************************************/

        public Operation(Code c, solnetix.construct.Operation op) {
            // The third argument is the status type; with APP ENG and App Eng it reads
            // AI_ENG::EngStatus.
            super(c.my, op, "AI_" + c.my.APP + "::" +  c.my.App + "Status");
            this.suffix = "_pb";
            this.code = c;
            // Writing to the Code's output puts each generated body into the same source file as
            // the includes and constructor.
            this.setOutput(code.output);
            objects = new Vector();
            setOfObjects = new Vector();
            setOfStrings = new Vector();
        }


        /*******************************************************************
        **  Convert IDL unions to C++.
        *******************************************************************/

        void processUnions(Parameter p){
    
          
            // For an out union, asks PDM for the returned object's class name, picks the case
            // whose <prefix>Class matches and converts the object into that case; a null object or
            // unmatched name makes the generated code throw aiSystemException. The object variable
            // is p.base.id plus _op, the name initInOutParams declares for an out union.
            p("\n     // a " + p.base.id + " Union");
            p("     char * " + p.base.id + "ClStr = NULL;");
            p("\n     if(" + p.base.id + "_op == NULL) { ");
            p("       //Error Received Null Object");
            p("       cout << \"objGetAttribute returned null object for " + p.base.id + "\" << endl;");
            p("       throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE, \"objGetAttribute returned null object\", \"Pdm\", aiIntException::LOG));");
            p("     }\n");
            p("     cout << \"Debug: " + Implementation + ": Calling objGetAttribute with " + p.base.id + " Union \"<< endl;");
            // objGetAttribute writes the object's class name into the ClStr pointer that the
            // strcmp chain below compares.
            p("     objGetAttribute(" + p.base.id + "_op,ClassAttr,&" + p.base.id + "ClStr);\n");
            p("     cout << \"Debug: " + Implementation + ": Called objGetAttribute with " + p.base.id + " Union \"<< endl;");
            
            Case[] cases = ((Union)p.base).getCases();
            for(int i=0; i < cases.length ; i++) {
                // The case type id must contain struct in lowercase; the text before it is the
                // prefix, so Partstruct gives Part, producing PartClass and PartMTITOIDL. Without
                // struct, indexOf returns -1 and substring throws.
                String prefix = cases[i].base.id.substring(0,cases[i].base.id.indexOf("struct"));
                String strName = p.base.id + "ClStr";
                String unionTypeName = CPlusPlus.map(cases[i].base);
                String baseId      = p.base.id;
                String unionId     = p.id;
            
                // The first case opens with if and later ones with else if; because pNoNL leaves
                // each closing brace on an open line, two cases come out as if (...) {...} else if
                // (...) {...} followed by the final else.
                if (i!= 0)
                    p(" else if (strcmp(" + prefix + "Class" + ", " + strName + ") == 0) {");
                else
                    p("     if (strcmp(" + prefix + "Class" + ", " + strName + ") == 0) {");
        
                p("       " + unionTypeName + " memberOfUnion;");
                p("       " + prefix + "MTITOIDL(" +  baseId + "_op,&memberOfUnion);");
                // The converted member is stored as that case's branch through the generated
                // setter named by the case id.
                p("       " + unionId + "->" + cases[i].id + "(memberOfUnion);");
                pNoNL("     }");  
            }
            // Closes the chain with an else that throws when no case prefix matched the class
            // name.
            p(" else {");
            p("       //Error Received Invalid Class Name");
            p("       cout << \"Invalid Class Name received from objGetAttribute: \" << " + p.base.id + "ClStr << endl;");
            p("       throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Invalid Class Name received from objGetAttribute \", \"Pdm\", aiIntException::LOG));");
            p("     }");
            p(" ");                
        }
         
        /*******************************************************************
        **  Convert IDL structs to C++.
        *******************************************************************/

        void processStructs(Parameter p){
            // Unlike processUnions, struct is searched ignoring case while the prefix keeps the
            // original spelling: PartStruct lowers to partstruct, struct is found at 4, and the
            // prefix is Part.
            String prefix  = p.base.unalias().id.substring(0,p.base.unalias().id.toLowerCase().indexOf("struct"));
            String typeName = CPlusPlus.map(p.base.unalias());

            p("      // --- a " + p.base.id + " structure ---");
            // The _op name comes from the unaliased type id, matching the ObjectPtr that
            // initInOutParams declares and whose address callPdmFunction passes to PDM.
            p("      " + prefix + "MTITOIDL(" +  p.base.unalias().id + "_op,(" + typeName + " *) " + p.id + ");");
        }

        /*******************************************************************
        **  Convert IDL sequences to C++.
        *******************************************************************/

        void processSequences(Parameter p){
            p("                                    //processSequences");


            // The element type is the unaliased base of the unaliased sequence; its runtime class
            // name picks the union, structure or string branch below, and any other element type
            // emits only the marker comment.
            Sequence seq = (Sequence)p.base.unalias();
            String seqTypeName = ((Contained)p.base.unalias()).base.unalias().getClass().getName();
            
            
            // Process sequences of unions
            if(seqTypeName.endsWith("Union") == true) {
                               
                Union u = (Union)((Contained)p.base.unalias()).base.unalias();
                String prefix = u.id.substring(0,u.id.indexOf("Union")) ;
                String uniontypeName =  u.id;
                     
                p("       // a " + uniontypeName + " Sequence ...");
                p("       {");
                // The set is the union id plus _Set, the variable handleOutSequence declares and
                // callPdmFunction passes by address; its size becomes the out sequence's length.
                p("          long len = low_set_size(" + uniontypeName + "_Set);");
                p("          " + p.id + "->length(len);");
                p("          for (long i = 0; i < len; i++) {");
                p("              ObjectPtr " + uniontypeName + "_op = (ObjectPtr)low_set_get(" + uniontypeName + "_Set, i);");
                p("              // --- a " + uniontypeName + " union ---");
                p("              char* " + uniontypeName + "ClStr = NULL;" );
                p("              if(" + uniontypeName + "_op == NULL) {");
                p("                //Error Received Null Object");
                p("                cout << \"objGetAttribute returned null object for " + uniontypeName + "\" << endl;");
                p("                throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE, \"objGetAttribute returned null object\", \"Pdm\", aiIntException::LOG));");
                p("              }");
                p("              cout << \"Debug: " + Implementation + ": Calling objGetAttribute with " + uniontypeName + " Union \"<<endl;");
                p("              objGetAttribute(" +  uniontypeName + "_op,ClassAttr,&" + uniontypeName + "ClStr);");
                p("              cout << \"Debug: " + Implementation + ": Called objGetAttribute with " + uniontypeName + " Union \"<< endl;");
                p(" ");
                
                Case[] cases = u.getCases();
                for(int i=0; i < cases.length ; i++) {
                     String prx    = cases[i].base.id.substring(0,cases[i].base.id.indexOf("struct"));
                     String idlTypeName = CPlusPlus.map(cases[i].base);
                     // Cases chain like processUnions, but each branch ends with an open } else,
                     // which the next if or the closing { completes, so three cases give if, else
                     // if, else if, then an else that throws.
                     if(i != 0)
                         p(" if (strcmp(" + prx + "Class, " + uniontypeName + "ClStr) == 0) {");
                     else
                          p("              if (strcmp(" + prx + "Class, " + uniontypeName + "ClStr) == 0) {");
                     p("                  " + idlTypeName + " memberOfUnion;");
                     p("                  " + prx + "MTITOIDL(" + uniontypeName + "_op,&memberOfUnion);");
                     // Element i of the out sequence receives the converted member through that
                     // case's setter.
                     p("                  (*" + p.id + ")[i]." + cases[i].id + "(memberOfUnion);");
                     pNoNL("               } else");
                }//end of for loop                
                p(" {");
                p("                  // ERROR code here");
                p("	          cout << \"Invalid Class Name received from objGetAttribute: \" << " + uniontypeName + "ClStr << endl; ");
                p("	           throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE, \"Invalid Class Name received from objGetAttribute \", \"Pdm\", aiIntException::LOG));");
                p("               }");
                p("              }");
                p("          }");
        
    
            }// end of union
            // For structure elements, each set entry is converted in place into element i of the
            // out sequence, cast to the element's qualified IDL type.
            if(seqTypeName.endsWith("Structure") == true) {
                               
                Structure s = (Structure)((Contained)p.base.unalias()).base.unalias();
                String structTypeName = s.id;
                String prefix = s.id.substring(0,s.id.toLowerCase().indexOf("struct"));
                String idlTypeName =s.qualified("::");
                    
                p("       // a " + structTypeName + " Sequence ...");
                p("       {");
                p("          long len = low_set_size(" + structTypeName + "_Set);");
                p("          " + p.id + "->length(len);");
                p("          for (long i = 0; i < len; i++) {");
                p("              // --- a " + structTypeName + " Structure ---");
                p("              ObjectPtr " + structTypeName + "_op = (ObjectPtr)low_set_get(" + structTypeName + "_Set,i);");
                p("              " + prefix + "MTITOIDL(" +  structTypeName + "_op,(" + idlTypeName + " *) &((*" + p.id + ")[i]));");
                p("           }");
                p("       }");
    
            }// end of structure

            // For string elements the set is named after the parameter id rather than the element
            // type, matching handleOutSequence and the last else in callPdmFunction.
            if(seqTypeName.endsWith("String") == true) {
                p(" // Sequence of Strings   ");
                solnetix.construct.String strType = (solnetix.construct.String)((Contained)p.base.unalias()).base.unalias();
                String seqElemId   = p.base.id;
                
                p("       // a " + seqElemId + " Sequence ... ");
                p("       {");
                p("          long len = low_set_size(" + p.id + "_Set);");
                p("          " + p.id + "->length(len);");
                p("          for (long i = 0; i < len; i++) {");
                p("              // --- a " + seqElemId + " String ---");
                // Each set entry is copied into element i as a char const pointer.
                p("              (*" + p.id + ")[i] = (char const *)low_set_get(" + p.id + "_Set, i);");
                p("           }");
                p("       }");
            }
                  
        }

        /*******************************************************************
        ** Convert any Pdm ojects used in the operation to CORBA objects.
        *******************************************************************/

        public void processPdmObjects(solnetix.construct.Operation op) {
            p("                                    //processPdmObjects");


            // Only out-mode parameters are converted back, skipping aiContext and
            // AI_PDM::PdmStatus, which callPdmFunction never passes to PDM.
            for(int i = 0; i < parameters.length ; i++) {

                if (parameters[i].mode.isOut() &&
                    !(CPlusPlus.map(parameters[i].base).compareTo("aiContext") == 0) &&
                    !(CPlusPlus.map(parameters[i].base).compareTo("AI_PDM::PdmStatus") == 0)
                    ) {

                    // Dispatch uses the suffix of the unaliased type's runtime class name, so a
                    // typedef of a structure is handled as a structure.
                    String typeName = parameters[i].base.unalias().getClass().getName();
           

                    if(typeName.endsWith("Union") == true) {
                        processUnions(parameters[i]);
                    }        

                    else if(typeName.endsWith("Structure") == true) {
                        processStructs(parameters[i]);
                    }

                    else if(typeName.endsWith("Sequence") == true) {
                        processSequences(parameters[i]);
                    }
                 
                    // This copies the int filled by PDM back into the out parameter, for
                    // SignedShort and the longs.
                    if(typeName.endsWith("SignedShort") == true || typeName.endsWith("Long") == true) {
                        p("     " + parameters[i].id + " = Pdm" + parameters[i].id + ";");
                    }
                 
                }
        
            }

            p(" ");
            // Cleanup is emitted after all conversions in a fixed order: object sets, then single
            // objects, then string sets, each in the order initInOutParams and its helpers
            // recorded the names.
            Enumeration setOfO = setOfObjects.elements();
            while(setOfO.hasMoreElements()) {
                p("     CleanupSO (" + setOfO.nextElement() + ");");
            }
            Enumeration obj = objects.elements();
            while (obj.hasMoreElements() ) {
                p("     CleanupO (" + obj.nextElement() + ");");
            }

            Enumeration setOfS = setOfStrings.elements();
            while (setOfS.hasMoreElements() ) {
                p("     CleanupSS (" + setOfS.nextElement() + ");");
            }             
          
            // Logout ends the try block's normal path; catchErrors emits clLogout again on the
            // aiSystemException and catch-all paths, which skip this line.
            p("     clLogout();");
        }

        /*******************************************************************
        ** User login and authentication.
        *******************************************************************/

        public void loginPdm() {
            p("                                         //loginPdm");

            String context = null;
            // Takes the first parameter whose C++ type maps to aiContext; its UserLoginId gives
            // the user id. If none exists, context stays null and Java concatenation writes the
            // text null into the generated line.
            for(int i = 0; i < parameters.length ; i++) {
                if (CPlusPlus.map(parameters[i].base).compareTo("aiContext") == 0) {
                    context = parameters[i].id;
                    break;
                }
            } 
   
            p("     //-- Get the (unix account) userid of the client");
            p("     //-- and login to PDM.c with that id.");
            p("     char *uid;");
            p("\n     uid = " + context + ".UserLoginId._ptr;\n");
            p("\n     cout << \"userid = \" << uid << endl;");
            // A failed validation resets the message and leaves the generated method early,
            // returning mfail unless the operation is void.
            p("\n     mfail = ValidateUser(uid, aPdmStatus);");
            p("\n     if (mfail != OKAY) {\n       ResetMsg(); \n ");
   
            // A void C++ function returns without a value.
            if (op.base.getClass() != solnetix.type.Void.class)
                p("       return mfail;");
            else
                p("       return;");

            p("     }");
        }

        /******************************************************************* 
        ** Initialize in and in-out variables and and declare output vars.
        *******************************************************************/

        public void initInOutParams(solnetix.construct.Operation op) {
            p("                                         //initInOutParams");
            // The connection opens before any parameter conversion and before loginPdm's
            // ValidateUser, since all those lines follow it.
            p("\n     ConnectToPdm();\n");
            for(int i = 0; i < parameters.length ; i++) {

                // Context and status parameters never reach PDM, so they get no conversion or
                // declaration here.
                if (CPlusPlus.map(parameters[i].base).compareTo("aiContext") == 0 ||
                    CPlusPlus.map(parameters[i].base).compareTo("AI_PDM::PdmStatus") == 0)
                    continue;

                String typeName = parameters[i].base.unalias().getClass().getName();

                // In-only parameters are converted to PDM form now; every other mode gets a holder
                // that PDM fills and processPdmObjects reads back.
                if (parameters[i].mode.isInOnly()) {
                    if(typeName.endsWith("Union") == true) {
                        handleInUnion(parameters[i]);
                    }
                    else if(typeName.endsWith("Sequence") == true) {
                        handleInSequence(parameters[i]);
                    }       
        
                    else if(typeName.endsWith("Structure") == true) {
                        handleInStructs(parameters[i]);
                    }
                    else if(typeName.endsWith("String") == true
                            && parameters[i].id.compareTo("aShortName") == 0 ) {
                        // An in-only string named exactly aShortName is not converted; the flag
                        // triggers getShortName, and callPdmFunction passes aClassName in its
                        // place.
                        hasShortName = true;
                    }
                } 
                else {
            
                    if(typeName.endsWith("Union") == true) {
                        // An out union is allocated and set to its first case as an initial
                        // branch; memberOfUnion_ carries the parameter index, e.g.
                        // memberOfUnion_2, so each union parameter gets its own name.
                        p("     " + parameters[i].id + " = new " + 
                        CPlusPlus.map(parameters[i].base) + ";");
                        Case[] cases = ((Union)parameters[i].base).getCases();
                        p("     " + CPlusPlus.map(cases[0].base) + "   " + "memberOfUnion_" + i + ";");
                        p("     " + parameters[i].id + "->" + cases[0].id + "(" + "memberOfUnion_" + i + ");");
                        p("     ObjectPtr " + parameters[i].base.id + "_op = NULL;" );
                        // The ObjectPtr name is recorded for CleanupO; callPdmFunction passes its
                        // address to PDM.
                        objects.addElement(parameters[i].base.id + "_op");
                    }        
                    else if(typeName.endsWith("Structure") == true) {
                        String typeNamed = CPlusPlus.map(parameters[i].base);
                        p("     " + parameters[i].id + " = new " + typeNamed + ";");
                        // Structure names use the unaliased id, matching processStructs and
                        // callPdmFunction.
                        p("     ObjectPtr " + parameters[i].base.unalias().id + "_op = NULL;" );
                        objects.addElement(parameters[i].base.unalias().id + "_op");
                    }
                    else if(typeName.endsWith("Sequence") == true) {
                        handleOutSequence(parameters[i]);
                    }
                    else if(typeName.endsWith("String") == true) {
                        handleOutString(parameters[i]);
                    }
                    else if(typeName.endsWith("Short") == true || typeName.endsWith("Long") == true) {
                        // Out shorts and longs go through an int named "Pdm" plus the parameter id.
                        // It is passed by address to PDM and copied back in processPdmObjects.
                        // endsWith("Short") also catches SignedShort.
                        p("     int Pdm" + parameters[i].id + "=0;");
                    }
                }
            }
        }

        /*******************************************************************
        ** Make the actual call on the PDM function.
        *******************************************************************/

        public void callPdmFunction(solnetix.construct.Operation op) {
            p("                                         //callPdmFunction");

            String pdmFunction = op.id;
            char chr0 = pdmFunction.charAt(0);
            String slice = String.valueOf(chr0);
            slice = slice.toLowerCase();

            // Lower-cases only the first character of the operation id: GetPartInfo becomes
            // getPartInfo. An empty id makes charAt throw.
            pdmCall = slice + pdmFunction.substring(1);
            p("\n     //--Invoke on the pdm.c function");
            p("     cout << \"Debug: " + Implementation + ":Calling " + pdmCall + "\" << endl;");
            p("\n     StartTimer();");
            // pNoNL keeps the call open so the loop can append each argument with a trailing comma
            // and space; &mfail closes the list, so mfail is always the last argument.
            pNoNL("\n     dstat = " + pdmCall + "(");
 
            for(int i = 0; i < parameters.length ; i++) {
                String typeName = parameters[i].base.unalias().getClass().getName();

                if (CPlusPlus.map(parameters[i].base).compareTo("aiContext") == 0 ||
                    CPlusPlus.map(parameters[i].base).compareTo("AI_PDM::PdmStatus") == 0)
                    continue;

                // In-only arguments go by value or as converted PDM objects: aShortName becomes
                // aClassName, unions and structures their _oPtr, sequences their _oPtr_Set, signed
                // shorts, longs and booleans as they are, and anything else cast to char*.
                if (parameters[i].mode.isInOnly()) {
                    if(parameters[i].id.compareTo("aShortName") == 0) {
                        pNoNL("(char*)aClassName, ");
                    }
                    else if(typeName.endsWith("Union")
                            || typeName.endsWith("Structure")) {
                        pNoNL(parameters[i].id + "_oPtr, ");
                    }
                    else if(typeName.endsWith("Sequence")) {
                        pNoNL(parameters[i].id + "_oPtr_Set, ");
                    }
                    else if(typeName.endsWith("SignedShort") ||
                            typeName.endsWith("Long") ||
                            typeName.endsWith("Boolean")) {
                             pNoNL(parameters[i].id + ", ");
                    }
                    else {
                        pNoNL("(char*)" + parameters[i].id + ", ");
                    }
                } 
                else {
            
                    // Out arguments are passed by address so PDM can fill them; these names must
                    // match the declarations in initInOutParams.
                    if( (typeName.endsWith("Union")) ||
                        (typeName.endsWith("Structure"))
                      ) {
                        pNoNL("&" + parameters[i].base.unalias().id + "_op, ");
                    }
                    else if(typeName.endsWith("Sequence") == true) {
                        Sequence seq = (Sequence)parameters[i].base.unalias();
                        String seqTypeName = ((Contained)parameters[i].base.unalias()).base.unalias().getClass().getName();
                        // Union and structure sequences use a set named after the element type;
                        // string and other sequences use one named after the parameter.
                        if(seqTypeName.endsWith("Union") == true) {
                            Union u = (Union)((Contained)parameters[i].base.unalias()).base.unalias();
                             pNoNL("&" + u.id + "_Set, ");
                        }
                        else if(seqTypeName.endsWith("Structure") == true) {
                            Structure s = (Structure)((Contained)parameters[i].base.unalias()).base.unalias();
                            pNoNL("&" + s.id + "_Set, ");
                        }
                        else {
                            pNoNL("&" + parameters[i].id + "_Set, ");
                        }
    
                    }
                    else if(typeName.endsWith("SignedShort") ||
                            typeName.endsWith("Long")) {
                        // Shorts and longs go through the int named Pdm plus the id, e.g.
                        // &PdmaCount for aCount.
                        pNoNL("&Pdm" + parameters[i].id + ", ");
                    }
                    else if(typeName.endsWith("String")) {
                        pNoNL("&" + parameters[i].id + ", ");
                    }
                }
            }
            pNoNL("&mfail);\n");
 
            // The timer brackets just the PDM call, and ShowStatistics reports it under the
            // business object and function name.
            p("\n     StopTimer(FUNCCALLTIME);");
            p("\n     ShowStatistics(\"" + my.BizObj + "\",\"" + pdmCall + "\");");
            p("     cout << \"Debug: " + Implementation + ":Called " + pdmCall + "\" << endl;");

            p("\n     // Cleanup after PDM call");
            // smClntDestroyAll runs right after the call, before either status code is checked.
            p("     smClntDestroyAll();");

            // A dstat failure goes to Handledstat; an mfail failure goes to Handlemfail with
            // aPdmStatus and then returns early, with mfail for non-void operations.
            p("\n     if (dstat != OKAY) ");
            p("      Handledstat(dstat,\"Call to " + pdmCall +" failed\");");
            p("\n     if (mfail != OKAY) {");
            p("         Handlemfail(mfail,aPdmStatus,ErrorMsg());");

            if (op.base.getClass() != solnetix.type.Void.class) {
                p("         return mfail;");
            }
            else
                p("         return;");

            p("     }");

     
        }
        
        /*******************************************************************
        ** Determine short class name from long.
        *******************************************************************/

        public void getShortName() {
            p("                                         //getShortName");

            p("\n     char *aClassName;");
            // GetClassName maps aShortName to aClassName; on failure the message is reset and the
            // method returns as in loginPdm.
            p("\n     mfail = GetClassName(aShortName,aClassName,aPdmStatus);");
        
            p("     if (mfail != OKAY) {\n       ResetMsg();");

            if (op.base.getClass() != solnetix.type.Void.class) {
                p("       return mfail;");
            }
            else
                p("       return;");
        
            p("     }");
        }

        /********************************************************************
        ** Allocate an output string unless it maps to a plain char pointer.
        *******************************************************************/

        void handleOutString(Parameter p){
        
            // A type that maps to char * gets no allocation; any other string type gets
            // CORBA::string_alloc sized by sizeof the mapped type plus one.
            if((CPlusPlus.map(p.base).compareTo("char *")) != 0)
                p("     " + p.id + " = CORBA::string_alloc(sizeof(" + CPlusPlus.map(p.base) + ") + 1);");
        }
        
        /********************************************************************
        ** See if we're creating a sequence of objects or strings.
        *******************************************************************/

        void handleOutSequence(Parameter p) {
            // Allocates the out sequence under its qualified name, then declares a NULL PDM set
            // for PDM to fill and records it for cleanup.
            Sequence seq = (Sequence)p.base.unalias();
            String seqTypeName = ((Contained)p.base.unalias()).base.unalias().getClass().getName();
            String typeName = seq.qualified("::");

            p("     " + p.id + " = new " + typeName + ";");

            if(seqTypeName.endsWith("Union") == true) {
                Union u = (Union)((Contained)p.base.unalias()).base.unalias();
                // The set is named after the union id, e.g. PartUnion_Set, the name
                // processSequences and callPdmFunction also use.
                p("     SetOfObjects " + u.id + "_Set = NULL;");
                setOfObjects.addElement(u.id + "_Set");

            }
            else if(seqTypeName.endsWith("Structure") == true) {
                Structure s = (Structure)((Contained)p.base.unalias()).base.unalias();
                p("       SetOfObjects " + s.id + "_Set = NULL;");
                setOfObjects.addElement(s.id + "_Set");

            }
            else if(seqTypeName.endsWith("String") == true) {
                    // String sets are named after the parameter id instead, and recorded for
                    // CleanupSS.
                    p("       SetOfStrings " + p.id + "_Set = NULL;");
                    setOfStrings.addElement(p.id + "_Set");
            }
        }
         
        /********************************************************************
        ** If in or in out parameters are to appear on the call to PDM,
        ** convert them to PDM objects.
        *******************************************************************/

        public void handleInStructs(Parameter p) {
                // Same case-insensitive struct search as processStructs: PartStruct gives Part, so
                // the emitted call is PartIDLTOMTI.
                int len =p.base.unalias().id.toLowerCase().indexOf("struct");
                String prefix  = p.base.unalias().id.substring(0,len);       
                String typeName = CPlusPlus.map(p.base.unalias());
                p("\n       ObjectPtr " + p.id + "_oPtr =  " + 
                prefix + "IDLTOMTI((" + 
                typeName  + " *)" + " &" + p.id + ");");      
        
                // The converted object is the parameter id plus _oPtr, the name callPdmFunction
                // passes for in structures, and is recorded for CleanupO.
                objects.addElement(p.id + "_oPtr");

        }
        /********************************************************************
        ** If in or in out parameters are sequences, convert them to PDM.
        ********************************************************************/
        public void handleInSequence(Parameter p) {

           Sequence seq = (Sequence)p.base.unalias();         
           String typeName = ((Contained)p.base.unalias()).base.unalias().getClass().getName();
       
            // Builds a PDM set as long as the IDL sequence, throwing aiSystemException if
            // low_set_create returns NULL, then converts each element with the IDLTOMTI routine
            // and adds only non-null results.
            if(typeName.endsWith("Structure") == true) {               
                Structure s = (Structure)((Contained)p.base.unalias()).base.unalias();
                String prefix = s.id.substring(0,s.id.toLowerCase().indexOf("struct"));
 
                String idlTypeName = s.qualified("::");
                p("\n       SetOfObjects " + p.id + "_oPtr_Set = NULL;");
                setOfObjects.addElement(p.id + "_oPtr_Set");
                p("       ObjectPtr " + prefix + "_op = NULL;");

                p("       " + p.id + "_oPtr_Set = low_set_create((int) " + p.id + ".length());");
                p("       if( " + p.id + "_oPtr_Set == NULL) {");
                p("          throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Pdm call low_set_create failed\", \"Pdm\", aiIntException::LOG));");
                p("       }");
                p("\n       {");
                p("          long len = " + p.id + ".length();");

                p("          for (long i=0; i<len; i++) {");
                p("            " + prefix + "_op = " + prefix + "IDLTOMTI((" + idlTypeName + " *) &" + p.id + "[i]);");

                p("            if (" + prefix + "_op != NULL)");
                p("              setAdd(" + p.id + "_oPtr_Set," + prefix + "_op);");
                p("          } //end for loop");
                p("        }");                
            }
            // String elements are added with low_set_add_str, skipping null entries; the set is
            // recorded for CleanupSS.
            if(typeName.endsWith("String") == true) {
               solnetix.construct.String strType = (solnetix.construct.String)((Contained)p.base.unalias()).base.unalias();
               String idlTypeName = strType.qualified("::");
                 
                p("\n       SetOfStrings " + p.id + "_oPtr_Set = NULL;");
                setOfStrings.addElement(p.id + "_oPtr_Set");
                p("     {");
                p("       long len = " + p.id + ".length();");
                p("       " + p.id + "_oPtr_Set = low_set_create((int)len);");  
                p("       if( " + p.id + "_oPtr_Set == NULL) {");
                p("          throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Pdm call low_set_create failed\", \"Pdm\", aiIntException::LOG));");
                p("       }");
                p("        for (long i=0; i<len; i++) {");
                p("            if (" + p.id + "[i] != NULL)");
                p("              low_set_add_str(" + p.id + "_oPtr_Set," + p.id + "[i]);");
                p("          } //end for loop");
                p("        }");
            }
       
            // Union elements are converted by discriminator: value i+1 selects case i, so three
            // cases emit case 1 to case 3 and a default that throws for any other value.
            if(typeName.endsWith("Union") == true) {
                Union u = (Union)((Contained)p.base.unalias()).base.unalias();
                Case[] cases = u.getCases();
                p("       ObjectPtr " + p.id + "_oPtr = NULL;");
                p("       SetOfObjects " + p.id + "_oPtr_Set;" + "\n");
                setOfObjects.addElement(p.id + "_oPtr_Set");

                p("       " + p.id + "_oPtr_Set = low_set_create((int) " + p.id + ".length());" + "\n");
               p("       if( " + p.id + "_oPtr_Set == NULL) {");
                p("         throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Pdm call low_set_create failed\", \"Pdm\", aiIntException::LOG));");
                p("       }\n");
                p("       {");
                p("           long len = " + p.id + ".length();");
                p("           for (long i=0; i<len; i++) {");
                p("             switch (" + p.id + "[i]._d()) {");
                for(int i=0; i < cases.length ; i++) {
                    String prefix = u.id.substring(0,u.id.indexOf("Union"));
                    String lastName = cases[i].base.id.substring(0,cases[i].base.id.indexOf("struct"));
                    String strName = p.base.id + "ClStr";
                    String unionTypeName = CPlusPlus.map(cases[i].base);                                              
                    p("                case " + (i + 1) + ":");
                    p("                    " + p.id + "_oPtr = " + lastName + "IDLTOMTI((" + 
                    unionTypeName  + " *)" + " &" + p.id + "[i]." + cases[i].id + "());");
                    p("                    break;");
                }
                p("                default:");
                p("                    throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Input Object is not valid member of " + p.id + " \", \"Pdm\", aiIntException::LOG));");
                p("             }"
                 );
                    
                    // Each non-null converted object is added to the set; the one _oPtr variable
                    // is reused for every element.
                    p("\n             if (" + p.id + "_oPtr != NULL) {");
                    p("                setAdd(" + p.id + "_oPtr_Set," + p.id + "_oPtr);");        
                    p("             }");

                p("           }");
                p("       }\n"
                );

                return;
            }
            
        }


        /********************************************************************
        ** Convert an in union parameter to a PDM object by its discriminator.
        ********************************************************************/
         public void handleInUnion(Parameter p) {
           
        
            // Converts an in union into one PDM object named after the parameter plus _oPtr,
            // recorded for CleanupO and passed to PDM by callPdmFunction.
            String oPtr_name =  p.id;
            String oPtr_op_decl="       ObjectPtr " + oPtr_name + "_oPtr = NULL;";
            String oPtr_op= oPtr_name +"_oPtr";
        

            p(oPtr_op_decl);
            objects.addElement(oPtr_op);
            // Discriminator i+1 maps to case i: a union with two cases emits case 1 and case 2,
            // and any other value reaches the throwing default.
            p("\n" + "       switch(" + oPtr_name + "._d()) {");
            Case[] cases = ((Union)p.base).getCases();
            for(int i=0; i < cases.length ; i++) {
                String strName  =  cases[i].base.id;
                String unionTypeIDL   = CPlusPlus.map(cases[i].base);              
                // The case type id must contain struct in lowercase; the text before it names the
                // IDLTOMTI routine used.
                String prefix       = strName.substring(0,strName.indexOf("struct"));
                p("          case " + (i + 1)  + ": ");
        
                p("             " + oPtr_name + "_oPtr = " + prefix + "IDLTOMTI((" + 
                unionTypeIDL  + " *)" + " &" +
                p.id + "." + cases[i].id + "());");

                p("             break;");
                   
            }
            p("          default:");
            
            p("             throw(aiSystemException (aiSystemException::APPLICATION_SYSTEM_FAILURE,\"Input Object is not "
                                           + "valid member of " + p.id + " \", \"Pdm\", aiIntException::LOG));");
  
            p("       }"
             );

    
        }


        /******************************************************************* 
        ** Handles construction of the body of an operation,
        ** with wrapping, cleanup, error handling, etc.
        *******************************************************************/

        protected void body() {
            // Order matters: initInOutParams fills the name vectors and hasShortName before
            // getShortName and processPdmObjects use them, and callPdmFunction sets pdmCall before
            // catchErrors writes it.
            p("\n  cout << \"Debug: In "+ Implementation + "::" + op.id + "\" << endl;");
            p(" ");
      

            returns.setupVar("  ", "0");

        
            // mfail and dstat start at OKAY; the PDM call sets dstat from its return value and
            // mfail through its last argument.
            source = new String[] {
                "  int mfail = OKAY;",
                "  char tmp_mfail[10];",
                "  int dstat = OKAY;"
            };
        
            p(source);

            // Keeps the text before the first ::, so a status type of AI_ENG::EngStatus gives
            // AI_ENG.
            String gstatusStruct = statusType.substring(0, statusType.indexOf("::"));
            status.setupVar(gstatusStruct,"  ");


            // Everything from ConnectToPdm through clLogout sits inside this try, which the
            // end-try line emitted after processPdmObjects closes.
            p("\n  try {");

            initInOutParams(op);
            loginPdm();

            if (hasShortName)
                getShortName();

            callPdmFunction(op);
            processPdmObjects(op);

            p("      } // end try block\n\n");

            // Emits the handlers plus the shared tail that disconnects in per-method mode and
            // resets messages.
            catchErrors();

            newline();
            newline();

            newline();
        }

        /******************************************************************* 
        ** Catch any errors and clean up.
        *******************************************************************/

        void catchErrors() {
        
            // A PdmError becomes status through HandlePdmError and, for non-void operations, its
            // dstat becomes the return value.
            p("     catch (PdmError &pdmExp)  {");
            p("         HandlePdmError(pdmExp, aPdmStatus);");
            if (op.base.getClass() != solnetix.type.Void.class) {
                p("         myRetVal = pdmExp.get_dstat();");
            }
            // A system exception logs out, disconnects in per-method mode, resets messages and is
            // rethrown to the caller.
            p("     } catch (aiSystemException &aisysexp) {");            
            p("         clLogout();");
            p("         if (IsPerMethod())");
            p("           DisconnectFromPdm();");
            
            p("         ResetMsg();");
            p("         throw; ");
            // Any other exception logs out and reports FUNCTION_ERROR naming the PDM function;
            // non-void operations return -1.
            p("     } catch (...)  {");
            p("         clLogout();");
            p("         aPdmStatus->errorInd = AI_PDM::FUNCTION_ERROR;");
            p("         aPdmStatus->text     = (const char*) \"Unexpected function error in " + pdmCall  + ".\";");            
            if (op.base.getClass() != solnetix.type.Void.class) {
                p("         myRetVal = -1;");
            }
            p("     }");
            // After the try or a catch that does not rethrow, the connection closes only in
            // per-method mode, then messages are reset.
            p("\n\n    if (IsPerMethod())\n     DisconnectFromPdm(); ");
            p("\n    ResetMsg();");
            p("    cout << \"Debug: Return from " + Implementation + "::" + op.id + " \" << endl;");
        }
    }
}
