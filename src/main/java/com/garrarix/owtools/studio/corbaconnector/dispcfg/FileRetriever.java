package com.garrarix.owtools.studio.corbaconnector.dispcfg;

import java.io.File;
import java.util.Vector;

/**
*
* FileRetriever class is used to retrieve qcd files from the
* source directory
*
*/
public class FileRetriever {
    String javaDirPath = "";
	String classpathtest = "";

    Vector vr = new Vector();

   /*
	 * recursively traverse the directory and pick up the qcd files
	 * @ param cld directory to search
	 *
	 */
	public void searchDirectory(String cld)
	{
		   String trFiles[] = (new File(cld)).list();
		   // list() returns null when cld is not a directory or cannot be read.
		   if (trFiles == null) return;
		   for (int j = 0; j < trFiles.length; j++){
			   if ((new File(cld + File.separator + trFiles[j])).isDirectory()){
					searchDirectory(cld+File.separator+trFiles[j]);
			   }
		   if(trFiles[j].endsWith(".qcd")) {
		    String qcdNameWithPath = cld+File.separator+trFiles[j];
		    vr.addElement(qcdNameWithPath);
		   }
       }
	   }
    //Constructor takes java directory path
    public FileRetriever(String string) {
		javaDirPath = string;
	}
	/**
	*
	* getQCDFiles method returns the qcd file paths
	* present in the source directory, or null if there are none.
	*
	*/

   public Vector getQCDFiles()
   {

       // Top-level entries are handled here and subdirectories through searchDirectory; both add to
       // the same vr, so results build up across calls.
       String files[] = (new File(javaDirPath)).list();
       // A path that is not a readable directory gives null, the same result as finding no files.
       if (files == null) return null;
       for (int i = 0; i < files.length; i++)
       {
           if ((new File(javaDirPath +File.separator + files[i])).isDirectory())
           {
               searchDirectory(javaDirPath+File.separator+files[i]);
           // recursively calls the searchDirectory function defined in this class
           }
          if (files[i].endsWith(".qcd"))
           {
             String qcdfileNameWithPath = javaDirPath+File.separator+files[i];
             vr.addElement(qcdfileNameWithPath);
           }
		   // archives are not searched
		   if(files[i].endsWith(".zip"))
		   {
		   }
		 if (files[i].endsWith(".jar"))
		 {
		 }
       }
		// Returns null rather than an empty vector, so callers must check for null.
		if(vr.size() == 0) return null;
        //this method returns fully qualified qcd file paths-
        //source directory structure will be maintained to get this value
       return vr;
   }
}
