/*
 * Supplies the server-side servient variants of the Portal header and code templates. Each
 * subclass calls super.initialize() first and then overrides the template names and the C++ text
 * fragments the superclass emits.
 */
package bridge.template;

import bridge.common.CodeGenerator;

public abstract class ServientServer {

  public static class Header extends Portal.Header {

    protected void initialize()
    {
      super.initialize();

      Template = "Server_Servient";
      template = "server_servient";
      decl = my.name + "_var PortalBridge_;" + "\n" +
             "  char * " + "ServientServer_" + ";";
      forwardRefs = new String[0];
      type = "ServientClientEmitter::ducati";
    }

    public Header(CodeGenerator gen)
    {
      super(gen);
    }

  }

  public static class Code extends Portal.Code {

    protected void initialize()
    {
      super.initialize();

      Template = "Server_Servient";
      template = "server_servient";
      instance = "PortalBridge_->";
      // The generated code reads the server name from the SERVIENT_SERVER setting and binds
      // PortalBridge_ to it; the cleanup fragment then deletes that string.
      initializer     = "ServientServer_ = aiMilieu::Instance()->GetValue(\"" +
                        "SERVIENT_SERVER\",\"servient_server\");";
      instanceSetup   = "     PortalBridge_ = " + my.Name + "::_bind( " +
                        "ServientServer_);";
      instanceCleanup = "delete ServientServer_;";
      headerFile = "";
    }

    public Code(CodeGenerator gen)
    {
      super(gen);
    }

  }

}
