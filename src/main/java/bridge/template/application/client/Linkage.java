/*
 * Generates the C++ sources that expose one interface's operations as a Tcl command: Header writes
 * the declarations, Code the definitions, and Operation the body of each per-operation method into
 * Code's output. For the structures, unions and sequences found among operation parameters and
 * return types, Header and Code each walk the types recursively and emit an IdManager subclass
 * named <type>_<Name>_CTM, recording emitted names so a class is not written twice. Both sides
 * must derive the same class name for the same type. Those classes turn values into
 * blank-separated, brace-delimited text and back, give out parts by name or index, set members by
 * name and free values. The static hasMgrFuncs flag, cleared and set while a header is generated,
 * decides how Operation hands back results other than longs and shorts, and Utils maps construct
 * class names to C++ casts and parsing expressions.
 */
package bridge.template.application.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

import java.util.Hashtable;

import solnetix.construct.Contained;
import solnetix.construct.Enumeration;
import solnetix.construct.Member;
import solnetix.construct.Parameter;
import solnetix.construct.Structure;
import solnetix.construct.Union;
import solnetix.literal.Enumerator;
import solnetix.map.CPlusPlus;

public abstract class Linkage {

    /**
     * Shared by Header and Operation. It is cleared when a Header is constructed, and set when
     * GenMgrFuncsForUnion meets a union with at least one case or when MgrFuncsType meets a
     * sequence of structures. Operation.HandleReturnParams reads it to choose between returning a
     * result through a manager handle or as plain text. Being static, it holds whatever the most
     * recent Header left, across all interfaces generated in the same run.
     */
    static boolean hasMgrFuncs = false;

    /**
     * Writes the header: the bridge class declaration from ViewBridgeDefinitions, then through
     * MgrFuncsType the manager class declarations, with MgrTypeSet recording which classes are
     * already declared.
     */
    public static class Header extends Cpp.Header {

	/************************************************
	 **** header   ******/

	void GenMgrFuncsForUnion(Contained c) {
	    // Declares the manager for the union itself without setPart, then one with setPart for
	    // each case type, descending into case types that are structures or sequences. The $GEN$
	    // line, like the others in this file, writes a C++ comment into the output naming the
	    // method that produced the text after it.
	    p("                               // $GEN$=GenMgrFuncsForUnion");

	    String nsid =		   // namespace/id or cpp name	  
		CPlusPlus.map(c.base);

	    // dont need the copy method
	    GenMgrFunc(c.base.id, nsid,false); 
	    // just get the union
	    Union union = (Union) c.base.unalias();
	    // An empty union leaves hasMgrFuncs as it was, though its own manager is still declared
	    // above.
	    solnetix.construct.Case cases[] = union.getCases();
	    // is there anything in the cases of the union
	    if (cases.length > 0)
		hasMgrFuncs=true;
	    for (int ii = 0; ii < cases.length; ii++) {
		// From here c is the case, not the union, so later uses of c in this loop refer to the
		// case's type.
		c = cases[ii];	    // its a member of the union
		nsid = CPlusPlus.map(c.base);
		GenMgrFunc(c.base.id, nsid,true);
		// The kind of a construct is read from how the class name of its unaliased form ends, e.g.
		// a name ending in Structure or Sequence; the same test is used throughout this file.
		String unalId =
		    c.base.unalias().getClass().getName();
		if (unalId.endsWith("Structure")) {
		    HandleStructs(c);
		} else if (unalId.endsWith("Sequence")) {
		    HandleSequences(c);
		}
	    }
	}

	/**
	 * Declares class <base_id>_<Name>_CTM deriving from IdManager; nsid is the C++ type that its
	 * parseText fills. For base_id Point and interface name Geo the class is Point_Geo_CTM, and
	 * Code must later define its members under that same class name.
	 */
	void GenMgrFunc(String base_id, String nsid, boolean doSet) {
	    p("                               // $GEN$=GenMgrFunc");
	    // base_id is the duplicate key: a second request for the same id writes nothing, even if
	    // it asks for setPart where the first request did not.
	    if (ClassTypeExists(base_id))
		return;
	    else
		AddToMgrTypeSet(base_id);

	    newline();
	    source = new String[] { "class " + base_id + "_" + my.Name + "_CTM" +
				    ": public IdManager {",
				    "public:",						//$NON-NLS-1$
				    "   " + base_id + "_" + my.Name +
				    "_CTM(){}",
				    "   virtual ~" + base_id + "_" +
				    my.Name + "_CTM(){}",
				    "   virtual char* retrieve(void* vData);",
				    "   static char* retrieveStatic(void* vData);",
				    "   virtual const char* retrievePart(void* vData, const char* part);",
				    "   static const char* retrievePartStatic(void* vData, const char* part);",
				    "   static void parseText(" + nsid + 
				    "* prm, char*& ptr);" };
			    p(source);
			    // setPart is declared only when doSet is true, and Code writes a setPart
			    // definition only when its own doPartSet is true, so the two flags must agree for
			    // each type for the generated C++ to build.
			    if (doSet) 
				p("   virtual int setPart(void* vData, const char* part, const char* setStr);");
			    p("   virtual void freeUp(void* vData);");
			    p("};");
			}

					/**
					 * Resetting hasMgrFuncs here starts the flag afresh for each header; Code and
					 * Operation set the same _vb suffix.
					 */
					public
			    Header(CodeGenerator generator) {
					    super(generator);
					    suffix = "_vb"; //$NON-NLS-1$
					    hasMgrFuncs = false;
					}
					/**
					 * c is a member or case whose type is a sequence. For a sequence of
					 * non-strings it declares the sequence's manager without setPart, keyed by
					 * c.base.id, and the element's manager with setPart, keyed by the element's
					 * unaliased id. A sequence of strings gets a single manager keyed and typed by
					 * its C++ mapping, the same name Code uses for string-sequence members.
					 */
					void
			    HandleSequences(Contained c) {
					    p("                               // $GEN$=HandleSequences");
					    // Unaliases twice: first the sequence, then its element type, whose class
					    // name decides the branch.
					    String unalId =
						((Contained) c.base.unalias()).
						base.unalias().getClass().getName();
					    if (!(unalId.endsWith("String"))) {
						String nsid = CPlusPlus.map(c.base);
						GenMgrFunc(c.base.id, nsid,false);
						// elId is the element's unaliased id, the key that
						// GenRetrieveStaticSequence and GenParseTextSequence also use to name the
						// element's manager.
						String elId = ((Contained) c.base.unalias()).base.unalias().id;
						nsid =
						    CPlusPlus.map(((Contained) c.base.unalias()).base);
						GenMgrFunc(elId, nsid,true);
					    } else {
						String nsid = CPlusPlus.map(c.base);
						GenMgrFunc(nsid, nsid,false);
					    }
					}
					/**
					 * The bridge class is written first and the manager classes collected from the
					 * operations after it; standard.tag leaves a place for user code ahead of
					 * both.
					 */
					protected
			    void definition() {
					    p("                               // $GEN$=definition");
					    standard.tag();	// allow user code
					    ViewBridgeDefinitions();
					    MgrFuncsType();
					}
					/**
					 * Walks each operation's parameters and then its return type, declaring
					 * managers for structures, unions and sequences. This is the header-side
					 * mirror of Code.MgrFuncsCode, and both must reach the same types for each
					 * declared class to get its definitions.
					 */
					void
			    MgrFuncsType() {
					    p("                               // $GEN$=MgrFuncsType");
					    solnetix.construct.Operation o;
					    for (int ii = 0; ii < my.operations.length; ii++) {
						o = my.operations[ii];	// goes across all operations
						Parameter params[] = o.getParameters();
						// write the input and output functions
						Contained c;
						for (int j = 0; j < params.length; j++) {
						    c = params[j];	    // its a member to the op
						    String unalId =
							c.base.unalias().getClass().getName();
						    // A structure whose C++ mapping is aiContext gets no manager;
						    // Operation treats that parameter apart and gives it no argv slot.
						    if (unalId.endsWith("Structure")
							&& !CPlusPlus.map(c.base).equals("aiContext")) {
							HandleStructs(c);
						    } else if (unalId.endsWith("Union")) {
							// Unions are checked against the list here, before
							// GenMgrFuncsForUnion, so an already declared union is not walked
							// again for its cases.
							if (!ClassTypeExists(c.base.id)) {
							    GenMgrFuncsForUnion(c);
							}
						    } else if (unalId.endsWith("Sequence")) {
							String nsid = CPlusPlus.map(c.base);
							GenMgrFunc(c.base.id, nsid,false);	    
							// unalId2 is the class name of the sequence's element type.
							String unalId2 =
							    ((Contained) (c.base.unalias())).base.unalias().getClass().getName();
							if (unalId2.endsWith("Structure")) {
							    hasMgrFuncs=true;
							    // The sequence construct itself is passed: its base is the
							    // element, so HandleStructs and GenMgrFuncsForUnion work on the
							    // element type and name its manager from it.
							    HandleStructs((Contained) (c.base.unalias()));
							}		    
							else if (unalId2.endsWith("Union")) {
							    GenMgrFuncsForUnion((Contained) (c.base.unalias()));
							}
						    }

						}
						// The returned type's own manager is declared without setPart; the second
						// GenMgrFunc below adds another with setPart.
						String unalId = o.base.unalias().getClass().getName();
						if (unalId.endsWith("Structure") || 
						    unalId.endsWith("Sequence") ||
						    unalId.endsWith("Union")) {
						    // Keyed by the construct's class and the type's id, so each
						    // returned type is declared once.
						    if (!ClassTypeExists(unalId + " " + o.base.id)) {
							AddToMgrTypeSet(unalId + " " + o.base.id);
							String nsid = CPlusPlus.map(o.base);
							GenMgrFunc(o.base.id, nsid,false);
							String mbId;
							// For a sequence return, the second manager is for its element, keyed
							// by the element's id as written, not unaliased, and typed by its C++
							// mapping.
							if (unalId.endsWith("Sequence")) {		    
							    mbId =
								((Contained) o.base.unalias()).base.id;
							    nsid = CPlusPlus.map(((Contained) o.base.unalias()).base);
							    GenMgrFunc(mbId, nsid,true);
							} else {
							    // For a structure or union return, the second manager is named
							    // from the base id of the unaliased construct and typed with the
							    // return type's own id.
							    nsid = o.base.id;
							    GenMgrFunc(((Contained) o.base.unalias()).base.id, nsid,true);
							}
						    }
						}
					    }
					}
					public boolean
			    ClassTypeExists(String nsid) {
					    // Scans all 256 slots rather than MgrTypeCount: slots not yet filled are
					    // null, and equals(null) is false, so they never match.
					    for (int ii = 0; ii < MgrTypeSet.length; ii++) {
						if (nsid.equals(MgrTypeSet[ii]))
						    return true;
					    }
					    return false;
					}
					/**
					 * Brings in the bridge base class, the IdManager base and the interface's own
					 * header named after my.Name.
					 */
					protected
			    void includes() {
					    standard.tag(); // allow user code 
					    
					    comment.systemIncludes();
					    include.system( new String[] { 
						"CappVwBdg.hh",
						"IdMgr.hh",
						my.Name + "_v.hh"
					    });
					    newline();
					    
					    // tcl.h is wrapped in extern "C" so its declarations get C linkage when
					    // included from C++.
					    p("extern \"C\" {"); //$NON-NLS-1$
					    p("#include <tcl.h>"); //$NON-NLS-1$
					    p("}"); //$NON-NLS-1$
					    newline();
					}
					/**
					 * Declares the bridge class named Implementation: invoke dispatches a Tcl
					 * call, CreateCommand registers the command, and one method per operation
					 * takes the Tcl argument signature that Operation.signature later defines.
					 */
					protected
			    void ViewBridgeDefinitions() {
					    p("                               // $GEN$=vBdgDef");
					    p("//------------------------------------------------------------"); //$NON-NLS-1$
					    p("// Class:  " + Implementation); //$NON-NLS-1$
					    p("//------------------------------------------------------------"); //$NON-NLS-1$
					    source = new String[] {
						"class " + Implementation + " :public CappViewBridgeBase  {", //$NON-NLS-1$  //$NON-NLS-2$
						"", //$NON-NLS-1$
						"  public:", //$NON-NLS-1$  
						"    virtual int invoke(Tcl_Interp* interp,int argc, char* argv[]);", //$NON-NLS-1$  
						"    virtual int CreateCommand(Tcl_Interp* interp);", //$NON-NLS-1$  
						"", //$NON-NLS-1$ 
						"  public:", //$NON-NLS-1$ 
						"    " + Implementation + "();", //$NON-NLS-1$  //$NON-NLS-2$
						"    ~" + Implementation + "();" //$NON-NLS-1$  //$NON-NLS-2$
					    };
					    p(source);
					    // Declarations follow my.operations order; Code.CheckInvoke dispatches
					    // over the same array.
					    for (int ii = 0; ii < my.operations.length; ii++) {
						newline();
						p("    virtual int " + my.operations[ii].id + 
						  "(Tcl_Interp* interp,int argc, char* argv[]);");
					    }
					    p("};"); //$NON-NLS-1$
					}
					/**
					 * Declares the structure's manager with setPart, then walks its members:
					 * nested structures and sequences not yet listed are declared in turn,
					 * recursing through nested structures. Other member types need no manager,
					 * since setPart and retrievePart handle them inline in the structure's own
					 * manager.
					 */
					void
			    HandleStructs(Contained c)
					{
					    p("                               // $GEN$=HandleStructs");
					    Structure struct = (Structure) c.base.unalias();
					    // The C++ type is mapped from the unaliased structure and the class is
					    // registered under the unaliased id, so aliases of one structure share one
					    // manager.
					    String nsid = CPlusPlus.map(c.base.unalias());
					    GenMgrFunc(c.base.unalias().id, nsid,true);
					    Member members[] = struct.getMembers();	    
					    for (int ii = 0; ii < members.length; ii++) {
						// c now holds the member; the structure itself is no longer needed.
						c = members[ii];	    // its a member of the struct
						String unalId =
						    c.base.unalias().getClass().getName();
						if (unalId.endsWith("Structure")) {
						    // Members already declared are skipped, which also keeps a structure
						    // met twice from being walked again.
						    if (!ClassTypeExists(c.base.id)) {
							HandleStructs(c);
						    }
						} else if (unalId.endsWith("Sequence")) {
						    if (!ClassTypeExists(c.base.id)) {
							HandleSequences(c);
						    }		    
						}
					    };
					}
					/**
					 * Appends at MgrTypeCount with no duplicate check; callers test
					 * ClassTypeExists first. The array holds 256 names, and a 257th add throws
					 * ArrayIndexOutOfBoundsException.
					 */
					public void 
			    AddToMgrTypeSet(String s) {
					    MgrTypeSet[MgrTypeCount] = new String(s);
					    MgrTypeCount++;
					}
					String [] MgrTypeSet = new String[256];
					int MgrTypeCount = 0;

