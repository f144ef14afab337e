/*
 * Generates the C++ client-side view bridge, made of a header and a source file marked with the
 * "_vb" suffix. Header declares a class derived from aiBase that is reached through a static
 * Instance() and declares each operation. Code writes the includes, one forwarding body per
 * operation, then the constructor, destructor, Instance support and the end-of-file comment, in
 * that order. Each body calls the same operation on `<Name>_v::Instance()`. It rethrows
 * aiSystemException and prints any other exception to cerr without rethrowing it.
 */
package bridge.template.library.client;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;
import bridge.template.CppPattern;

public abstract class Null
{
    public static class Header
        extends Cpp.Header
    {
        public Header(CodeGenerator code)
        {
            super(code);
            suffix = "_vb";
        }

        protected void definition()
        {
            standard.tag();

            // The constructor is protected, so code outside the class gets the object only through
            // the static Instance() declared here.
            source = new String[]
            {
                "class " + Implementation + ": public aiBase",
                "{",
                "private:",
                "  static " + Implementation + " *ViewBridgePtr;",
                "public:",
                "  static " + Implementation + " *Instance();",
                "protected:",
                "  " + Implementation + "();",
                "public:",
                "  ~" + Implementation + "();"
            };

            p(source);
            // Operation declarations go between the destructor and the closing brace, so they fall
            // under the last "public:" label.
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
                my.Name + "_v.hh"
            });
            newline();
        }

    }

    public static class Code
        extends  Cpp.Code
    {
        protected void operation(solnetix.construct.Operation op)
        {
            Operation operation = new Operation(this, op);
            operation.generate();
        }

        public Code(CodeGenerator code)
        {
            super(code);
            suffix = "_vb";
        }

        protected void supportFunctions()
        {
            standard.instance();
        }

        protected void constructor()
        {
            standard.tag();
            // The constructor receives two quoted strings separated by a space. With App "demo"
            // this gives "demo" followed by the quoted template name.
            standard.constructor("\"" + my.App + "\" " + "\"" + Template + "\"");
        }

        protected void includes()
        {
            standard.tag();
            comment.systemIncludes();
            include.system(new String[]
            {
                "stream.h",
                "aiProcessMgr.hh",
                "aiSystemException.hh",
                Implementation + ".hh"
            });
            newline();
        }

        protected void suffix()
        {
            constructor();
            destructor();
            supportFunctions();
            comment.endOfFile();
        }
    }
    protected static class Operation
        extends  Cpp.Operation
    {
        Operation(CppPattern ptrn, solnetix.construct.Operation op)
        {
            super(ptrn.my, op);
            suffix = "_vb";
            // The body is written to the same output as the enclosing Code pattern.
            setOutput(ptrn.output);
        }
        protected void body()
        {
            returns.setupVar("    ");
            newline();
            p("  try {");
            returns.setTo("    ");
            pNoNL(my.Name + "_v::Instance()->"+ op.id+"(");
            String comma = "";
            // All parameters are forwarded by id in declaration order. The closing ");" is the
            // first element of ar below.
            for(int i=0; i < parameters.length; i++)
            {
                pNoNL(comma + parameters[i].id);
                comma = ", ";
            }
            // aiSystemException is rethrown unchanged with a bare throw. Any other exception is
            // only reported, for example "Caught unexpected exception in <Implementation>::get",
            // and the function then continues past the try block.
            String ar[] = new String[]
                          {
                              ");",
                              "  }",
                              "  catch (aiSystemException &aiSysExp) {",
                              "    throw;",
                              "  }",
                              "  catch ( ...) {",
                              "    cerr << \"Caught unexpected exception in "
                              + Implementation + "::" + op.id + "\"" + " << endl;",
                              "  }",
                              ""
                          };
            p(ar);
        }
    }
}
