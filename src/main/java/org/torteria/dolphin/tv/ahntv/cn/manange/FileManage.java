/*
 * Static helpers for reading, writing, creating and deleting files under one app folder on
 * external storage. init builds that folder as external storage / package name / 908second and
 * must run before the other methods. Those methods resolve their names against it, and until init
 * runs PROJECT_PATH is null. deleteDir and deleteDirWihtFile take paths of their own and are not
 * tied to that folder.
 */
package org.torteria.dolphin.tv.ahntv.cn.manange;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManage {
    private static String BASE_PATH = "908second";
    /**
     * Root that every relative name here is resolved against; it is set only by init.
     */
    private static File PROJECT_PATH;
    private static File baseFolder;

    private FileManage() {
    }

    public static String getFileBasePath() {
        return PROJECT_PATH.getAbsolutePath();
    }

    /**
     * mkdirs also creates any missing parent, and each level is created only when absent, so
     * calling init again changes nothing when the folders exist.
     */
    public static void init(Context context) {
        baseFolder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!baseFolder.exists()) {
            baseFolder.mkdirs();
        }
        PROJECT_PATH = new File(baseFolder, BASE_PATH);
        if (!PROJECT_PATH.exists()) {
            PROJECT_PATH.mkdirs();
        }
    }

    /**
     * Returns the File even when createNewFile fails; the IOException is only printed.
     */
    public static File creatSDFile(String fileName) {
        File file = new File(PROJECT_PATH, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static File creatSDDir(String dirName) {
        File dir = new File(PROJECT_PATH, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(PROJECT_PATH, fileName);
        return file.exists();
    }

    public static String getAbsolutePath(String fileName) {
        File file = new File(PROJECT_PATH, fileName);
        return file.getAbsolutePath();
    }

    public static File getFile(String fileName) {
        return new File(PROJECT_PATH, fileName);
    }

    public static File getFile(String dirName, String fileName) {
        // Joins dirName under the root as a path string, so dirName may hold separators. For
        // example, "a/b" with "c.txt" gives root/a/b/c.txt.
        return new File(PROJECT_PATH + File.separator + dirName, fileName);
    }

    public static String readFile(String filePath) {
        try {
            File file = new File(PROJECT_PATH, filePath);
            FileInputStream in = new FileInputStream(file);
            // The buffer size comes from available(), and the whole file is taken in one read. The
            // bytes are decoded with the platform default charset, and any exception returns null.
            byte[] buffer = new byte[in.available()];
            in.read(buffer); //将文件中的数据到读取到buffer
            String content = new String(buffer);
            System.out.println("读取成功：" + content);
            in.close();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any existing content, because FileOutputStream opens without append. Missing parent
     * folders are not created, so such a path returns false.
     */
    public static boolean writeFile(String filePath, String content) {
        try {
            File file = new File(PROJECT_PATH, filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes());
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean delete(File file) {
        boolean result = false;
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * Resolves filePath under the root. Returns false when the file is absent or could not be
     * deleted.
     */
    public static boolean delete(String filePath) {
        try {
            return delete(new File(PROJECT_PATH, filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteDir(String dirPath) {
        File dir = new File(dirPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Deletes depth-first: first the files, then each subfolder recursively, then the folder
     * itself, which can only go once it is empty.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    public static boolean rename(File oldName, File newName) {
        return oldName.renameTo(newName);
    }
}
