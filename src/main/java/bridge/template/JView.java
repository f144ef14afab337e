/*
 * Generates the Java source of a view class that extends viewParent and keeps one instance per
 * thread, keyed by thread name. Each of its operations calls a remote proxy with retries. prefix
 * writes the header, package, imports and singleton scaffolding and opens the class; body writes
 * one method per operation; suffix closes the class, so the three must run in that order. While
 * body builds each method's operation key data, it uses getAudits to look up the audits table by a
 * parameter's mapped type name. The table lists which fields of that parameter go into the key.
 */
package bridge.template;

import bridge.common.CBA;
import bridge.common.CodeGenerator;

import java.util.Hashtable;

import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.map.Java;

/**
 * Template code generator for aiView.
 *
 */
public abstract class JView
{
	/**
	 * Built once when the class loads and shared by every Code instance; body only reads it,
	 * through getAudits.
	 */
	protected static final Hashtable audits = audits();

	/**
	 * Maps a parameter type name to the fields appended to the operation key
	 * data; an empty array appends the parameter itself.
	 */
	protected static Hashtable audits()
	{
		Hashtable t = new Hashtable();
		// One shared zero-length array marks the types whose parameter is appended whole, not
		// field by field.
		final String[] empty = new String[0];

		// Each listed field becomes its own append in the generated code, in array order, joined
		// by a space. For example, a parameter r of this type yields r.pckgSlipNo, r.orderNo and
		// r.itemNo.
		t.put("aiMrmReceipt.ReceiptData", new String[] { "pckgSlipNo", "orderNo", "itemNo" });
		t.put("aiMrmReceipt.RplReceiptData", new String[] { "orderNo", "itemNo" });

		t.put("aiMrmAdvice.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmAdvice.GinaData", new String[] { "runNo", "warehouse"} );
		t.put("aiMrmAdvice.RindData", new String[] { "runNo" });
		t.put("aiMrmAdvice.PsliData", new String[] { "receiptNo" });
		t.put("aiMrmAdvice.PrslData", new String[] { "orderNo", "warehouse" } );
		t.put("aiMrmAdvice.GouaData", new String[] { "runNo", "warehouse"} );
		t.put("aiMrmAdvice.PploData", new String[] { "orderNo", "pickListNo" });
		t.put("aiMrmAdvice.RoudData", new String[] { "runNo", "warehouse"} );		
		t.put("aiMrmAdvice.PoudData", new String[] { "runNo", "warehouse"} );
		
		t.put("aiMrmItemM.ItemData", new String[] { "fPartNumber", "fCompany" });
		// This key is put again further down; the later put replaces this one, and both values are
		// the empty array.
		t.put("AI_BLC.Company", empty);
		t.put("AI_ADDD.PartNumber", empty);
		t.put("aiMrmBom.Company", empty);
		t.put("aiMrmBom.Left", empty);
		// A field starting with "[0]" is written without a dot, so a parameter named seq yields
		// seq[0].fUniqueId, reading the first element of the sequence.
		t.put("aiMrmBom.BomDataSequence", new String[] { "[0].fUniqueId" });
		t.put("aiMrmItemGroup.Company", empty);
		t.put("aiMrmItemGroup.ItemTypeCode", empty);
       
		t.put("aiMrmProcessP.ProcessPlanData", new String[] { "routeCode", "partNumber", "company"});
		t.put("aiCappPlanHeader.PlanHeaderData", new String[]{ "routeCode", "partNumber", "partVer", "companyID", "planVer"});
        
		t.put("AI_ADPP.RouteCd", empty );
		t.put("AI_BLC.Company", empty );
		t.put("AI_ADPP.PlanVersion", empty );
		t.put("AI_ADDD.PartVersion", empty );
		t.put("AI_ADDD_TOOL.ToolCode", empty );
		t.put("AI_ADDD_TOOL.ToolId", empty );
		t.put("AI_ADDD_RMI.Mcc", empty );
		
		t.put("aiPdmAssembly.NetChangeReq", empty );
		t.put("filename", empty );
		t.put("aiTlineMonthlyReport.PathName", empty );
		t.put("header", empty );
		t.put("cancel", empty );
		t.put("aiDrpCheck.PathName", empty );
		t.put("aiBbmsGLItemData.PathName", empty );
		t.put("aiBbmsMpsForecastItemData.PathName", empty );
		t.put("aiBbmsMrpForecastItemData.PathName", empty );
		t.put("aiSpedPart.PathName", empty );
		t.put("aiTpwPart.PathName", empty );
		t.put("aiBridgeCustomer.PathName", empty );
		t.put("aiFcsFinishCell.FcsFile", empty );
		t.put("aiGppProcessPlanGen.Company", empty );
		t.put("aiGppProcessPlanGen.PartNumber", empty );
		t.put("aiGppProcessPlanGen.RouteCode", empty );
		t.put("pdmErrFile", empty );
		t.put("partReqFile", empty );
		t.put("aiMrmJournal.PathName", empty );
		t.put("aiMrmTaskWcc.Company", empty );
		t.put("aiMrmPurchaseOrder.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmPurchaseOrder.GpurData", new String[] {"supplierId"});
		t.put("aiMrmProductionOrder.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmProductionOrder.RpocData", new String[] {"orderNo"});
		t.put("aiMrmPackingSlip.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmPackingSlip.PackingSlipData", new String[] {"orderNo", "tritonPckgSlipNo"});
		t.put("aiMrmPackingSlip.RplPackingSlipData", new String[] {"orderNo","tritonPckgSlipNo"});
		t.put("aiMrmOperation.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmOperation.RopcData", new String[] {"orderNo","operationNo"});
		t.put("aiMrmMaterielReceiving.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmMaterielReceiving.InquiryData", new String[] {"orderNo","receiptNo","itemNo"});
		t.put("aiMrmBillOfLading.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmBillOfLading.PbolData", new String[] {"customerId","rptPrintingId","billNo"});
		t.put("aiMrmBlocking.HeaderData", new String[] { "company", "deviceId" });
		t.put("aiMrmBlocking.UbloData", new String[] {"itemNo","tritonLotSerNo"});
		t.put("aiMrmBlocking.MbltData", new String[] {"itemNo","warehouse","location"});
		t.put("aiMrmBlocking.UbinData", new String[] {"warehouse","location"});

		t.put("labelData", empty );

		t.put("drawingNumber", empty );

		t.put("sheetNumber", empty );

		t.put("sessionId", empty );
		t.put("action", empty );

		t.put("ncrID", empty );
		t.put("coverageNumber", empty );

		// Same "[0]" form: the host name of the first login entry is appended.
		t.put("aiAdadsSummation.AdadsFtpLogin", new String[] {"[0].hostName"} );

		t.put("moduleId", empty );
		        
		t.put("revision", empty );
		        
		t.put("seqNo", empty );
			    
		t.put("PDM_PdmSessn.PdmSessnstruct", new String[] {"Authorization"} );
		t.put("uid", empty );
		t.put("aiMcisNonMetalPart.McisNonMetalPartList", new String[] { "requestObid", "partNumber" });
		t.put("PDM_bAMO.bAMOstruct", new String[] {
		   "bCfgGeneratedId",
		   "bProgramID",
		   "bMinorModel",
		   "Revision",
		   "Sequence"
		});
		t.put("PDM_D1MOCre.D1MOCrestruct", new String[] {
		   "bCfgGeneratedId",
		   "bProgramID",
		   "bMinorModel",
		   "Revision",
		   "Sequence"
		});
		t.put("PDM_bGenOpt.bGenOptstruct", new String[] {
		   "bCfgGeneratedId",
		   "Revision",
		   "Sequence"
		});
		t.put("PDM_D1GOCre.D1GOCrestruct", new String[] {
		   "bCfgGeneratedId",
		   "Revision",
		   "Sequence"
		});
		
		t.put("fileName", empty );
		t.put("planId", empty );
		t.put("planRevision", empty );
		t.put("planSequence", empty );
		
		// Reached only by parameters whose unaliased type is not solnetix.construct.String but
		// whose mapped name is "String"; such a parameter is appended whole.
		t.put( "String", empty );

		// A type name missing from the table makes getAudits return null, and body then adds
		// nothing for that parameter.
		return t;
	}