					protected void prefix() {
					    include.idempotent(Implementation);	//$NON-NLS-1$
					    comment.banner();
					    includes();
					    constants();
					    supportFunctions();
					}
	};

    /******************************************
     **** code  *****/
    public static class Code extends Cpp.Code {

	Utils ut = new Utils();

	// all the tracking stuff for the mgr functions

	protected boolean ClassCodeExists(Contained c) {
	    // The key is the same one AddToMgrCodeSet stores and the generators use as class-name
	    // prefix: for a sequence, its declared id, or, when that id is _anonymous_, the C++
	    // mapping of the unaliased sequence; for anything else, the unaliased id. A member typed
	    // by a sequence typedef called Names gives Names, and an alias of a structure Point gives
	    // Point.
	    String base_id="";
	    if (c.base.unalias().getClass().getName().endsWith("Sequence"))
		if (c.base.id.equals("_anonymous_"))
		    base_id =  CPlusPlus.map(c.base.unalias());
		else
		    base_id = c.base.id;
	    else
		base_id = c.base.unalias().id;
	    // Only the first MgrCodeCount slots are filled, so the scan stops there.
	    for (int ii = 0; ii < MgrCodeCount; ii++) {
		if (base_id.equals(MgrCodeSet[ii])) 
		    return true;
	    }
	    return false;
	}

	/*******************************************
	 **** supportMgrFuncs  *****/
	protected void
	    GenMgrCodeForStructElements(Contained c, boolean doPartSet) {
		// Writes the full manager for a structure, with setPart if doPartSet, then for each
		// member: nested structures get the same treatment with setPart, sequences of strings get
		// one manager without setPart, and other sequences get managers for the sequence and its
		// element. Each member is checked against MgrCodeSet first so shared types are written
		// once.
		p("                               // $GEN$=GenMgrCodeForStructElements");
		Structure str = (Structure) c.base.unalias();
		GenMgrFuncCodeSet(c,doPartSet); 

		Member members[] =  str.getMembers();
		// then it dives into where it went from there
		for (int i = 0; i < members.length; i++) {
		    // c now holds the member; the structure itself is no longer needed.
		    c = members[i];          // its a member ot the struct
		    String unalId =
			c.base.unalias().getClass().getName();
		    if (unalId.endsWith("Structure")) {
			if (!ClassCodeExists(c)) { 
			    GenMgrCodeForStructElements(c,true);
			} 
		    } else if (unalId.endsWith("Sequence")) {
			String unalId2 =
			    (((Contained) c.base.unalias()).base.unalias().getClass().getName());
			if (unalId2.endsWith("String")) {
			    if (!ClassCodeExists(c)) {
				GenMgrFuncCodeSet(c,false);
			    }
			} else if (!ClassCodeExists(c)) { //nested sequence
			    // Any sequence whose element is not a string, including sequences of sequences,
			    // goes through GenMgrCodeForStructSequenceElements.
			    GenMgrCodeForStructSequenceElements(c,true);
			}
		    }
		}
	    }
	protected void
	    GenMgrCodeForStructSequenceElements(Contained c, boolean doPartSet) {
		// Writes the sequence's manager without setPart, then passes the sequence construct, whose
		// base is the element, so the second set of functions is named and typed from the element
		// and includes setPart.
		p("                               // $GEN$=GenMgrCodeForStructSequenceElements");
		GenMgrFuncCodeSet(c,false);		   
		GenMgrFuncCodeSet((Contained) c.base.unalias(),true);
	    }

	/**
	 * Writes every member definition of one manager class in a fixed order. The key is registered
	 * before anything is written, so a later request for the same type, which the recursive
	 * walkers make often, returns at once instead of defining the functions twice.
	 */
	protected void GenMgrFuncCodeSet(Contained c, boolean doPartSet) {
	    // does the code for all the functions
	    p("                               // $GEN$=GenMgrFuncCodeSet");
	    if (ClassCodeExists(c))
		return;
	    else {
		AddToMgrCodeSet(c);
	    }
	    // retrievePartStatic and retrieveStatic each choose their body from the construct kind;
	    // setPart is written only on request and must match Header's doSet for this type.
	    GenRetrievePart(c);
	    GenRetrievePartStatic(c);
	    if (doPartSet) 
		GenSetPart(c);
	    GenRetrieve(c);
	    GenRetrieveStatic(c);
	    GenFreeUp(c);
	    GenParseText(c); 
	}

	protected
	    void supportFunctions() {
		// These follow the constructor and destructor written in suffix, and the manager
		// definitions from MgrFuncsCode come last.
		p("                               // $GEN$=supportFunctions");
		standard.tag();
		CreateCommand();
		CheckInvoke();
		CreateObject();
		MgrFuncsCode();    
	    }
	protected
	    void GenRetrieveStaticSequence(Contained c) {
		// Writes the body of retrieveStatic for a sequence, after GenRetrieveStatic has opened the
		// function and declared tmp. The text is the length, then the elements separated by
		// blanks: strings in double quotes, other elements as their manager's retrieveStatic text
		// in braces. Two strings a and b give 2 "a" "b"; an empty sequence gives "0 ", since len
		// becomes -1 and the loop does not run.
		p("                               // $GEN$=GenRetrieveStaticSequence");

		if (((Contained) c.base.unalias()).base.unalias().getClass().getName().endsWith("String")) {
		    source = new String[] {
			"    char* buff;",
			"    ostrstream ostrm;",
			"    CORBA::Long len = tmp->length();",
			"    ostrm << len << ' ';",
			"    len--;",
			"    for (long i=0; i<=len; i++) {",
			"       ostrm << '"+'"'+"' << (const char*)(*tmp)[i] << '"+'"'+"';",
			"       if (i < len)",
			"          ostrm << ' ';",
			"    }",
			"    ostrm << '\\0';",
			"    buff =  ostrm.str();",
			"    return buff;",
			"}"
		    };
		    p(source);
		} else {
		    // Elements go through the manager named by the element's unaliased id, the same key
		    // HandleSequences and GenParseTextSequence use.
		    String nsid = ((Contained) c.base.unalias()).base.unalias().id;
		    source = new String[] {
			"    char* buff;",
			"    ostrstream ostrm;",
			"    CORBA::Long len = tmp->length();",
			"    ostrm << len << ' ';",
			"    len--;",
			"    for (long i=0; i<=len; i++) {",
			"      buff = "+nsid+"_"+my.Name+"_CTM::retrieveStatic((void*)&((*tmp)[i]));",
			"      ostrm << "+'"'+'{'+'"'+" << buff << "+'"'+'}'+'"'+";",
			"      delete buff;",
			"      if (i < len)",
			"      ostrm << ' ';",
			"    }",
			"    ostrm << '\\0';",
			"    buff =  ostrm.str();",
			"    return buff;",
			"}"
		    };
		    p(source);
		}
	    }
	protected
	    void GenRetrieveCodeForUnion(Contained c, boolean doPartSet) {
		// Walks the cases of a union: structure cases not yet written get their full manager with
		// setPart, and union cases go through GenMgrCode without setPart. Other case types get
		// nothing here.
		p("                               // $GEN$=GenRetrieveCodeForUnion");
		Union union = (Union) c.base.unalias();
		solnetix.construct.Case cases[] = union.getCases();
		for (int ii = 0; ii < cases.length; ii++) {
		    c = cases[ii];	    // its a case of the union
		    String unalId =
			c.base.unalias().getClass().getName();
		    if (unalId.endsWith("Structure")) {
			if (!ClassCodeExists(c)) {
			    GenMgrCodeForStructElements(c,true);
			}
		    }
		    else if (unalId.endsWith("Union")) {
			GenMgrCode(c,false);
		    }
		}
	    }
	protected
	    void GenRetrieveCodeForSequence(Contained c, boolean doPartSet) {
		// Works on the sequence's element by passing the sequence construct, whose base is the
		// element: a structure element gets its full manager with setPart, a union element goes
		// through GenMgrCode, and other elements need no walk here.
		p("                               // $GEN$=GenRetrieveCodeForSequence");
		
		String unalId =
		    (((Contained) c.base.unalias()).base.unalias().getClass().getName());
		if (unalId.endsWith("Structure")) {		
		    GenMgrCodeForStructElements((Contained) c.base.unalias(),true);
		}
		else if (unalId.endsWith("Union")) {
		    GenMgrCode((Contained) c.base.unalias(),false);
		}
	    }
	protected
	    void CheckInvoke() {
		// Writes invoke, which takes the operation name from argv[1] and passes the arguments from
		// argv[2] on, with the count reduced by 2, to the matching per-operation method, so there
		// argv[0] is the first parameter. An unknown name, or any name when there are no
		// operations, sets a Tcl error result and returns TCL_ERROR.
		p("                               // $GEN$=checkInvoke");
		source = new String[] {
		    "int "+Implementation+"::invoke(Tcl_Interp* interp,int argc, char* argv[]) {",
		    "  char* op = argv[1];",
		    "  char** params = &argv[2];",
		    "  int nParams = argc -2;",
		    "",
		    "  cerr << "+'"'+"Debug: lkg2orb::"+Implementation+"::invoke is being called"+'"'+" << endl;",
		    ""
		};
		p(source);
		solnetix.construct.Operation op;
		// first turns the first test into if and the rest into else if, giving one chain of strcmp
		// tests in my.operations order.
		int first = 1;
		for (int ii = 0; ii < my.operations.length; ii++) {
		    op = my.operations[ii];      // goes across all operations
		    if (first == 1) {
			p("  if (!strcmp(op,"+'"'+op.id+'"'+"))");
			first = 0;
		    } else {
			p("  else if (!strcmp(op,"+'"'+op.id+'"'+"))");
		    }
		    p("     return "+op.id+"(interp, nParams, params);");
		}
		// Reached only when no strcmp matched, since every matching branch returns.
		source = new String[] {
		    "  Tcl_SetResult(interp,"+'"'+"ERROR :- Interface "+my.Name+", BAD OPERATION"+'"'+",TCL_STATIC);",
		    "  return TCL_ERROR;",
		    "}"
		};
		p(source);
	    }

