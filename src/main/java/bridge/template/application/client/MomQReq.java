/*
 * Generates a C++ request handler class with suffix "_vb", derived from aiDcmReq. Each generated
 * method takes a raw message, a message id and a sync id. Header writes one field-count constant
 * per operation and then the class declaration. Code writes the instance pointer, a constructor
 * that caches the view singleton, and a destructor together with Instance. For each operation it
 * also writes a method that parses the message, checks the field count, copies the fields into a
 * structure and invokes the view. The method then replies, commits or sends an error depending on
 * location. Header and Operation derive the constant name from the same four-letter prefix, so the
 * count check in the body matches the header's constant.
 */
package bridge.template.application.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

import solnetix.construct.Member;
import solnetix.construct.Structure;

public abstract class MomQReq {
   /**
    * The method is qualified as aiMrm plus BizObj plus "_vb", while Header names the class Name
    * plus "_vb". The two match only when Name equals "aiMrm" followed by BizObj.
    */
   protected static class Operation extends Cpp.Operation {
      Code code;

      Operation (Code code, solnetix.construct.Operation o) {
         super (code.my, o, "AI_" + code.my .APP + "::" + code.my .App + "Status");

         suffix = "_vb";
         this.code = code;
         setOutput (this.code .output);
      }

      /**
       * Requires at least two parameters. The second parameter's base must unalias to a Structure,
       * otherwise the cast throws ClassCastException. Its id must have at least four characters,
       * otherwise substring throws StringIndexOutOfBoundsException.
       */
      protected void body () {
         String msgType = parameters [1] .id;
         String msgStructTypeName = parameters [1] .base .id;
         // For example, a parameter named "orderData" gives the prefix "ORDE", so the generated
         // check uses NUM_ORDE_FIELDS.
         String fieldsConstantPrefix = msgType .substring (0, 4) .toUpperCase ();
         // Member order here sets the order in which message fields are assigned below.
         Member [] members = ((Structure)parameters [1] .base .unalias ()) .getMembers ();

         returns .setupVar ("  ");
         status .setupFix ("AI_" + my .APP, "  ");

         // The generated code parses inMsg into headerData and a vector of field strings. If the
         // count differs from the header fields plus the message fields, it formats a description
         // and builds a logged aiSystemException. It then sends an error at the WICHITA location
         // or a commit elsewhere, frees the vector and returns.
         source = new String[] {

            "   " + my.Name + "::HeaderData headerData;"
            , "   " + my.Name + "::" + msgStructTypeName + " " + msgType + ";"
            , ""
            , "   aiDcmClient_b::Location location;"
            , "   location = GetDcmLocation();"
            , ""
            , "   try"
            , "   {"

            // Parse the input message.
            , "" + comment.ruler
            , "// Parse input message into structures"
            , "" + comment.ruler
            , ""
            , "      RWTPtrOrderedVector<RWCString> vect;"
            , ""
            , "      ParseMsg(inMsg,"
            , "               headerData,"
            , "               &vect);"
            , ""
            , "      size_t numFields = vect.length();"
            , ""

            // Send an error if the wrong number of fields were received.
            , "        if (numFields != aiDcmReq::NUM_HEADER_FIELDS + NUM_" +
                fieldsConstantPrefix + "_FIELDS)"
            , "      {"
            , "                        char buffer[1024];"
            , ""
            , "                        sprintf(buffer,"
            , "                                \"%d fields in message - %d required for msgId %s \","
            , "                                (int) numFields,"
            , "                                aiDcmReq::NUM_HEADER_FIELDS + NUM_" + fieldsConstantPrefix + "_FIELDS,"
            , "                                msgId);"
            , ""
            , "                        aiSystemException"
            , "                              sysExcep(aiSystemException::INTEGRATION_SYSTEM_FAILURE,"
            , "                                  buffer,"
            , "                                  GetRunTimeType(),"
            , "                                  aiIntException::LOG );"
            , ""
            , "                        if (location == aiDcmClient_b::WICHITA)"
            , "         {"
            , "                                SendError(headerData,"
            , "                      msgId,"
            , "                      msgSyncId,"
            , "                      buffer);"
            , "         }"
            , "         else"
            , "         {"
            , "            SendCommit();"
            , "         }"
            , ""
            , "         vect.clearAndDestroy();"
            , "         return;"
            , "      }"
            , ""

            // Fill msgType structure from received message.
            , ""
            , "      int i = NUM_HEADER_FIELDS;"
            , ""
         };

         p (source);

         // Each member takes the next field, starting at NUM_HEADER_FIELDS. With members a and b,
         // a gets field NUM_HEADER_FIELDS and b gets the one after it. The earlier count check,
         // built from the same member count, keeps these indices within the vector.
         for (int i0 = 0; i0 < members .length; i0++) {
            Member member = members [i0];
            p ("         " + msgType + "." + member .id + "  =  (const char*) *vect[i++];");
         }

         // The vector is freed after copying and msgSyncId becomes the context's adaptor key. Each
         // catch sends an error or backout and returns. The code then allocates a reply header and
         // invokes the operation on the cached view pointer. At WICHITA it formats the reply and
         // sends it as "MRCREPLY" keyed by msgSyncId, and elsewhere it commits. Every exit after
         // the allocation deletes replyPtr.
         source = new String[] {

            ""
            , "      vect.clearAndDestroy();"
            , ""
            , comment.ruler
            , "      // Add msgSyncId to adaptor key member of context object"
            , comment.ruler
            , ""
            , "      SetContextAdaptorKey(msgSyncId);"
            , ""
            , comment.ruler
            , "      // Acquire reference to view"
            , comment.ruler
            , ""
            , "      // MrmAdvicePtr =  aiMrmAdvice_v::Instance();"
            , "   }"
            , ""
            , "   catch(aiSystemException& sysExcep)"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery error\");"
            , ""
            , "      return;"
            , "   }"
            , ""
            , "   catch(CORBA::SystemException corbaExcep)"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery error\");"
            , ""
            , "      aiSystemException sysExcep(corbaExcep,"
            , "                                 GetRunTimeType(),"
            , "                                 \"Unable to obtain view reference\","
            , "                                 aiIntException::LOG );"
            , ""
            , "      return;"
            , "   }"
            , ""
            , "   catch( ... )"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery error\");"
            , ""
            , "      aiSystemException sysExcep("
            , "         aiSystemException::INTEGRATION_SYSTEM_FAILURE,"
            , "         \"Unexpected exception in obtaining view reference\","
            , "         GetRunTimeType(),"
            , "         aiIntException::LOG );"
            , ""
            , "      return;"
            , "   }"
            , ""
            , comment.ruler
            , "   // Invoke on view"
            , comment.ruler
            , ""
            , "   DDC::ReplyHeader* replyPtr = new DDC::ReplyHeader;"
            , ""
            , "   try"
            , "   {"
            , "      Mrm" + my.BizObj + "Ptr->" + op.id + "(headerData,"
            , "                                    " + msgType + ","
            , "\t\t\t\t    replyPtr,"
            , "                                    GetContext());"
            , ""
            , "      if (location == aiDcmClient_b::WICHITA)"
            , "        {"
            , "        char reply[aiDcmClient_b_MAX_MSG_LEN + 1];"
            , "        create_wic_reply(replyPtr, reply);"
            , "        Reply(\"MRCREPLY\","
            , "              reply,"
            , "              strlen(reply),"
            , "              (unsigned char*) msgSyncId);"
            , "        }"
            , "      else"
            , "        {"
            , "        SendCommit();"
            , "        }"
            , ""
            , "      delete replyPtr;"
            , "      return;"
            , "   }"
            , ""
            , "   catch(aiSystemException& sysExcep)"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery or response error\");"
            , ""
            , "      delete replyPtr;"
            , "      return;"
            , "   }"
            , ""
            , "   catch(CORBA::SystemException corbaExcep)"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery or response error\");"
            , ""
            , "      aiSystemException sysExcep(corbaExcep,"
            , "                                 GetRunTimeType(),"
            , "                                 \"Error invoking view\","
            , "                                                     aiIntException::LOG );"
            , ""
            , "      delete replyPtr;"
            , "      return;"
            , "   }"
            , ""
            , "   catch( ... )"
            , "   {"
            , "      SendErrorOrBackout(headerData, msgId, msgSyncId,"
            , "                        \"AI delivery or response error\");"
            , ""
            , "      aiSystemException sysExcep("
            , "                aiSystemException::INTEGRATION_SYSTEM_FAILURE,"
            , "           \"Unexpected exception in invoking view\","
            , "           GetRunTimeType(),"
            , "           aiIntException::LOG );"
            , ""
            , "      delete replyPtr;"
            , "      return; "
            , "  }"
         };

         p (source);
      }

