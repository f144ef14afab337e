/*
 * Generates C++ source text for an FTP-transfer server bridge. Header writes a class declaration
 * derived from aiBase. Code writes a btFtp subclass named after the business object, and builds
 * its btAccount flag expression from protected fields that its constructor sets to defaults. For
 * each operation, Code creates an Operation, which writes a body that builds that FTP object,
 * calls the chosen transfer method and deletes the object. Code's preOp and postOp hooks insert
 * extra lines around that transfer call.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

public  abstract
class  Ftp{

  public static class Header extends Cpp.Header{

    public Header(CodeGenerator generator){

      super(generator);
      suffix = "_pb";
    }

    protected void supportFunctions(){
      p("// prototype for the server mainline");
      p("int real_main(int, char **);");
    }

    /**
     * Writes a class named by Implementation with only a constructor, a destructor and the
     * operation declarations, indented by two spaces.
     */
    protected void definition(){
      standard.tag();
      p("class "+Implementation+": public aiBase");
      p("{");
      p("  public:");
      p("    "+Implementation+"();");
      p("    ~"+Implementation+"();");
      opDefs("  ", new String[0]);
      p("};");
    }

    protected void includes(){
      standard.tag();
      comment.systemIncludes();
      include.system( new String[]{"aiBase.hh"} );
      comment.localIncludes();
      include.local( new String[]{my.Name+".hh"} );
      newline();
    }

  }//       end of class Header


  public static class Code extends Cpp.Code{

    /**
     * With these defaults getAcctFlags yields "btAccount::DEFAULT", the transfer call is Put, and
     * the generated constructor receives NULL for host name and app-specific data.
     */
    public Code(CodeGenerator generator){

      super(generator);
      suffix = "_pb";
      setUnencrypted();
      setUnCompressed();
      setDestAsDirectory();
      hostName     = null;
      appSpecific  = null;
      xferType     = "Put";
      chown        = "";
      chmod        = "";
      xferMode     = "";
      Template     = "Ftp"; 
      statusType   = null;
      newIncludes  = null;
    }

    protected void btFtpSpecializedDeclarations(){
	standard.tag();
	p("// clients specialized decls via override of btFtpSpecializedDeclarations");
    }

    protected void btFtpSpecializedDefinitions(){
	standard.tag();
	p("// clients specialized defn via override of btFtpSpecializedDefinitions");
    }

    /**
     * Empty hook. Anything it emits lands in the generated operation body just before the transfer
     * call, after the FTP object is created.
     */
    protected void preOp(solnetix.construct.Operation   op){ 
    }

    protected void postOp(solnetix.construct.Operation   op){ 
    }

    /**
     * Passes statusType, which is null by default, so the Operation keeps its own default status
     * type.
     */
    protected void operation(solnetix.construct.Operation    _op){ 
      bridge.template.application.server.Ftp.Operation  op;
      op = new Operation(this, _op, statusType);
      op.generate();
    }

    // default mechanism to support sub classes
    protected void includes(){

      standard.tag();
      comment.systemIncludes();
      String[] newIncls;
      // A non-null newIncludes replaces the whole default list rather than adding to it.
      if (newIncludes != null) newIncls = newIncludes;
      else                     newIncls = new String[]{Implementation+".hh",
                                                   "btFtp.hh", 
                                                   "btAccount.hh", 
                                                   "aiFtp.hh",
						   "aiMilieu.hh"};

      include.system( newIncls );
      String name = my.BizObj +"Ftp";
      source = new String[]{" "
                            , " \nclass "+name+" : public btFtp"
                            , "{"
                            , "public:"
                            , "  "+name+"(char const *errThrower,"
			    , "               char const *hostName = NULL,"
			    , "               char const *appSpecific = NULL);"
                            , "  virtual ~"+name+"();"
			    };
      p(source);
      // Runs before the closing brace is written, so any declarations it emits become members of
      // the generated class.
      btFtpSpecializedDeclarations( );
      source = new String[]{
		 "};"
                , ""
                , ""
                , name+"::"+name+"(char const * errThrower,"
		, "char const *hostName,"
		, "               char const *appSpecific )"
		, "  :btFtp(new btAccount(\""+my.APP+"\",  "+getAcctFlags()+", "
                  + "hostName, appSpecific),"
                , "         errThrower,"
                , "         (int) aiMilieu::Instance()->GetLongValue(\"AI_"
                                    +my.APP+"_"+my.BIZOBJ+"_DEBUG\", 0)"
                , "         )"
                , "{"
                , "}"
                , ""
                , name+"::~"+name+"()"
                , "{"
                , "}"
		, ""
             };
      p(source);
      btFtpSpecializedDefinitions( );
    }

    // FTP specific columns

    protected String destType; 

    protected void  setDestAsFile( ){ destType   = "btAccount::FILE"; }
    protected void   setDestAsDirectory( ){ destType   = ""; }

    protected String compressed;
    protected void  setCompressed(){ compressed = "btAccount::COMPRESSED"; }
    protected void  setUnCompressed(){ compressed = "";}

    protected String encrypted;
    protected void  setEncrypted(){ encrypted   = "btAccount::ENCRYPTED"; }
    protected void  setUnencrypted(){ encrypted   = "";}

    protected String hostName, appSpecific;

    protected String xferType;
    protected void  setPull(){ xferType    = "Pull"; }

    protected String chown;
    protected void  setChown(){ chown  = "btAccount::CHOWN"; }

    protected String chmod;
    protected void setChmod(){ chmod  = "btAccount::CHMOD"; }

    protected String statusType;

    /**
     * Joins every non-empty flag field with " | " in a fixed order: encryption, compression,
     * destination type, chown, chmod and then transfer mode. For example, after setEncrypted and
     * setAsciiXfer it returns "btAccount::ENCRYPTED | btAccount::ASCII".
     */
    protected String  getAcctFlags( ){

      String  flags = "";
      String delim = "";

      if (encrypted != ""   ){
        flags  = flags.concat( delim + encrypted );
        delim = " | ";
      }

      if (compressed != ""  ){
        flags  = flags.concat( delim + compressed );
        delim = " | ";
      }

      if (destType != ""){
        flags  = flags.concat( delim + destType  );
        delim = " | ";
      }

      if (chown != ""){
        flags  = flags.concat( delim + chown );
        delim = " | ";
      }

      if (chmod != ""){
        flags  = flags.concat( delim + chmod );
        delim = " | ";
      }

      if (xferMode != ""){
        flags  = flags.concat( delim + xferMode );
        delim = " | ";
      }

      // When no flag is set, this fallback keeps the generated btAccount argument list from having
      // an empty slot.
      if (flags == "")
        flags = "btAccount::DEFAULT";

      return flags;
    }


    protected String xferMode;
    protected void  setAsciiXfer( ){ xferMode  =  "btAccount::ASCII"; }


    protected String newIncludes[]; 

  }//       end of class Code


  public static    class     Operation           extends                Cpp.Operation{

    protected      Code      code;

    public         Operation(Code     t, solnetix.construct.Operation     o){

      // The default status type is "AI_<APP>::<App>Status".
      super(t.my, o, "AI_"+t.my.APP+"::"+t.my.App+"Status");
      suffix = "_pb";
      code =  t;
      setOutput(code.output);
      setFtpInfo();
    }

    public      Operation(Code     t, 
                          solnetix.construct.Operation     o, 
                          String    _statusType){

      this(t, o); 
      // A null argument leaves the default from the two-argument constructor in place.
      if (_statusType != null) statusType  = _statusType;
    }

    protected void body() {

      if (statusType != null && !statusType.equals(""))
      {
          // The part before the :: is handed to the status setup
          String statusVar = statusType.substring(0, statusType.indexOf("::"));
          status.setupVar(statusVar, "  ");
      }

      returns.setupVar("  ");
      source = new String[]{""
                          , "    static "+my.BizObj+"Ftp *ftp = NULL;"
                          , "    delete ftp;"
                          , "    ftp = new  "+my.BizObj+"Ftp(GetRunTimeType(), "
	 + (code.hostName    == null ? "NULL" : code.hostName   ) + ", "
	 + (code.appSpecific == null ? "NULL" : code.appSpecific) + ");"
                          , ""
                          };
      p(source);
      code.preOp(op);
      newline();
      // Produces, for example, "ftp->Put(aSrc, aDestFile);" when an aDestFile parameter exists,
      // and "ftp->Put(aSrc);" otherwise.
      p("    ftp->"+code.xferType+"("+sourceFileName()+destFileName()+");");
      newline();
      code.postOp(op);
      newline();
      // Resetting the pointer to NULL after the delete means the delete at the start of the next
      // call is harmless.
      p("    delete ftp;");
      p("    ftp = NULL;");
    }

    protected  String destFileName(){

      // Only an exact match of the id "aDestFile" counts, and its position in the parameter list
      // does not matter.
      for(int i=0; i<parameters.length; i++)
        if (parameters[i].id.equals("aDestFile")){
          return ", aDestFile";          // found
        }

      return "";                      // not found
    }
    /*
     * Note, source file must always be parameters[0].id
     */
    protected  String  sourceFileName(){

       // Throws if the operation has no parameters.
       return parameters[0].id;
    }


    }    //     end of class Operation 

}// end of class Ftp
