/*
 * Converts a decoded list-folder response into a PCFile tree. The two parseFolder methods reject
 * an item explicitly marked as a non-folder, then delegate to parseFile. parseFile reads the
 * required metadata and throws NoSuchFieldException on the first missing field. It copies optional
 * fields only when present and recurses into any contents array, adding each child to its parent's
 * files list.
 */
package com.jallevo.abstraction.networking.tasks.listfolder;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;

public class PCListfolderBinaryParser extends BaseBinaryParser{

    public static final String TAG ="PCListfolderBinaryParser";

    public PCListfolderBinaryParser(Object respons){
         super(respons, BaseApplication.getInstance().getErrorHandler());
    }

    /**
     * Parses the whole response held by the base parser; an absent isfolder flag passes, and only
     * an explicit false is rejected.
     */
    public PCFile parseFolder() throws NoSuchFieldException{
        Boolean isFolder = PCloudAPI.resultOptBoolean(response,"isfolder");
        if(isFolder != null && isFolder == false)
            throw new NoSuchFieldException("Incorrect data exception : listed item has isfolder false");
        return parseFile(response);
    }

    /**
     * Applies the same check to a node the caller supplies instead of the stored response.
     */
    public PCFile parseFolder(Object Folder) throws NoSuchFieldException {
        Boolean isFolder = PCloudAPI.resultOptBoolean(Folder,"isfolder");
        if(isFolder != null && isFolder == false)
            throw new NoSuchFieldException("suplied folder is not folder or does not have is folder field at all");
        return parseFile(Folder);
    }

    /**
     * Fields are read in a fixed order, and the first absent required one aborts the whole parse,
     * including the parent when this runs for a child. For example, a node with a name and a
     * folderid but no icon throws at the icon check, and nothing is returned.
     */
    protected PCFile parseFile(Object content) throws NoSuchFieldException {
        SLog.d(TAG,"parseFile: "+content);
        Boolean isFolder = PCloudAPI.resultOptBoolean(content, "isfolder");
        // A missing isfolder flag is treated as a folder, so such a node must then carry folderid
        // rather than fileid.
        if (isFolder == null) isFolder = true;
        String name = PCloudAPI.resultOptString(content, "name");
        if (name == null) throw new NoSuchFieldException("No name field provided!");
        PCFile currentFile = new PCFile(name, isFolder);
        // Only one kind of id is required: folderid for folders and fileid for files; the other is
        // not set here.
        if (isFolder) {
            Long folderid = PCloudAPI.resultOptLong(content, "folderid");
            if (folderid == null) throw new NoSuchFieldException("No folderid field provided!");
            currentFile.folderId = folderid;
        } else {
            Long fileid = PCloudAPI.resultOptLong(content, "fileid");
            if (fileid == null) throw new NoSuchFieldException("No folderid field provided!");
            currentFile.fileId = fileid;
        }
        Long icon = PCloudAPI.resultOptLong(content, "icon");
        if (icon == null) throw new NoSuchFieldException("No icon field provided!");
        currentFile.icon = icon;
        Boolean ismine = PCloudAPI.resultOptBoolean(content, "ismine");
        if (ismine == null) throw new NoSuchFieldException("No isMine field provided!");
        currentFile.isMine = ismine;
        Long created = PCloudAPI.resultOptLong(content, "created");
        if (created == null) throw new NoSuchFieldException("No created field provided!");
        currentFile.created = created;
        Long modified = PCloudAPI.resultOptLong(content, "modified");
        if (modified == null) throw new NoSuchFieldException("No modified field provided!");
        currentFile.modified = modified;
        currentFile.id = PCloudAPI.resultOptString(content, "id");
        if (currentFile.id == null) throw new NoSuchFieldException("No id field provided!");
        Boolean thumb = PCloudAPI.resultOptBoolean(content, "thumb");
        if (thumb == null) throw new NoSuchFieldException("No thumb field provided!");
        currentFile.thumb = thumb;
        Boolean isshared = PCloudAPI.resultOptBoolean(content, "isshared");
        if (isshared == null) throw new NoSuchFieldException("No isShared field provided!");
        currentFile.isShared = isshared;
        // Content type is stored even when it is null, unlike the required fields above.
        currentFile.contentType = PCloudAPI.resultOptString(content, "contenttype");
	// From here every field is optional: each is copied only when present, and otherwise PCFile
	// keeps its own value.
	Long size = PCloudAPI.resultOptLong(content, "size");
	if(size!=null) currentFile.size = size;	
	Long parentfolderid = PCloudAPI.resultOptLong(content, "parentfolderid");
	if(parentfolderid!=null) currentFile.parentfolder_id = parentfolderid;
	Boolean canread = PCloudAPI.resultOptBoolean(content, "canread");
	if(canread!=null) currentFile.canRead = canread;
	Boolean canmodify = PCloudAPI.resultOptBoolean(content, "canmodify");
	if(canmodify!=null) currentFile.canModify = canmodify;
	Boolean cancreate = PCloudAPI.resultOptBoolean(content, "cancreate");
	if(cancreate!=null) currentFile.canCreate = cancreate;
	Boolean candelete = PCloudAPI.resultOptBoolean(content, "candelete");
	if(candelete!=null) currentFile.canDelete = candelete;
	Boolean canmanage = PCloudAPI.resultOptBoolean(content, "canmanage");
	if(canmanage!=null) currentFile.canManage = canmanage;
	Long category = PCloudAPI.resultOptLong(content, "category");
	if(category!=null) currentFile.category = (int) category.longValue();
        // Children are parsed with the same rules, so one bad child fails the entire listing. They
        // skip parseFolder's non-folder check, so both files and folders are accepted as children.
        Object[] contents = PCloudAPI.resultOptArray(content, "contents");
        if (contents != null) {
	   for (int i = 0; i < contents.length; i++) {		
               currentFile.files.add(parseFile(contents[i]));
	    }
        }
        SLog.d(TAG,"parseFile will return: "+currentFile);
        return currentFile;
    }
}
