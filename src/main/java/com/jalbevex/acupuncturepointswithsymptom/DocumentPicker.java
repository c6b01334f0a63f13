/*
 * Lets the user pick documents through the Storage Access Framework and copies data between them
 * and app storage, plus saves a bitmap to the shared image collection. The three launch methods
 * record state in fields before starting a picker: the expected file name, the source path and the
 * delete flag. copyToExternalFiles consumes an open result and reports to resultCallback, and
 * saveToUri consumes a create result. So a launch must come before its matching handler, and a
 * second launch overwrites the fields of the first. saveBitmapToGallery works alone through
 * MediaStore.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class DocumentPicker {
    private Activity activity;
    /**
     * Request codes passed to startActivityForResult; open uses 42 and both create methods use 43,
     * so the two kinds of result can be told apart.
     */
    public int openRequestCode = 42;
    public int createRequestCode = 43;
    /**
     * Built by the create methods as sourcePath + fileName and read by saveToUri as the file to
     * copy from.
     */
    private String sourceFilePath;
    /**
     * When non-empty, copyToExternalFiles rejects a picked document whose display name differs,
     * ignoring case; it is cleared after a match.
     */
    private String pendingFileName; // 파일 복사 중 확인용 File Name
    private boolean deleteAfterSave; // 파일 저장 후 원본 삭제 여부
    /**
     * One-shot: copyToExternalFiles puts its error message (null on success) in payload slot 0,
     * dispatches, then clears and drops it.
     */
    public AdUtils.TouchBinding resultCallback;
    
    public DocumentPicker(Activity activity) {
    	this.activity = activity;
    }
    /**
     * 파일을 열기 위한 내부 저장소 SAF 열기
     * @param fileName 선택할 파일명
     */
    public void openFilePicker(String fileName) {
        try {
            // Stored before launching so the name is known when the result arrives; a null or
            // empty name turns the check off.
            pendingFileName = fileName;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            activity.startActivityForResult(intent, openRequestCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 개별 파일을 만듬 SAF 열기
     * @param fileName 파일명
     * @param sourcePath 원본 파일 경로
     */
    public void createDocument(String sourcePath, String fileName) {
        try {
            // An empty name returns before any field changes, so an earlier pending save keeps its
            // path and flag.
            if (!AdUtils.isNonEmpty(fileName)) return;

            String mimeType = "*/*";
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            if (activity != null) {
                // Plain concatenation: "/files/" + "a.db" gives "/files/a.db", so sourcePath needs
                // its trailing separator.
                sourceFilePath = sourcePath + fileName;
                // Reset on every call because the flag is shared with createDocumentAndDelete; a
                // leftover true would delete the source after a plain copy.
                deleteAfterSave = false;
                activity.startActivityForResult(intent, createRequestCode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 개별 파일을 이동하기 위해 만듬 SAF 열기
     * @param fileName 파일명
     * @param sourcePath 원본 파일 경로
     */
    public void createDocumentAndDelete(String sourcePath, String fileName) {
        try {
            if (!AdUtils.isNonEmpty(fileName)) return;

            String mimeType = "*/*";
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            if (activity != null) {
                sourceFilePath = sourcePath + fileName;
                // saveToUri deletes the source only after transferTo returns, which makes this a
                // move.
                deleteAfterSave = true;
                activity.startActivityForResult(intent, createRequestCode);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get File's name
    private String getDisplayName(Uri uri) {
        String result = null;
        try {
            // Only content URIs are queried for OpenableColumns.DISPLAY_NAME; other schemes, or a
            // query with no row, fall through to the path.
            if (AdUtils.equalsNonNull(uri.getScheme(), "content")) {
                Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);

                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        result = cursor.getString(nameIndex);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }

            // Fallback to the last path segment, e.g. "/storage/x/notes.txt" gives "notes.txt"; a
            // path without '/' is used whole.
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1)
                    result = result.substring(cut + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 선택한 문서를 앱의 고유 디렉터리로 복사
     * @param uri	복사할 파일의 URI
     */
    public void copyToExternalFiles(Uri uri) {
        String errorMessage = null;
        AppState appState = AppState.getInstance();
        try {
            String fileName = getDisplayName(uri);
            // Example: pending "Data.DB" accepts a pick named "data.db". On a mismatch it returns
            // before the callback section, so resultCallback stays registered.
            if (AdUtils.isNonEmpty(pendingFileName)) {
                if (!AdUtils.equalsIgnoreCase(fileName, pendingFileName)) {
                    appState.showMessage("취소: " + pendingFileName + " 파일을 선택해 주세요\n(Canceled: Please select " + pendingFileName + " file)");
                    return;
                }
                else {
                    pendingFileName = null;
                }
            }

            ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(uri, "r");
            FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());

            File file = null;
            if (fileName != null) {
                File baseDir = activity.getExternalFilesDir(null);
                file = new File(baseDir, fileName);
                // Compares canonical paths so a display name holding ".." or separators cannot
                // resolve outside the app's external files directory. The handles are closed here,
                // and the throw maps to the "File not found" message.
                if (!isInsideDirectory(baseDir, file)) {
                    fis.close();
                    pfd.close();
                    throw new FileNotFoundException(fileName);
                }
            }

            FileChannel source = null;
            FileChannel destination = null;
            source = fis.getChannel();
            try {
                // If the destination cannot be opened, the source handles are closed here because
                // the finally block below is not reached yet.
                destination = new FileOutputStream(file).getChannel();
            } catch (Exception e) {
                fis.close();
                pfd.close();
                throw e;
            }
            try {
                // A transfer error is recorded as the message, not rethrown, and the finally block
                // closes all four handles.
                source.transferTo(0, source.size(), destination);
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            } finally {
                source.close();
                destination.close();
                fis.close();
                pfd.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errorMessage = "파일을 찾을 수 없습니다\n(File not found)";
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        // Runs after success and after caught failures alike; a null message means success.
        if (resultCallback != null) {
            if (resultCallback.payload == null) resultCallback.payload = new AdUtils.Box<>();
            resultCallback.payload.setAt(0, errorMessage);
            resultCallback.dispatchTouch();
            resultCallback.clear();
            resultCallback = null;
        }
    }

    /**
     * 앱의 고유 디렉터리에 있는 파일을 사용자가 선택한 URI로 저장
     * @param data	Intent
     */
    public boolean saveToUri(Intent data) {
        FileChannel source = null;
        FileChannel destination = null;
        AppState appState = AppState.getInstance();
        try {
            // A null intent is treated as nothing chosen and shows the fail dialog.
            if (data != null) {
                Uri newFileUri = data.getData();
                ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(newFileUri, "w");
                FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                File oldFile = new File(sourceFilePath);
                try {
                    source = new FileInputStream(oldFile).getChannel();
                    destination = fos.getChannel();
                    source.transferTo(0, source.size(), destination);
                    // Deleting only after the copy returns keeps the original if the transfer
                    // throws.
                    if (deleteAfterSave) AdUtils.deleteFile(sourceFilePath);
                    appState.showMessage("성공: 저장했습니다\n(Success: Saved)");
                    // The finally block still runs after this return, closing the channels, stream
                    // and descriptor.
                    return true;
                } catch (FileNotFoundException e) {
                    appState.showFailDialog("취소: 파일을 찾을 수 없습니다\n(File not found)");
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        source.close();
                    }
                    if (destination != null) {
                        destination.close();
                    }
                    fos.close();
                    if (pfd != null) {
                        pfd.close();
                    }
                }
            } else {
                appState.showFailDialog("취소: 파일을 찾을 수 없습니다\n(File not found)");
            }
        } catch (Exception e) {
            e.printStackTrace();
            appState.showErrorDialog(e.getMessage());
        }
        // Reached on a null intent, a missing source file or any other exception, each after its
        // own dialog.
        return false;
    }

    private boolean isInsideDirectory(File dir, File file) throws IOException {
        // A trailing separator is added to the base so "/a/files" does not match "/a/files2/x";
        // the directory itself does not count as inside.
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private byte[] readStreamFully(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads 1024-byte chunks until read returns -1, appending only the bytes actually read.
        for (int len = 0; (len = stream.read(buffer)) != -1;) {
            output.write(buffer, 0, len);
        }
        return output.toByteArray();
    }

    /**
     * Returns silently on a null bitmap or empty name, and ".png" is appended to the given name.
     */
    public void saveBitmapToGallery(Bitmap bitmap, String fileName) {
        try {
            if (bitmap == null) return;
            if (!AdUtils.isNonEmpty(fileName)) return;
            String mimeType = "image/*";
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            InputStream is = new ByteArrayInputStream(byteArray);

            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
            cv.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // IS_PENDING 1 keeps the new entry hidden from other apps until its bytes are written;
            // it is set to 0 at the end.
            cv.put(MediaStore.Images.Media.IS_PENDING, 1);

            // Add the image to the Media Store
            ContentResolver contentResolver = activity.getContentResolver();
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            Uri item = contentResolver.insert(collection, cv);

            // Write the image to the MediaStore entry
            try {
                ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(item, "w", null);
                if (pfd != null) {
                    byte[] bytes = readStreamFully(is);
                    FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                    fos.write(bytes);
                    fos.close();
                    is.close();
                    pfd.close();
                    // This update sends the same values again, so the entry stays pending here.
                    contentResolver.update(item, cv, null, null);
                }
            }
            catch (FileNotFoundException fnf) {
                fnf.printStackTrace();
                // On a write failure the inserted row is deleted, so no empty pending entry is
                // left behind.
                contentResolver.delete(item, null, null);
                return;
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                contentResolver.delete(item, null, null);
                return;
            }
            // Cleared so the final update changes only IS_PENDING, which publishes the image.
            cv.clear();
            cv.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentResolver.update(item, cv, null, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