      /**
       * Writes a boxed qualified name, then the method signature and its opening brace. The
       * parameter list must match the declarations written by Header.
       */
      protected void prefix () {
         standard.tag ();
         comment .box (op.qualified ("::"));

         p ("void aiMrm" + my.BizObj + suffix + "::" + op.id + "(const char* inMsg, " +
           "const char* msgId, const char* msgSyncId)");
         p ("{");
      };
   }

   /**
    * The suffix and template set here match those of Header and Operation, so the implementation
    * and header name the same class.
    */
   public static class Code extends Cpp.Code {
      public Code (CodeGenerator c) {
         super (c);

         suffix = "_vb";
         template = "MomQReq";
      }

      protected void operation (solnetix.construct.Operation operation) {
         new Operation (this, operation) .generate ();
      }

      protected void includes () {
         standard .tag ();

         comment .localIncludes ();
         include .local (new String[] {
                            my .Name + suffix + ".hh"
                            , my .Name + "_v.hh"
                            , "DdcTypes.hh"});
      }

      /**
       * The class name is handed to the aiDcmReq base, and the view singleton is fetched once
       * here, so every generated operation uses that cached pointer.
       */
      protected void constructor () {
         standard .tag ();

         source = new String[] {
                        Implementation + "::" + Implementation + "():aiDcmReq(\"" + Implementation + "\")",
                        "{",
                        "   Mrm" + my.BizObj + "Ptr = aiMrm" + my.BizObj + "_v::Instance();",
                        "}",
                        ""};

         p (source);
      }

