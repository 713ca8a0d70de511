/*
 * Implements the trash operations over the binary protocol. Each call builds an argument table,
 * opens a fresh connection from the injected factory, sends one command and closes the connection
 * in a finally block, whether it returns or throws. Listing and restoring pass the response to
 * TrashFolderBinaryParser to detect failure. Restore turns restriction and over-quota results into
 * a TrashApiException carrying the failed items, while clearing reads the result code directly.
 */
package com.jallevo.library.networking.task.trash;

import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

public class TrashFolderBinaryApi implements TrashFolderApi {

  private static final String KEY_ENCRYPTED = "encrypted";
  private static final String COMMAND_TRASH_LIST = "trash_list";
  private static final String COMMAND_TRASH_RESTORE = "trash_restore";
  private static final String COMMAND_TRASH_CLEAR = "trash_clear";

  private PCloudApiFactory pcApiFactory;

  @Inject
  public TrashFolderBinaryApi(PCloudApiFactory pcApiFactory) {
    this.pcApiFactory = pcApiFactory;
  }

  @Override
  public PCFile trashList(String token, long folderId) throws IOException, ApiException {
    Hashtable<String, Object> args = new Hashtable<>();
    args.put("auth", token);
    args.put("folderid", folderId);
    args.put("iconformat", "id");
    args.put("timeformat", "timestamp");
    args.put(KEY_ENCRYPTED, 0);

    // A new connection per call; the finally below closes it on every exit path, including thrown
    // exceptions.
    PCloudAPI api = pcApiFactory.createConnection();
    try {
      Map<String, Object> resp = api.sendCommand(COMMAND_TRASH_LIST, args);
      try {
        TrashFolderBinaryParser parser = new TrashFolderBinaryParser(resp);
        if (!parser.isQuerySuccesfull()) {
          throw ApiException.fromBinapiResponse(resp);
        }
        return parser.parseFolder();
      } catch (NoSuchFieldException noSuchFieldException) {
        // A response missing an expected field is reported as an ApiException with the UNKNOWN
        // code instead of passing NoSuchFieldException to callers.
        throw new ApiException(ErrorCodes.UNKNOWN, "Error while parsing");
      }
    } finally {
      api.close();
    }
  }

  @Override
  public void trashRestore(String token, PCFile fileForRestore) throws IOException, ApiException {
    Hashtable<String, Object> args = new Hashtable<>();
    args.put("auth", token);
    // Folders are addressed by folderid and files by fileid; only one of the two is sent.
    if (fileForRestore.isFolder) {
      args.put("folderid", fileForRestore.folderId);
    } else {
      args.put("fileid", fileForRestore.fileId);
    }
    args.put("iconformat", "id");
    args.put("timeformat", "timestamp");
    args.put(KEY_ENCRYPTED, 0);

    PCloudAPI api = pcApiFactory.createConnection();
    try {
      Map<String, Object> resp = api.sendCommand(COMMAND_TRASH_RESTORE, args);
      try {
        TrashFolderBinaryParser parser = new TrashFolderBinaryParser(resp);
        if (!parser.isQuerySuccesfull()) {
          long result = parser.getResultCode();
          if(result == ErrorCodes.RESTORE_RESTRICTED || result == ErrorCodes.USER_OVER_QUOTA){
            // these results carry the list of items that could not be restored
            throw TrashApiException.fromBinapiResponse(resp, parser);
          }
          // Any other failure code becomes a plain ApiException without failed items.
          throw ApiException.fromBinapiResponse(resp);
        }
      } catch (NoSuchFieldException noSuchFieldException) {
        throw new ApiException(ErrorCodes.UNKNOWN, "Error while parsing");
      }
    } finally {
      api.close();
    }
  }

  @Override
  public void trashClear(String token, PCFile fileForPurge) throws IOException, ApiException {
    Hashtable<String, Object> args = new Hashtable<>();
    args.put("auth", token);
    if (fileForPurge.isFolder) {
      args.put("folderid", fileForPurge.folderId);
    } else {
      args.put("fileid", fileForPurge.fileId);
    }
    args.put("iconformat", "id");
    args.put("timeformat", "timestamp");
    args.put(KEY_ENCRYPTED, 0);

    PCloudAPI api = pcApiFactory.createConnection();
    try {
      Map<String, Object> resp = api.sendCommand(COMMAND_TRASH_CLEAR, args);
      // A response without a result field is read as 9001, which is non-zero and so raises an
      // ApiException below.
      int resultCode = PCloudAPI.resultOptLongOrDefault(
              resp,
              "result",
              9001L)
              .intValue();
      if (resultCode != 0) {
        throw ApiException.fromBinapiResponse(resp);
      }
    } finally {
      api.close();
    }
  }

}
