/*
 * Generates the C++ implementation and header text for a view bridge class that is a singleton and
 * is driven by a message queue. Code emits the implementation file. Its prefix writes a define and
 * the includes, Code.operation builds one Operation per interface operation, and its suffix writes
 * the constructor, the destructor, the lazy Instance accessor and a main. That main starts the
 * process and calls the method named by startOp. Each Operation body receives a file from the
 * queue, fills a context and forwards both to the view singleton's method of the same name. Header
 * declares the class with its private static pointer.
 */
package bridge.template.application.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

public abstract class MomQ {
   /**
    * The status type passed to the super constructor is built from the model's names; with APP
    * "XY" and App "Xy" it becomes "AI_XY::XyStatus".
    */
   protected static class Operation extends Cpp.Operation {
      Code code;

      Operation (Code code, solnetix.construct.Operation o) {
         super (code.my, o, "AI_" + code.my .APP + "::" + code.my .App + "Status");

         this.code = code;
         // Shares the enclosing Code's output, so this operation's text goes to the same target as
         // the rest of that file.
         setOutput (code.output);
      }

      /**
       * Emits generated C++ that reads an interface id and a message id from aiMilieu, using the
       * keys held in ifaceId and momMsgId. It calls ReceiveFile with them and copies the sync data
       * and both ids into theaiContext before calling the view. Queue errors are reported with
       * their MOM and MQS codes and rethrown, and other aiException errors are reported and
       * rethrown.
       */
      protected void body () {
         // The keys are pasted inside C++ string quotes, so a key containing a double quote or
         // backslash would change the generated literal.
         source = new String[] {
                        "    try {"
                        , "        aiMomQueue    MomQueue;"
                        , "        unsigned char msgSyncData[sizeof(MQBYTE24)+1];"
                        , "        memset(msgSyncData, '\0', sizeof(msgSyncData));"
                        , "        RWCString MomInterfaceId(aiMilieu::Instance()->GetValue(\"" + code.ifaceId + "\"));"
                        , "        RWCString MomMsgId = aiMilieu::Instance()->GetValue(\"" + code.momMsgId + "\");"
                        , "        MomQueue.ReceiveFile(MomInterfaceId, MomMsgId, theFileName, msgSyncData, 0);"
                        , "        theaiContext.AdaptorKey = (char *)msgSyncData ;"
                        , "        theaiContext.InterfaceId = MomInterfaceId ;"
                        , "        theaiContext.MessageId = MomMsgId ;"
                        , "        theaiContext.RegionIndicator = AI_REGION_PS;"
                        , my.Name + "_v::" + "Instance()->" + op.id + " (theFileName, " + "theaiContext );"
                        , "    }"
                        , "    catch (aiMomQueueException& error) {"
                        , "        char Error[32], Reason[32] ;"
                        , "        sprintf(Error, \"%d\", error.MOMError()) ;"
                        , "        sprintf(Reason, \"%d\", error.MQSError()) ;"
                        , "        RWCString Diagnostic(\"MomReceiveFile in "  + Implementation + "::" + op.id + " for " + Implementation + ".\") ;"
                        , "        Diagnostic += \", Error \";"
                        , "        Diagnostic += Error ;"
                        , "        Diagnostic += \", Reason \" ;"
                        , "        Diagnostic += Reason ;"
                        , "        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);"
                        , "        throw error;"
                        , "    }"
                        , "    catch (aiException& aiEx) {"
                        , "        aiInformer::Instance()->ReportStatus("
                        , "           \"Non MOMQ error in " + Implementation + "::" + op.id + " for " + Implementation + ".\","
                        , "           aiInformer::I_ERROR);"
                        , "        throw aiEx;"
                        , "    }"
                     };

         p (source);

         returns .setupVar ("  ");
         status .setupVar ("AI_" + this.my .APP, "  ");
      }
   }

   public static class Code extends Cpp.Code {

      /**
       * The aiMilieu key under which the generated code finds the queue interface id.
       */
      protected String ifaceId;
      /**
       * The aiMilieu key under which the generated code finds the message id.
       */
      protected String momMsgId;
      /**
       * Names the implementation method that the generated main calls first, with an empty file
       * name and a fresh context.
       */
      protected String startOp;

      protected void operation (solnetix.construct.Operation o) {
         new Operation (this, o) .generate ();
      }

      public Code (CodeGenerator c) {
         super (c);
      }

      protected void include () {
         standard .tag ();
         comment .systemIncludes ();
         include .system (new String[] {"stream.h", "stdlib.h", "fstream.h", "iostream.h", "cmqc.h"});

         comment .localIncludes ();
         include .local (new String[] {
                            "aiMomQueue.hh"
                            , "aiMomQueueException.hh"
                            , "aiInformer.hh"
                            , "aiMilieu.hh"
                            , "aiUniqueId.hh"
                            , "aiProcessMgr.hh"
                            , "aiSystemException.hh"
                            , Implementation + ".hh"
                            , my .Name + "_v.hh"});
      }