      /**
       * The destructor resets InstancePtr to 0, so Instance builds a fresh object after deletion.
       * The accessor is emitted with this section and creates the object lazily, with no guard
       * against exceptions.
       */
      protected void destructor () {
         standard .tag ();

         source = new String[] {
            Implementation + "::~" + Implementation + "()"
            , "{"
            , "   InstancePtr = 0;"
            , "}"

            , comment.ruler
            , "// Instance"
            , comment.ruler
            , ""

            // Singleton accessor
            , Implementation + "*"
            , Implementation + "::Instance()"
            , "{"
            , ""
            , "   if (InstancePtr == 0)"
            , "   {"
            , "      InstancePtr = new " + Implementation + ";"
            , "   }"
            , ""
            , ""
            , "   return InstancePtr;"
            , "}"
            , ""
         };
         p (source);
      }

      /**
       * This is the single out-of-class definition of the static pointer the header declares, and
       * it starts it at 0 so the first Instance call creates the object.
       */
      protected void constants () {
         standard.tag ();
         p (Implementation + "* " + Implementation + "::InstancePtr = 0;");
      }
   }

   public static class Header extends Cpp.Header {

      public Header (CodeGenerator c) {
         super (c);

         suffix = "_vb";
         template = "MomQReq";
      }

      protected void includes () {
         standard .tag ();

         comment .localIncludes ();
         include .local (new String[] {
                            "aiBase.hh"
                            , "aiDcmReq.hh"
                            , my .Name + ".hh"
                            , my .Name + "_v.hh"
                         });

         newline ();
      }

      /**
       * The field-count constants are written before the class, so the body's NUM_ checks resolve
       * to them. Two operations whose message names share their first four letters would produce
       * the same constant name.
       */
      protected void definition () {
         standard.tag ();

         // Declaration of constants representing numbers of fields in messages.

         for (int i = 0; i < my.operations.length; i++) {
            solnetix.construct.Operation op = my.operations[i];
            String msgType = op .getParameters () [1] .id;
            String fieldsConstantPrefix = msgType .substring (0, 4) .toUpperCase ();
            // For example, a structure with three members gives "static const int NUM_ORDE_FIELDS
            // = 3;" for a message named "orderData".
            int numMessageFields = ((Structure)op.getParameters()[1].base .unalias()).getMembers().length;

            p ("static const int NUM_" + fieldsConstantPrefix + "_FIELDS = " + numMessageFields + ";");
         }

         source = new String[] {
                        comment.ruler,
                        "// Class:  " + my.Name,
                        comment.ruler,
                        "",
                        "class " + my.Name + suffix + ": public aiDcmReq",
                        "{",
                        "public:",
                        "",
                        "   static " + my.Name + suffix + "*",
                        "      Instance();",
                        "",
                        "   ~" + my.Name + suffix + "();",
                        "",
                        comment.ruler,
                        "   // Synchronous operation",
                        comment.ruler,
                        ""};

         p (source);

         // One public method is declared per operation, in model order, with the three-string
         // signature that Operation.prefix defines.
         for (int i = 0; i < my.operations.length; i++) {
            p (new String []
               { "void"
                 , "   " + my.operations[i].id + "(const char* inMsg,"
                 , "         const char* msgId,"
                 , "         const char* msgSyncId);\n"
               });
         }

         // The constructor is protected, so outside code can only get an object through Instance.
         // The cached view pointer is private and is set only by the constructor.
         source = new String[] {
                        "",
                        "protected:",
                        "",
                        "   " + my.Name + suffix + "();",
                        "",
                        "",
                        "private:",
                        "",
                        "   static " + my.Name + suffix + "* InstancePtr;",
                        "",
                        "   " + my.Name + "_v* Mrm" + my.BizObj + "Ptr;",
                        "",
                        "};",
                        ""};

         p (source);
      }
   }
}