	/**
	 * Template code generator for aiView.
	 *
	 */
	public static class Code extends JPattern
	{

		/**
		 * extraImports holds extra qualified names that prefix writes as import statements; null
		 * means none.
		 */
		protected String ctorString,
						 extraImports[];

		/**
		 * Emits the content-key expression of each operation
		 */
		protected CBA cba = new CBA();

		/**
		 * Import statement written after the standard imports of the
		 * generated code
		 */
		protected String cbaImport = "";

		/**
		 * Superclass name written into the generated class declaration.
		 */
		protected String viewParent = "aiView";

		/**
		 * Set the template names of this pattern
		 */
		protected void initialize()
		{
			// The parent initialization runs first, so the template names set next replace
			// anything it assigned.
			super.initialize();
			Template = "View";
			template = "view";
		}


		/**
		 * Initialize generator
		 */
		public Code(CodeGenerator generator)
		{  super(generator);
			suffix = "_v";
			extension = ".java";
		}

		/**
		 * Generate operations of class implementation
		 */
		protected void body()
		{
			// l indexes operations; p indexes parameters and is reused by all three parameter
			// loops in each operation; s is the pending line separator.
			int l, p;
			String s;

			Operation operation;
			Parameter[] param;
			
			newline();
			p("   " + comment.ruler );
			p("   // Operations");
			p("   " + comment.ruler );

			//==========  OPERATIONS
			for (l = 0; l < my.operations.length; l++)
			{
				operation = my.operations[l];

				newline();
				p("   " + comment.ruler);
				p("   // " + operation.id);
				p("   " + comment.ruler);
				// s starts empty, so the first p(s) only ends the line holding "(" and each later
				// parameter line is preceded by ",". With parameters int a and String b, this
				// prints "op(", then "int a,", then "String b)". With no parameters, the result is
				// "op()".
				s = "";
				newline();
				pNoNL( "   public " + Java.map(operation)
						+ " "
						+ operation.id
						+ "("
				);
				//==========  PARAMETERS
				for ( param = operation.getParameters(), p = 0;
						p < param.length;
						p++
				)
				{
					p(s); //line separator
					pNoNL(
						"               "
						+ Java.map(param[p])
						+ ' ' + param[p].id
					);
					//list separator for next line
					s = ",";
				}
		
				p(")");

				// Opens the generated method: it declares the proxy variable, typed my.Name and
				// named App+BizObj+"Proxy", and the route key from the CBA content key. It also
				// declares the key buffer, the offer list and the success flag read by the retry
				// loop.
				source = new String[] {
				  "      throws aiSystemException",
				  "   {",
				  "      "
					+ my.Name 
					+ " " 
					+ my.App 
					+ my.BizObj 
					+ "Proxy;",
				  "      String routeKey = \"\";",
				  "      routeKey += "
						+ cba.emitJavaContentKey(operation)
						+ ";",
				  "      StringBuffer operationKeyData = new StringBuffer();",
				  "      Vector currentOffers = null;",
				  "      boolean success = false;"
				};
				p(source);
				// send and myRetVal stay empty for void operations, so no assignment or return
				// statement is emitted for them.
				String send = "";
				String myRetVal = "";

				// A non-void operation gets a local myRetVal initialised to a default of its
				// mapped type, so the final return compiles even when every try fails.
				if (my.operations[l].base.unalias() != solnetix.type.Void.builtin ) {
					String returnType = Java.map(operation);
					String sourceLine = returnType + " myRetVal = ";

					// Primitive numeric and char types get 0, boolean gets false, String gets an
					// empty literal, and any other type gets null.
					if (returnType.equals("short")
						|| returnType.equals("long")
						|| returnType.equals("byte")
						|| returnType.equals("int")
						|| returnType.equals("long")
						|| returnType.equals("float")
						|| returnType.equals("double")
						|| returnType.equals("char")
					)
					{
						sourceLine = sourceLine + "0;";
					}
					else
					{
						if (returnType.equals("boolean"))
						{
							sourceLine = sourceLine + "false;";
						}
						else
						{
							if (returnType.equals("String"))
							{
								sourceLine =  sourceLine + "\"\";";
							}
							else
							{
								sourceLine = sourceLine + "null;";
							}
						}
					}
					p("      " + sourceLine);
					myRetVal = "myRetVal = ";
					send = "     return myRetVal;";
				}
				else {
					// A void operation gets a blank line where the declaration would be.
					newline();
				}
				
				// appendLine opens the first append. After any append it turns into text that
				// closes the previous call with + " " and opens a new one, so every appended value
				// except the last is followed by a space.
				String appendLine = "      operationKeyData.append(";
				// before stays empty unless something was appended; then it holds the text that
				// closes the final open append call.
				String before = "";


				// Out-only parameters carry no input value, so the mode check skips them; only in
				// and inout parameters feed the key data.
				for ( p = 0;
						p < param.length;
						p++
				)
				{
					Parameter currentParameter = param[p];

					// the string parameter is appended with a " " only if it is
					// not the last parameter

					// the key is appended only for input and inout parameters

					if (!currentParameter.mode.isOutOnly())
					{
                        // Exact runtime-class match on the unaliased type; a subclass of
                        // solnetix.construct.String would not match here.
                        if (currentParameter.base.unalias().getClass() == solnetix.construct.String.class) {

                            // A String parameter is appended as is, without an audits lookup. With
                            // String parameters a then b, the output is "append(a + \" \");" then
                            // "append(b);".
                            pNoNL(appendLine + currentParameter.id);
                            appendLine = " + \" \");\n      operationKeyData.append(";
                            before = ");\n";
                        } else {
                            // The lookup key is the mapped name of the parameter's base type, as
                            // stored in the audits table.
                            String audits[] = getAudits(Java.map(currentParameter.base));
                            if (audits != null) {
                                // Set even when the audits array is empty, because that branch
                                // still appends the whole parameter.
                                before = ");\n";

                                if (audits.length != 0) {
                                    int x = 0;
                                    for (; x < audits.length; x++) {
                                        pNoNL(appendLine + currentParameter.id);
                                        // "[0]" entries index the parameter as an array, so no dot
                                        // goes between the id and the field.
                                        if (!audits[x].startsWith("[0]")) pNoNL(".");
                                        pNoNL(audits[x]);
                                        appendLine = " + \" \");\n      operationKeyData.append(";
                                    }
                                } else {
                                    pNoNL(appendLine + currentParameter.id);
                                    appendLine = " + \" \");\n      operationKeyData.append(";
                                }
                            }
                        }
                    }
				}

				// Closes the last open append; it prints nothing when no parameter was appended.
				pNoNL(before);

				// Builds the remote call line. For a non-void operation it assigns the call's
				// result to myRetVal.
				String sourceLine =
				  "\n                     " 
					+ myRetVal 
					+ my.App 
					+ my.BizObj 
					+ "Proxy." 
					+ operation.id 
					+ "(";

				appendLine = "";
				String myContext = "";
				// contextIndex stays -1 when no parameter's base type maps to the prefixed
				// aiContext name. If several do, the last one is kept.
				int contextIndex = -1;

				for ( p = 0;
						p < param.length;
						p++ )
				{
					// Both branches pass the parameter id unchanged; this one also records the
					// parameter as the context passed to the transaction calls.
					if (Java.map(param[p].base).compareTo(Java.getPrefix() + "aiContext") == 0)
					{
						contextIndex = p;
						myContext = param[p].id;
						sourceLine += appendLine + myContext;
					}
					else
					{
						sourceLine += appendLine + param[p].id;
					}
					// After the first argument, each later argument is preceded by ", ".
					appendLine = ", ";
				}
				sourceLine += ");";

				// The object reference key combines application, business object, operation name
				// and the route key computed earlier.
				source = new String[] {
				  "",
				  "      aiObjRefKey key = new aiObjRefKey(\"" 
						+ my.App 
						+ "\",",
				  "                                        \"" 
						+ my.BizObj 
						+ "\",",
				  "                                        \"" 
						+ operation.id 
						+ "\",",
				  "                                        routeKey);",
				  ""
				};
				p(source);
				String context = "";
				
				// With no aiContext parameter, myContext was never assigned in the loop and is
				// used as it stands.
				if (contextIndex == -1) {
					context = myContext;
				} 
				else if ( Java.map(param[contextIndex]).compareTo(Java.getPrefix() + "aiContextHolder") != 0)
				{
					// The context parameter's own mapped type is not the holder form, so its id is
					// passed directly.
					context = myContext;
				} 
				else 
				{
					// The parameter's own mapped type is the holder form, so the generated code
					// passes the holder's value field, not the holder itself.
					context = param[contextIndex].id + ".value";
				}

				// Generated retry logic: the method starts the transaction, then makes up to
				// getMaxTries(key) rounds. Each round asks the resolver for offers and tries each
				// offer in turn: it narrows the offer through the Helper and calls the proxy if
				// the result is non-null. An exception goes to handleViewExceptions, and the
				// method moves on to the next offer. Both loops stop once success is set. The
				// method then completes the transaction with the success flag and emits send,
				// which returns myRetVal for non-void operations.
				source = new String[] {
				  "      startTransaction(key, operationKeyData.toString(), " 
						+ context 
						+ ");",
				  "",
				  "      for ( long maxTries = getMaxTries(key), numTries = 0;",
				  "            (!success && (numTries < maxTries));",
				  "             numTries++ )",
				  "      {",
				  "         currentOffers = callResolver(key, numTries, " 
						+ context 
						+ ");",
				  "",
				  "         for (int i = 0; (!success && i < currentOffers.size()); i++)",
				  "         {",
				  "            try {",
				  "                 " 
						+ my.App 
						+ my.BizObj 
						+ "Proxy"
						+ " = "
						+ my.Name
						+ "Helper.narrow(((aiCorbaObject) currentOffers.elementAt(i))"
						+ ".getObject());",
				  "",
				  "                 if (" 
						+ my.App 
						+ my.BizObj 
						+ "Proxy != null) {",
					sourceLine,
				  "                       success = true;",
				  "                 }",
				  "              } catch ( java.lang.Exception ex ) {",
				  "                handleViewExceptions(ex, " 
						+ context 
						+ ", key);",
				  "              }",
				  "          }",
				  "      }",
				  "     completeTransaction(" 
					+ context 
					+ ", key, success);"
				   ,

					send,
				  "   }"
				};
				p(source);
			}
		}

