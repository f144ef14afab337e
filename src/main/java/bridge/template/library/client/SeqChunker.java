/*
 * Generates C++ source text for a per-thread view bridge that buffers structure records into a
 * sequence and passes the batch to a view once a configured chunk size is reached or the unit of
 * work completes. Header emits the class declaration. Code emits the property-key constants,
 * constructor, configuration reload, singleton access, and factory and display helpers. Both hand
 * each interface operation to Operation, which writes the buffering body and the signature. Every
 * emitted member name is prefixed by a structure id, so the prefix Operation derives from a
 * sequence element must match the names Header declares.
 */
package bridge.template.library.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;
import bridge.template.CppPattern;

import solnetix.construct.Contained;
import solnetix.construct.Member;
import solnetix.construct.Parameter;
import solnetix.construct.Structure;
import solnetix.map.CPlusPlus;

/**
*
* This class consists of implementation patterns for a SeqChunker
* definition.  A client UserView will use a SeqChunker to queue operations
* until the unit of work record accumulates a chunk of records.
*
*/

public
abstract class SeqChunker
{

//---------------------------------------------------------------------
// Class Operation: Implement SeqChunker operations
//---------------------------------------------------------------------
  protected
  static class Operation
    extends Cpp.Operation
  {
    /**
     * The Operation shares the creating pattern's generator state and output stream, so its text
     * lands in the same file as the Header or Code that built it.
     */
    protected
    Operation(CppPattern pattern, solnetix.construct.Operation operation)
    {
      super(pattern.my, operation);
      suffix = "_vb"; // we are really just a view bridge...
      setOutput(pattern.output);
    }

    protected void
    body()
    {
      standard.tag();

      // This routine assumes that there is only one sequence in the
      // interface.
      String seqName = "foo";
      // Scans the parameters in order for the first whose unaliased type is a sequence, and takes
      // the id of that sequence's element type as the name prefix. A structure parameter seen
      // first stops the scan and leaves the prefix at its initial value. For a sequence of a
      // structure Rec, the names become Recchunk_ and RecChunkSize_, which are the fields Header
      // declares for Rec.
      Parameter param[] = op.getParameters();
      for (int ii=0; ii < param.length; ii++) {
        Class cls = param[ii].base.unalias().getClass();
        if (cls == Structure.class) {
          break;
        }
        else if (cls == solnetix.construct.Sequence.class) {
          Contained sequence = (Contained)param[ii].base.unalias();
          seqName = sequence.base.unalias().id;
          break;
        }
      }
      String chunkName = seqName + "chunk_";
      String chunkSizeName = seqName + "ChunkSize_";
      // The forwarded chunk goes to the singleton of the _v view, while opName only supplies the
      // location text of the rethrown exception.
      String instanceName = my.Name + "_v::Instance()";
      String opName = Implementation + "::" + op.id;

      // The emitted chunkIdx is a function-local static, so its position is shared by every call
      // in the process. Each call restores the chunk length to the configured size and stores
      // updates in the next slot. Completion before the chunk is full trims the length to the
      // records held. For example, with size 500 and three calls where the third marks completion,
      // chunkIdx reaches 3, the length becomes 3, the view receives three records and chunkIdx
      // returns to 0.
      source = new String [] {
          "  static CORBA::ULong chunkIdx = 0;"
        , "  " + chunkName + ".length(" + chunkSizeName + ");"
        , "  aiContext aContext;"
        , "  "
        , "  if ( " + seqName + "ShowInput_ ) "
        , "     display(updates, isUnitOfWorkComplete, clientApp, chunkIdx+1);"
        , ""
        , "  try {"
        , "    " + chunkName + "[chunkIdx++] = updates;"
        , "    if (isUnitOfWorkComplete && chunkIdx < " + chunkSizeName
                                                      + ") {"
        , "      " + chunkName + ".length(chunkIdx);"
        , "    }"
        , "    if ((isUnitOfWorkComplete || chunkIdx >= "
                   + chunkSizeName + ") ) {"
        , "      chunkIdx = 0;"
        , "      if ( " + seqName + "CallView_ ) {"
        , "        " + instanceName + "->" + op.id + "(" + chunkName + ","
        , "\t\t  \t\t\t    isUnitOfWorkComplete,"
        , "\t\t\t\t\t    clientApp,"
        , "\t\t\t\t\t    aContext);"
        , "      }"
        , "    }"
        , "    if (" + seqName + "CallView_ && isUnitOfWorkComplete) {"
        , "      aiBtServantFactory_v::Instance()->releaseServant"
        , "        (\"ai" + my.App + my.BizObj + "\", "
                 +"\"ai.interfaces." + my.App + my.BizObj + ".ai" + my.App
                 + my.BizObj + "_p\", clientApp, aContext);"
        , "    }"
        , "  }"
        , "  catch (aiSystemException ex ) {"
        , "    throw ex;"
        , "  }"
        , "  catch (...) {"
        , "    throw aiSystemException(aiSystemException::INTEGRATION_SYSTEM_FAILURE,"
        , "\t\t\t     \"Unknown system exception while updating\","
        , "\t\t\t     \"" + opName + "\");"
        , "    "
        , "  }"
        , ""
        };
      // The emitted text uses the identifiers updates, isUnitOfWorkComplete and clientApp
      // directly, so the operation's parameters must carry those ids for the output to compile.
      // Any exception other than aiSystemException is converted to INTEGRATION_SYSTEM_FAILURE.
      p(source);
    }

    /**
     * Definitions always use the qualified form, with the Implementation:: prefix and no trailing
     * semicolon, so the body can follow directly.
     */
    protected void
    signature(String[] qualifier)
    {
      emitSignature(true, qualifier);
    }

    /**
     * An unqualified call writes an in-class declaration that maps op.base for the return type and
     * ends with ");". A qualified call maps op itself, prefixes Implementation:: and ends with
     * ")".
     */
    public void
    emitSignature(boolean qualified, String[] qualifier)
    {
      // Generate the signature for the operation.
      String pex = "";
      if (!qualified) {
        pNoNL(CPlusPlus.map(op.base) + " "
          + op.id + "(");
      } else {
        pNoNL(CPlusPlus.map(op) + " "
          + Implementation + "::"
          + op.id + "(");
      }

      // Only the first emitted parameter is passed by reference, because amp is cleared after it.
      // Parameters updates, isUnitOfWorkComplete and clientApp therefore come out as Rec& updates
      // followed by the other two without an ampersand.
      String amp = "&";
      for (int ii = 0; ii < parameters.length; ii++) {
        if (parameters[ii] != context.id) {
          Class tmp = parameters[ii].base.unalias().getClass();
          String paramType;
          // A sequence parameter is declared as its element type, so each call takes one record
          // while the view later receives the accumulated sequence.
          if (tmp == solnetix.construct.Sequence.class) {
            paramType = CPlusPlus.map(
              ((Contained)parameters[ii].base.unalias()).base.unalias());
          }
          else {
            paramType = CPlusPlus.map(parameters[ii]);
          }
          pNoNL(pex + paramType + amp + " " + parameters[ii].id);
          amp = "";
          pex = ", ";
        }
      }

      // Qualifier strings become trailing parameters, comma-separated after any real parameter.
      for (int ii = 0; ii < qualifier.length; ii++) {
        pNoNL(pex + qualifier[ii]);
        pex = ", ";
      }
      if (!qualified) {
        p(");");
      } else {
        p(")");
      }
    }
  }

//---------------------------------------------------------------------
// Class Header: Generate SeqChunker public class view bridge implementation.
//---------------------------------------------------------------------
  static public
  class Header
    extends Cpp.Header
  {

    public
    Header(CodeGenerator my)
    {
      super(my);
      suffix = "_vb"; // we are really just a view bridge...
    }

    /**
     * The class is written in a fixed order: public singleton, configuration and lifetime
     * declarations, then party's helpers, then the operation declarations, then the private
     * fields, with the closing brace last. party switches to private and back to public, so the
     * opDefs output stays public.
     */
    protected void
    definition()
    {
      String classname = Implementation;
      standard.tag();
      source = new String[] {
          ""
        , ""
        , "// " + classname + " provides a view bridge for sending "
        , "// ai" + my.App + my.BizObj + "::" + my.BizObj + " structures.  "
           + classname
        , "// will queue up the structures into a sequence.  When a configurable"
        , "// chunk size is reached or the isUnitOfWorkComplete flag is set to true,"
        , "// then the sequence of queued structures is sent to the server."
        , "class " + classname + ": public aiManagedComponent"
        , "{"
        , "public:"
        , "  // Singleton access method.  There is one Singleton instance per thread."
        , "  static " + classname + " & Instance();"
        , ""
        , "  // (Re)Load configuration data from aiMilieu."
        , "  void LoadConfigurationData();"
        , "  // Constructor is public, but don't use.   Required by the Thread Instance "
        , "  // manager template.  Use the Instance() method."
        , "  ~" + classname + "();"
        , "  // Destructor is public, but don't use.   Required by the Thread Instance "
        , "  // manager template.  Use the Instance() method."
        , "  " + classname + "();"
        , ""
        };
      p(source);

      party();

      opDefs("  ", new String[] {});

      source = new String[] {
        "private:", ""
        };
      p(source);

      // Each structure gets its own chunk size, show-input and call-view flags, holding sequence
      // and three property-key pointers, all prefixed by the structure id. Code's constants and
      // constructor define and initialize exactly these names.
      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String sid = constructs[ii].id;
          source = new String[] {
          "  // configured size of sequence for holding queued records of "
                      + sid
          , "  size_t " + sid + "ChunkSize_;"
          , "  // flag to display input, default is false"
          , "  int " + sid + "ShowInput_;"
          , "  // flag to call view, default is true"
          , "  int " + sid + "CallView_;"
          , ""
          , "  // sequence to hold queued records for " + sid 
          , "  " + CPlusPlus.map((Structure) constructs[ii])
                                                      + "List "
                                                      + sid + "chunk_;"
          , ""
          , "  // string to hold key for retrieving the configured length of the hold"
          , "  // sequence queue"
          , "  static char const * " + sid + "ChunkSizeProp_;"
          , "  // string to hold key for retrieving the flag to display input"
          , "  static char const * " + sid + "ShowInputProp_;"
          , "  // string to hold key for retrieving the flag to call view"
          , "  static char const * " + sid + "CallViewProp_;"
          , ""
          , ""
          };
          p(source);
        }
      }
      source = new String[] {
          "};"
        , ""
        };
      p(source); 

    }

    /**
     * The generated header needs the managed-component base and the interface's own header, which
     * declares the structure and List types used by the fields.
     */
    protected void
    includes()
    {
      standard.tag();
      comment.systemIncludes();
      include.system(new String[] {
          "aiManagedComponent.hh"
        , my.Name + ".hh"
        });
      newline();
    }

    /**
     * For each structure, declares a static factory returning a heap object and a private display
     * helper. The helper's parameter list must match the display definitions Code writes.
     */
    protected void party()
    {
      standard.tag();
      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String s = CPlusPlus.map(constructs[ii]);
          source = new String[]{
              "  // create initialized " + s + ": you own the memory, "
            , "  // so assign to a _var or delete yourself or rewrite in Java!"
            , "  static " + s + "* new" + constructs[ii].id + "();"
            , ""
            , "private:"
            , "  // display the current state "
            , "  void display(" + s + "& updates, "
            , "               CORBA::Boolean isUnitOfWorkComplete,"
            , "               char const * clientApp,"
            , "               CORBA::ULong seqLen);"
            , "public:"
            , ""
          };
          p(source);
        }
      }
    }

    /**
     * Only the virtual keyword takes the indent. The Operation is built with this Header as its
     * pattern, so the unqualified signature is written to the header output.
     */
    public void
    opDefs(String indent, String[] qualifier)
    {
      // Declare each operation as a virtual member of the view bridge.
      for (int ii = 0; ii < my.operations.length; ii++) {
        // This only changes the comment wording: an id ending in Master reads "object master", and
        // any other id reads "object".
        String master = my.operations[ii].id.endsWith("Master") ? " master" : " ";
        p(new String[] {
            ""
          , "  // Queue up or send the object" + master + ".  The row will be"
          , "  // queued if isUnitOfWorkComplete flag is false or if the holding"
          , "  // sequence has not reached the configured limit."
          });
        pNoNL(indent + "virtual ");
        new Operation(this, my.operations[ii]).emitSignature(false, new String[] {});
      }
    }

  }