	protected
	    void CreateCommand() {
		// Writes CreateCommand, which registers a Tcl command named after the interface, with a
		// fixed handler function, null client data and no delete procedure.
		p("                               // $GEN$=createCommand");
		source = new String[] {
		    "int "+Implementation+"::CreateCommand(Tcl_Interp* interp) {",
		    "  Tcl_CreateCommand(interp,"+'"'+my.Name+'"'+",OrbixInvoke,",
		    "                    (ClientData)0,(Tcl_CmdDeleteProc *) 0);",
		    "  return TCL_OK;",
		    "}"
		};
		p(source);
	    }

	protected
	    void CreateObject() {
		// Writes a single global instance of the bridge class, so it is constructed during C++
		// static initialisation of the generated program.
		p("                               // $GEN$=createObject");
		newline();
		p(Implementation+" the"+Implementation+";");
		newline();
	    }

	protected
	    void constructor() {
		// Writes the bridge constructor, which hands the interface name to CappViewBridgeBase and
		// turns off ORB diagnostics, catching and printing any exception so that none leaves the
		// constructor.
		p("                               // $GEN$=constructor");
		standard.tag(); 	// allow user code
		newline();
		source = new String[] {
		    Implementation +"::" + Implementation + "():CappViewBridgeBase(" + '"' + my.Name + 
		    '"' + ") {",
		    "  try {",
		    "    // must set diagnostics to zero, nothing can go to std out for Capp client",
		    "    CORBA::Orbix.setDiagnostics(0);",
		    "  }",
		    "  catch (CORBA::SystemException& se) {",
		    "    cerr << &se << endl;",
		    "  }",
		    "  catch (aiSystemException& se) {",
		    "    cerr << (const char*)se.ErrorText << endl;",
		    "  }",
		    "  catch (...) {",
		    "    cerr << "+'"'+"Exception - not a CORBA System Exception"+'"'+" << endl;",
		    "  }",
		    "}"
		};
		p(source);
	    }

	protected void 
	    GenRetrievePart(Contained c) {
		// Writes the virtual retrievePart as a forward to retrievePartStatic; the class-name
		// prefix follows the same key rule as ClassCodeExists.
		p("                               // $GEN$=GenRetrievePart");
		String nsid="";
		if (c.base.unalias().getClass().getName().endsWith("Sequence"))
		    if (c.base.id.equals("_anonymous_"))
			// this is CPP map on originals
			nsid = CPlusPlus.map(c.base.unalias());
		    else
			nsid = c.base.id;
		else
		    nsid = c.base.unalias().id;
		source = new String[] {
		    "const char* "+nsid+"_"+my.Name+"_CTM::retrievePart(void* vData, const char* part) {",
		    "    return "+nsid+"_"+my.Name+"_CTM::retrievePartStatic(vData,part);",
		    "}"
		};
		p(source);
	    }

