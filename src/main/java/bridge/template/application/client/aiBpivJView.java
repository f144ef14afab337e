/*
 * Extends the JView code generator so that generated Bpiv views get four attachment operations and
 * a fixed parent view class.
 */
package bridge.template.application.client;

import bridge.common.CodeGenerator;
import bridge.template.JView;

public class aiBpivJView extends JView
{
    public static class BpivCode extends JView.Code
    {
        protected void initialize()
        {
            // The parent's setup runs before these four attachment entries are added to cba.
            super.initialize();
            cba.add("UpdateAttachment",      "clientApp");
            cba.add("InsertAttachment",      "clientApp");
            cba.add("DeleteAttachment",      "clientApp");
            cba.add("DeleteAllAttachments",  "clientApp");
        }

        public BpivCode(CodeGenerator gen)
        {
            super(gen);

            viewParent = "ai.interfaces.bpiv.aiBpivView";
        }
    }
}
