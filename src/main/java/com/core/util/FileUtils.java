package com.core.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Files and folders by path or File.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean exists(String filePath) {
        return isFileExists(filePath);
    }

    public static boolean isDir(File file) {
        return file != null && file.isDirectory();
    }

    public static boolean isDir(String dirPath) {
        return isDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * The folder's path ending in a separator, after making sure the folder exists; callers append
     * file names to it.
     */
    public static String getDirPath(File dir) {
        createOrExistsDir(dir);
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The last path segment of a path or URL.
     */
    public static String getFileName(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        int index = filePath.lastIndexOf('/');
        return index == -1 ? filePath : filePath.substring(index + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    /**
     * The extension without dot, "" when the name has none.
     */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    /**
     * The type by extension, lower case (e.g. "jpg").
     */
    public static String getFileType(String filePath) {
        return getFileExtension(filePath).toLowerCase(Locale.US);
    }

    public static long getFileLastModified(String filePath) {
        File file = getFileByPath(filePath);
        return file == null ? -1 : file.lastModified();
    }

    /**
     * Size in bytes of a file or, for a folder, of everything in it.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getFileSize(String filePath) {
        return getFileSize(getFileByPath(filePath));
    }

    /**
     * The summed size of files and folders, e.g. "1.25MB".
     */
    public static String getFormattedSize(File... files) {
        long size = 0;
        for (File file : files) {
            size += getFileSize(file);
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return !file.exists() || file.delete();
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    public static boolean deleteFile(String filePath) {
        return delete(filePath);
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        return deleteAllInDir(dir) && dir.delete();
    }

    public static boolean deleteDir(String dirPath) {
        return deleteDir(getFileByPath(dirPath));
    }

    public static boolean deleteAllInDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return dir != null && !dir.exists();
        }
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                ok &= delete(file);
            }
        }
        return ok;
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    /**
     * Renames in the same folder; false when the new name is taken.
     */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.isEmpty()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    /**
     * Copies a file, replacing the destination.
     */
    public static boolean copyFile(File src, File dest) {
        if (src == null || !src.isFile() || !createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] readFileBytes(String filePath) {
        File file = getFileByPath(filePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeBytes(String filePath, byte[] bytes) {
        if (bytes == null || !createOrExistsFile(filePath)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String filePath, byte[] bytes) {
        return writeBytes(filePath, bytes);
    }

    // The document kinds the print engine tells apart.

    public static boolean isPdfType(String extension) {
        return "pdf".equalsIgnoreCase(extension);
    }

    public static boolean isPptType(String extension) {
        return "ppt".equalsIgnoreCase(extension) || "pptx".equalsIgnoreCase(extension);
    }

    /**
     * Appends each byte array to the file in turn.
     */
    public static boolean writeFile(String filePath, List<byte[]> byteArrays) {
        if (byteArrays == null || !createOrExistsFile(filePath)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(filePath, true)) {
            for (byte[] bytes : byteArrays) {
                out.write(bytes);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // A document opened with or shared to the app: the file behind its uri.

    /**
     * The file of a file or media store uri; any other uri (another app's stream) is copied into the
     * app's "shared" folder under its name, with the suffix added when the name has no extension.
     * null when the uri can't be read.
     */
    public static String uriToPath(Uri uri, String suffix) {
        String path = uriToPath(uri);
        if (isFileExists(path)) {
            return path;
        }
        ContentResolver resolver = Utils.getApp().getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "shared" : uri.getLastPathSegment();
        }
        name = new File(name).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "shared";
        }
        if (suffix != null && !suffix.isEmpty() && !name.contains(".")) {
            name += "." + suffix;
        }
        File file = new File(new File(Utils.getApp().getFilesDir(), "shared"), name);
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || !createOrExistsFile(file)) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // The file behind a picture's uri.

    /**
     * The path of a file uri, or the media store's file path of a content uri; null when unknown.
     */
    public static String uriToPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = Utils.getApp().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // Document kinds by extension (without the dot, any case) under the names the document screens
    // call, where "extra" kinds are listed only when PrinterUtils.isSettingLegal(); and the size limit
    // of a document.

    /**
     * The largest document the document print takes, 50 MB.
     */
    public static final long MAX_DOCUMENT_SIZE = 50L * 1024 * 1024;

    private static boolean isExtension(String extension, String... kinds) {
        for (String kind : kinds) {
            if (kind.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTxtFile(String extension) {
        return isExtension(extension, "txt");
    }

    public static boolean isPdfFile(String extension) {
        return isPdfType(extension);
    }

    public static boolean isDocFile(String extension) {
        return isExtension(extension, "doc");
    }

    public static boolean isDocxFile(String extension) {
        return isExtension(extension, "docx");
    }

    public static boolean isXlsFile(String extension) {
        return isExtension(extension, "xls");
    }

    public static boolean isXlsxFile(String extension) {
        return isExtension(extension, "xlsx");
    }

    public static boolean isPptFile(String extension) {
        return isExtension(extension, "ppt");
    }

    public static boolean isPptxFile(String extension) {
        return isExtension(extension, "pptx");
    }

    public static boolean isWordType(String extension) {
        return isDocFile(extension) || isDocxFile(extension);
    }

    /**
     * Word templates and macro documents.
     */
    public static boolean isExtraWordType(String extension) {
        return isExtension(extension, "dot", "dotx", "docm", "dotm");
    }

    public static boolean isTxtType(String extension) {
        return isTxtFile(extension);
    }

    public static boolean isExcelType(String extension) {
        return isXlsFile(extension) || isXlsxFile(extension);
    }

    /**
     * Excel templates and macro workbooks.
     */
    public static boolean isExtraExcelType(String extension) {
        return isExtension(extension, "xlsm", "xlt", "xltx", "xltm");
    }

    /**
     * PowerPoint shows, templates and macro presentations.
     */
    public static boolean isExtraPptType(String extension) {
        return isExtension(extension, "pps", "ppsx", "pptm", "pot", "potx");
    }

    /**
     * A readable file that is neither hidden nor an office lock file ("~$name").
     */
    public static boolean isFileValid(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.isFile() && file.canRead()
                && !file.getName().startsWith(".") && !file.getName().startsWith("~$");
    }

    /**
     * Whether the file is within {@link #MAX_DOCUMENT_SIZE}; a missing file has size 0.
     */
    public static boolean isFileSizeAllowed(String filePath) {
        return getFileSize(filePath) <= MAX_DOCUMENT_SIZE;
    }
}
