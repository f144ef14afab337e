/*
 * Generates, through the Cpp template base classes, a C++ header and source with the "_pb" suffix
 * for a server class derived from aiBase whose operations receive placeholder bodies. Header
 * writes the class declaration with a constructor, a destructor and the operation declarations,
 * each given a trailing CORBA::Environment reference that defaults to CORBA::default_environment.
 * Code hands each operation to a new Null.Operation, which writes into the Code's output.
 */
package bridge.template.library.server;

import bridge.common.CodeGenerator;
import bridge.template.Cpp;
import bridge.template.CppPattern;

abstract public class Null {
    public static
    class Header extends Cpp.Header {
        public Header(CodeGenerator g) {
            super(g);
            suffix = "_pb";
        }

        protected void definition() {
            standard.tag();
            source = new String[]
                {
                    "class "+Implementation+": public aiBase",
                    "{",
                    "public:",
                    "  "+Implementation+"();",
                    "  ~"+Implementation+"();",
                };
            p(source);
        opDefs("  ",  new String[]
            {
                "CORBA::Environment & = CORBA::default_environment", 
            });
            p("};");
        }

        protected void includes() {
            standard.tag();
            comment.systemIncludes();
            include.system( new String[]
            {
                "aiBase.hh",
                my.Name+".hh",
            });
            newline();
        }
    }

    public static
    class Code extends Cpp.Code {
        protected void operation(solnetix.construct.Operation o) {
            new Null.Operation(this,o).generate();
        }

        public Code(CodeGenerator g) {
            super(g);
            suffix = "_pb";
        }

        protected void includes() {
            standard.tag();
            comment.systemIncludes();
            include.system( new String[]
            {
                "iostream.h",
                "stdlib.h",
                "ai.hh",
                "aiProcessMgr.hh",
                "aiInformer.hh",
                "aiSystemException.hh",
                "aiMilieu.hh",
                my.Name+"_p.hh",
                Implementation+".hh",
            });
            newline();
        }

    }

    protected static
    class Operation
    extends Cpp.Operation
    {
        Operation(CppPattern c,solnetix.construct.Operation o)
        {
            super(c.my,o);
            suffix      = "_pb";
            // Shares the enclosing Code's output, so each operation definition is written into the
            // same source file as the rest of the Code text.
            setOutput(c.output);
        }

        protected void body()
        {
            returns.setupVar("    ");
            // The placeholder body is a blank line, a comment holding the operation id followed by
            // _CodeGen, and another blank line.
            source=new String[]{"","  // "+op.id+"_CodeGen",""};
            p(source);
        }

        protected void prefix()
        {
            standard.tag();
            comment.box(op.qualified("::"));
            // The definition lists the Environment parameter without its default, because C++
            // allows a default argument only once and the header declaration already supplies it.
            signature(new String[] {"CORBA::Environment &"});
            p("{");
        }
    }
}