		/**
		 * Wrapper for audits hash lookup
		 * 
		 * @param key mapped type name of a parameter
		 * @return fields to append to the operation key data, or null
		 */
		protected String[] getAudits( String key )
		{
			// The cast holds because every value in the table is a String array; an unknown key
			// returns null.
			return (String[])(JView.audits.get( key ));
		}

		/**
		 * Generate prefix of class implementation
		 */
		protected void prefix()
		{
			// The generated file starts with a legal banner and a class header. It is placed in
			// package ai.interfaces followed by App and BizObj.
			source = new String[] {
			  comment.begin,
			  " *     Acme Proprietary, Confidential, and/or Trade Secret",
			  " *           Copyright (C) " + my.genYear + ", Acme Industries", 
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
			  " *    Template:  JView.java",
			  " *",
			  " *    History:",
			  " *    Date        Name   Description",
			  " *    --------    ----   ------------------------------------------------------",
			  " *    " + my.genDate + "    IPG   This code was generated by IPG.",
			  comment.end,
			  "",
			  comment.ruler,
			  "// package",
			  comment.ruler,
			  "",
			  "package ai.interfaces." + my.App + my.BizObj + ";",
			  "",
			  comment.ruler,
			  "// Imports",
			  comment.ruler,
			  "import java.util.Vector;",
			  "import java.util.Properties;",
			  "import java.util.Hashtable;",
			  "import ai.services.classes.*;",
			  "import ai.idl.interfaces.aiException;",
			  "import ai.idl.interfaces.aiContext;",
			  "import ai.idl.interfaces.aiContextHolder;",
			  "import ai.idl.interfaces." + my.Name + ";",
			  "import ai.idl.interfaces." + my.Name + "Helper;",
			  "import org.omg.CORBA.StringHolder;",
			  "import org.omg.CORBA.SystemException;",
			  "import org.omg.CORBA.ORB;",
			  "import IE.Iona.OrbixWeb._CORBA;"
			};
			p(source);
			// Extra imports follow the standard ones.
			if (extraImports != null) {
				for ( int i = 0; i < extraImports.length; i++ ) {
					p("import " + extraImports[i] + ";");
				}
			}
			// Printed even when cbaImport is empty, which leaves a blank line.
			p(cbaImport);
			// The generated singleton is per thread, keyed by thread name in instanceTable.
			// getInstance creates and stores an instance the first time a thread asks, under
			// classLock. The private constructor loads configuration, which sets the debug level
			// from a business-object-specific environment variable, then from the generic one, and
			// falls back to 0.
			source = new String[] {
			  "",
			  "public class " + Implementation + " extends " + viewParent + " {",
			  "",
			  "   private static Hashtable instanceTable = new Hashtable();",
			  "   private static Object classLock = new Object();",
			  "",
			  "   " + comment.begin,
			  "   * " + Implementation + " is a singleton object per thread so",
			  "   * all users must use getInstance().  To ensure this, the ",
			  "   * constructor of " + Implementation + " is private.",
			  "   * Calls loadCOnfigurationData().",
			  "   " + comment.end,
			  "   private " + Implementation + "() throws aiSystemException {",
			  "      loadConfigurationData();",
			  "   }",
			  "",
			  "   " + comment.begin,
			  "   * Searches class variable instanceTable for an ",
			  "   * " + Implementation + " object for the current thread.",
			  "   *",
			  "   * @return the " + Implementation + " object for the current",
			  "   * thread if found in the class variable instanceTable",
			  "   * otherwise returns null.",
			  "   " + comment.end,
			  "   private static " + Implementation + " findInstance() {",
			  "      String threadName = Thread.currentThread().getName();",
			  "      if (instanceTable.containsKey(threadName)) {",
			  "         return (" + Implementation + ") instanceTable.get(threadName);",
			  "      } else {",
			  "         return null;",
			  "      }",
			  "   }",
			  "",
			  "   " + comment.begin,
			  "   * Access to the singleton " + Implementation + " object for",
			  "   * current thread.",
			  "   * @return the singleton " + Implementation + ".",
			  "   *",
			  "   * @throws ai.services.classes.aiSystemException",
			  "   " + comment.end,
			  "   public static synchronized " + Implementation + " getInstance()",
			  "   throws aiSystemException",
			  "   {",
			  "      synchronized (classLock) {",
			  "         " + Implementation + " theView = findInstance();",
			  "         if (theView == null) {",
			  "             theView = new " + Implementation + "();",
			  "             instanceTable.put(Thread.currentThread().getName(), theView);",
			  "          }",
			  "          return theView;",
			  "       }",
			  "   }",
			  "",
			  "   " + comment.begin,
			  "   * Load configuration data for this class. Sets view debug flag to",
			  "   * value of environment variable \"AI_" + my.BIZOBJ + "_VIEW_DEBUG\"",
			  "   * or if it doesn't exist to value of environment variable",
			  "   * \"AI_VIEW_DEBUG\".",
			  "   " + comment.end,
			  "   public void loadConfigurationData() {",
			  "      super.loadConfigurationData();",
			  "      try {",
			  "         aiMilieu env = aiMilieu.getInstance();",
			  "         setDebug(env.getLongValue(\"AI_" + my.BIZOBJ + "_VIEW_DEBUG\",",
			  "                                   env.getLongValue(\"AI_VIEW_DEBUG\", 0)));",
			  "      } catch (aiMilieuException ex) {",
			  "         setDebug(0);",
			  "      }",
			  "   }",
			  ""
			};
			p(source);
		}

		/**
		 * Generate suffix of class implementation
		 */
		protected void suffix()
		{
			// Closes the class opened in prefix and ends the file with a banner.
			source = new String[] {
			  "",
			  "}",
			  comment.ruler,
			  "//    END OF FILE",
			  comment.ruler
			};
			p(source);
		}
	}

}
