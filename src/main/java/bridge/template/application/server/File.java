/*
 * Generates a C++ class derived from aiBase whose operations build a file path and read that
 * file's size, in header and source files suffixed _pb. The header declares the class, its
 * operations and a real_main prototype, and the code part includes the stream, file-status and ai
 * support headers. Each Operation body reads the AI_GPP_CATCHER_PATH setting, then appends the
 * company, the part number and the routecode with '_' between them. It rejects a '/' in either
 * name or any result that would overflow the 129-byte path buffer, then calls stat on the path and
 * records the size. checkStatus emits a block that reports a nonzero status along with the path
 * and returns -1.
 */
package bridge.template.application.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;

public abstract class File
{
  
  public static class Header extends Cpp.Header
  {
    public Header(CodeGenerator gen)
    {
      super(gen);
      suffix = "_pb";
    }

    protected void supportFunctions()
    {
      p("int real_main(int, char **);");
    }


    protected void definition()
    {
      standard.tag();
      p("class " + Implementation + ": public aiBase \n{");
      p("  public:");
      p("    " + Implementation + "();");
      p("    ~" + Implementation + "();");
      opDefs("  ", new String[0]);
      p("};");
    }

   protected void includes()
   {
      standard.tag();
      comment.systemIncludes();
      include.system(new String[]
      {
        "aiBase.hh",
        my.Name + ".hh"
      });
      newline();
   }
  }

  
  public static class Code extends Cpp.Code
  {
    protected void operation(solnetix.construct.Operation op)
    {
      (new Operation(this, op)).generate();
    }

    public Code(CodeGenerator gen)
    {
      super(gen);
      suffix = "_pb";
    }

    protected void includes()
    {
      standard.tag();
      // Printed ahead of the system includes so that the macro is defined before those headers are
      // read.
      p("#define _CMA_NOWRAPPERS_");

      comment.systemIncludes();
      include.system(new String[] 
      {
        "stdlib.h",
        "errno.h",
        "iostream.h",
        "iomanip.h",
        "fstream.h",
        "strstream.h",
        "string.h",
        "sys/types.h",
        "sys/stat.h"
      });

      comment.localIncludes();
      include.local(new String [] 
		             {
		               "aiProcessMgr.hh",
                   "aiInformer.hh",
                   "aiMilieu.hh",
                   "aiSystemException.hh",
                   my.Name + "_pb.hh"
                 });
      newline();
    }
  }


  public static class Operation extends Cpp.Operation
  {
    Code code;

    protected void checkStatus(String oper)
    {
      // oper is pasted unchanged into the emitted stream expression, so it must be valid C++, such
      // as a quoted literal.
      String debugstr = "    outstr << " + oper + " << endl;";
      // The emitted block frees the string after reporting it, because ostrstream::str() hands
      // ownership of its buffer to the caller.
      source = new String[]
      {
        "  ",
        "  if(status!=0) {",
        "    // Add the path name to the error message - jdoe0001",
        "    ostrstream outstr;",
        debugstr,
        "    outstr << \"   Filename: \" << pathName << endl;",
        "    outstr.put('\\0');",
        "    strValue = outstr.str();",
        "    aiInformer::Instance()->ReportStatus(strValue, aiInformer::I_ERROR);",
        "    delete [] strValue;",
        "    status = -1;",
        "    return (status);",
        "  } ",
        ""
      };
      p( source );
    }

    public Operation(Code gen, solnetix.construct.Operation op)
    {
       // The status type is fixed as ShopViewStatus under AI_ plus the APP value, whereas CappDB
       // uses the App name followed by Status.
       super(gen.my, op, "AI_" + gen.my.APP +"::ShopViewStatus");
       suffix = "_pb";
       code   = gen;
       setOutput(code.output);
    }

    protected void body()
    {
      returns.setupVar("  ");
      returns.setTo("  ");
      // The generated code copies partnumber so that replacing '-' with '_' leaves the argument
      // intact, and it frees the copy on each exit path. The length check adds 2 for the two '_'
      // separators and uses >= so the terminator still fits in 129 bytes. For example, path
      // "/gpp/", company 7, part "AB-12" and routecode "R1" give "/gpp/7_AB_12_R1". A '/' in the
      // part number or routecode is rejected, which keeps the file inside the configured
      // directory.
      source =
      	new String[]
      	{
           "0;",
           "  CORBA::Short status;",
           "  struct stat buf;",
           "  unsigned long fileByteSize;",
           "  char pathName[129];",
           "  char companyString[12];",
           "  int i;",
           "  char * strValue;",
           "  char * tmpPartNum;",
           "",
           "  tmpPartNum = new char[strlen(partnumber)+1];",
           "  strcpy(tmpPartNum, partnumber);",
           "",

           comment.ruler,
           "  // Concatenate the path and file name",
           comment.ruler,
           "",
           "  try {",
           "    const char* pathString = aiMilieu::Instance()->GetValue(\"AI_GPP_CATCHER_PATH\");",
           "    if (strlen(pathString) >= sizeof(pathName)) {",
           "      char* aStr = \"Pathname for Gpp too long in " + op.id + "\";",
           "      aiInformer::Instance()->ReportStatus(aStr, aiInformer::I_ERROR);",
           "      delete [] tmpPartNum;",
           "      status = -1;",
           "      return(status);",
           "    }",
           "    strcpy(pathName,pathString);",
           "  }",
           "  catch (aiException& aiEx) {",
           "    char* aStr = \"Unable to get pathname for Gpp in " + op.id + "\";",
           "    aiInformer::Instance()->ReportStatus(aStr, aiInformer::I_ERROR);",
           "    delete [] tmpPartNum;",
           "    status = -1;",
           "    return(status);",
           "  }",
           "",
           "  sprintf(companyString,\"%d\",company);",
           "  if (strchr(tmpPartNum, '/') != 0 || strchr(routecode, '/') != 0 ||",
           "      strlen(pathName) + strlen(companyString) + strlen(tmpPartNum) + strlen(routecode) + 2 >= sizeof(pathName)) {",
           "    char* aStr = \"Invalid file name for Gpp in " + op.id + "\";",
           "    aiInformer::Instance()->ReportStatus(aStr, aiInformer::I_ERROR);",
           "    delete [] tmpPartNum;",
           "    status = -1;",
           "    return(status);",
           "  }",
           "  strcat(pathName,companyString);",
           "  strcat(pathName,\"_\");",
           "  for(i=0; i < strlen(tmpPartNum); ++i) {",
           "    if (tmpPartNum[i] == '-') tmpPartNum[i] = '_';",
           "  }",
           "  strcat(pathName,tmpPartNum);",
           "  strcat(pathName,\"_\");",
           "  strcat(pathName,routecode);",
           "  delete [] tmpPartNum;",
           "",
           comment.ruler,
           "  // Get the length of the target file.",
           comment.ruler,
           "",
           "  status = stat(pathName,&buf);",
           "  fileByteSize = (unsigned long)buf.st_size;",
           "  cout << \"Debug: FileName: \" << pathName << endl;",
           "",
      	};
      // Status is set up only after the body text is printed, and it uses AI_ plus the APP value
      // as its prefix, the same prefix used in the status type passed to the constructor.
      p(source);

      status.setupVar( "AI_" + my.APP, "  ");
    }
  }
}
