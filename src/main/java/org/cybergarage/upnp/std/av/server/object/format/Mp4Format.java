/*
 * Describes MP4 video files to the media server. An instance made without a file matches files by
 * suffix and creates a per-file instance, and that instance reports the MIME type, the UPnP class,
 * the size and the title.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import java.io.File;

import org.cybergarage.upnp.std.av.server.object.Format;
import org.cybergarage.upnp.std.av.server.object.FormatObject;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Attribute;
import org.cybergarage.xml.AttributeList;

public class Mp4Format implements Format, FormatObject {
    private File mpegFile;

    public Mp4Format() {
    }
    
    public Mp4Format(File file) {
        mpegFile = file;
    }
    
    // //////////////////////////////////////////////
    // Format
    // //////////////////////////////////////////////

    public boolean equals(File file) {
		// This overloads Object.equals rather than overriding it. It is true when the suffix from
		// Header.getSuffix starts with "mp4", a case-sensitive test, and false for a null suffix.
		String id0 = Header.getSuffix(file);
		if(id0 == null)
			return false;
		if(id0.startsWith("mp4"))
			return true;
		return false;
    }
    
    // //////////////////////////////////////////////
    // FormatObject
    // //////////////////////////////////////////////

    public FormatObject createObject(File file) {
        return new Mp4Format(file);
    }
    
    public String getMimeType() {
        return "video/mp4";
    }
    
    public String getMediaClass() {
        return "object.item.videoItem";
    }

    public AttributeList getAttributeList()
    {
        AttributeList attrList = new AttributeList();
        try {
            // On an instance made without a file this throws NullPointerException, which is
            // logged, and the method returns an empty list.
            long mpegSize = mpegFile.length();
            attrList.add(new Attribute("size", Long.toString(mpegSize)));
        }
        catch (Exception e) {
            Debug.warning(e);
        }
        return attrList;
    }

    public String getTitle() {
        // The title is the name before the last dot, so "clip.v2.mp4" gives "clip.v2", and a name
        // with no dot gives an empty title.
        String fileName = mpegFile.getName();
        int dotPos = fileName.lastIndexOf(".");
        if (dotPos < 0)
            return "";
        return fileName.substring(0,dotPos);
    }
    
    public String getCreator() {
        return "";
    }
}