	protected void 
	    GenRetrievePartStatic(Contained c) {
		// Opens retrievePartStatic and hands the body to the writer for the construct kind; the
		// writers for unions, sequences and structures also write the closing brace. Any other
		// kind gets a line of plain text in place of a body, which shows up in the generated
		// source rather than at generation time.
		p("                               // $GEN$=GenRetrievePartStatic");
		String nsid=""; 
		if (c.base.unalias().getClass().getName().endsWith("Sequence")) {
		    if (c.base.id.equals("_anonymous_"))
			// this is CPP map on originals
			nsid = CPlusPlus.map(c.base.unalias());
		    else
			nsid = c.base.id;
		}
		else
		    nsid = c.base.unalias().id;
		p("const char* "+nsid+"_"+my.Name+"_CTM::retrievePartStatic(void* vData, const char* part) {");
		// this is my element
		String unalId = c.base.unalias().getClass().getName();
		if (unalId.endsWith("Union")) {
		    GenRetrievePartStaticUnion(c);
		} else if (unalId.endsWith("Sequence")) {
		    GenRetrievePartStaticSequence(c);
		}
		else if (unalId.endsWith("Structure")) {
		    GenRetrievePartStaticStructure(c);
		}
		else if (unalId.endsWith("String")) {
		    GenRetrievePartStaticString(c);
		}
		else
		    p("UNSUPPORTED OUT TYPE: Should be union, sequence structure or string");
	
	    }
	/**
	 * Writes the assignment of one structure member inside a setPart case: setStr is converted
	 * according to the member's kind, stored in tmp->id, and TCL_OK is returned. Kinds with no
	 * conversion here, such as nested structures and sequences, throw IdManager::InvalidField
	 * instead, so they cannot be set by name.
	 */
	protected void SetPartReturnConv(Contained c, String id) {
	    String unalId = c.base.unalias().getClass().getName();
		if (unalId.endsWith("objref")) {
		    p("           tmp->"+id+" = CORBA(Orbix).string_to_object" +
			"(setStr);");	
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("String")) {
		    p("           tmp->"+id+" = CORBA(string_dupl)(setStr);");	
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("SignedShort")) {
		    p("           tmp->"+id+" = ShortFromString(setStr);");	
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("UnsignedShort")) {
		    p("           tmp->"+id+" = UShortFromString(setStr);");	
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("SignedLong")) {
		    p("           tmp->"+id+" = LongFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("UnsignedLong")) {
		    p("           tmp->"+id+" = ULongFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Float")) {
		    p("           tmp->"+id+" = FloatFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Double")) {
		    p("           tmp->"+id+" = DoubleFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Boolean")) {
		    p("           tmp->"+id+" = UShortFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Char")) {
		    // Char and octet take the first character of setStr; an empty setStr stores its
		    // terminating zero.
		    p("           tmp->"+id+" = setStr[0];");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Octet")) {
		    p("           tmp->"+id+" = setStr[0];");
		    p("           return TCL_OK;");
		}
		else if (unalId.endsWith("Enumeration") ) {
		    // An enumeration is parsed as a long and cast to the enum's C++ type, so setStr
		    // carries the enumerator's numeric value rather than its name.
		    p("           tmp->"+id+" = ("+CPlusPlus.map(c.base)+
			    ")LongFromString(setStr);");
		    p("           return TCL_OK;");
		}
		else {
		    p("           throw new IdManager::InvalidField;");
		}
	}

	protected void
	GenMgrCode(Contained c, boolean doPartSet) {
		// Writes the manager for c, then walks into the types it contains by kind. For a structure
		// this reaches GenRetrieveCodeForStruct, whose own GenMgrFuncCodeSet call then finds the
		// key registered and writes nothing.
		p("                               // $GEN$=GenMgrCode");
		GenMgrFuncCodeSet(c,doPartSet);
		String unalId = c.base.unalias().getClass().getName();
		if (unalId.endsWith("Union"))	{
		    GenRetrieveCodeForUnion(c,true);
		} else if (unalId.endsWith("Sequence")) {
		    GenRetrieveCodeForSequence(c,true);
		}
		else if (unalId.endsWith("Structure")) {		
		    GenRetrieveCodeForStruct(c,true);
		}
	    }
	protected void GenRetrieve(Contained c) {
	    // the work that needs to be done to get the bit out of the structre	
	    p("                               // $GEN$=GenRetrieve");
	    // The class-name prefix follows the ClassCodeExists key rule; the virtual retrieve just
	    // forwards to retrieveStatic.
	    String nsid="";
	    if (c.base.unalias().getClass().getName().endsWith("Sequence"))
		if (c.base.id.equals("_anonymous_"))
		    nsid = CPlusPlus.map(c.base.unalias());
		else
		    nsid = c.base.id;
	    else
		nsid = c.base.unalias().id;

	    p("char* "+nsid+"_"+my.Name+"_CTM::retrieve(void* vData) {");
	    p("  return "+nsid+"_"+my.Name+"_CTM::retrieveStatic(vData);");
	    p("}");
	}

	protected void GenRetrieveStatic(Contained c) {
	    // Opens retrieveStatic and casts vData to the C++ type before handing the body to the
	    // writer for the construct kind. A sequence keeps the mapping of its declared type, while
	    // other constructs use the mapping of the unaliased one; the class-name prefix follows the
	    // ClassCodeExists key.
	    p("                               // $GEN$=GenRetrieveStatic");
	    String nsid="";
	    String base_id="";
	    if (c.base.unalias().getClass().getName().endsWith("Sequence")) {
		nsid = CPlusPlus.map(c.base);
		base_id = c.base.id;
		if (base_id.equals("_anonymous_"))
		    base_id = CPlusPlus.map(c.base.unalias());
	    }
	    else {
		base_id = c.base.unalias().id;
		nsid = CPlusPlus.map(c.base.unalias());
	    }
	    p("char* "+base_id+"_"+my.Name+"_CTM::retrieveStatic(void* vData) {");
	    p("   "+nsid+"* tmp = ("+nsid+"*)vData;");
	    String unalId = c.base.unalias().getClass().getName();
	    if (unalId.endsWith("Union")) {
		GenRetrieveStaticUnion(c);
	    }
	    else if (unalId.endsWith("Sequence")) {
		GenRetrieveStaticSequence(c);
	    }
	    else if (unalId.endsWith("Structure")) {
		GenRetrieveStaticStruct(c);
	    }
	    else
		p("UNSUPPORTED OUT TYPE: Should be union,sequence or a structure");
	}

	protected void 
	    GenRetrieveStaticStruct(Contained c) {
		// Writes retrieveStatic's body for a structure: members in declaration order, separated by
		// blanks, with strings in double quotes, nested structures, sequences and unions as their
		// manager's text in braces, and other members cast and written plainly. A structure with
		// long x = 5 and string s = hi gives 5 "hi".
		p("                               // $GEN$=GenRetrieveStaticStruct");
		p("  char* buff;");
		p("  ostrstream ostrm;");
		newline();

		Structure dec1 = (Structure) c.base.unalias();
		Member members[] = dec1.getMembers();
		// Do for each of the members
		// just rip the thing out into a stream
		for (int ii = 0, jj = 1; ii < members.length; ii++, jj++) { 
		    //overwrites the original c 
		    c = members[ii];	    // its a member of the struct
		    // add the name
		    String unalId = c.base.unalias().getClass().getName(); 
		    // jj runs one ahead of ii, so jj == members.length marks the last member, after which
		    // strings, structures and simple values write no trailing blank; sequence and union
		    // members always write one.
		    if (unalId.endsWith("String")) {
			String strName = c.id;
			pNoNL("  ostrm <<  '"+'"'+"' << (" +
				    ut.SimpleCastForType(c.base.unalias().getClass().getName()) + 
				    ")tmp->" + strName);
			if (jj < members.length) {
			    p(" << '"+'"'+"' << ' ';");
			}
			else {
			    p(" << '"+'"'+"';");
			}   
		    }
		    else if (unalId.endsWith("Sequence")) {
			// A string-sequence member uses the manager named by its C++ mapping, as
			// HandleSequences declares it; other sequences use the member's declared type id.
			if ((((Contained) c.base.unalias()).base.unalias().getClass().getName()).endsWith("String")) {
			    String nsid = CPlusPlus.map(c.base);
			    p("  buff = "+nsid+"_"+my.Name+"_CTM::retrieveStatic((void*)&(tmp->"+
				  c.id+"));");
			    p("  ostrm << '"+'{'+"' << buff << '"+'}'+"' << ' ';");
			    p("  delete buff;"); 
			}
			else {
			    p("  buff = "+c.base.id+"_"+my.Name+"_CTM::retrieveStatic((void*)&(tmp->"+
				  c.id+"));");
			    p("  ostrm << '"+'{'+"' << buff << '"+'}'+"' << ' ';");
			    p("  delete buff;"); 
			} 
		    }
		    else if (unalId.endsWith("Union")) {
			p("  buff = "+c.base.id+"_"+my.Name+"_CTM::retrieveStatic((void*)&(tmp->"+
			      c.id+"));");
			p("  ostrm << '"+'{'+"' << buff << '"+'}'+"' << ' ';");
			p("  delete buff;"); 
		    } 
		    else if (unalId.endsWith("Structure")) {
			p("  buff = "+c.base.id+"_"+my.Name+"_CTM::retrieveStatic((void*)&(tmp->"+
			      c.id+"));");
			if (jj == members.length)
			    p("  ostrm << '"+'{'+"' << buff << '"+'}'+"';");
			else
			    p("  ostrm << '"+'{'+"' << buff << '"+'}'+"' << ' ';");
			p("  delete buff;"); 
		    }  
		    else {
			pNoNL("  ostrm << (" +
				    ut.SimpleCastForType(c.base.unalias().getClass().getName()) + 
				    ")tmp->" + c.id); 

			if (jj == members.length) {
			    // dont write a blank at the end
			    p(";");
			}
			else {
			    p(" << ' ';");
			}
		    }  
		}
		// The zero is written explicitly because ostrstream does not terminate its buffer; str()
		// then hands that buffer back as the result.
		source = new String[] {
		    "  ostrm << '\\0';",
		    "  buff =  ostrm.str();",
		    "  return buff;",
		    "}",
		    ""
		};
		p(source);
	    } 
	protected void
	    GenRetrieveCodeForStruct(Contained c,boolean doPartSet) {
		// Writes the structure's manager, then descends into members: nested structures not yet
		// written get their own with setPart, and sequences go through GenMgrCode without setPart,
		// which in turn walks structure and union elements.
		p("                               // $GEN$=GenRetrieveCodeForStruct");
		GenMgrFuncCodeSet(c,doPartSet);
		Structure str = (Structure) c.base.unalias();	// all the data to the struct etc
		Member members[] =  str.getMembers();	    
		for (int j = 0; j < members.length; j++) {
		    c = members[j];	    // its a member of the struct
		    String unalId =
			(c.base.unalias().getClass().getName());
		    if (unalId.endsWith("Structure")) {		
			if (!ClassCodeExists(c)) {
			    GenMgrCodeForStructElements(c,true); // write get and set for the structure
			}	    
		    }
		    else if (unalId.endsWith("Sequence")) {
			GenMgrCode(c,false); // since set has already been done
		    }			
		}
	    }
	protected void
	    AddToMgrCodeSet(Contained c) {
		// Stores the ClassCodeExists key for c without checking for duplicates; GenMgrFuncCodeSet
		// checks first. MgrCodeSet holds 256 keys, and a 257th add throws
		// ArrayIndexOutOfBoundsException.
		String base_id="";
		if (c.base.unalias().getClass().getName().endsWith("Sequence"))
		    if (c.base.id.equals("_anonymous_"))
			base_id = CPlusPlus.map(c.base.unalias());
		    else
			base_id = c.base.id;
		else
		    base_id = c.base.unalias().id;
		
		MgrCodeSet[MgrCodeCount] = new String(base_id);
		MgrCodeCount++;
	    }
	/**
	 * Groups members by CalcHashVal so a generated switch can have one case per distinct value
	 * with strcmp tests inside it. ht maps each value to a bucket of Contained filled from index 0
	 * and padded with null, and keys lists the distinct values in first-insertion order, so the
	 * written cases follow member order.
	 */
	class ContainedSetHashTable {
		Hashtable ht;
		int keys[];
		int numkeys;
				
		/**
		 * Records a new distinct value at numkeys; when that fills the array it is replaced by one
		 * 100 slots longer with the old contents copied over, so there is always a free slot for
		 * the next key.
		 */
		protected void AddKey(int v) {
		    keys[numkeys] = v;
		    numkeys++;
		    if (numkeys == keys.length) {
			int temp[] = new int[keys.length];
			for (int ii = 0; ii < temp.length; ii++) {
			    temp[ii] = keys[ii];
			}
			keys = new int[keys.length + 100];
			for (int ii = 0; ii < temp.length; ii++) {
			    keys[ii] =  temp[ii];
			}
		    }	    
		}
				
		/**
		 * Adds c to the bucket for the hash of sss: the first null slot takes it, and a bucket
		 * with no null slot is replaced by one five slots longer. A value seen for the first time
		 * gets a new five-slot bucket and is appended to keys. Two entries with the same name are
		 * both kept.
		 */
		public void put(String sss, Contained c) {
		    //put the val into the hash slot
		    int v = CalcHashVal(sss); 
		    Integer IntKey = new Integer(v);
		    // get the location
		    Contained temp[] = (Contained[]) ht.get(IntKey);
		    if (temp != null) {
			for(int sloty=0; sloty < temp.length; sloty++) {
			    if (temp[sloty] == null) {
				temp[sloty] = c;
				break;
			    }
			    else {
				// Worked case: with slots 0 to 4 full, at sloty 4 the bucket grows to 10, the loop
				// carries on to sloty 5, finds null and stores c there.
				if (sloty+1 == temp.length) {
				    Contained ctemp[] = temp; // save the original Contained values
				    // now re build the temp
				    temp = new Contained[temp.length+5];
				    for (int zz = 0; zz < ctemp.length; zz++) {
					temp[zz] = ctemp[zz];
				    }
				}
			    }
			}
		    }
		    else {
			//add the key time
			AddKey(v);
			temp = new Contained[5];  // from the contained's being held
			temp[0] = c;
		    }
		    // The bucket is stored back every time, since growing it creates a new array that the
		    // table would not otherwise hold.
		    ht.put(IntKey, temp);
		}
		/**
		 * Returns null for a value that was never put; callers only ask for values taken from
		 * getKeys.
		 */
		public Contained[] get(int val) {
		    //returns the collision list that was created	    
		    return (Contained[]) ht.get(new Integer(val));
		}
				
		ContainedSetHashTable(){
		    ht=	new Hashtable();
		    keys = new int[100];
		    numkeys = 0;
		}
				
		public int getNumKeys() {
		    return numkeys;
		}
				
		/**
		 * Sums the alphabet positions of the letters in sss, case-insensitively, ignoring every
		 * other character. code gives 3 + 15 + 4 + 5 = 27, text gives 20 + 5 + 24 + 20 = 69 and
		 * errorInd gives 101, the labels GenSetPart writes for PdmStatus. The generated switches
		 * test IdManager::hashVal(part) against these sums, so that function must compute the same
		 * values for a case to match; names such as ab and c, both 3, share a case.
		 */
		protected int CalcHashVal(String sss){
    // calculates the hash value based upon the symbolic string
    int val = 0;
    int ii;
    for (ii = 0; ii < sss.length(); ii++) {
	char cc = sss.toUpperCase().charAt(ii);
	if (cc >= 'A' && cc <= 'Z')
	    // normalize to 1 -> 26
	    val += cc - 64;
    }
    return val;
}
		/**
		 * The array is longer than the number of keys; only the first getNumKeys entries are
		 * meaningful and the rest are zero.
		 */
		public int[] getKeys(){
		    return keys;
		}
	    }
	// all the tracking for the mgr functions 
	String [] MgrCodeSet = new String[256];
	/**
	 * Keys of manager classes already defined in the source, filled up to MgrCodeCount; the
	 * Code-side counterpart of Header's MgrTypeSet.
	 */
	int MgrCodeCount = 0; 

	/***********************************/
	protected
	    void includes() {
		// strstream.h supplies the ostrstream used by the retrieveStatic bodies, and
		// aiSystemException.hh the exception type caught in the constructor.
		standard.tag(); 	// allow user code

		comment.systemIncludes();
		
		include.system( new String[] { 
		    "strstream.h",
		    "aiSystemException.hh",
		    "CORBA.h",
		    my.Name + "_vb.hh", 
		    "aiLkgInit.hh",
		    "unistd.h"
		    
		});
		comment.localIncludes();
		newline();
	    }

	/**
	 * Ends the source with the constructor, destructor and support functions, which include every
	 * manager definition, then the end-of-file comment.
	 */
	protected
	    void suffix() {
		// go through the mgrFuncs  
		
		constructor();
		destructor();
		supportFunctions();

		comment.endOfFile();
	    }
	protected void
	    GenRetrievePartStaticString(Contained c) {
		// Writes a body for a string sequence: part length returns the element count, and any
		// other part is read as an index. With three elements, part 1 returns the second element
		// and part 3 the error text.
		p("                               // $GEN$=GenRetrievePartStaticString");
		
		source = new String[] { 
		    "    _IDL_SEQUENCE_string* tmp = (_IDL_SEQUENCE_string*)vData;",
		    "    if (strcmp("+'"'+"length"+'"'+",part) == 0)",
		    "       return ReturnType(tmp->length());",
		    "    long pos = LongFromString(part);",
		    "    if (pos >= tmp->length())",
		    "    return "+'"'+"Error - length too long"+'"'+";",
		    "    return ReturnType ((const char*)(*tmp)[pos]);"
		};
		p(source);
	    }
	protected void
	    GenRetrievePartStaticSequence(Contained c) {
		// Writes retrievePartStatic's body for a sequence, answering part length with the element
		// count and reading other parts as an index checked against that count.
		p("                               // $GEN$=GenRetrievePartStaticSequence");
		// string elements are returned directly, all others through a manager
		boolean useMgr = true;
		if (((Contained) c.base.unalias()).base.unalias().getClass().getName().endsWith("String"))
		    useMgr = false;
		// A sequence declared as _anonymous_ gets the string-sequence body with its
		// _IDL_SEQUENCE_string cast.
		if (c.base.id.equals("_anonymous_")) {
		    source = new String[] {
			"    _IDL_SEQUENCE_string* tmp = (_IDL_SEQUENCE_string*)vData;",
			"    if (strcmp("+'"'+"length"+'"'+",part) == 0)",
			"      return ReturnType(tmp->length());",
			"    long pos = LongFromString(part);",
			"    if (pos >= tmp->length())",
			"      return "+'"'+"Error - length too long"+'"'+";",
			"    return ReturnType ((const char*)(*tmp)[pos]);",
			"}"
		    };
		    p(source);
		}
		else {
		    // nsid is the declared sequence's C++ type, elId the element's unaliased id naming its
		    // manager, and elNsid the element's C++ type, used to copy the element.
		    String nsid = CPlusPlus.map(c.base);
		    String elId = ((Contained) c.base.unalias()).base.unalias().id;
		    String elNsid = CPlusPlus.map(((Contained) c.base.unalias()).base.unalias());
		    source = new String[] {
			"    "+nsid+"* tmp = ("+nsid+"*)vData;",
			"",
			"    if (strcmp("+'"'+"length"+'"'+",part) == 0)",
			"      return ReturnType(tmp->length());",
			"    long pos = LongFromString(part);",
			"    if (pos >= tmp->length())",
			"      return "+'"'+"Error - length too long"+'"'+";"
		    };
		    p(source);
		    // A non-string element is copied onto the heap and handed with a new manager of its
		    // type to Add, whose returned string becomes the result; a string element is returned
		    // directly.
		    if (useMgr) {
			source = new String[] {
			    "    IdManager* newMgr = new "+elId+"_"+my.Name+"_CTM;",
			    "    "+elNsid+"* thePart = new "+elNsid+"((*tmp)[pos]);",
			    "    return Add(newMgr,thePart);",
			    "}"
			};
			p(source);
		    }
		    else {
			p("    return ReturnType ((const char*)(*tmp)[pos]);");
			p("}");
		    }
		}
	    }
	protected void
	    GenRetrievePartStaticUnion(Contained c) {
		// Writes retrievePartStatic's body for a union: a switch on the discriminator tmp->_d()
		// with one block per case. Inside a block, part switch yields the case's name, the case's
		// own name yields a heap copy of that branch wrapped with a new manager through Add, and
		// any other part yields the error text.
		p("                               // $GEN$=GenRetrievePartStaticUnion");		
		String nsid = CPlusPlus.map(c.base);
		p("    " + nsid+"* tmp = ("+nsid + "*)vData" +
				    ";");
		p("    char* errStr = "+'"'+"ERROR invalid Union Field"+'"'+";");
		p("    IdManager* newMgr;");	
		p("");	
		p("    switch (tmp->_d()) {");		
		// write code for each of the cases
		
		Union union = (Union) c.base.unalias();
		if (CPlusPlus.map(union.base).equals("CORBA::Long")) {
		    CPlusPlus.map(union);
		} 
		
		solnetix.construct.Case cases[] = union.getCases();
		// Cases are labelled from 1 upward and the last is written as default: three cases give
		// case 1, case 2 and default.
		int ii = 1;
		for (int jj = 0; jj < cases.length; jj++) {
		    c = cases[jj];
		    if (ii < cases.length)
			p("     case "+(ii)+":");
		    else
			p("     default:");
		    // Each block sits in braces so its local part declaration stays within its own case
		    // label.
		    source = new String[] {
			"     {",
			"         if (strcmp("+'"'+"switch"+'"'+",part) == 0)",
			"            return \""+c.id+"\";",
			"         if (strcmp("+'"'+c.id+'"'+",part) != 0)",
			"            return errStr;",
			"",
			"         newMgr = new "+c.base.id+"_"+my.Name+"_CTM;",
			"         "+CPlusPlus.map(c.base)+
			    "* part =",
			"             new "+ CPlusPlus.map(c.base)+" (tmp->"+c.id+
			    "());",
			"         return Add(newMgr,part);",
			"     }"
		    };
		    p(source);
		    ii++;
		}
		p("  }");
		p("}");
	    }			   
	protected void GenRetrievePartStaticStructure(Contained c) {
	    // Writes retrievePartStatic's body for a structure: a switch on IdManager::hashVal(part)
	    // with one case per distinct CalcHashVal of member names and strcmp tests inside each
	    // case. A simple member is returned through ReturnType after its cast; any other is copied
	    // onto the heap and handed with a new manager to Add. A part matching no member reaches
	    // the throw of IdManager::InvalidField.
	    p("                               // $GEN$=GenRetrievePartStaticStructure");
		// Declare temp == address of unalias
		Structure str = (Structure) c.base.unalias();
		p("    "+CPlusPlus.map(c.base.unalias())+"* tmp = ("+
			CPlusPlus.map(c.base.unalias())+"*)vData;");
		newline();
		//do an on the fly hash
		p("    switch(IdManager::hashVal(part)) {");
		Member members[] = str.getMembers();
		// build a collision based set
		ContainedSetHashTable table = new ContainedSetHashTable(); 
		for (int jj = 0; jj < members.length; jj++) {
		    c = members[jj];	// its the member of a given struct	    
		    table.put(c.id,c);
		}
		int keys[] = table.getKeys();
		int numkeys = table.getNumKeys();
		// Cases are written in the order each hash value was first met, which is member order.
		for (int kk = 0; kk < numkeys; kk++) {
		    int val = keys[kk];
		    p("      case "+val+":");
		    Contained c2[] = table.get(keys[kk]);
		    // A bucket is padded with null after its last entry, so the walk stops at the first
		    // null or the array's end.
		    for (int zz = 0; zz < c2.length && c2[zz] != null; zz++) {
			{
			    p("       if (strcmp("+'"'+c2[zz].id+'"'+", part) == 0) {");
			    String unalId =
				c2[zz].base.unalias().getClass().getName();
			    String cast =
				ut.SimpleCastForType(unalId);
			    // An empty cast marks a member without a simple C++ type: structures, sequences,
			    // unions and any kind SimpleCastForType does not list.
			    if (cast.equals("")) {
				if (c2[zz].base.unalias().getClass().getName().endsWith("Sequence")) {
				    if (((Contained) c2[zz].base.unalias()).base.unalias().getClass().getName().endsWith("String")) {
					// A string-sequence member's manager is named by its C++ mapping, matching
					// HandleSequences; other members use their declared type id.
					p("       IdManager* newMgr = new " + CPlusPlus.map(c2[zz].base) + "_"+my.Name+"_CTM;");
				    }
				    else
					p("       IdManager* newMgr = new " + c2[zz].base.id+"_"+my.Name+"_CTM;");
				}
				else 
				    p("       IdManager* newMgr = new " + c2[zz].base.id+"_"+my.Name+"_CTM;");
				p("         "+CPlusPlus.map(c2[zz].base)+"* fPart =");
				p("              new "+ CPlusPlus.map(c2[zz].base) +
				    "(tmp->"+c2[zz].id+");");
				p("         return Add(newMgr,fPart);");
			    }
			    else
				p("       return ReturnType ((" +
				    cast + ")tmp->" + c2[zz].id +
				    ");");
			    p("       }");
			}
		    }
		    // break leaves the switch when no strcmp in the case matched, falling through to the
		    // InvalidField throw.
		    p("       break;");
		}
		source = new String[] {
		    " }",
		    "",
		    " // if you reach here you got an invalid field",
		    " {",
		    "     throw new IdManager::InvalidField;",
		    " }",
		    " return 0; // to get rid of Compilation warnings",
		    "}"
		};
		p(source);
	}

	protected
	    void destructor() {
		p("                               // $GEN$=destructor");
		standard.tag(); 	// allow user code
		p(Implementation+"::~"+Implementation+"() {");
		newline();
		p("}");
	    }
	protected void GenFreeUp(Contained c) {
	    // Writes freeUp, which casts vData back to the concrete type before delete so that the
	    // type's destructor runs; delete on a void* cannot run one.
	    p("                               // $GEN$=GenFreeUp");
	    String nsid="";
	    String base_id="";
	    if (c.base.unalias().getClass().getName().endsWith("Sequence")) {
		nsid = CPlusPlus.map(c.base);
		base_id = c.base.id;
		if (base_id.equals("_anonymous_"))
		    base_id = CPlusPlus.map(c.base.unalias());
	    }	
	    else {
		base_id = c.base.unalias().id;
		nsid = CPlusPlus.map(c.base.unalias());
	    }	
	    p("void "+base_id+"_"+my.Name+"_CTM::freeUp(void* vData) {");
	    p("  "+nsid+"* tmp = ("+nsid+"*)vData;");
	    p("  delete tmp;");
	    p("}");
	}
	protected
	    void GenSetPart(Contained c) { 
		// Writes setPart, which finds the member named by part through the same hash switch as
		// GenRetrievePartStaticStructure and assigns setStr converted by SetPartReturnConv.
		// Reaching the end of the switch throws IdManager::InvalidField.
		p("                               // $GEN$=GenSetPart");
		String nsid="";
		String base_id="";
		if (c.base.unalias().getClass().getName().endsWith("Sequence")) {
		    nsid = CPlusPlus.map(c.base);
		    base_id = c.base.id;
		    if (base_id.equals("_anonymous_"))
			base_id = CPlusPlus.map(c.base.unalias());
		}	
		else {
		    base_id = c.base.unalias().id;
		    nsid = CPlusPlus.map(c.base.unalias());
		}	
		source = new String[] { 
		    "int "+base_id+"_"+my.Name+"_CTM::setPart(void* vData, const char* part, const char* setStr) {",
		    "    "+nsid+"* tmp = ("+nsid+"*)vData;",
		    "",
		    "    switch(IdManager::hashVal(part)) {",
		};
		p(source);	   
		// PdmStatus gets fixed cases for errorInd, code and text, whose labels 101, 27 and 69 are
		// the CalcHashVal sums of those names.
		if (nsid.equals("PdmStatus")) {
				source = new String[] {
				    "      case 101:",	//errorInd
				    "         if (strcmp("+'"'+"errorInd"+'"'+", part) == 0) {",
				    "            tmp->errorInd = (AI_PDM::ErrorInd)LongFromString(setStr);",
				    "            return TCL_OK;",
				    "         }",
				    "         break;",
				    "      case 27:", //code
				    "         if (strcmp("+'"'+"code"+'"'+", part) == 0) {",
				    "            tmp->code = CORBA(string_dupl)(setStr);",
				    "            return TCL_OK;",
				    "         }",
				    "         break;",
				    "      case 69:", //text
				    "         if (strcmp("+'"'+"text"+'"'+", part) == 0) {",
				    "            tmp->text = CORBA(string_dupl)(setStr);",
				    "            return TCL_OK;",
				    "         }",
				    "         break;",
				    "   }",
				    "   // If you reach here you got an invalid field.",
				    "   {",
				    "       throw new IdManager::InvalidField;",
				    "   }",
				    "   return 0; // to get rid of Compilation warnings",
				    "}",
				    ""
				};
				p(source);
			}
		else {
		    // Only a structure has parts to set: the setPart of any other element type, such as
		    // the long of a sequence<long>, has no cases and throws InvalidField.
		    Member members[] = new Member[0];
		    if (c.base.unalias().getClass().getName().endsWith("Structure"))
			members = ((Structure) c.base.unalias()).getMembers();
		    // Members are grouped by hash so each case label is written once, even when names such
		    // as ab and c share a value.
		    ContainedSetHashTable table = new ContainedSetHashTable();
		    for (int ii = 0; ii < members.length; ii++)
			table.put(members[ii].id, members[ii]);
		    int[] keys = table.getKeys();
		    int numkeys = table.getNumKeys();
		    for (int jj = 0; jj < numkeys; jj++) {
			p("      case "+keys[jj]+":");
			Contained cc2[] = table.get(keys[jj]);
			for (int kk = 0; kk < cc2.length && cc2[kk] != null; kk++)      {
			    p("       if (strcmp("+'"'+cc2[kk].id+'"'+", part) == 0) {");
			    SetPartReturnConv(cc2[kk], cc2[kk].id);
			    p("       }");
			}
			// break leaves the switch and falls to the InvalidField throw when no strcmp in the
			// case matched.
			p("       break;");
		    }
		    source = new String[] {
			"    }",
			"    // If you reach here you got an invalid field.",
			"    {",
			"        throw new IdManager::InvalidField;",
			"    }",
			"    return 0; // to get rid of Compilation warnings",
			"}"
		    };
		    p(source);
		}
	    }
	protected void MgrFuncsCode() {
	    // Code-side mirror of Header.MgrFuncsType: for each operation, defines the managers of its
	    // structure, sequence and union parameters and of its return type. aiContext parameters
	    // are skipped as in the header; parameter structures get setPart while sequences and
	    // unions do not.
	    p("                               // $GEN$=MgrFuncsCode");
	    solnetix.construct.Operation o;
	    for (int ii = 0; ii < my.operations.length; ii++) {
		o = my.operations[ii];	// goes across all operations
		Parameter params[] = o.getParameters();
		// write the input and output functions
		Contained c;
		for (int j = 0; j < params.length; j++) {
		    c = params[j];	    // its a member to the op
		    String unalId =
			(c.base.unalias().getClass().getName());
		    if (!(CPlusPlus.map(c.base).equals("aiContext"))) {
			if (unalId.endsWith("Union") || unalId.endsWith("Sequence") || unalId.endsWith("Structure")) {
			    if (unalId.endsWith("Structure")) {
				if (!ClassCodeExists(c)) {
				    GenMgrCode(c,true); // write get and set for the member of the struct
				} 
			    } else if (unalId.endsWith("Sequence")) {
				if (!ClassCodeExists(c)) {
				    GenMgrCode(c,false); // since set has already been done
				} 
				// After the sequence's own manager, its element is walked through the sequence
				// construct unless it is a string; GenMgrFuncCodeSet drops the call when the
				// element's manager is already defined.
				String unalId2 =
				    (((Contained) c.base.unalias()).base.unalias().getClass().getName());
				if (unalId2.endsWith("Union")) {
				    GenMgrCode((Contained) c.base.unalias(),false);
				} else {
				    if (!unalId2.endsWith("String")) 
					GenMgrCode((Contained) c.base.unalias(),false);
				}
			    } else {
				GenMgrCode(c,false); // since set has already been done
			    }
			}
		    }
		}
		// A returned structure gets setPart, a returned sequence or union does not. Return types
		// are not checked against MgrCodeSet here, so the check inside GenMgrFuncCodeSet is what
		// prevents a second definition.
		String unalId = o.base.unalias().getClass().getName();
		if (unalId.endsWith("Union") || unalId.endsWith("Sequence") || unalId.endsWith("Structure")) {
		    if (unalId.endsWith("Structure")) {	
			GenMgrCode(o, true); // since we need to handle functionality associated with the return structure itself
		    }
		    else {
			GenMgrCode(o, false); // since we need to handle functionality associated with the return structure itself
		    }
		}
	    }
	}
	public Code(CodeGenerator generator) {
			super(generator);
			suffix = "_vb"; //$NON-NLS-1$
		    }
		
		protected void GenParseText(Contained c) {
		    // Writes parseText, which fills prm from the text at ptr. ptr is passed by reference,
		    // so each call leaves the caller's cursor just past what it read, and nested parsers
		    // for members and elements chain by passing the same ptr on. The body is chosen by
		    // construct kind as in GenRetrieveStatic.
		    p("                               // $GEN$=GenParseText");
		    String nsid="";
		    String base_id="";
		    if (c.base.unalias().getClass().getName().endsWith("Sequence")) {
			nsid = CPlusPlus.map(c.base);
			base_id = c.base.id;
			if (base_id.equals("_anonymous_"))
			    base_id = CPlusPlus.map(c.base.unalias());
		    }
		    else {
			base_id = c.base.unalias().id;
			nsid = CPlusPlus.map(c.base.unalias());
		    }
		    p("void "+base_id+"_"+my.Name+"_CTM::parseText("+nsid+"* prm, char*& ptr){");
		    // this is my element -- an acceptor
		    String unalId = c.base.unalias().getClass().getName();
		    if (unalId.endsWith("Union")) {
			GenParseTextUnion(c);
		    }
		    else if (unalId.endsWith("Sequence")) {
			// The sequence construct is passed so that GenParseTextSequence sees the element as
			// its base.
			GenParseTextSequence((Contained) c.base.unalias());
		    }
		    else if (unalId.endsWith("Structure")) {
			GenParseTextStruct(c);
		    }
		    else
			p("UNSUPPORTED OUT TYPE: Should be union,sequence or a structure");
		}		
		protected void GenParseTextUnion(Contained c) {
		    p("                               // $GEN$=GenParseTextUnion");
		    // Reads text of the form name {value}, which GenRetrieveStaticUnion writes. The name
		    // is copied into ClassName up to the first blank or the end of the text, and a name
		    // longer than 255 characters throws BadStringFormat; ptr is not moved while the name
		    // is read.
		    source = new String[] { "",
			"   char ClassName[256];",
			"   char *tempptr = ptr;",
			"   int pos=0;",
			"   //Get the Classname - it is delimited by a Space",
			"   while(*tempptr != ' ' && *tempptr != '\\0') {",
			"     if (pos >= (int)sizeof(ClassName) - 1)",
			"       throw new CappViewBridgeBase::BadStringFormat;",
			"     ClassName[pos] = *tempptr;",
			"     pos++;",
			"     tempptr++;",
			"   }",
			"   //Null terminate the ClassName",
			"   ClassName[pos] = '\\0';",
			""
		    };
		    p(source);
		    Union union = (Union) c.base.unalias();
		    solnetix.construct.Case cases[] = union.getCases();
		    int done = 0;
		    for (int jj = 0; jj < cases.length; jj++) {
			c = cases[jj];
			// For the case whose name matches, a new value is made and installed as the active
			// branch, ptr is moved past the name and blanks, and the braced value is parsed into
			// that branch by the case type's manager. A name matching no case leaves prm and ptr
			// as they were.
			source = new String[] {
			    "    if (strcmp (ClassName,"+'"'+c.id+'"'+") == 0) {",
			    "        "+CPlusPlus.map(c.base)+"_var tmp = new "+CPlusPlus.map(c.base)+";",
			    "        prm->"+c.id+"(tmp);",
			    "        //walk through the name",
			    "        while (*ptr != ' ')",
			    "           ptr++;",
			    "        while (*ptr == ' ')",
			    "           ptr++;",
			    "        if (*ptr++ != '"+'{'+"')",
			    "           throw new CappViewBridgeBase::BadStringFormat;",
			    "",
			    "        "+c.base.id+"_"+my.Name+"_CTM::parseText(&prm->"+c.id+"(),ptr);",
			    "        while (*ptr == ' ')",
			    "           ptr++;",
			    "        if (*ptr++ != '"+'}'+"')",
			    "           throw new CappViewBridgeBase::BadStringFormat;",
			    ""
			};
			p(source);
			done++;
			// The blocks are joined into one if / else if chain, and the last one is closed
			// without an else.
			if (done < cases.length)
			    pNoNL("     } else ");
			else
			    pNoNL("   } ");
		    }
		    newline();
		    p("}");
		}
		protected void GenParseTextSequence(Contained c) {
		    // c is the sequence construct, so c.base is the element. The text starts with the
		    // element count, which sizes prm before any element is read, matching what
		    // GenRetrieveStaticSequence writes. String elements are read with CopyString, and
		    // other elements each between braces by the element's manager.
		    p("                               // $GEN$=GenParseTextSequence");
		    if (c.base.unalias().getClass().getName().endsWith("String")) {
			source = new String[] { "   {",
			    "     long len = LongFromStringRef(ptr);",
			    "     prm->length(len);",
			    "     for (long i = 0; i < len; i++) {",
			    "       while (*ptr == ' ')",
			    "         ptr++;",
			    "     (*prm)[i] = CopyString(ptr);",
			    "       while (*ptr == ' ')",
			    "         ptr++;",
			    "     }",
			    "   }",
			    "}"
			};
			p(source);
		    }
		    else {
			// The element's manager is named by its unaliased id, as in GenRetrieveStaticSequence
			// and HandleSequences.
			String basetmp = c.base.unalias().id;
			source = new String[] { "   {",
			    "     long len = LongFromStringRef(ptr);",
			    "     prm->length(len);",
			    "     for (long i = 0; i < len; i++) {",
			    "       while (*ptr == ' ')",
			    "         ptr++;",
			    "",
			    "     if (*ptr++ != '"+'{'+"')",
			    "         throw new CappViewBridgeBase::BadStringFormat;",
			    "     "+basetmp+"_"+my.Name+"_CTM::parseText(&(*prm)[i],ptr);",
			    "     while (*ptr == ' ')",
			    "         ptr++;",
			    "     if (*ptr++ != '"+'}'+"')",
			    "         throw new CappViewBridgeBase::BadStringFormat;",
			    "       while (*ptr == ' ')",
			    "         ptr++;", 
			    "     }",
			    "   }",
			    "}"
			};
			p(source);
		    }

		}
		protected void 
		    GenParseTextStruct(Contained contained) {
			// Writes parseText's body for a structure, reading members in declaration order in the
			// layout GenRetrieveStaticStruct writes: nested structures, sequences and unions
			// between braces through their own managers, other members through the expression
			// initTC gives for their type.
			p("                               // $GEN$=GenParseTextStruct");
			Structure str = (Structure) contained.base.unalias();	// all the data to the struct etc
			Member members[] =  str.getMembers();	    
			String id = contained.base.id;
			// Three status types are read in a fixed layout: a number from 0 to 2 selecting one of
			// the first three enumerators of member 0, then members 1 and 2 as strings. They need
			// at least three members and three enumerators, or building the text throws
			// ArrayIndexOutOfBoundsException.
			if (id.equals("PdmStatus")||id.equals("MrmStatus")||
			    id.equals("Full"))			{
			    Enumeration e = (Enumeration) members[0].base.unalias();
			    // write the enums
			    Enumerator[] ee = e.getEnumerators();
			    String nsid = CPlusPlus.map(contained.base);
			    // The enumerator's scope is the mapped name up to its first colon, so
			    // AI_PDM::PdmStatus gives AI_PDM::<enumerator>; a mapped name with no colon makes
			    // substring throw.
			    int bb = nsid.indexOf(':');
			    String nsid2 = nsid.substring(0,bb);
			    // A number other than 0, 1 or 2 leaves member 0 unassigned.
			    source = new String[] { 
				"    switch(ULongFromStringRef(ptr))",
				"    {",
				"      case 0 :",
				"      prm->"+members[0].id+" = "+nsid2+"::"+ee[0].toString()+";",
				"      break;",
				"      case 1 :",
				"      prm->"+members[0].id+" = "+nsid2+"::"+ee[1].toString()+";",
				"      break;",
				"      case 2 :",
				"      prm->"+members[0].id+" = "+nsid2+"::"+ee[2].toString()+";",
				"      break;",
				"    }",
				"    prm->"+members[1].id+" = CopyString(ptr);",
				"    prm->"+members[2].id+" = CopyString(ptr);",
				"}",
				""
			    };
			    p(source);
			}
			else	{			
			    for (int j = 0; j < members.length; j++) {
				contained = members[j];	    // its a member of the struct
				// Composite members are read between braces, with blanks skipped before each
				// brace; a missing brace throws BadStringFormat.
				String unalId = contained.base.unalias().getClass().getName();
				if (unalId.endsWith("Structure") || unalId.endsWith("Sequence") || unalId.endsWith("Union")) {
				    newline();
				    p("    while (*ptr == ' ')");
				    p("      ptr++;");
				    p("    if (*ptr++ != '"+'{'+"')");
				    p("      throw new CappViewBridgeBase::BadStringFormat;");
				    if (unalId.endsWith("Sequence")) {
					if (((Contained) contained.base.unalias()).base.unalias().getClass().getName().endsWith("String")) {
					    String nsid = CPlusPlus.map(contained.base);
					    p("      "+nsid+"_"+my.Name+"_CTM::parseText"+  "(&prm->"+contained.id+",ptr);");
					}
					else
					p("      "+contained.base.id+"_"+my.Name+"_CTM::parseText"+  "(&prm->"+contained.id+",ptr);");
				    }
				    else
				    p("      "+contained.base.id+"_"+my.Name+"_CTM::parseText"+  "(&prm->"+contained.id+",ptr);");
				    p("    while (*ptr == ' ')");
				    p("      ptr++;");
				    p("    if (*ptr++ != '"+'}'+"')");
				    p("      throw new CappViewBridgeBase::BadStringFormat;");
				    newline();
				} else
				    p("    prm->"+contained.id+" = " + new Utils().initTC(contained) + ";"); 
			    }	
			    p("}");
			}
		}
	public void
	    operation(solnetix.construct.Operation op)
		{
		    // Each operation's method is written by an Operation that shares this Code's output,
		    // so its body goes into the same source.
		    p("                               // $GEN$=operation");
		    new Operation(this,op).generate();
		}


protected
	void GenRetrieveStaticUnion(Contained c) {
	    // Writes retrieveStatic's body for a union as the active case's name, a blank and that
	    // branch's manager text in braces, e.g. circle {3}. Cases are labelled as in
	    // GenRetrievePartStaticUnion, from 1 upward with the last as default, and
	    // GenParseTextUnion reads this form back.
	    p("                               // $GEN$=GenRetrieveStaticUnion");
	    p("  char* buff;");
	    p("  ostrstream ostrm;");

	    newline();
	    p("  switch (tmp->_d()) {");

	    Union union = (Union) c.base.unalias();
	    if (CPlusPlus.map(union.base).equals("CORBA::Long")) {
		CPlusPlus.map(union);
	    } 
	
	    solnetix.construct.Case cases[] = union.getCases();
	    int ii = 1;
	    for (int jj = 0; jj < cases.length; jj++) {
		c = cases[jj];
		if (ii < cases.length)
		    p("  case "+(ii)+":");
		else
		    p("  default:");

		p("      buff = "+c.base.id+"_"+my.name+
			"_CTM::retrieveStatic((void*)&(tmp->"+c.id+"()));");
		p("      ostrm << "+'"'+c.id+' '+'"'+";");
		p("      break;");
		ii++;
	    }
	    // The braces and the delete follow the switch, so they apply to whichever case filled
	    // buff.
	    source = new String[] {
		"  }",
		"   ostrm << '"+'{'+"' << buff << '"+'}'+"';",
		"   delete buff;",
		"   ostrm << '"+'\\'+'0'+"';",
		"   buff =  ostrm.str();",
		"   return buff;",
		"}",
		""
	    };
	    p(source);	 
	}

} // the code output class