      protected void destructor () {
         standard.tag ();

         p (Implementation + "::~" + Implementation + "() {");
         p ("}");
      }

      /**
       * The generated main identifies the process as kind "MomQueue" and starts aiProcessMgr. It
       * then gets the singleton through Instance. A null pointer is reported as a creation error.
       * Any exception escaping the try is reported and ends the process with AI_FAILURE. On the
       * normal path the object is deleted and AI_SUCCESS is returned.
       */
      protected void startUp () {
         standard.tag ();

         source = new String[] {
                        "int main (int argc, char** argv) {",
                        "    " + Implementation + " * ViewBridgePtr ;",
                        "    try {",
                        "        aiProcessMgr::IdentifyApplication(basename(*argv), \"" + my .APP + "\", \"MomQueue\");",
                        "        aiProcessMgr::Start();",
                        "        char _theFileName[256] ;",
                        "        memset(_theFileName, NULL, sizeof(_theFileName)) ;",
                        "        AI_COMMON::FileName theFileName = (AI_COMMON::FileName)&_theFileName[0] ;",
                        "        aiContext theaiContext ;",
                        "        ViewBridgePtr = " + Implementation + "::Instance() ;",
                        "        if (ViewBridgePtr) {",
                        "           ViewBridgePtr -> " + startOp + "(theFileName, theaiContext);",
                        "        } else {",
                        "           aiInformer::Instance()->ReportStatus",
                        "              (\"Unexpected exception when creating " + Implementation + ".\",",
                        "              aiInformer::I_ERROR);",
                        "        }",
                        "    }",
                        "    catch (...) {",
                        "        aiInformer::Instance()->ReportStatus",
                        "           (\"Unexpected exception when starting " + Implementation + ".\",",
                        "              aiInformer::I_ERROR);",
                        "        exit(AI_FAILURE);",
                        "    }",
                        "    if (ViewBridgePtr)",
                        "       delete ViewBridgePtr ;",
                        "    return AI_SUCCESS;",
                        "}"};
         p (source);
      }

      /**
       * Defines the static pointer as null, plus an Instance that creates the object on first
       * call. If construction throws, Instance returns null rather than propagating the exception,
       * which is the case main reports.
       */
      protected void supportFunctions () {
         standard.tag ();

         source = new String[] {
                        "// Generated by MOMQ vb.cgs - Per_Interface_code",
                        Implementation + "* " + Implementation + "::ViewBridgePtr = 0x0;",
                        comment.ruler,
                        "// Instance function - This view bridge is a singleton",
                        comment.ruler,
                        Implementation + "* " + Implementation + "::Instance() {",
                        "    if (ViewBridgePtr == 0x0) {",
                        "        try {",
                        "            ViewBridgePtr = new " + Implementation + ";",
                        "        }",
                        "        catch (...) {",
                        "            return 0x0;",
                        "        }",
                        "    }",
                        "    return ViewBridgePtr;",
                        "}"};
         p (source);

      }

      protected void constructor () {
         standard.tag ();

         // The adjacent C++ literals "APP" "BOBJ" "TMPL" join into the single string "APPBOBJTMPL"
         // passed to aiBase.
         p (Implementation + "::" + Implementation + "():aiBase(\"APP\" \"BOBJ\" \"TMPL\")");
         p ("{");

         p ("}");
      }

      /**
       * The define is written before the includes so that it is in effect when those headers are
       * preprocessed.
       */
      protected void prefix () {
         p ("#define _CMA_NOWRAPPERS_");

         standard .label ();
         comment .banner ();

         includes ();
         constants ();
      }

      /**
       * The calls run in the order their sections appear in the emitted file, so main comes last.
       */
      protected void suffix () {
         constructor ();
         destructor ();
         supportFunctions ();
         startUp ();

         comment .endOfFile ();
      }
   }

   /**
    * Declares the class as derived from aiBase, with a private static instance pointer, a public
    * Instance, and a public constructor and destructor, followed by the operation declarations.
    */
   public static class Header extends Cpp.Header {
      public Header (CodeGenerator c) {
         super (c);
      }

      protected void includes () {
         standard .tag ();

         comment .systemIncludes ();
         include .system (new String[] {"rw/cstring.h", "libgen.h"});

         comment .localIncludes ();
         include .local (new String[] {
                            "aiBase.hh",
                            "aiCommon.hh",
                            my .Name + ".hh"});

         newline ();
      }

      protected void definition () {
         standard.tag ();

         source = new String[] {
                        comment.ruler,
                        "// Class: " + Implementation,
                        comment.ruler,
                        "class " + Implementation + ":public aiBase",
                        "{",
                        " private:",
                        "  static " + Implementation + "* ViewBridgePtr;",
                        "",
                        " public:",
                        "  static " + Implementation + "* Instance();",
                        "",
                        "  " + Implementation + "();",
                        "  ~" + Implementation + "();",
                        ""};

         p (source);

         opDefs ("  ", new String[0]);

         p ("};");
      }
   }
}
