/*
 * Root of the mapping tree. It has no parent, is named "<root>", and marks its file path as
 * primary when constructed. Its own map() does nothing, so map stays null until a child's
 * bootstrap assigns parent.map, and root() returns that object as the mapping result.
 */
package com.seldevo.xml.mapper;

import com.seldevo.utility.location.Filepath;

//==============================================================
// DocumentMap
//==============================================================
public class DocumentMap extends NodeMap {

    public Filepath path;

    //--- map ---
    protected void map() {
    }

    //--- DocumentMap ---
    DocumentMap(Filepath path, XmlMapper mapper) {
        super(mapper);
        this.name = "<root>";
        this.path = path;
        this.path.setPrimary();
    }

    //--- value ---
    protected Object value() {
        return null;
    }

    //--- category ---
    public String category() {
        return "document";
    }

    //--- root ---
    public Object root() {
        return map;
    }
}
