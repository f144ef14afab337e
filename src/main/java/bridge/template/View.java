/*
 * Generates the text of a C++ view class, both header and implementation, for one business object
 * described by the code generator's model. Header writes the class declaration and one signature
 * per operation. Code writes each operation body: it collects audit key text from the parameters,
 * starts a transaction, tries resolved object offers until one call succeeds, and completes the
 * transaction. Both classes share the static audits table, which tells Code which parts of a
 * parameter of a given mapped C++ type go into the key text. The header text is only well formed
 * when prefix, body and suffix are written in that order, because prefix opens the class and
 * suffix closes it.
 */
package bridge.template;

import bridge.common.CBA;
import bridge.common.CodeGenerator;

import java.util.Hashtable;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.CPlusPlus;

/** Templates for the C++ view class of a business object. */
public abstract class View {

   // A set of field names that are important to audit for every type.
   protected static final Hashtable audits = audits();

   /** Contruct the set of audit types. */
   protected static Hashtable audits ()
   {
      // Keys are C++ type names as produced by CPlusPlus.map for a parameter's base type.
      // Code.body looks them up for every parameter that is not out-only and not a model string,
      // and a type missing from the table adds nothing to the key text.
      Hashtable h = new Hashtable();
      // This shared empty array means the whole parameter is streamed, so a parameter d of type
      // AI_BLC::Company is written as "<< d", and the generated C++ then needs stream insertion
      // for that type.
      String[] b = new String[0];

      // ai Mfg Receipt
      h.put("aiMrmReceipt::ReceiptData", new String[] {"pckgSlipNo","orderNo","itemNo",});
      // A non-empty array lists member names: "orderNo" for a parameter r becomes "r.orderNo" in
      // the generated stream, written in array order with a space literal between entries.
      h.put("aiMrmReceipt::RplReceiptData", new String[] {"orderNo","itemNo",});
      // ai Mfg Receipt

      // ai Mfg Advice
      h.put("aiMrmAdvice::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmAdvice::GinaData", new String[] {"runNo","warehouse",});
      h.put("aiMrmAdvice::RindData", new String[] {"runNo",});
      h.put("aiMrmAdvice::PsliData", new String[] {"receiptNo",});
      h.put("aiMrmAdvice::PrslData", new String[] {"orderNo","warehouse",});
      h.put("aiMrmAdvice::GouaData", new String[] {"runNo","warehouse",});
      h.put("aiMrmAdvice::PploData", new String[] {"orderNo","pickListNo",});
      h.put("aiMrmAdvice::RoudData", new String[] {"runNo","warehouse",});
      h.put("aiMrmAdvice::PoudData", new String[] {"runNo","warehouse",});
      // ai Mfg Advice

      // ai Mfg ItemMaster
      h.put("aiMrmItemM::ItemData", new String[] {"fPartNumber","fCompany",});
      // ai Mfg ItemMaster

      // ai Doc Mgt
      h.put("AI_BLC::Company", b);
      h.put("AI_ADDD::PartNumber", b);
      // ai Doc Mgt


      // ai Mfg Bom
      h.put("aiMrmBom::Company", b);
      h.put("aiMrmBom::Left", b);
      // Entries starting with "[0]" are appended to the parameter name without a dot, so for a
      // parameter s this yields "s[0].fUniqueId", a member of the first element.
      h.put("aiMrmBom::BomDataSequence", new String[] {"[0].fUniqueId",});
      // ai Mfg Bom

      // ai Mfg Item Master Item Group
      h.put("aiMrmItemGroup::Company", b);
      h.put("aiMrmItemGroup::ItemTypeCode", b);
      // ai Mfg Item Master Item Group

      // ai Mfg Process Planning
      h.put("aiMrmProcessP::ProcessPlanData", new String[] {"routeCode","partNumber","company",});
      // ai Mfg Process Planning

      // ai CAPP
      h.put("aiCappPlanHeader::PlanHeaderData", new String[] {"routeCode","partNumber","partVer","companyID","planVer",});
      h.put("AI_ADPP::RouteCd", b);
      // Putting a key that is already present replaces its value; this key was already mapped to
      // the same empty array, so the entry stays the same.
      h.put("AI_BLC::Company", b);
      h.put("AI_ADPP::PlanVersion", b);
      h.put("AI_ADDD::PartVersion", b);
      h.put("AI_ADDD_TOOL::ToolCode", b);
      h.put("AI_ADDD_TOOL::ToolId", b);
      h.put("AI_ADDD_RMI::Mcc", b);
      // ai CAPP

      // ai Assembly
      h.put("aiPdmAssembly::NetChangeReq", b);
      // ai Assembly

      // ai Vault
      h.put("filename", b);
      // ai Vault

      // ai TLINE
      h.put("aiTlineMonthlyReport::PathName", b);
      // ai TLINE

      // ai Triton Flat Files
      h.put("header", b);
      h.put("cancel", b);
      // ai Triton Flat Files

      // ai Data Replication
      h.put("aiDrpCheck::PathName", b);
      // ai Data Replication

      // ai Import
      h.put("aiBbmsGLItemData::PathName", b);
      h.put("aiBbmsMpsForecastItemData::PathName", b);
      h.put("aiBbmsMrpForecastItemData::PathName", b);
      h.put("aiSpedPart::PathName", b);

      h.put("aiTpwPart::PathName", b);

      h.put("aiBridgeCustomer::PathName", b);
      // ai Import

      // ai CDM
      h.put("aiFcsFinishCell::FcsFile", b);
      // ai CDM

      // ai GPP
      h.put("aiGppProcessPlanGen::Company", b);
      h.put("aiGppProcessPlanGen::PartNumber", b);
      h.put("aiGppProcessPlanGen::RouteCode", b);
      // ai GPP

      // ai PDM Export Shipping Label Requests
      h.put("pdmErrFile", b);
      h.put("partReqFile", b);
      // ai PDM Export Shipping Label Requests

      // ai Outbound
      h.put("aiMrmJournal::PathName", b);
      // ai Outbound

      // ai MRM TASKWCC
      h.put("aiMrmTaskWcc::Company", b);
      // ai MRM TASKWCC

      // PURCHASE ORDER PART
      h.put("aiMrmPurchaseOrder::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmPurchaseOrder::GpurData", new String[] {"supplierId",});
      // PURCHASE ORDER PART END

      // Production Order
      h.put("aiMrmProductionOrder::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmProductionOrder::RpocData", new String[] {"orderNo",});
      // Production Order END

      // Packing Slip
      h.put("aiMrmPackingSlip::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmPackingSlip::PackingSlipData", new String[] {"orderNo","tritonPckgSlipNo",});
      h.put("aiMrmPackingSlip::RplPackingSlipData", new String[] {"orderNo","tritonPckgSlipNo",});
      // Packing Slip END

      // Operation
      h.put("aiMrmOperation::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmOperation::RopcData", new String[] {"orderNo","operationNo",});
      // Operation END

      // Materiel Receiving
      h.put("aiMrmMaterielReceiving::HeaderData", new String[] {"company","deviceId",});
      // Materiel Receiving  InquiryData
      h.put("aiMrmMaterielReceiving::InquiryData", new String[] {"orderNo","receiptNo","itemNo",});
      // Materiel Receiving END

      // Bill of Lading
      h.put("aiMrmBillOfLading::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmBillOfLading::PbolData", new String[] {"customerId","rptPrintingId","billNo",});
      // Bill of Lading END

      // MRM BLOCKING
      h.put("aiMrmBlocking::HeaderData", new String[] {"company","deviceId",});
      h.put("aiMrmBlocking::UbloData", new String[] {"itemNo","tritonLotSerNo",});
      h.put("aiMrmBlocking::MbltData", new String[] {"itemNo","warehouse","location",});
      h.put("aiMrmBlocking::UbinData", new String[] {"warehouse","location",});
      // MRM BLOCKING END

      // APLG 
      h.put("labelData", b);
      h.put("drawingNumber", b);
      h.put("sheetNumber", b);
      h.put("sessionId", b);
      h.put("action", b);
      // APLG END

      // NCR Management
      h.put("ncrID", b);
      // NCR Management END

      // Coverage Systemization
      h.put("coverageNumber", b);
      // Coverage Systemization END

      h.put("aiAdadsSummation::AdadsFtpLogin", new String[] {"[0].hostName"});

      //PDM
      h.put("moduleId", b);
      h.put("revision", b);
      h.put("seqNo", b);

      //PDM session
      h.put("PDM_PdmSessn::PdmSessnstruct", new String[] {"Authorization"});

      //PDM
      h.put("uid", b);
      // Multi-field entries are streamed in array order, so reordering a list changes the key text
      // recorded for every call with that type.
      h.put("aiMcisNonMetalPart::McisNonMetalPartList", new String[] {"requestObid", "partNumber"});
      h.put("PDM_bAMO::bAMOstruct", new String[] {"bCfgGeneratedId", "bProgramID", "bMinorModel", "Revision", "Sequence"});
      h.put("PDM_D1MOCre::D1MOCrestruct", new String[] {"bCfgGeneratedId", "bProgramID", "bMinorModel", "Revision", "Sequence"});
      h.put("PDM_bGenOpt::bGenOptstruct", new String[] {"bCfgGeneratedId", "Revision", "Sequence"});
      h.put("PDM_D1GOCre::D1GOCrestruct", new String[] {"bCfgGeneratedId", "Revision", "Sequence"});
      //PDM END

      // AI_SYS_PLAN_IF
      h.put("fileName", b);
      h.put("planId", b);
      h.put("planRevision", b);
      h.put("planSequence", b);
      // AI_SYS_PLAN_IF END

      //Triton String Types
      h.put("char *", b);
      // Pointer string spellings are matched exactly as written, so "char *", "char*", "const char
      // *" and "const char*" each need their own key; a parameter mapped to any of them is
      // streamed whole.
      h.put("const char *", b);
      h.put("const char*", b);
      h.put("char*", b);
      //Triton String Types END

      return h;
   }