    /*******************************************
     **** operation ****/
    public static class Operation extends Cpp.Operation {
   
	/**
	 * The Code this operation writes for; its interface model and its output are reused here.
	 */
	Code code;
	Utils  ut = new Utils();

	public Operation(Code code, solnetix.construct.Operation op) {
	    // The third argument is built from the interface's APP and App values: APP PDM and App Pdm
	    // give AI_PDM::PdmStatus.
	    super(code.my,op, "AI_" + code.my.APP + "::" + code.my.App + "Status");
	    suffix = "_vb"; //$NON-NLS-1$
	    this.code = code;
	    // Writing to code.output puts this method's text into the Code's source.
	    this.setOutput(code.output);
	}


	/**
	 * The four steps must run in this order: locals are declared, filled from argv, passed to the
	 * call, and then out values and the result are handed back to Tcl.
	 */
	protected void body() {
	    DeclParams();	    
	    InitParams();
	    InvokeOperation();
	    HandleReturnParams();
	}

	protected void DeclParams() {
	    // Declares one local per parameter, named after it. Out-only strings use String_var,
	    // out-only shorts a plain value and other out-only types a pointer. In and inout
	    // composites get a _var and a raw pointer, and InitParams later adds a reference under the
	    // parameter's own name.
	    p("                               // $GEN$=DeclParams");
	    // Declare the params
	    for (int kk = 0; kk < parameters.length; kk++) {
		if (parameters[kk].mode.isOutOnly()) {
		    // This is a VB out Only param
		    String unalId =  parameters[kk].base.unalias().getClass().getName();
		    if (unalId.endsWith("String")) {
			p("    CORBA::String_var " + parameters[kk].id+";");
		    }
		    else	{
			// Every type whose class name ends in Short, signed or unsigned, is declared by value.
			if (unalId.endsWith("Short")) {
			    p("    "+CPlusPlus.map(parameters[kk].base) + " "  + parameters[kk].id + ";");
			}
			else {
			    p( "    "+CPlusPlus.map(parameters[kk].base) + "* "  + parameters[kk].id + ";");
			}

		    }
		}
	    	else {
		    String nsid = CPlusPlus.map(parameters[kk].base);
		    // An aiContext parameter takes no argv slot; it is built locally and given the user id
		    // when userId is set.
		    if (nsid.equals("aiContext")) {
			source = new String[] {
			    "    "+nsid + " "  + parameters[kk].id + ";",
			    "",
			    "    // If UserId is set from the command line initialize",
			    "    // aiContext with this user id.",
			    "",
			    "    if(userId)",
			    "         " + parameters[kk].id + ".UserLoginId = (const char *)userId;", 
			    ""
			 };
			    p(source);
		    }
		    else {
			String unalId =  parameters[kk].base.unalias().getClass().getName();
			if (unalId.endsWith("String")) {
			    p("    CORBA::String_var " + parameters[kk].id+";");
			} else if (unalId.endsWith("Structure") || unalId.endsWith("Union") || unalId.endsWith("Sequence")) {
			    // The _var owns a value parsed from text; the raw pointer may instead point at an
			    // object held by CappDataTable, which the _var does not take.
			    p("    "+CPlusPlus.map( parameters[kk].base)+"_var "+parameters[kk].id+"Var;");
			    p("    "+CPlusPlus.map(parameters[kk].base) + "* "  + parameters[kk].id+"Ptr;");
			} else {
			    p("    "+CPlusPlus.map(parameters[kk].base) + " "  + parameters[kk].id + ";");
			}
		    }
		}
	    }  
	    p("    cerr << "+'"'+"Debug: lkg2orb:: In "+Implementation+"::"+op.id+" "+'"'+" << endl;");
	    newline();
	    // cdt is the CappDataTable instance used to look up values passed by handle and to
	    // register values handed back; ptr is the text cursor read by the parsing expressions.
	    p("    CappDataTable* cdt = CappDataTable::Instance();");
	    p("    char* ptr;");
	}
	protected void InitParams(){
	    // Fills each in or inout parameter from argv[j], where j counts every parameter except
	    // aiContext ones, whether in or out. For f(in long a, in aiContext ctx, out Foo b), a
	    // reads argv[0], ctx has no slot, and argv[1] belongs to b for HandleReturnParams.
	    p("                               // $GEN$=InitParams");
	    // Extract out the parms
	    solnetix.construct.Parameter param;
	    int j = 0;
	    for (int ii = 0; ii < parameters.length; ii++) {
		param = parameters[ii];	// its a member to the op
		// skip all the context params
		String nsid = CPlusPlus.map(param.base); 
		if (!nsid.equals("aiContext"))   {	    
		    if (param.mode.isIn()) // only in or inout params are used
		    {
			// get the value out of the table
			p("    ptr = argv["+j+"];");
			// not a context param so gather together
			// get that string value into a variant
			String unalId =
			    (param.base.unalias().getClass().getName());
			// A composite argument is either a handle already held in CappDataTable, whose object
			// is used in place, or text parsed into a new object owned by the _var and so freed
			// when the method returns. Either way a reference named after the parameter lets the
			// call below use the plain name.
			if (unalId.endsWith("Union") || unalId.endsWith("Sequence") || unalId.endsWith("Structure"))	{
			    source = new String[] {
				"    if (cdt->Buffered(ptr)) {",
				"       "+param.id+"Ptr = ("+CPlusPlus.map(param.base)+"*)cdt->LookUpVoidPtr(ptr);",
				"    } else {",
				"       "+param.id+"Ptr = new "+CPlusPlus.map(param.base)+";",
				"       "+param.base.id+"_"+my.Name+"_CTM::parseText"+"("+param.id+"Ptr,ptr);",
				"       "+param.id+"Var = "+param.id+"Ptr;",
				"    }",
				"    "+CPlusPlus.map(param.base)+"& "+param.id+" = *"+param.id+"Ptr;"
			    };
			    p(source);
			}
			else {
			    // Simple types are parsed from ptr by the expression initTC gives, e.g.
			    // LongFromStringRef(ptr) for a long.
			    p("    "+param.id+" = " + ut.initTC(param) + ";"); 

			    String unalId2 =  param.base.unalias().getClass().getName();

			    if (unalId2.endsWith("String")) {
				p("    cerr << "+'"'+"Debug: "+Implementation+": "+param.id+" = "+'"'+
				    " << (const char*) "
					    + param.id + " << endl;");
			    } else if (unalId2.endsWith("Long") || unalId2.endsWith("Short")) {
				p("    cerr << "+'"'+"Debug: "+Implementation+": "+param.id+" = "+'"'+
				    " << "
					    + param.id + " << endl;");
			    }
			}
		    }  // in only
		    // String parameters with an out mode get an initial value from initTC before the call.
		    if (param.mode.isOut())  // for a set of allocations then shortcuts
			if (param.base.unalias().getClass().getName().endsWith("String"))
			    p("    "+param.id+" = " + ut.initTC(param) + ";"); 
		    // j advances for every non-context parameter, in or out, keeping argv positions
		    // aligned with the parameter list.
		    j++;
		} // not context
	    } // all params
	    newline();
	    // myRetVal is declared only for operations whose return type does not map to void.
	    if (!CPlusPlus.map(op.base).equals("void"))
		p("    "+CPlusPlus.map(op)+"  myRetVal;"); 
	}
	protected void InvokeOperation(){
	    // Writes one call on the interface singleton, passing every parameter, aiContext included,
	    // each as its mapped type in parentheses followed by its name, separated by commas.
	    p("                               // $GEN$=InvokeOperation");
	    // invoke orbix
	    p("    try {");
	    p("        cerr << "+'"'+"Debug: lkg2orb:: Calling "+my.Name+"_v::Instance()->..."+'"'+" << endl;");    
	    // bust open the code
	    String call = new String(""); 
	    // A void return, tested on the type's id, leaves out the assignment to myRetVal.
	    if (op.base.id.equals("void"))
		call = "        "+my.Name+"_v::Instance()->"+op.id+"(";
	    else {
		call = "        myRetVal = "+my.Name+"_v::Instance()->"+op.id+"(";
	    }
	    boolean firstParam = false;
	    for (int j = 0; j < parameters.length; j++) {
		if (firstParam == true) {
		    call+= ", ";
		}
		else {
		    firstParam = true;
		}
		call+= "("+CPlusPlus.map(parameters[j])+") "+ parameters[j].id;  
	    }
	    p(call+");");
	    // Any exception from the call is rethrown unchanged to this method's caller.
	    source = new String[] {
		"    }",
		"    catch (...) {",
		"        // Just throw - the CappVwBdg base class would handle it",
		"        throw;",
		"    }"
	    };
	    p(source);

	}
	protected void HandleReturnParams() {
	    // Passes out-only parameters back to the Tcl variables named in argv, then the result.
	    // argv positions follow the same count as InitParams, so each out value goes to the
	    // variable named by its own argument.
	    p("                               // $GEN$=HandleReturnParams");
	    // Extract out the parms
	    Parameter c;
	    int j = 0;
	    if (!op.id.equals("void")) {
		p("    const char* RetStr;");
		p("    IdManager* newMgr;");
		newline();
	    }
	    for (int ii = 0; ii < parameters.length; ii++) {
		c = parameters[ii]; // its a member to the op
		if (c.mode.isOutOnly()) {
		    // Handle the return params
		    String unalId =c.base.unalias().getClass().getName();
		    // Strings and signed shorts go through OutParamToTclShell; other out-only values are
		    // registered in CappDataTable with a new manager of their type, and the handle string
		    // AddField returns is copied and set as the Tcl variable named argv[j].
		    if (unalId.endsWith("String")) {
			p("    ptr = argv["+j+"];");	
			p("    OutParamToTclShell(interp,"+ c.id+",argv["+j+"]);");
				newline();
			     
		    }
		    else if	(unalId.endsWith("SignedShort")) {
			p("    ptr = argv["+j+"];");	
			p("    OutParamToTclShell(interp,"+c.id+",argv["+j+"]);");
			newline();
		    }
		    else {	    // must create the structures here 
			// now need a new Id manager of the correct type
			source = new String[] {
			    "    ptr = argv["+j+"];",
			    "    newMgr = new "+c.base.id+"_"+my.Name+"_CTM;",
			    "    RetStr = cdt->AddField(newMgr,"+c.id+");",
			    "    char* val_"+c.id+" = new char[strlen(RetStr) + 1];",
			    "    strcpy(val_"+c.id+",RetStr);",
			    "    Tcl_SetVar(interp,ptr,val_"+c.id+",TCL_LEAVE_ERR_MSG);",
			    "    delete[] val_"+c.id+";",
			    ""
			};
			p(source);

		    }
		}
		// argv holds no slot for the context, as in InitParams.
		if (!CPlusPlus.map(c.base).equals("aiContext"))
		    j++;
	    }
	    // handle any results from the call
	    String nsid = CPlusPlus.map(op.base);
	    // A result that does not map to void is returned as plain text through ReturnToTclShell
	    // when it maps to CORBA::Long or CORBA::Short or when hasMgrFuncs is false; otherwise it
	    // is registered with a manager and its handle becomes the Tcl result.
	    if (!nsid.equals("void"))
	    { // something was returned from the call do the set to the var used
		// Long and short return values are always passed back as plain text, whatever the header
		// set, without clearing the header's flag for the operations after this one.
		boolean viaMgr = hasMgrFuncs;
		if (nsid.equals("CORBA::Long")) {
		    viaMgr = false;
		} else if (nsid.equals("CORBA::Short")) {
		    viaMgr = false;
		}
		else if (nsid.equals("CORBA::Short")) {
		    viaMgr = false;
		} 
		// The return value is registered in CappDataTable, and the handle string it yields becomes
		// the Tcl result; Tcl copies the text, which is then freed.
		if (viaMgr) {
			source = new String[] {
			    "    newMgr = new "+op.base.id+"_"+my.Name+"_CTM;",
			    "    RetStr = cdt->AddField(newMgr,myRetVal);",
			    "    char* val_myRetVal =  (char*)malloc((strlen(RetStr) + 1)*sizeof(char));",
			    "    strcpy(val_myRetVal,RetStr);",
			    "    Tcl_SetResult(interp,val_myRetVal,TCL_VOLATILE);",
			    "    free(val_myRetVal);",
			    "    return TCL_OK;",
			    ""
			};
			p(source);
		}
		else {
			p("    ReturnToTclShell(interp,myRetVal);");
			p("    return TCL_OK;");
		}
	    }
	    else {
		// Operations without a result report TCL_OK once their out parameters are set.
		p("    return TCL_OK; ");
	    }
	    
	}
	protected
	    void suffix() {
		// Closes the method body opened after signature.
		p("}");
	    }
	protected void signature() {
		// Defines the method declared in the header for this operation; argc is left unnamed, and
		// the body reads argv by position.
		p("                               // $GEN$=signature");
		p("int "+Implementation+"::"+op.id+" (Tcl_Interp* interp,int , char* argv[])");
	    }
    } // end operation

