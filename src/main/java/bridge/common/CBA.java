/*
 * Maps operation ids to key expressions in one static table shared by all instances, and turns a
 * lookup into a C++ or Java source fragment, falling back to a default-constructed empty string
 * when an operation has no key.
 */
package bridge.common;

import java.util.Hashtable;

import solnetix.construct.Operation;

public class CBA
{
    public
    String emitContentKey(Operation op)
    {
        String key = (String)cbaInfo.get(op.id);
        if (key == null)
        {
            return "RWCString()";           // see C++ documentation for default constructor.
        }
        else
        {
            return "(char const *) ContentKey(" + key + ")";
        }
    }

    public
    void add(String name, String key)
    {
        cbaInfo.put(name, key);
    }

    public
    String emitJavaContentKey(Operation op)
    {
        String key = (String)cbaInfo.get(op.id);
        if (key == null)
        {
            return "new String()";
        }
        else
        {
            return key;
        }
    }

    public static
    String getContentKey(Operation operation)
    {
        return (String) cbaInfo.get(operation.id);
    }
    
    /**
     * Static, so a key added through any instance is seen by every instance and by getContentKey.
     */
    static Hashtable cbaInfo = new Hashtable();
}
