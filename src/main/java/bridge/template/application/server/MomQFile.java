/*
 * Generates the C++ header and source for a server class whose operations hand a file to an
 * aiMomQueue with SendFile. Header emits the class declaration and its includes. Code emits the
 * includes, one body per operation through Operation, then the constructor and destructor. Each
 * Operation's constructor writes the interface key, message key, file parameter name and context
 * name into fields of the shared Code object, and its templates then read those fields, so they
 * hold the values of the Operation built last. The MultipleOp, DeriveMsgSyncId and TdiBody methods
 * emit pieces of one try block that declare and reuse the same C++ variables.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

import java.util.Hashtable;

import solnetix.map.CPlusPlus;

public
abstract
class MomQFile {

    public static
    class Header extends Cpp.Header {

	public Header( CodeGenerator generator ) {
	    super( generator );
	    Template = "MomQFile";
	    suffix = "_pb";
	}

	/**
	 * Declares Implementation as a subclass of aiBase with only a constructor and destructor
	 * written here; opDefs adds the operation declarations, so the closing brace has to be printed
	 * after it.
	 */
	protected void definition() {
	    standard.tag();
	    source = new String[] { comment.ruler,
		    "// Class:  " + Implementation, comment.ruler,
		    "class " + Implementation + ":public aiBase", "{",
		    " public:", 
		    "",
		    "  " + Implementation + "();", "  ~" + Implementation + "();",
		    "" };
	    p( source );
	    opDefs( "  ", new String[ 0 ] );
	    p( "};" );
	}

	protected void includes() {
	    standard.tag();
	    comment.systemIncludes();
	    include.system( new String[] { "rw/cstring.h" } );
	    comment.localIncludes();
	    include.local( new String[] { "aiBase.hh", "aiCommon.hh",
		    my.Name + ".hh" } );
	    newline();
	}
    }

    public static
    class Code extends Cpp.Code {

	/**
	 * These fields are set by each Operation's constructor and read by its templates. momMsgIdmap
	 * maps an operation or parameter id to a milieu key and is only looked up when it is not null.
	 */
	protected String ifaceId;
	protected String momMsgId;
	protected String momFilename;
	protected String momContext;
	protected Hashtable momMsgIdmap = null;
	
	/**
	 * The Operation is built and generated at once, so the shared fields its constructor sets are
	 * still in place when its body is emitted.
	 */
	protected void operation( solnetix.construct.Operation f ) {
	    new Operation( this, f ).generate();
	}

	public Code( CodeGenerator generator ) {
	    super( generator );
	    suffix = "_pb";
	    // The placeholder is the Java literal "null", not a null reference; setMomFilename sets it
	    // again for each operation.
	    momContext = "null";
	    momFilename = "null";
	    template = "MomQFile";
	}

	protected void destructor() {
	    standard.tag();
	    source = new String[] {
		    Implementation + "::~" + Implementation + "() {", "}" };
	    p( source );
	}

	/**
	 * The emitted constructor passes the application name, the business object name and the text
	 * MomQueue to aiBase, all read from my at generation time.
	 */
	protected void constructor() {
	    standard.tag();
	    source = new String[] {
		    Implementation + "::" + Implementation + "():" + "aiBase("
			    + "\"" + my.App + "\" " + "\"" + my.BizObj + "\" "
			    + "\"MomQueue\")", "{", "}" };
	    p( source );
	}

	protected void includes() {
	    standard.tag();
	    comment.systemIncludes();
	    include.system( new String[] { "fstream.h", "iostream.h", "cmqc.h" } );
	    comment.localIncludes();
	    include
		    .local( new String[] { "aiMomQueue.hh",
			    "aiMomQueueException.hh", "aiInformer.hh",
			    "aiMilieu.hh", "aiUniqueId.hh",
			    Implementation + ".hh" } );
	}

	/**
	 * The macro is written before any include, so it is already defined when the system and queue
	 * headers are processed.
	 */
	protected void prefix() {
	    p( "#define _CMA_NOWRAPPERS_" );
	    standard.label();
	    comment.banner();
	    includes();
	}

	/**
	 * Constructor and destructor definitions follow all operation bodies and come just before the
	 * end-of-file marker.
	 */
	protected void suffix() {
	    constructor();
	    destructor();
	    comment.endOfFile();
	}
    }

    public static
    class Operation extends Cpp.Operation {

	Code code;

	/**
	 * Opens a try block and builds MomQueue from MomInterfaceId, which SetupMultipleOp declares,
	 * so Setup must be emitted first; the block stays open until EndMultipleOp writes its closing
	 * brace and catch clauses.
	 */
	protected void BeginMultipleOp() {
	    standard.tag();
	    p( new String[] { "     try { ",
		    "     aiMomQueue MomQueue( MomInterfaceId, 0 ); ",
		    "     cout << \"BeginMultipleOp\" << endl; ",
		    "     fflush(stdout);",
		    "                                "
	    } );

	}

	public
	    Operation( Code code, solnetix.construct.Operation operation ) {

		// The third argument is the status type name; for example APP XY and App Xy give
		// AI_XY::XyStatus.
		super( code.my, operation, "AI_" + code.my.APP + "::"
			+ code.my.App + "Status" );

		// The helpers take code as an argument because this.code is only assigned further down;
		// parameters and context come from the superclass constructor.
		setMomMsgId(code, operation );
		
		setMomFilename( code );

		setContext( code );
		
		suffix = "_pb";

		// Every operation writes the same key, AI_MOM_IFID_ followed by my.APP, which the emitted
		// code looks up in the milieu.
		code.ifaceId = "AI_MOM_IFID_" + my.APP;

		this.code = code;

		setOutput( this.code.output );
	}

	/**
	 * With no map, momMsgId keeps whatever value it already had; with a map but no entry for this
	 * operation id, it becomes null and a notice is printed.
	 */
	protected void setMomMsgId(Code code, solnetix.construct.Operation operation ) {
		if ( code.momMsgIdmap != null ) {
			code.momMsgId = (String)code.momMsgIdmap.get( operation.id );
			if ( code.momMsgId == null )
				System.out.println( "MomMsgId not defined for = " + operation.id );
		}
	}
	
	/**
	 * Declares msgSyncData with room for a 24-byte MQBYTE24 plus a terminator and zeroes it, then
	 * declares MomInterfaceId and an empty MomMsgId for the later fragments to fill and use.
	 */
	protected void SetupMultipleOp() {
	    standard.tag();
	    p( new String[] {"     cout << \"Begin SetupOp\" << endl;", 
		    "     fflush(stdout);",  
		    "     char msgSyncData[sizeof(MQBYTE24)+1];", 
		    "     memset ( ( void * )msgSyncData, ( int )0x00, sizeof ( msgSyncData ) ); ", 
		    "     RWCString MomInterfaceId = getMilieuVal(\"" + code.ifaceId + "\");",
		    "     RWCString MomMsgId ;", 
		    "     cout << \"End SetupOp\" << endl;",
		    "     fflush(stdout);",
		    "                                "
	    } );

	}

	/**
	 * setMomParam must come first: it declares msgSyncData and the return and status variables
	 * that the try block below uses.
	 */
	protected void body() {
		setMomParam();
		// SendFile gets the file parameter chosen by setMomFilename and the sync buffer, and
		// AdaptorKey is then set from that buffer. Queue errors are reported with MOMError and
		// MQSError as decimal text in 32-byte buffers, then rethrown; any other aiException gets a
		// generic message and is rethrown.
		source = new String[] { 
				"    try {", 
				"        aiMomQueue    MomQueue;", 
				"        RWCString MomInterfaceId(aiMilieu::Instance()->GetValue(\"" + code.ifaceId + "\"));", 
				"        RWCString MomMsgId(aiMilieu::Instance()->GetValue(\"" + code.momMsgId + "\"));", 
				"        MomQueue.SendFile(MomInterfaceId, MomMsgId, " + code.momFilename + ",(unsigned char *) msgSyncData, 0);", 
				"        " + code.momContext + ".AdaptorKey = (const char *) " + "msgSyncData;", 
				"    }", 
				"    catch (aiMomQueueException& error) {", 
				"        char Error[32], Reason[32] ;",
				"        sprintf(Error, \"%d\", error.MOMError()) ;", 
				"        sprintf(Reason, \"%d\", error.MQSError()) ;", 
				"        RWCString Diagnostic(\"MomSendFile failed for " + code.my.Name + "::" + op.id + "\") ;",
				"        Diagnostic += \", Error \";", 
				"        Diagnostic += Error ;", 
				"        Diagnostic += \", Reason \" ;", 
				"        Diagnostic += Reason ;", 
				"        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);", 
				"        throw error;", 
				"    }", 
				"    catch (aiException& aiEx) {",
				"        aiInformer::Instance()->ReportStatus(", 
				"           \"Non MOMQ error in Portal Bridge for " + code.my.Name + "::" + op.id + ".\",",
				"           aiInformer::I_ERROR);", 
				"        throw aiEx;", 
				"    }" 
		};
		p(source);
	}

	/**
	 * Emits one derive-and-send pair for each parameter whose mapped C++ type is
	 * AI_COMMON::FileName, so an operation with two file parameters sends two files. Here the map
	 * is looked up by parameter id rather than operation id, and it must be set.
	 */
	protected void TdiBody() {
	    for (int i = 0; i < parameters.length; i++) {
	    	
	    	// The following paramater requires some special handling for the TDI
	    	if ( CPlusPlus.map(parameters[i].base).compareTo(
	    			"AI_COMMON::FileName") == 0 ) {
	    		String FileName = parameters[i].id;
	    		code.momMsgId = (String)code.momMsgIdmap.get(parameters[i].id);
	    		
	    		newline();
	    		DeriveMsgSyncId(FileName);
	    		
			    /** Choose the tdi message ID */
		    		code.momMsgId = (String)code.momMsgIdmap.get(parameters[i].id);
		    		newline();
			    
	    		BodyMultipleOp(FileName); 

	    	} // main FileName branch
	    } // for each parameter 
	}

	/**
	 * The emitted code reads the AI_MOM_MID_TDI_DDAT milieu value and searches the file name for
	 * it. On a match it copies from the match onward (value ABC in dir/ABC123 gives ABC123);
	 * otherwise it copies the whole name. Copying at most sizeof minus one, that is 24 bytes,
	 * leaves the zeroed last byte as the terminator.
	 */
	protected void DeriveMsgSyncId(String FileName) {

		standard.tag();

		p( new String[] { 
				"\ttry { ",
				"          memset ( ( void * )msgSyncData, ( int )0x00, sizeof ( msgSyncData ) ); ",
				"          MomMsgId = getMilieuVal(\"AI_MOM_MID_TDI_DDAT\"); ",
				"          char * pSyncData; ", 
				"          if ( pSyncData = strstr ( ( char * )" + FileName + ", MomMsgId ) ) ",
				"              { ", 
				"     \t\t     strncpy( ( char * )msgSyncData, ",
				"            \t     ( char * )pSyncData, ", 
				"                   sizeof (  msgSyncData )-1 ) ;",		
				"              } ",
				"          else ", 
				"              {  ",
				"                   strncpy( ( char *)msgSyncData, ", 
				"                   ( char * )" + FileName + ", ",
				"                   sizeof (  msgSyncData )-1 ) ; ",
				"              }  ",
				"         } ",
				"     catch(aiException& aiEx) { ",
				"          aiInformer::Instance()->ReportStatus (\"Message Sync Id could not be derived from argument  "
						+ FileName + "\", aiInformer::I_ERROR);",
				"     throw aiEx; ",
				"      } " 
		} );

	}

	/**
	 * The message key is read from code.momMsgId at the moment this is called, which is why
	 * TdiBody sets that field just before.
	 */
	protected void BodyMultipleOp(String FileName) {

		standard.tag();

		// The same option text goes into both the SendFile call and the failure diagnostic, so the
		// two always agree.
		String optstr = "16" ; 
		
	    p( new String[] { 
			    "      try { ",
			    "                       ",
			    "           cout << \"Begin BodyOp\" << endl; ",
			    "           fflush(stdout); ",
			    "            MomMsgId = getMilieuVal(\"" + code.momMsgId + "\"); ", 
			    "            MomQueue.SendFile(MomInterfaceId, MomMsgId," + FileName + ", " + "(unsigned char *) msgSyncData," + optstr + " );",
			    "           " + code.momContext + ".AdaptorKey = (const char *) msgSyncData; ",
			    "       } ",
			    "       catch (aiMomQueueException& error) { ",
			    "            char Error[32], Reason[32] ;",
			    "            sprintf(Error, \"%d\", error.MOMError()) ;",
			    "            sprintf(Reason, \"%d\", error.MQSError()) ;",
			    "            RWCString Diagnostic(\"MomSendFile on File: " + FileName + " Option: " + optstr  + 
			    	" failed for " + code.my.Name + ":: " + op.id + "  \") ; ",
			    "            Diagnostic += \", Error \";", 
			    "            Diagnostic += Error ;", 
			    "            Diagnostic += \", Reason \" ;", 
			    "            Diagnostic += Reason ;",
			    "            aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);", 
			    "            throw error;",
			    "          }",	
			    "       catch (aiException& aiEx) { ",
			    "           aiInformer::Instance()->ReportStatus(\"Non MOMQ error in Portal Bridge for " + code.my.Name + "::" + op.id + "\", " +
			    "aiInformer::I_ERROR);",
			    "           throw aiEx;",
			    "        }" 

	    } );

	}

	/**
	 * Closes the try opened by BeginMultipleOp and catches errors from the whole sequence,
	 * including building the queue, under a MomConnect message.
	 */
	protected void EndMultipleOp() {
	    standard.tag();
	    p( new String[] {
			    "}", 
			    "        catch (aiMomQueueException& error) {", 
			    "        char Error[32], Reason[32] ; ", 
			    "        sprintf(Error, \"%d\", error.MOMError()) ; ",
			    "        sprintf(Reason, \"%d\", error.MQSError()) ; ", 
			    "        RWCString Diagnostic(\"MomConnect failed\") ; ",
			    "        Diagnostic += \", Error \"; ", 
			    "        Diagnostic += Error ; ", 
			    "        Diagnostic += \", Reason \" ; ",
			    "        Diagnostic += Reason ;", 
			    "        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR); ",
			    "        throw error; ",
			    "   } ", 
			    "        catch (aiException& aiEx) { ", 
			    "          aiInformer::Instance()->ReportStatus(\"Non MOMQ error in Portal Bridge.\",aiInformer::I_ERROR); ",
			    "       throw aiEx; ", "   } " 

	    } );

	}

	protected void setMomFilename( Code code ) {
		// Each operation starts again from the constructor's "null", so it sends its own file.
		// Within one operation, the last FileName parameter wins.
		code.momFilename = "null";
		for( int i = 0; i < parameters.length; i++) {
		    String ptype = CPlusPlus.map( parameters[i].base );
		    if ( ptype.compareTo("AI_COMMON::FileName") == 0 )
		    		code.momFilename = parameters[i].id;
		}
		
	}
	
	/**
	 * The sync buffer is declared here because the SendFile call and the AdaptorKey assignment in
	 * body's template both use it.
	 */
	protected void setMomParam() {
		p(new String[]{
				"    char msgSyncData[sizeof(MQBYTE24)+1];","    memset(msgSyncData, '\\0', sizeof(msgSyncData));"
		});

			returns.setupVar( "  " );

			p( "\n " );

			
			setStatusModule();
	
	}
	
	/**
	 * The check is against a Java null reference, so the constructor's text "null" passes it and
	 * is replaced by this operation's context id.
	 */
	protected void setContext( Code code ) {
		if ( code.momContext != null )
		    code.momContext = context.id.id;
	}


	/**
	 * Takes the text before the first ::, so AI_XY::XyStatus gives AI_XY, as the module for the
	 * status variable. A statusType without :: makes indexOf return -1, and substring then throws.
	 */
	protected void setStatusModule() {
		if ( statusType != null ) {
	
			String statusMod = statusType.substring( 0, statusType
				.indexOf( "::" ) );
	
			status.setupVar( statusMod, "    " );
		}
	}
    }
}