    /********************************************
     **** Utilities ****/
    public static class Utils {

	/**
	 * An out-mode string starts as a duplicated empty string; otherwise the string is copied from
	 * the text at ptr.
	 */
	protected String ProcessString(Contained c) {
	    String rv = "";
	    if (c.mode.isOut()) {
		rv = "CORBA::string_dupl("+'"'+'"'+")";
	    }
	    else
		rv = "CopyString(ptr)";

	    return rv;
	}
	
	// return the simple cast of a simple type to a high level
	protected String SimpleCastForType( String s) {
	    // Maps a construct class name to the C++ type used to cast a simple member when streaming
	    // it or passing it to ReturnType, judged by how the name ends. SignedShort and
	    // UnsignedShort are told apart by the capital S, which UnsignedShort lacks at that
	    // position, and likewise for the longs. Structures, sequences, unions and unknown names
	    // give the empty string, which callers take as needing a manager.
	    if (s.endsWith("String")) {
		return "const char*";
	    } else if (s.endsWith("SignedShort")) {
		return "short";
	    } else if (s.endsWith("UnsignedShort")) {
		return "unsigned short";
	    } else if (s.endsWith("SignedLong")) {
		return "long";
	    } else if (s.endsWith("UnsignedLong")) {
		return "unsigned long";
	    } else if (s.endsWith("Float")) {
		return "float";
	    } else if (s.endsWith("Double")) {
		return "double";
	    } else if (s.endsWith("Char")) {
		return "char";
	    } else if (s.endsWith("Boolean")) {
		// Booleans and octets both become unsigned char, so written to an ostream a boolean
		// appears as a character rather than as 0 or 1.
		return "unsigned char";
	    } else if (s.endsWith("Octet")) {
		return "unsigned char";
	    } else if (s.endsWith("Enumeration"))	{
		// Enumerations are written as their numeric value, matching the LongFromStringRef that
		// reads them back.
		return "long";
	    } else if (s.endsWith("Structure"))	{
		return "";
	    }
	    else	if (s.endsWith("Sequence")) {
		return "";
	    }
	    return "";	    // shouldnt ever be reached 
	}