   /** Emit the C++ header for the view class. */
   public static class Header
   extends CppPattern
   {
      /** The name of the parent class. */
      protected String viewParentName = "aiView";

      /** Ctor. */
      public Header(CodeGenerator cg) {
         // suffix and extension are assigned after the parent constructor has run, so these values
         // replace any the parent set.
         super(cg);
         suffix = "_v";
         extension  = ".hh";
      }

      /** Emit operations. */
      protected void body()
      {
         // For each operation this writes an explanatory comment, the mapped return type, then the
         // name and parameters, always ending with the defaulted CORBA::Environment parameter.
         for ( int i = 0; i < my.operations.length; i++ ) {
            p(new String[] {
              "  /* -------------- " + my.operations[i].id + " ----------------- */",
              "  // " + my.operations[i].id + " will perform all the audit logging,",
              "  // exception conversion and object location for this business",
              "  // operation."
              });
            // The mapped return type stands on its own line before the name, the same layout Code
            // uses for the definition.
            p("  " + CPlusPlus.map(my.operations[i]));
            pNoNL("  " + my.operations[i].id + "(");
            Parameter[] parms = my.operations[i].getParameters();
            String sep = "";
            // The separator is written before each parameter, so the first gets an empty one and
            // later ones a comma; each parameter is indented on its own line.
            for ( int j = 0; j < parms.length; j++ ) {
               p(sep); pNoNL("      ");
               pNoNL(CPlusPlus.map(parms[j]) + ' ' + parms[j].id);
               sep = ", ";
            }
            // A comma is needed before the environment parameter only when a parameter was
            // written; with none the output reads "op(" followed directly by the environment
            // declaration.
            if ( parms.length > 0 ) {
               p(","); pNoNL("      ");
            }
            // The environment parameter defaults to CORBA::default_environment, so callers of the
            // generated method may leave it out.
            p("CORBA::Environment &IT_env=CORBA::default_environment);");
         }   
      }

      /** Emit class and ctor signature. */
      protected void prefix() {
         // Builds the banner, the include guard from IMPLEMENTATION, the includes of the parent
         // view and of the business object's own header, and opens the class with its public
         // Instance() declaration; the brace opened here is closed only in suffix.
         source = new String[] {
           comment.begin,
           " *     Northwind Proprietary, Confidential, and/or Trade Secret",
           " *           Copyright (C) " + my.genYear + ", Northwind Aerospace",
           " *           Unpublished Work - All Rights Reserved",
           comment.end,
           "",
           comment.begin,
           " *",
           " *    Class:     " + Implementation,
           " *",
           " *    File:      " + outputFileName(),
           " *",
           " *    Description:  Header for " + Implementation + " class",
           " *",
           " *    Template:  View.java",
           " *",
           " *    History:",
           " *    Date        Name   Description",
           " *    --------    ----   ------------------------------------------------------",
           " *    " + my.genDate + "    BIDL   This code was generated by BIDL.",
           " *",
           comment.end,
           "#ifndef _" + IMPLEMENTATION + "_HH_",
           "#define _" + IMPLEMENTATION + "_HH_",
           "",
           "// Include Files",
           comment.ruler,
           "#include \"" + viewParentName + ".hh\"",
           "#include \"" + my.Name + ".hh\"",
           "",
           comment.ruler,
           "// Class " + Implementation + " provides the view functionality for ",
           "// ai" + my.App + my.BizObj + ".  The " + Implementation + " view will log via aiInformer ",
           "// send and receieve messages as well as any errors received in the form of ",
           "// exceptions.  The " + Implementation + " view converts all exceptions, both known ",
           "// and unknown types, received into aiSystemException.  The " + Implementation,
           "// view is responsible for locating a valid object reference to invoke via ",
           "// aiDistributor.  The first invocation that does not return a ",
           "// CORBA::SystemException is considered valid.",
           comment.ruler,
           "class " + Implementation + ": public " + viewParentName,
           "{",
           "public:",
           "  // This is the Singleton access method.  Use this method to acquire an",
           "  // instance and not the ctor.  There is one instance per thread.",   
           "  static " + Implementation + "* Instance();",
         };
         p(source);
      }

      /** Emit view ctor and dtor signatures and close the class. */
      protected void suffix() {
         // Declares LoadConfigurationData, the constructor and the virtual destructor, then closes
         // the class brace and the include guard that prefix opened.
         source = new String[] {
           "  // Override aiManagedComponent method to load new configuration values",
           "  // from aiMilieu.",
           "  void LoadConfigurationData();",
           "",
           "  // Ctor - don't use, use Instance() method.",
           "  " + Implementation + "();",
           "  // Dtor - don't use, use Instance() method. Woe be unto you if you delete",
           "  // the singleton instance",
           "  virtual ~" + Implementation + "();",
           "",
           "};",
           "",
           "#endif /* _" + IMPLEMENTATION + "_HH_ */",
           "",
           comment.begin,
           " *    END OF FILE",
           comment.end
         };
         p(source);
      }
   }
   /** Emit the C++ implementation of the view class. */
   public static class Code
   extends CppPattern
   {
      /** The string that is passed to the parent view via the ctor. */
      protected String ctorString;

      /** A set of include statements for contexts of this biz object. */
      protected String[] extraIncludes;

      /** Our CBA instance. */
      protected CBA cba = new CBA();

      /** An include statement for the CBA class. */
      protected String cbaInclude = "";

      /** An include statement for the ContentKey class. */
      protected static String ckInclude = "#include \"ContentKey.hh\"";

      /**
       * Used as the base class in the generated constructor's initializer list.
       */
      protected String viewParentName = "aiView";


      /** initialize the template instance values. */
      protected void initialize() {
         // Template set here also feeds the default ctorString built in suffix, as its third part
         // "View".
         super.initialize();
         this.Template = "View";
         this.template = "view";
      }

      /** Ctor. */
      public Code(CodeGenerator cg) {
         // Same assignment order as in Header, with ".cc" as the extension for the implementation
         // file.
         super(cg);
         suffix = "_v";
         extension  = ".cc";
      }

      /** Overload of standard processiing, write operations. */
      protected void body() {
         // Each operation becomes a full definition with its signature, any aiContext local, an
         // optional return variable, the audit key stream, and the retry loop that calls the
         // remote object.
         newline();
         p(comment.ruler);
         p("// Operations");
         p(comment.ruler);
         for ( int i = 0; i < my.operations.length; i++ ) {
            Operation op = my.operations[i];
            newline();
            p(comment.ruler);
            p("// " + op.id);
            p(comment.ruler);
            String sep = "";
            newline();
            p(CPlusPlus.map(op));
            pNoNL(Implementation + "::" + op.id + "(");
            Parameter[] parms = op.getParameters();
            // Parameters are joined by "," each on its own line; after the loop sep is "," only if
            // a parameter was written, which separates the unnamed environment parameter from the
            // last one.
            for ( int j = 0; j < parms.length; j++ ) {
               p(sep);
               pNoNL("  " + CPlusPlus.map(parms[j]) + ' ' + parms[j].id);
               sep = ",";
            }
            p(sep);
            p("  CORBA::Environment &)");
            p("{");
            // Every parameter whose base maps to aiContext gets a local aiContext named context
            // built from it, and the call fragment below passes this local in its place; the key,
            // transaction and retry lines of the template also refer to context.
            for ( int j = 0; j < parms.length; j++ ) {
               if ( CPlusPlus.map(parms[j].base).compareTo("aiContext") == 0 ) {
                  newline();
                  p("  aiContext context(" + parms[j].id + ");");
               }
            }
            String firstPart = "";
            String secondPart = "";
            // A non-void return type adds myRetVal, makes the call assign to it and returns it
            // after CompleteTransaction; for void both parts stay empty, so the call stands alone
            // and an empty line takes the place of the return.
            if ( my.operations[i].base.unalias() != solnetix.type.Void.builtin ) {
               p("  " + CPlusPlus.map(op) + " myRetVal;");
               firstPart = "myRetVal = ";
               secondPart = "return myRetVal;";
            } else {
               newline();
            }

            // The audited key data is passed directly to StartTransaction().
            p("  char opKeyData[AI_VIEW_OP_KEY_DATA_LEN];");
            // The stream writes into the fixed buffer opKeyData of AI_VIEW_OP_KEY_DATA_LEN
            // characters, and opKeyDataStream.str() is later passed to StartTransaction.
            p("  aiSafeStrStream opKeyDataStream(opKeyData, sizeof(opKeyData));");
            // The first write opens the statement with "opKeyDataStream <<"; later writes switch
            // to a prefix that first inserts a space literal. For example, in string company and
            // in aiMrmBlocking::UbinData d give opKeyDataStream << company << " " << d.warehouse
            // << " " << d.location;
            String prevStrmWrite = "  opKeyDataStream \n    << ";
            String kdsEnd = "";
            for (int k = 0; k < parms.length; k++) {
               Parameter parm = parms[k];
               // Out-only parameters are skipped because they carry no value on entry.
               if (!parm.mode.isOutOnly()) {
                  // An exact class comparison: only parameters whose unaliased base is the String
                  // construct class itself are streamed whole without the audits table.
                  if (parm.base.unalias().getClass() == solnetix.construct.String.class) {
                     pNoNL(prevStrmWrite + parm.id);
                     prevStrmWrite = " << \" \"\n    << ";
                     kdsEnd = ";\n";
                  } else {
                     // Other types are looked up by their mapped C++ name; when there is no entry
                     // the parameter is skipped and kdsEnd is left unchanged.
                     String a[] = (String[])audits.get(CPlusPlus.map(parm.base));
                     if (a == null)
                        continue;
                     // kdsEnd is set whenever something will be written, so the statement gets its
                     // closing semicolon; if no parameter adds anything, no stream statement is
                     // written at all.
                     kdsEnd = ";\n";
                     if (a.length == 0) {
                        pNoNL(prevStrmWrite + parm.id);
                        prevStrmWrite = " << \" \"\n    << ";
                     } else {
                        for (int n = 0; n < a.length; n++) {
                           pNoNL(prevStrmWrite + parm.id);
                           // "[0]" entries are index expressions and attach directly, as in
                           // login[0].hostName, while plain member names need a dot, as in
                           // d.orderNo.
                           if (!a[n].startsWith("[0]"))
                              pNoNL(".");
                           pNoNL(a[n]);
                           prevStrmWrite = " << \" \"\n    << ";
                        }
                     }
                  }
               }
            }
            pNoNL(kdsEnd);

            // The fragment is the remote call placed into the template: theVar->op(args) in
            // declared order, with aiContext parameters replaced by the local context and prefixed
            // by "myRetVal = " for non-void operations; the environment is not passed on.
            String fragment = "";
               fragment += "\n                 " + firstPart +
                                         "theVar->" + op.id + "(";

               String comma = "";
               for (int m = 0; m < parms.length; m++) {
                  if (CPlusPlus.map(parms[m].base).compareTo("aiContext") == 0) {
                     fragment += (comma + " context");
                  } else {
                     fragment += (comma + parms[m].id);
                  }
                  comma = ", ";
               }
               fragment += ");";

               // Emit the text to get a valid object from the object system.
               source = new String[] {
                 "",
                 "  aiObjRefKey key(\"" + my.App + "\", \"" + my.BizObj + "\", \"" + op.id + "\" , " +
                     cba.emitContentKey(op) + ");",
                 "  StartTransaction(key, opKeyDataStream.str(), context);",
                 "  int  success  = 0;",
                 "",
                 "  for ( long maxTries = SetMaxTries(key), numTries = 0;",
                 "        !success && numTries < maxTries;",
                 "        ++numTries )",
                 "  {",
                 "     try {",
                 "       aiOfferIter currentOffer = CallResolver(key, numTries, context);",
                 "       while ( !success && currentOffer() ) {",
                 "          try {",
                 "             " + my.name + "_var theVar = " + my.name + "::_narrow" +
                               "(*(currentOffer.Value()));",
                 "             if ( ! CORBA::is_nil(theVar) ) {",
                                 fragment,
                 "               success = 1;",
                 "               InsertCacheObject(key, *currentOffer.Value());",
                 "             }",
                 "          } catch ( ... ) {",
                 "            HandleException(context, key);",
                 "          }",
                 "       }",
                 "     } catch( ... ) {",
                 "          ReThrow();",
                 "     }",
                 "  }",
                 "",
                 "  CompleteTransaction(context, key, success);",
                  secondPart,
                 "}"
               };
               // The generated loop makes up to SetMaxTries(key) attempts. Each attempt asks
               // CallResolver for offers and walks them until one narrows to a non-nil reference
               // and its call returns. A failing offer goes to HandleException and the next offer
               // is tried, while a failure outside the offer loop goes to ReThrow. The working
               // reference is cached with InsertCacheObject, and CompleteTransaction receives the
               // success flag.
               p(source);
         }
      }

      /** Emit includes. */
      protected void prefix() {
         // Writes the version declaration string, the banner, and the fixed includes that the
         // generated bodies use.
         source = new String[] {
           "char const * " + Implementation + "_decl = \"@(#)\" VERSION_STRING \" \" LABEL_STRING;",
           comment.begin,
           " *     Northwind Proprietary, Confidential, and/or Trade Secret",
           " *           Copyright (C) " + my.genYear + ", Northwind Aerospace",
           " *           Unpublished Work - All Rights Reserved",
           comment.end,
           "",
           comment.begin,
           " *",
           " *    Class:     " + Implementation,
           " *",
           " *    File:      " + outputFileName(),
           " *",
           " *    Description:  Implementation of " + Implementation + " class",
           " *",
           " *    Template:  View.java",
           " *",
           " *    History:",
           " *    Date        Name   Description",
           " *    --------    ----   ------------------------------------------------------",
           "*    " + my.genDate + "    BIDL   This code was generated by BIDL.",
           comment.end,
           comment.ruler,
           "// Includes",
           comment.ruler,
           "#include \"aiSystemException.hh\"",
           "#include \"aiInstancePtr.hh\"",
           "#include \"aiSafeStrStream.hh\"",
           "#include \"aiOfferIter.hh\"",
           "#include \"aiMilieu.hh\""
         };
         p(source);
         // extraIncludes stays null unless something assigns it; when set, each entry becomes its
         // own include line.
         if ( extraIncludes != null ) {
            for ( int i = 0; i < extraIncludes.length; i++ ) {
               p("#include \"" + extraIncludes[i] + "\"");
            }
         }
         // The view's own header follows the extra includes; cbaInclude, empty by default, is
         // written last and then adds no include.
         p("#include \"" + Implementation + ".hh\"");
         p(cbaInclude);
      }

      /** Emit configuration loading, ctor, dtor and singleton access. */
      protected void suffix() {
         // When no ctorString was assigned, it is built as three adjacent C++ string literals,
         // which C++ joins into one: App "Mrm", BizObj "Receipt" and Template "View" give "Mrm"
         // "Receipt" "View", read as "MrmReceiptView". The same text names the view in the error
         // reports of Instance().
         if ( ctorString == null ) {
            ctorString = "\"" + my.App + "\" \"" + my.BizObj + "\" \"" + Template + "\"";
         }
         // The generated LoadConfigurationData reads a per-object debug level, falling back to
         // AI_VIEW_DEBUG and then to 0. The name drops the first two characters of NAME, so NAME
         // "AIMRMRECEIPT" gives AI_MRMRECEIPT_VIEW_DEBUG, and a NAME shorter than two characters
         // makes substring throw. The constructor calls it, and Instance() wraps any construction
         // failure in an aiSystemException.
         source = new String[] {
            "",
            comment.ruler,
            "  // LoadConfigurationData",
            comment.ruler,
            "void ",
            Implementation + "::LoadConfigurationData()",
            "{",
            "  aiView::LoadConfigurationData();",
            "  aiMilieu *env = aiMilieu::Instance();",
            "  SetDebug(env->GetLongValue(\"AI_" + my.NAME.substring(2) + "_VIEW_DEBUG\",",
            "                             env->GetLongValue(\"AI_VIEW_DEBUG\", 0) ) );",
            "",
            "}",
            "",
            comment.ruler,
            "  // Ctor",
            comment.ruler,
            Implementation + "::" + Implementation + "()",
            "  : " + viewParentName + "(" + ctorString + ")",
            "{",
            "  LoadConfigurationData();",
            "}",
            "",
            comment.ruler,
            "  // Dtor",
            comment.ruler,
            Implementation + "::~" + Implementation + "()",
            "{",
            "}",
            "",
            comment.ruler,
            "  // Instance function - This view is a singleton per thread.",
            comment.ruler,
            Implementation + "*",
            Implementation + "::Instance()",
            "{",
            "  try {",
            "    return aiInstancePtr< " + Implementation + " >::Instance();",
            "} catch ( aiException &exc ) {",
            "    throw aiSystemException",
            "    (exc,",
            "    \"Failed while constructing view.\",",
            "    " + ctorString + ", aiIntException::LOG);",
            "  } catch ( ... ) {",
            "    throw aiSystemException",
            "    (aiSystemException::INTEGRATION_SYSTEM_FAILURE,",
            "    \"Failed while constructing view.\",",
            "    " + ctorString + ", aiIntException::LOG);",
            "  }",
            "  return NULL;\t//make compiler happy, will never get here",
            "}",
            "",
            "",
            comment.begin,
            " *    END OF FILE",
            comment.end
         };
         p(source);
      }
	}
}
