/*
 * Generates the C++ header and source for a server class whose operations publish a message to an
 * aiMomQueue topic with Supply. Header emits the class declaration and includes. Code emits the
 * includes, one body per operation, then the support functions, constructor and destructor. Each
 * Operation's constructor writes its context name into the shared Code.momContext, which its body
 * then reads when it sets AdaptorKey.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

public
abstract
class MomQPubSub {

    public static
    class Header extends Cpp.Header {

        public Header( CodeGenerator generator ) {
            super( generator );
            Template = "MomQPubSub";
            suffix = "_pb";
        }

        /**
         * Only the constructor and destructor are declared here; opDefs adds the operation
         * declarations, so the closing brace must be printed after it.
         */
        protected void definition() {
            standard.tag();
            source = new String[] {
                    comment.ruler,
                    "// Class:  " + Implementation,
                    comment.ruler,
                    "class " + Implementation + ":public aiBase",
                    "{",
                    " public:",
                    "",
                    "  " + Implementation + "();",
                    "  ~" + Implementation + "();",
		    ""
            };
            p( source );
            opDefs( "  ", new String[ 0 ] );
            p( "};" );
        }

        protected void includes() {
            standard.tag();
            comment.systemIncludes();
            include.system( new String[] {"rw/cstring.h"} );
            comment.localIncludes();
            include.local(new String[] {
                    "aiBase.hh",
                    "aiCommon.hh",
                    my.Name + ".hh"
            } );
            newline();
        }
    }

    public static
    class Code extends Cpp.Code {
        /**
         * Name of the context variable that the current operation's body sets AdaptorKey on. It
         * starts as the text "null", and each Operation overwrites it.
         */
        protected String        momContext;

        /**
         * The Operation is generated right after it is built, so the momContext it sets is the one
         * its body reads.
         */
        protected void operation( solnetix.construct.Operation f ) {
            new Operation( this, f ).generate();
        }

        public Code( CodeGenerator generator ) {
            super( generator );
            suffix = "_pb";
            momContext = "null";
            template = "MomQPubSub";
        }

        protected void destructor() {
            standard.tag();
            source = new String[] {
                    Implementation + "::~" + Implementation + "() {",
                    "}"
            };
            p( source );
        }

        protected void constructor() {
            standard.tag();
            source = new String[] {
                    Implementation + "::" + Implementation + "():" +
                            "aiBase(" + "\"" + my.App + "\" "
                                      + "\"" + my.BizObj + "\" "
                                      + "\"MomQueue\")",
                    "{",
                    "}"
            };
            p( source );
        }

        protected void includes() {
            standard.tag();
            comment.systemIncludes();
            include.system( new String[] {"fstream.h", "iostream.h", "cmqc.h"} );
            comment.localIncludes();
            include.local( new String[] {
                    "aiMomQueue.hh",
                    "aiMomQueueException.hh",
                    "aiInformer.hh",
                    "aiMilieu.hh",
                    "aiUniqueId.hh",
                    Implementation + ".hh"
            } );
        }

        /**
         * The macro is written before the includes, so it is defined while the system and queue
         * headers are processed.
         */
        protected void prefix() {
            p("#define _CMA_NOWRAPPERS_");
            standard.label();
            comment.banner();
            includes();
        }

        /**
         * The support functions, then the constructor and destructor, follow all operation bodies.
         */
        protected void suffix() {
	    supportFunctions();
            constructor();
            destructor();
            comment.endOfFile();
        }
        
        
    }

    protected static
    class Operation extends Cpp.Operation {

        Code code;

        /**
         * setContext takes code as an argument because this.code is only assigned after it runs.
         */
        Operation( Code code, solnetix.construct.Operation operation ) {
            super( code.my, operation,
                    "AI_" + code.my.APP + "::" + code.my.App + "Status" );
            suffix = "_pb";
            setContext( code );
            this.code = code;
            setOutput( this.code.output );
        }

        /**
         * Each buffer is one byte larger than its MQ type, so it stays terminated after the
         * zeroing memset: 17 bytes for the 16-byte message id and 25 for the 24-byte sync data.
         * The status object is created with NO_ERROR before the try, and Diagnostic starts from
         * eventQueueName.
         */
        protected void body() {
            source = new String[] {
                    "    char msgID[sizeof(MQBYTE16)+1];",
                    "    memset(msgID, '\\0', sizeof(msgID));",
                    "",
                    "    char msgSyncData[sizeof(MQBYTE24)+1];",
                    "    memset(msgSyncData, '\\0', sizeof(msgSyncData));",
                    "",
                    "    aChannelStatus = new aiStatus::Full();",
                    "    aChannelStatus->errorInd = aiStatus::NO_ERROR;",
                    "",
                    "    RWCString Diagnostic(eventQueueName);",
                    "    RWCString msgTopic(\"pdm/\");"
            };
            p( source );
            // Emitted between the declarations and the try block, so the return variable exists
            // before the send.
            returns.setupVar( "  " );
            // The topic is pdm/ followed by className, eventType and viewContext joined by
            // slashes; for example Part, Create and Eng give pdm/Part/Create/Eng. AdaptorKey is
            // set from the topic before Supply, so it is set even when Supply throws. Each catch
            // appends the topic to Diagnostic, reports it and rethrows; catch ( ... ) uses a bare
            // throw, so any other exception passes on unchanged.
            source = new String[] {
                    "    try {",
                    "        aiMomQueue    MomQueue;",
                    "        msgTopic += className;",
                    "        msgTopic += \"/\";",
                    "        msgTopic += eventType;",
                    "        msgTopic += \"/\";",
                    "        msgTopic += viewContext;",
                    "       " + code.momContext + ".AdaptorKey = (const char *) msgTopic;",
                    "        MomQueue.Supply(msgTopic, msgID, szMessage,",
                    "                     inMessageLen, (unsigned char *) msgSyncData, 0);",
                    "    }",
                    "    catch (aiMomQueueException& error) {",
                    "        char Error[32], Reason[32] ;",
                    "        sprintf(Error, \"%d\", error.MOMError()) ;",
                    "        sprintf(Reason, \"%d\", error.MQSError()) ;",
                    "        Diagnostic += msgTopic ;",
                    "        Diagnostic += \",aiMomQueue.Supply failed for " + code.my.Name
                                              + "::" + op.id + "\";",
                    "        Diagnostic += \", Error \";",
                    "        Diagnostic += Error ;",
                    "        Diagnostic += \", Reason \" ;",
                    "        Diagnostic += Reason ;",
                    "        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);",
                    "        throw error;",
                    "    }",
                    "    catch (aiException& aiEx) {",
                    "        Diagnostic += msgTopic ;",
                    "        Diagnostic += \"Non MOMQ error in Portal Bridge for " + code.my.Name
                                              + "::" + op.id + ".\";",
                    "        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);",
                    "        throw aiEx;",
                    "    }",
                    "    catch ( ... ) {",
                    "        Diagnostic += msgTopic ;",
                    "        Diagnostic += \"Non MOMQ error in Portal Bridge for " + code.my.Name
                                              + "::" + op.id + ".\";",
                    "        aiInformer::Instance()->ReportStatus(Diagnostic, aiInformer::I_ERROR);",
                    "        throw ;",
                    "    }"
            };
            p( source );
        }

        /**
         * The check is against a Java null reference, so the starting text "null" passes it and is
         * replaced by this operation's context id.
         */
        protected void setContext( Code code ) {
            if ( code.momContext != null ) {
                code.momContext = context.id.id;
            }
        }
    }
}