	public String initTC(Contained c) {
	    // dumps the typecode for any element it happens to be
	    // initialised from a tcl string format
	    
	    // if it is a string allocate it
	    String base_id = c.base.unalias().getClass().getName();
	    // Returns the C++ expression that reads a value of c's type from the text at ptr, used
	    // both for simple parameters and for simple structure members. Longs and shorts use the
	    // same reader whether signed or unsigned, and sequences, unions and enumerations are read
	    // as a long.
	    if (base_id.endsWith("String")) {
		return ProcessString(c);
	    } else if (base_id.endsWith("UnsignedLong")) {
		return "LongFromStringRef(ptr)";
	    } else if (base_id.endsWith("SignedLong")) {
		return "LongFromStringRef(ptr)";
	    } else if (base_id.endsWith("UnsignedShort")) {
		return "ShortFromStringRef(ptr)";
	    } else if (base_id.endsWith("SignedShort")) {
		return "ShortFromStringRef(ptr)";
	    } else if (base_id.endsWith("Float")) {
		return "FloatFromStringRef(ptr)";
	    } else if (base_id.endsWith("Double")) {
		return "DoubleFromStringRef(ptr)";
	    } else if (base_id.endsWith("Boolean")) {
		// Booleans use BooleanFromString, without the Ref form the other readers use.
		return "BooleanFromString(ptr)";
	    }
	    else	if (base_id.endsWith("Sequence")) {
		// here a Sequence would be initialised on the fly
		// it is just streamed accross as a single returned id
		return "LongFromStringRef(ptr)";
	    } else	if (base_id.endsWith("Struct")) {
		return "";
	    }
	    else	if (base_id.endsWith("Union")) {
		return "LongFromStringRef(ptr)";
	    }
	    else	if  (base_id.endsWith("Enumeration")) {
		return "LongFromStringRef(ptr)";
	    }
	    //silent return of empty string so that the errors will be caught
	    return "";
	}
    }
}
