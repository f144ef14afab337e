/*
 * Builds a generator that assigns a concrete template to each of thirteen pattern fields: C++
 * header, C++ code and Java for the view, the portal, the view bridge and the portal bridge, plus
 * the portal's Java main. Every template is constructed with this generator as its argument.
 */
package example;

import bridge.common.CodeGenerator;
import bridge.template.JMain;
import bridge.template.JPortal;
import bridge.template.JView;
import bridge.template.Portal;
import bridge.template.View;
import bridge.template.application.client.Linkage;
import bridge.template.application.client.Servient;
import bridge.template.application.server.Idl2Db;
import bridge.template.library.client.JNull;

/**
 * The README's example: binds templates of the library to each part of the pattern for the
 * interface aiXOrder.
 */
public class aiXOrder extends CodeGenerator
{
    public aiXOrder()
    {
        viewCppHeaderPattern = new View.Header(this);
        viewCppCodePattern = new View.Code(this);
        viewJavaPattern = new JView.Code(this);
        portalCppHeaderPattern = new Portal.Header(this);
        portalCppCodePattern = new Portal.Code(this);
        portalJavaPattern = new JPortal.Code(this);
        portalMainJavaPattern = new JMain.Standard(this);
        viewBridgeCppHeaderPattern = new Linkage.Header(this);
        viewBridgeCppCodePattern = new Linkage.Code(this);
        // The view bridge's Java field takes the client library's JNull template, while the other
        // Java fields take the JView, JPortal, JMain and Idl2Db templates.
        viewBridgeJavaPattern = new JNull.Code(this);
        portalBridgeCppHeaderPattern = new Servient.Header(this);
        portalBridgeCppCodePattern = new Servient.Code(this);
        portalBridgeJavaPattern = new Idl2Db.Code(this);
    }
}
