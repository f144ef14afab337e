/*
 * Generates a Java helper class with static converters between one object form of IDL data and the
 * CORBA-mapped form. body() walks every attribute and operation of the interface being generated,
 * collects each structure and sequence reachable from their types, and writes a pair of methods
 * for each. The pairs are a boi2corba overload chosen by parameter type, and a corba2<id> method
 * named after the type's id. The two vectors are shared state. body() resets them and fills them
 * through scan(), and the writers read them afterwards, so their order of discovery sets the order
 * of the generated methods.
 */
package bridge.template;

import bridge.common.CodeGenerator;

import java.util.Enumeration;
import java.util.Vector;

import solnetix.construct.Attribute;
import solnetix.construct.Member;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Sequence;
import solnetix.construct.Structure;
import solnetix.map.CorbaConnector;
import solnetix.map.Java;
import solnetix.type.Type;

public abstract class Helper
{

  /*
   *  -------------------------------------------------------------------
   *    Public Inner Classes
   *  -------------------------------------------------------------------
   */

  public static class Code
         extends
           JPattern
  {

    /*
     *  -------------------------------------------------------------------
     *    Private Member Data
     *  -------------------------------------------------------------------
     */

    Vector structures;
    /**
     * Filled only by scan(), in order of discovery. contains() guards against duplicates, so each
     * type is written once.
     */
    Vector sequences;

    /*
     *  -------------------------------------------------------------------
     *    Private Member Function
     *  -------------------------------------------------------------------
     */

    private  void scan(Attribute input)
                          {  scan(input.base.unalias());
                          }


    /**
     * Covers the return type and then each parameter type. Aliases are resolved first, so an alias
     * of a structure is collected as the structure itself.
     */
    private  void scan(Operation input)
                          {  scan(input.base.unalias());
                             Parameter [] list = input.getParameters();
                             for (int i = 0; i < list.length; i++)
                                scan(list[i].base.unalias());
                          }



    private  void scan(Type input)
                          {  if (input instanceof Structure)
                             {  Structure value = (Structure)input;
                                // A type already seen is not scanned again, so a structure that
                                // holds itself ends the scan.
                                if (structures.contains(value))
                                    return;
                                structures.addElement(value);
                                Member [] list = value.getMembers();
                                for (int i = 0; i < list.length; i++) 
                                   scan(list[i].base.unalias());
                                return;
                             }
                             if (input instanceof Sequence)
                             {  Sequence value = (Sequence)input;
                                if (sequences.contains(value))
                                    return;
                                // Recursing into the element type also collects structures or
                                // nested sequences that are reachable only through a sequence.
                                sequences.addElement(value);
                              
                                scan(value.base.unalias());
                             }
                          }


    private String capitalizeFirstChar(String inputstring) {
      // The input must be non-empty, because substring(0,1) throws on "". Example: "point" gives
      // "Point".
      String firstchar = inputstring.substring(0,1).toUpperCase();
      return(firstchar + inputstring.substring(1));
    }

    public Code(CodeGenerator my) {
      super(my);
      // An empty suffix makes the class name the generator's name itself, and the prefix is kept
      // in a separate field.
      prefix = "Helper_";
      suffix = "";
      extension = ".java";
    }

    protected void initialize() {
      // Both are cleared before the base initialization, so values left from an earlier call are
      // not kept.
      filename = null;
      Implementation = null;
      super.initialize();
      // Set after the base step so that these fixed names replace whatever the base derived.
      Template = "Helper";
      template = "Helper";
    }
    
    protected void WriteStructureConversions(Structure structure)
    {
     Member [] members = structure.getMembers();
     String idlStructureName = structure.id;
     String idlQcdId = CorbaConnector.getQcdId(structure);
     String corbaStructureName = "corba_" + idlStructureName;
     String boiStructureName = CorbaConnector.boiType(structure);
     String boiVariable = "boi_" + idlStructureName;
         

     // boi2corba
     p("// BOI to CORBA marshalling of: " + idlStructureName);
     // The BOI-to-CORBA direction is an overload named boi2corba for every type, chosen by its
     // parameter type. The reverse direction below gets a distinct name, corba2 followed by the
     // type's id.
     p("static " + Java.map(structure) + " boi2corba(" +  boiStructureName + " "+ boiVariable + ")");
     p("{");
     p(Java.map(structure) + " " + corbaStructureName + " = new " + Java.map(structure) + "();");
     p("");

     // Each member is handled by one generated statement that copies the field. Nested structures
     // and sequences call the converters generated for them, which scan() has already collected.
     for (int i = 0; i < members.length; i++) {
        boi2corbaMemberConversion(corbaStructureName, boiVariable, members[i]);
     }
     
     p("");
     p("return " + corbaStructureName + ";");
     p("}");
     p("");

     // corba2boi
     p("// CORBA to BOI marshalling of: " + idlStructureName);
     p("static " + boiStructureName + " corba2" + idlQcdId + "(" + Java.map(structure) + " " + corbaStructureName + ")");
     p("{");
     p(boiStructureName + " " + boiVariable + " = new " + boiStructureName + "();");
     p("");

     for (int i = 0; i < members.length; i++)
     {
        corba2boiMemberConversion(boiVariable, corbaStructureName, members[i]);
     }
     
     p("");
     p("return " + boiVariable + ";");

     p("}");
     p("");

    }

    private void boi2corbaMemberConversion(String corbaVariable, String boiVariable, Member member) {
      Type baseType = member.base.unalias();
        String idlName = member.id;
        String idlQcdId = CorbaConnector.getQcdId(member);
        
        String lhs =  corbaVariable + "." + idlName + " = ";

        // The getter name comes from the member's id, but the CORBA field keeps the raw IDL name.
        // Example: member "pos" with id "pos" reads boi_X.getPos().
        String rhs = boiVariable + ".get" + this.capitalizeFirstChar(idlQcdId) + "()";

        if((baseType instanceof Structure) || ((baseType instanceof Sequence)))
         {
            String baseTypeQcdId = CorbaConnector.getQcdId(baseType);
            // Composite members are unwrapped one more level through a getter named after the
            // element type's id, and then converted. Example: a "pos" of a type with id "point"
            // gives corba_X.pos = boi2corba(boi_X.getPos().getPoint()).
            rhs = "boi2corba(" + rhs + ".get" + this.capitalizeFirstChar(baseTypeQcdId) + "())";
            
         }
         else
         {
            // Primitive members are handed to CorbaConnector.corbaValue, which wraps the getter
            // expression in whatever conversion that type needs.
            rhs = CorbaConnector.corbaValue(baseType, rhs);
      }
          
        p(lhs + rhs + ";");

    }
    
    private void corba2boiMemberConversion(String boiVariable, String corbaVariable, Member member) {
        Type baseType = member.base.unalias();
        String idlName = member.id;
        String idlQcdId = CorbaConnector.getQcdId(member);
        
        
        if((baseType instanceof Structure) || ((baseType instanceof Sequence)))
        {
           // First installs a fresh holder object in the member, then fills that holder through a
           // setter named after the element type's id. Example:
           // boi_X.getPos().setPoint(corba2point(corba_X.pos)).
           p(boiVariable + ".set" + this.capitalizeFirstChar(idlQcdId) + "(new " + CorbaConnector.boiType(member) + "());");
           String baseTypeQcdId = CorbaConnector.getQcdId(baseType);
           p(boiVariable + ".get" + this.capitalizeFirstChar(idlQcdId) + "()" + ".set" + this.capitalizeFirstChar(baseTypeQcdId) + "(" +
                  "corba2" + baseTypeQcdId + "(" + corbaVariable + "." + idlName + "));");
            
        }
        else
        {
            String rhs = corbaVariable + "." + idlName;
            // The field read is wrapped by boiValue and passed to the member's setter.
            rhs = CorbaConnector.boiValue(baseType, rhs);
            
            p(boiVariable + ".set" + this.capitalizeFirstChar(idlQcdId) + "(" + rhs + ");");
           }
    }

    protected void body() {
      p("");
      p("");
      p("public class " + Implementation);
      p("{");

      // The vectors are recreated on every call, so types collected for an earlier output do not
      // carry over.
      sequences = new Vector();
      structures = new Vector();
        
      // Scan for structures and sequences that need 
      // conversion methods.
      for (int i = 0; i < my.attributes.length; i++)
         scan(my.attributes[i]);
      for (int i = 0; i < my.operations.length; i++)
         scan(my.operations[i]);
        

        // Create structure conversions.
        Enumeration e = structures.elements();
        while(e.hasMoreElements())
        {
            // All structure converters are written before all sequence converters, each group in
            // the order scan() found them.
            WriteStructureConversions((Structure)e.nextElement());
        }
      

        // Create sequence conversions.
      e = sequences.elements();
      while(e.hasMoreElements())
      {
   
          WriteSequenceConversions((Sequence)e.nextElement());
      }
      

      p("}");
    }

    protected void WriteSequenceConversions(Sequence sequence) 
      {
       Type baseType = sequence.base.unalias();
       String boiSequenceName = CorbaConnector.boiType(sequence);
       String boiVariable = "boi_" + sequence.id;
       String corbaVariable  = "corba_" + sequence.id;
       // The array type comes from the sequence, and the element type in idlName is used to
       // allocate it, e.g. "new Point[len]".
       String corbaSequenceName = Java.map(sequence);
       String idlName = Java.map(baseType);
       String idlQcdId = CorbaConnector.getQcdId(sequence);
       
       String memberSize = "";
       String boi2corba = "";
       String corba2boi = "";
              
       // Is the base type a structure or sequence?
       if((baseType instanceof Structure) || ((baseType instanceof Sequence)))
       {
          String baseTypeQcdId = CorbaConnector.getQcdId(baseType);
          // Composite elements use accessors named after the element type's id, e.g. "sizePoint",
          // "getPointAt(i)".
          memberSize = "size" + this.capitalizeFirstChar(baseTypeQcdId);

          boi2corba = corbaVariable + "[i] = boi2corba(" + boiVariable + ".get" + this.capitalizeFirstChar(baseTypeQcdId) + "At(i))";

          // The add name comes from the declared element type, alias included. memberSize, the
          // getter and the corba2 method, which is written for the unaliased type, use that type.
          String rhs = CorbaConnector.getQcdId(sequence.base);
          corba2boi = boiVariable + ".add" + this.capitalizeFirstChar(rhs) + "(" +
                       "corba2" + baseTypeQcdId + "(" + corbaVariable + "[i]))";
       }
       else // Otherwise it's a primitive type.
         {
            // Primitive elements use accessors named after the sequence's own id plus "Member".
            // Example: id "names" gives sizeNamesMember(), getNamesMemberAt(i) and
            // addNamesMember(...).
            memberSize = "size" + this.capitalizeFirstChar(idlQcdId) + "Member";

            String boiValue = boiVariable + ".get" + this.capitalizeFirstChar(idlQcdId) + "MemberAt(i)";
            boiValue = CorbaConnector.corbaValue(baseType, boiValue);
            boi2corba = corbaVariable + "[i] = " + boiValue;

            String corbaValue = corbaVariable + "[i]";
            corbaValue = CorbaConnector.boiValue(baseType, corbaValue);
            corba2boi = boiVariable + ".add" + this.capitalizeFirstChar(idlQcdId) + "Member(" + corbaValue + ")"; 
         }

       // Write sequence conversion methods.
       // boi2corba
       p("// BOI to CORBA marshalling of: " + sequence.id);
       p("static " + corbaSequenceName + " boi2corba(" + boiSequenceName + " " + boiVariable + ")");
       p("{");
       p("int len = " + boiVariable + "." + memberSize + "();");
       // The length comes from the size accessor and fixes the array size, so every slot is filled
       // by the loop that follows.
       p(corbaSequenceName + " " + corbaVariable + " = new " + idlName + "[len];");
       p("for (int i = 0; i < len; i++)");
       p( "    " + boi2corba + ";");
       p("return (" + corbaVariable + ");");
       p("}");
       p("");

       // corba2boi
       p("// CORBA to BOI marshalling of: " + sequence.id);
       p("static " + boiSequenceName + " corba2" + idlQcdId + "(" + corbaSequenceName + " " + corbaVariable + ")");
       p("{");
       // The reverse conversion starts from an empty helper object and appends each array element
       // in index order.
       p("int len = " + corbaVariable + ".length;");
       p(boiSequenceName + " " + boiVariable + " = new " + boiSequenceName + "();");
       p("for (int i = 0; i < len; i++)");
       p( "    " + corba2boi + ";");
       p("return " + boiVariable + ";");
       p("}");
       p("");
      
      
    }

    protected void prefix() {
        String IdlPackage = CorbaConnector.getWrapperPackage();
        String IdlPackageDecl = "";

        // A blank wrapper package leaves the package line empty, so the generated class goes into
        // the default package.
        if( IdlPackage.trim().compareTo("") != 0 )
        {
          IdlPackageDecl = "package " + IdlPackage + ";";
        }
        
        // Builds the header block with class name, output file and generation date, followed by
        // the package and import sections. outputFileName() and Implementation must already be set
        // by initialize().
        source = new String[] {
            comment.begin,
            " *     Proprietary, Confidential, and/or Trade Secret",
            " *           Copyright (C) " + my.genYear + ", Globex Systems", 
            " *           Unpublished Work - All Rights Reserved",
            comment.end, 
            "",
            comment.begin,
            " *",
            " *    Class:     " + Implementation,
            " *",
            " *    File:      " + outputFileName(),               
            " *",
            " *    Description:  Implementation of " + Implementation
             + " class",
            " *",
            " *    Template:  Helper.java",
            " *",
            " *    History:",
            " *    Date        Name   Description",
            " *    --------    ----   ------------------------------------------------------",
            " *    " + my.genDate + "    IPG   This code was generated by IPG.",
            comment.end,
            "", 
            comment.ruler,
            "// package",
            IdlPackageDecl,
            "",
            "",
            comment.ruler,
            "// imports",
            comment.ruler,
            "",
         };

      p(source);
    }

    protected void suffix() {
      p("");
      p("");
      // The closing box follows two blank lines after the class body.
      comment.endOfFile();
    }
  }
}
