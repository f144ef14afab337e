/*
 * Sets up the Ods view generator: both the header and the code name aiFactoryView as the parent,
 * and the code part registers two update operations under clientApp with one fixed audit source.
 */
package bridge.template.application.client;

import bridge.common.CodeGenerator;
import bridge.template.View;

public class aiOdsView extends View
{
   public static class OdsHeader extends View.Header
   {
    public OdsHeader(CodeGenerator gen)
    {
      super(gen);
      viewParentName = "aiFactoryView";
    }
   }
    
   public static class OdsCode extends  View.Code
    {
        public OdsCode(CodeGenerator gen)
        {
            super(gen);
            viewParentName = "aiFactoryView";

            cbaInclude     = ckInclude;

            cba.add("Update",             "clientApp");
            cba.add("UpdateMaster",       "clientApp");
        }        
    
    /**
     * The paramName argument is ignored, so every operation takes its audit from the first
     * update's meta_event_id.
     */
    protected String[] getAudits(String paramName)
    {
      // get audits from updates[0].meta_event_id
      return
        new String[]
        {"updates[0].meta_event_id"};
    }
  }
}
