/*
 * Configures a code generator for Java output and installs four template objects, each constructed
 * with a reference back to this generator.
 */
package bridge.generator;

import bridge.common.CodeGenerator;
import bridge.template.BoiWrapper;
import bridge.template.CorbaWrapper;
import bridge.template.Helper;
import bridge.template.QcdDcd;

public class CorbaConnector extends CodeGenerator
{
  public CorbaConnector()
  {
    // Parent setup runs first, before the Java flag and template fields below are assigned.
    super();
   
    // language
    lang_java  =  new java.lang.Boolean(true);

    // Templates
    boiWrapperJavaPattern    =   new BoiWrapper.Code(this);
    corbaWrapperJavaPattern  =   new CorbaWrapper.Code(this);
    helperJavaPattern        =   new Helper.Code(this);
    qcdPattern               =   new QcdDcd.Qcd(this);

  }
}
