/*
 * Turns a listuploadlinks response into PCUploadLink objects. parseUploadLinks reads the
 * uploadlinks array from the response held by the base parser and passes each entry to
 * parseUploadLink. That method fills one link and throws InputMismatchException when a required
 * field is absent, and such entries are skipped rather than ending the whole list. The file
 * metadata of each link is converted by the inherited parseFile.
 */
package com.jallevo.abstraction.networking.tasks.listuplinks;

import com.jallevo.holders.PCUploadLink;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudAPIDebug;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.Map;

public class PCListUploadLinksBinaryParser extends PCAllDiffBinaryParser {

	public PCListUploadLinksBinaryParser(Object response) {
		super(response);
	}
	
	/**
	 * The required fields are uploadlinkid, link, comment, code and metadata; files, space,
	 * expires, maxspace and maxfiles are optional and leave the holder's field untouched when
	 * absent. For example, an entry that lacks comment throws before code is read.
	 */
	public PCUploadLink parseUploadLink(Object linkData) {
		PCUploadLink upLink = new PCUploadLink();
		
		Long linkid = PCloudAPI.resultOptLong(linkData, "uploadlinkid");
		if (linkid != null) {
			upLink.linkid = linkid;
		} else {
			throw new InputMismatchException("No uploadlinkid found");
		}
		
		String link = PCloudAPI.resultOptString(linkData, "link");
		if (link != null) {
			upLink.link = link;
		} else {
			throw new InputMismatchException("No link found");
		}

		String comment = PCloudAPI.resultOptString(linkData, "comment");
		if (comment != null) {
			upLink.comment = comment;
		} else {
			throw new InputMismatchException("No comment found");
		}
		
		String code = PCloudAPI.resultOptString(linkData, "code");
		if (code != null) {
			upLink.code = code;
		} else {
			throw new InputMismatchException("No code found");
		}
		
		Long files = PCloudAPI.resultOptLong(linkData, "files");
		if (files != null) {
			upLink.files = files;
		} 

		Long space = PCloudAPI.resultOptLong(linkData, "space");
		if (space != null) {
			upLink.space = space;
		} 

		Long expires = PCloudAPI.resultOptLong(linkData, "expires");
		if (expires != null) {
			upLink.expires = expires;
		} 

		Long maxspace = PCloudAPI.resultOptLong(linkData, "maxspace");
		if (maxspace != null) {
			upLink.maxspace = maxspace;
		}
		
		Long maxfiles = PCloudAPI.resultOptLong(linkData, "maxfiles");
		if (maxfiles != null) {
			upLink.maxfiles = maxfiles;
		}
		
		Map<String,Object> metadata = PCloudAPI.resultOptMap(linkData, "metadata");
		if (metadata != null) {
			try {
				// A NoSuchFieldException from parseFile is only printed, so the link is still
				// returned with file left unset.
				upLink.file = parseFile(metadata);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		} else {
			throw new InputMismatchException("No metadata found");
		}
		
		return upLink;
	}
	
	public ArrayList<PCUploadLink> parseUploadLinks() {
		
		PCloudAPIDebug.print(this.response);
		
		ArrayList<PCUploadLink> downLinks = new ArrayList<PCUploadLink>();
		
		Object[] links = PCloudAPI.resultOptArray(this.response, "uploadlinks");
		
		if (links != null) {
			for (Object linkData : links) {
				try {
					PCUploadLink downLink = parseUploadLink(linkData);
					downLinks.add(downLink);
				} catch (InputMismatchException ex) {
					continue;
				}
			}
		} else {
			// A missing uploadlinks array yields null, while an array whose entries all fail
			// yields an empty list.
			downLinks = null;
		}
		
		return downLinks;
	}
}
