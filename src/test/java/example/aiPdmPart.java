package example;

import bridge.common.CodeGenerator;
import bridge.template.Pattern;

import java.util.function.Function;

/**
 * A plug-in for the tests: binds the templates that a test chooses to the portal bridge, its C++
 * header and code and its Java source.
 */
public class aiPdmPart extends CodeGenerator
{
    public static Function<CodeGenerator, Pattern> header = Pattern.None::new;
    public static Function<CodeGenerator, Pattern> code = Pattern.None::new;
    public static Function<CodeGenerator, Pattern> java = Pattern.None::new;

    public aiPdmPart()
    {
        portalBridgeCppHeaderPattern = header.apply(this);
        portalBridgeCppCodePattern = code.apply(this);
        portalBridgeJavaPattern = java.apply(this);
    }
}