//---------------------------------------------------------------------
// Class Code: Generate SeqChunker implementation code.
//---------------------------------------------------------------------
  static public
  class Code
    extends Cpp.Code
  {

    public 
    Code(CodeGenerator my)
    {
      super(my);
      suffix = "_vb"; // we are really just a view bridge...
      Template = "C++";
    }
  
    /**
     * Defines three static key strings per structure. The key text is built from APP and BIZOBJ
     * alone, so every structure of one interface reads the same keys. With APP X and BIZOBJ Y, for
     * example, the chunk size key is AI_X_Y_CHUNK_SIZE.
     */
    protected void
    constants()
    {
      standard.tag();

      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String cid = constructs[ii].id;
          source = new String[]{
           "char const * " + Implementation + "::"
           + cid + "ChunkSizeProp_ = "
           ,"   \"AI_" + my.APP + "_" + my.BIZOBJ + "_CHUNK_SIZE\";"
           ,"char const * " + Implementation + "::"
           + cid + "ShowInputProp_ = "
           ,"   \"AI_" + my.APP + "_" + my.BIZOBJ + "_SHOW_INPUT\";"
           ,"char const * " + Implementation + "::"
           + cid + "CallViewProp_ = "
           ,"   \"AI_" + my.APP + "_" + my.BIZOBJ + "_CALL_VIEW\";"
           , ""
          };
          p(source);
        }
      }
    }
  
    /**
     * Each operation is delegated to an Operation bound to this Code, so the qualified signature
     * and the chunking body are written to the source output.
     */
    protected void
    operation(solnetix.construct.Operation operation)
    {
      new Operation(this, operation).generate();
    }
  
    /**
     * Writes LoadConfigurationData, whose body is the text loadConfig returns, and Instance.
     * Instance returns the per-thread object held by aiInstancePtr and rethrows construction
     * failures as aiSystemException. An aiException is wrapped, and anything else becomes
     * INTEGRATION_SYSTEM_FAILURE.
     */
    private void
    emitSingletonMethod()
    {
      String chunkImpl = Implementation + "::Instance";
      p(new String[] {
          ""
        , comment.ruler
        , "  // LoadConfigurationData"
        , comment.ruler
        , "void "
        , Implementation + "::LoadConfigurationData()"
        , "{"
        , loadConfig()
        , "}"
        , ""
        , comment.ruler
        , "  // Instance function - This view is a singleton per thread."
        , comment.ruler
        , Implementation + "&"
        , chunkImpl+"()"
        , "{"
        , "  try {"
        , "    return * (aiInstancePtr< " + Implementation + " >::Instance());"
        , "} catch ( aiException &exc ) {"
        , "    throw aiSystemException"
        , "    (exc,"
        , "    \"Failed while constructing view bridge.\","
        , "    \"" + chunkImpl + "\", aiIntException::LOG);"
        , "  } catch ( ... ) {"
        , "    throw aiSystemException"
        , "    (aiSystemException::INTEGRATION_SYSTEM_FAILURE,"
        , "    \"Failed while constructing view bridge.\","
        , "    \"" + chunkImpl + "\", aiIntException::LOG);"
        , "  }"
        , "}"
        , ""
      });
    }

    /**
     * Each factory allocates with new, so the caller owns the result. Strings are set to an empty
     * literal and signed long, double and signed short members to their type's maximum, which is
     * why the source includes pull in limits.h and float.h. Other member types get a marker naming
     * the Java class of the type instead of a value.
     */
    private void emitStructFactoryMethods()
    {
      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String s = CPlusPlus.map(constructs[ii]);
          p(s + "* " + Implementation + "::new"
              + constructs[ii].id + "() {");
          p("  " + s + " * ret = " + "new " + s + ";");
          Member[] members = ((Structure)constructs[ii]).getMembers();
          for (int jj=0; jj < members.length; ++jj) {
            Member m = members[jj];
            Class cls = m.base.unalias().getClass();
            String vid = "ret->" + m.id + " = ";
            String initLine;
            if (cls == solnetix.construct.String.class) {
             initLine = vid + "(char const *)\"\""; 
            }
            else if (cls == solnetix.type.SignedLong.class) {
             initLine = vid + "LONG_MAX";
            }
            else if (cls == solnetix.type.Double.class) {
             initLine = vid + "DBL_MAX";
            }
            else if (cls == solnetix.type.SignedShort.class) {
             initLine = vid + "SHRT_MAX";
            }
            // else other types not supported
            // and you will get Ducati debuggers trying to fix the gen code!
            else
             initLine = vid + "//ducati " + cls.getName();

            p("  " + initLine + ";");
          }
          p("  return ret;");
          p("}");
        }
      }
    }

    /**
     * Each display definition prints the completion flag, client and cached count, then one line
     * per member through operator<< on updates.member. Every member type therefore needs a stream
     * operator in the generated C++.
     */
    private void
    emitDebugDisplayMethods()
    {
      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String s = CPlusPlus.map(constructs[ii]);
          source = new String[]{
              "void " + Implementation + "::display"
            , "   (" + s + "& updates,"
            , "    CORBA::Boolean isUnitOfWorkComplete,"
            , "    char const * clientApp,"
            , "    CORBA::ULong seqLen) {"
            , ""
            , "  cout << \"Updating " + my.BizObj + ": \" << NL"
            , "       << \"  unit of work complete: \" << (isUnitOfWorkComplete?\"TRUE\":\"FALSE\") << NL"
            , "       << \"  client               : \" << clientApp << NL"
            , "       << \"  # of cached structs  : \" << seqLen << NL"
          };
          p(source);

          Member[] members = ((Structure)constructs[ii]).getMembers();
          for (int jj=0; jj < members.length; ++jj) {
            Member m = members[jj];
            String member = "updates." + m.id;
            p("       << \"  " + member + " : <\" << " + member + " << \">\" << NL");
          }

          source = new String[] {
              "       << NL;"
            , ""
            , "}"
            , ""
          };
          p(source);
        }
      }
    }

    /**
     * Returns a single string with embedded newlines, which becomes one element of the
     * LoadConfigurationData body. Only the chunk sizes are reloaded, with 500 as the fallback, so
     * the show-input and call-view flags keep their constructor values. An interface with no
     * structures yields an empty body.
     */
    protected String loadConfig()
    {
      String config = "";
      Contained[] constructs = my.idlInterface.getContents();
      String newLine = "\n";
      final String indentation = "  ";

      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String s = constructs[ii].id;
          config = config
            + indentation + s + "ChunkSize_ = (unsigned int) aiMilieu::Instance()->"
            + newLine
            + indentation + "  GetULongValue(" + s + "ChunkSizeProp_, 500);"
            + newLine;
        }
      }
      return config;

    }

    /**
     * The initializer list opens with the aiManagedComponent base, so each structure's
     * initializers begin with a comma. Chunk size, show input and call view are read with
     * fallbacks of 500, 0 and 1.
     */
    protected void
    constructor()
    {
      standard.tag();

      comment.box("ctor");

      source = new String[] {
          Implementation + "::" + Implementation + "()"
        , "  : aiManagedComponent(\"" + Implementation + "\")"
        };
      p(source);

      Contained[] constructs = my.idlInterface.getContents();
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String sid = constructs[ii].id;
          source = new String[] {
              "      ," + sid + "ChunkSize_((unsigned int) aiMilieu::Instance()->"
            , "            GetULongValue(" + sid + "ChunkSizeProp_, 500))"
            , "      ," + sid + "ShowInput_((int)aiMilieu::Instance()->"
            , "            GetLongValue(" + sid + "ShowInputProp_, 0))"
            , "      ," + sid + "CallView_((int)aiMilieu::Instance()->"
            , "            GetLongValue(" + sid + "CallViewProp_, 1))"
          };
          p(source);
        }
      }
      p("{");

      // The constructor body sizes each holding sequence to its configured chunk size, the same
      // length the operation body restores on every call.
      for (int ii=0; ii < constructs.length; ++ii) {
        if (constructs[ii].getClass() == Structure.class) {
          String sid = constructs[ii].id;
          String chunk = "  " + sid + "chunk_.length(";
          p(chunk + sid + "ChunkSize_);");

        }
      }

      p("}");

    }

    /**
     * The support definitions follow a fixed order: singleton and configuration first, then the
     * struct factories, then the display helpers.
     */
    protected void
    supportFunctions()
    {
      emitSingletonMethod();
      emitStructFactoryMethods();
      emitDebugDisplayMethods();
    }

    protected void
    includes()
    {
      standard.tag();
      comment.systemIncludes();
      // limits.h supplies LONG_MAX and SHRT_MAX, and float.h DBL_MAX, for the struct factory
      // methods. The _v header supplies the Instance() that the operation body calls.
      include.system(new String[] {
          "aiMilieu.hh"
        , "aiSystemException.hh"
        , "aiInstancePtr.hh"
        , "aiBtServantFactory_v.hh"
        , "aiSafeStrStream.hh"
        , "limits.h"
        , "float.h"
        , my.Name + "_vb.hh"
        , my.Name + "_v.hh"
        });
      newline();
    }
  }

}
