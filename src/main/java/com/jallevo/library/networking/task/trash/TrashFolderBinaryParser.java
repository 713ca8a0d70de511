/*
 * Trash response parser that reuses PCAllDiffBinaryParser's file parsing, passing null as its
 * second argument, and adds reading of the faileditems array.
 */
package com.jallevo.library.networking.task.trash;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.PCAllDiffBinaryParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class TrashFolderBinaryParser extends PCAllDiffBinaryParser {

  TrashFolderBinaryParser(Object resp) {
    super(resp, null);
  }

  /**
   * Returns an unmodifiable list with each array element cast to a map and parsed by parseFile, or
   * an empty list when the response has no faileditems array.
   */
  List<PCFile> parseFailedItems() throws NoSuchFieldException {
    Object[] itemsarr = PCloudAPI.resultOptArray(response, "faileditems");
    List<PCFile> ret;
    if (itemsarr != null) {
      List<PCFile> itemsList = new ArrayList<>();
      for (int i = 0; i < itemsarr.length; ++i) {
        itemsList.add(parseFile((Map<String, Object>) itemsarr[i]));
      }
      ret = Collections.unmodifiableList(itemsList);
    } else {
      ret = Collections.emptyList();
    }

    return ret;
  }
}
