package solnetix.construct;

import java.util.Vector;

import solnetix.plugin.Visitor;

/**
  * A structure.
  */

public class Structure extends Scoped {

    /**
     * Members are kept in insertion order. membersArray caches them and is null while stale.
     */
    protected Vector   members;
    protected Member[] membersArray;

    /**
     * Construct a structure such that it belongs in scope s.
     */

    public Structure (Scoped s) {
        super(s);
        members = new Vector ();
    }

    /**
     * Add m as a member.
     */

    public void add (Member m) {
        members.addElement(m);
        // Clear the cache so getMembers includes m.
        membersArray = null;
    }

    /**
     * Accept visitor v.
     */

    public void visit (Visitor v) {
	v.visit (this);
    }

    /**
     * Get array of members.
     */

    public Member[] getMembers () {
        // The returned array is shared until the next add replaces it.
        if (membersArray == null) {
            membersArray = new Member[members.size()];
            members.copyInto(membersArray);
        }
        return membersArray;
    }

}
