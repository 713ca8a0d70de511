/*
 * Declares batch file and folder actions as remote calls. Each method takes a list of request
 * objects as the request body and returns an RxJava Observable of the response, and its @Method
 * value names the remote method. FileOperationsModule gets the implementation from
 * ApiComposer.compose, which receives this interface's annotations.
 */
package com.jallevo.file;

import com.jallevo.networking.api.Method;
import com.jallevo.networking.api.RequestBody;
import com.jallevo.networking.request.CopyFileRequest;
import com.jallevo.networking.request.CopyFolderRequest;
import com.jallevo.networking.request.DeleteFileRequest;
import com.jallevo.networking.request.DeleteFolderRequest;
import com.jallevo.networking.request.MoveAndRenameFileRequest;
import com.jallevo.networking.request.MoveAndRenameFolderRequest;
import com.jallevo.networking.request.MoveFileRequest;
import com.jallevo.networking.request.MoveFolderRequest;
import com.jallevo.networking.request.RenameFileRequest;
import com.jallevo.networking.request.RenameFolderRequest;
import com.jallevo.networking.response.FileApiResponse;
import com.jallevo.networking.response.IdApiResponse;

import java.io.IOException;
import java.util.List;

import rx.Observable;

public interface FileActionsApi {

    /**
     * The copy calls return FileApiResponse and declare IOException, as the rename family does;
     * the delete calls do not declare it.
     */
    @Method("copyfile")
    Observable<FileApiResponse> copyFiles(@RequestBody List<CopyFileRequest> requests) throws IOException;

    @Method("copyfolder")
    Observable<FileApiResponse> copyFolders(@RequestBody List<CopyFolderRequest> requests) throws IOException;

    /**
     * deleteFiles and deleteFoldersRecursive return IdApiResponse, but plain deleteFolders returns
     * FileApiResponse, so callers read a different response type for each delete call.
     */
    @Method("deletefile")
    Observable<IdApiResponse> deleteFiles(@RequestBody List<DeleteFileRequest> requests);

    @Method("deletefolder")
    Observable<FileApiResponse> deleteFolders(@RequestBody List<DeleteFolderRequest> requests);

    @Method("deletefolderrecursive")
    Observable<IdApiResponse> deleteFoldersRecursive(@RequestBody List<DeleteFolderRequest> requests);

    /**
     * Move, rename and move-and-rename for files all target the same "renamefile" method and
     * differ only in their request type; the three folder variants likewise share "renamefolder".
     */
    @Method("renamefile")
    Observable<FileApiResponse> moveAndRenameFiles(@RequestBody List<MoveAndRenameFileRequest> requests) throws IOException;

    @Method("renamefolder")
    Observable<FileApiResponse> moveAndRenameFolders(@RequestBody List<MoveAndRenameFolderRequest> requests) throws IOException;

    @Method("renamefile")
    Observable<FileApiResponse> moveFiles(@RequestBody List<MoveFileRequest> requests) throws IOException;

    @Method("renamefolder")
    Observable<FileApiResponse> moveFolders(@RequestBody List<MoveFolderRequest> requests) throws IOException;

    @Method("renamefile")
    Observable<FileApiResponse> renameFiles(@RequestBody List<RenameFileRequest> requests) throws IOException;

    @Method("renamefolder")
    Observable<FileApiResponse> renameFolders(@RequestBody List<RenameFolderRequest> requests) throws IOException;

}
