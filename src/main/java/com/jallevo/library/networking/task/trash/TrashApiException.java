/*
 * An ApiException that also carries the trash items the server reported as failed. It is built
 * from a binary response by reading the error message, the result code and, through a
 * TrashFolderBinaryParser, the faileditems list.
 */
package com.jallevo.library.networking.task.trash;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.networking.api.ApiException;

import java.util.List;
import java.util.Map;

public class TrashApiException extends ApiException {


  /**
   * Never null when built through fromBinapiResponse, because the parser returns an empty list
   * when the response has no faileditems.
   */
  public final List<PCFile> failedItems;

  TrashApiException(String message, int code, List<PCFile> failedItems) {
    super(code, message);
    this.failedItems = failedItems;
  }

  static TrashApiException fromBinapiResponse(Map<String, Object> resp, TrashFolderBinaryParser parser)
          throws NoSuchFieldException {
    String message = (String) resp.get("error");
    int result = (int) ((Long) resp.get("result")).longValue();
    List<PCFile> failedItems = parser.parseFailedItems();
    return new TrashApiException(message, result, failedItems);
  }

}
