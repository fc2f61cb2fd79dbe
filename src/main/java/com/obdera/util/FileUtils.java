/*
 * Static file helpers built on java.io.File: copying, creating files and directories, renaming,
 * recursive deletion, a write probe, and writing a string with optional AES encryption. Most
 * helpers report the outcome as a boolean and print exceptions rather than throwing them;
 * createFile instead declares IOException. The external storage path is read once, when the class
 * is first loaded.
 */
package com.obdera.util;

import android.os.Environment;

import com.obdera.j.crypto.AesCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public class FileUtils {
    private static final ReentrantLock lock = new ReentrantLock();
    final static String sdcardPath;
    static {
        sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void chmod(String permission, String path) {
        try {
            String[] command = {"chmod", String.valueOf(permission), String.valueOf(path)};
            // Starts chmod as a separate process and does not wait for it or check its exit
            // status; only a failure to start the process is caught.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝文件
     *
     * @param src 来源文件
     * @param dst 目标文件
     * @return 文件是否拷贝成功
     */
    public static boolean copyFile(File src, File dst) {
        try {
            InputStream in = new FileInputStream(src);
            // FileOutputStream creates or truncates dst; a missing parent directory throws, and
            // the method returns false.
            FileOutputStream out = new FileOutputStream(dst);

            byte[] buf = new byte[1024 * 7];
            int len;
            // The loop ends when read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建文件
     *
     * @param path 目标地址
     * @return 是否创建成功
     * @throws IOException 创建异常
     */
    public static boolean createFile(String path) throws IOException {
        if (StringUtil.isNotEmptyOrNull(path)) {
            File file = new File(path);
            // An existing file also yields false, the same as an empty path, so false alone does
            // not show that creation failed.
            if (!file.exists()) {
                return file.createNewFile();
            }
        }
        return false;
    }

    /**
     * 创建文件路径
     */
    public static boolean createDir(String dir) {
        // Rejects a path whose last segment is literally "null", such as a path ending in /null;
        // an existing directory returns false.
        if (StringUtil.isNotEmptyOrNull(dir)
                && !"null".equals(dir.substring(dir.lastIndexOf("/") + 1))) {
            File file = new File(dir);
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return false;
    }

    /**
     * 删除文件，或删除目录及其下所有文件
     */
    public static void deleteRecursively(String file) {
        File root = new File(file);
        if (root.exists()) {
            if (root.isFile()) {
                // The file is first moved to its own path with the current milliseconds appended
                // and deleted under that name; if the rename fails, the delete targets a missing
                // path and the original file remains.
                File to = new File(root.getAbsolutePath() + System.currentTimeMillis());
                root.renameTo(to);
                to.delete();
            } else if (root.isDirectory()) {
                File files[] = root.listFiles();
                // listFiles returns null on an I/O error, which is treated here as an empty
                // directory.
                int len = files == null ? 0 : files.length;
                for (int i = 0; i < len; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
                // Deleting the directory fails silently if any child could not be removed.
                root.delete();
            }
        }
    }

    /**
     * 重命名文件
     *
     * @param oldFilePath 重命名之前文件路径
     * @param newFilePath 重命名之后文件路径
     * @return 重命名是否成功
     */
    public static boolean renameFile(String oldFilePath, String newFilePath) {
        if (StringUtil.isNotEmptyOrNull(oldFilePath)
                && StringUtil.isNotEmptyOrNull(newFilePath)) {
            File oldFile = new File(oldFilePath);
            File newFile = new File(newFilePath);
            return oldFile.renameTo(newFile);
        }
        return false;
    }

    public static boolean isFileWritable(String path) {
        boolean exist = false;
        if (path == null || "".equals(path)) {
            return exist;
        }
        try {
            File file = new File(path);
            // Only an existing, writable regular file passes; directories and missing paths return
            // false.
            if (file.exists() && file.canWrite() && file.isFile()) {
                // 实际在文件开头写入1024个零字节
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.seek(0);
                byte[] buff = new byte[1024];
                raf.write(buff);
                raf.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }

    public static boolean writeStringToFile(final String filePath, final String data, String aesPassword) {
        // A null or empty path or data writes nothing and returns false.
        if (StringUtil.isNotEmptyOrNull(filePath) && StringUtil.isNotEmptyOrNull(data)) {
            File file = new File(filePath);
            try {
                String realWrite = data;
                if (StringUtil.isNotEmptyOrNull(aesPassword)) {
                    // With a non-empty password, the file holds AesCipher's output instead of the
                    // plain text.
                    realWrite = AesCipher.encryptString(aesPassword, data);
                }
                // Any existing file is truncated, not appended to.
                FileOutputStream outputStream = new FileOutputStream(file);
                // getBytes with no argument uses the platform default charset.
                outputStream.write(realWrite.getBytes());
                outputStream.flush();
                outputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
