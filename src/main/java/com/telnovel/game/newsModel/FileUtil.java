/*
 * Writes bytes, text or serialized objects to files on external storage, in the app's private
 * files directory or in the directory above it, and reads serialized objects back. The path-based
 * writers build a full path, pass it through getCheckFile so the file and its parent directory
 * exist, then overwrite it. The append writers and object methods open the path directly and
 * create no directories. Every writer closes its stream in a finally block, and I/O failures are
 * logged with L.i and rethrown unchanged by all but the writeDataFilesFile methods, which pass
 * them on without logging.
 */
package com.telnovel.game.newsModel;

import android.content.Context;
import android.os.Environment;

import com.telnovel.game.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtil {
    private static final String TAG = "FileUtil---devuser";
    private static final String LINESPLIT = "\r\n";

    /**
     * SD是否存在
     */
    public static boolean IsSDExists() {
        // True only for the MEDIA_MOUNTED state, so a read-only mount or a removed card gives
        // false.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    /**
     * 监测当前程序在SD卡的根目录路径
     */
    public static String GetRootPath() {
        // Built from the external storage root with a trailing slash so file names can be appended
        // directly. It neither checks that storage is mounted nor creates the directory.
        return Environment.getExternalStorageDirectory() + "/devuser17173/";
    }

    /**
     * 创建文件 或者写文件
     * 
     * @param content 文本内容
     * @param filePath 文件路径
     */
    public static void writeFile(byte[] content, String filePath)throws Exception {
        try {
            // The file is created first if absent. FileOutputStream without append mode then
            // truncates any existing content, so each call replaces the whole file.
            File file = getCheckFile(filePath);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(content);
            } finally {
                out.close();
            }
        } catch (IOException ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 创建文件 或者写文件
     * 
     * @param content 文本内容
     * @param filePath 文件路径
     */
    public static void writeFile(String content, String filePath)throws Exception {
        // getBytes uses the platform default charset, and a null content throws
        // NullPointerException before any file is touched.
        writeFile(content.getBytes(), filePath);
    }

    /**
     * 通过append的方式写入文件
     * 
     * @param fileName 文件路径+名称
     * @param content 写入的内容
     */
    public static void  writeFileByAppend(String fileName, String content)throws Exception {
        try {
            // FileWriter in append mode creates the file if it is absent but not its directories,
            // and it encodes with the default charset.
            FileWriter writer = new FileWriter(fileName, true);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        } catch (IOException ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 通过append的方式写入一行内容
     * 
     * @param fileName 文件路径+名称
     * @param content 写入的内容
     */
    public static void  writeFileByAppendLine(String fileName, String content)throws Exception {
        try {
            FileWriter writer = new FileWriter(fileName, true);
            try {
                // Each call adds the text and then a CRLF, so appending "a" and then "b" leaves
                // "a\r\nb\r\n".
                writer.write(content);
                writer.write(LINESPLIT);
            } finally {
                writer.close();
            }
        } catch (IOException ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 通过append的方式写入多行内容
     * 
     * @param fileName 文件路径+名称
     * @param contentList 写入的内容数组
     */
    public static void  writeFileByAppendLines(String fileName, List<String> contentList)throws Exception {
        try {
            FileWriter writer = new FileWriter(fileName, true);
            try {
                // Every element gets its own CRLF. An empty list still opens the writer, so it
                // creates an empty file when none exists.
                for (int i = 0; i < contentList.size(); i++) {
                    writer.write(contentList.get(i));
                    writer.write(LINESPLIT);
                }
            } finally {
                writer.close();
            }
        } catch (IOException ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 将文件写入DataFiles目录下
     * 
     * @param context 上下文
     * @param fileName 文件路径+名称
     * @param content 写入的内容
     */
    public static void writeDataFilesFile(Context context, String fileName, byte[] content)throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, which replaces earlier content. The name must be a bare
        // file name, because openFileOutput rejects path separators with IllegalArgumentException.
        OutputStream outputStream = context.openFileOutput(fileName, 0);
        try {
            outputStream.write(content);
        } finally {
            outputStream.close();
        }
    }

    /**
     * 将文件写入DataFiles目录下
     * 
     * @param context 上下文
     * @param fileName 文件路径+名称
     * @param content 写入的内容
     */
    public static void writeDataFilesFile(Context context, String fileName, String content)throws Exception {
        OutputStream outputStream = context.openFileOutput(fileName, 0);
        try {
            outputStream.write(content.getBytes());
        } finally {
            outputStream.close();
        }
    }

    /**
     * 将文件写入DataPackage目录下
     * 
     * @param context 上下文
     * @param subPathName 需要写入的子目录以及文件名（如：/Shop/hello.text）
     * @param content 写入的内容
     */
    public static void writeFileInDataPackage(Context context, String subPathName, byte[] content)throws Exception {
        try {
            // subPathName is joined without a separator, so it must start with a slash. For
            // example, a files dir of /a/b/files gives /a/b, and /Shop/hello.text becomes
            // /a/b/Shop/hello.text.
            String packagePath = getDataPackagePath(context);
            String package_subPath = packagePath + subPathName;
            writeFile(content, package_subPath);
        } catch (Exception ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 将文件写入DataPackage目录下
     * 
     * @param context 上下文
     * @param subPathName 需要写入的子目录以及文件名（如：/Shop/hello.text）
     * @param content 写入的内容
     */
    public static void writeFileInDataPackage(Context context, String subPathName, String content)throws Exception {
        writeFileInDataPackage(context, subPathName, content.getBytes());
    }

    /**
     * 将文件写入DataPackage/files目录下
     * 
     * @param context 上下文
     * @param subPathName 需要写入的子目录以及文件名（如：/Shop/hello.text）
     * @param content 写入的内容
     */
    public static void writeFileInDataFiles(Context context, String subPathName, byte[] content)throws Exception {
        try {
            // Follows the same joining rule as writeFileInDataPackage, but is rooted at the files
            // directory itself.
            String package_filesPath = context.getFilesDir().getAbsolutePath();
            String package_files_subPath = package_filesPath + subPathName;
            writeFile(content, package_files_subPath);
        } catch (Exception ioe) {
            L.i(TAG, "异常信息：" + ioe.toString());
            throw ioe;
        }
    }

    /**
     * 将文件写入DataPackage/files目录下
     * 
     * @param context 上下文
     * @param subPathName 需要写入的子目录以及文件名（如：/Shop/hello.text）
     * @param content 写入的内容
     */
    public static void writeFileInDataFiles(Context context, String subPathName, String content)throws Exception {
        writeFileInDataFiles(context, subPathName, content.getBytes());
    }

    /**
     * 获取package的路径（即DataPackage目录）
     * 
     * @param context 上下文
     */
    public static String getDataPackagePath(Context context) {
        String package_filePath = context.getFilesDir().getAbsolutePath();
        // Cuts the path at its last slash, dropping the final files segment to get the package
        // data directory.
        return package_filePath.substring(0, package_filePath.lastIndexOf("/"));
    }

    /**
     * 验证路径是否存在，如果不存在时创建相应路径文件，返回最后的文件
     * 
     * @param filePath 文件路径+名称
     */
    private static File getCheckFile(String filePath)throws Exception {
        File f = new File(filePath);

        try {
            if (!f.exists()) {
                // A path with no slash makes lastIndexOf return -1 and substring throw
                // StringIndexOutOfBoundsException, which the catch logs and rethrows.
                String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    // mkdir creates only this one level, so every directory above it must already
                    // exist.
                    dir.mkdir();
                }

                if (!f.exists()) {
                    f.createNewFile();
                }
            }
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }

        return f;
    }


    /**
     * 将对象以文件的方式写入
     */
    public void writeFileForObject(Object obj, String filePath) throws Exception {
        try {
            // obj and everything it references must be Serializable, otherwise writeObject throws
            // NotSerializableException. The file is overwritten and no directories are created.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filePath));
            try {
                oos.writeObject(obj);
            } finally {
                oos.close();
            }
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }

    /**
     * 读取文件并生成相应的对象
     */
    public Object readFileForObject(String filePath) throws Exception {
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filePath));
            try {
                // Returns only the first object in the file, and the finally block still closes
                // the stream after the value is read. Reading needs the same class definitions
                // that were used for writing.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            L.i(TAG, "异常信息：" + e.toString());
            throw e;
        }
    }
    
    /**
     * 获取SD卡路径，未挂载时为 null
     */
    public static String getSDPath(){ 
           File sdDir = null; 
           // The result is null unless the state is MEDIA_MOUNTED, so callers must check for null
           // before building paths.
           boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
           if(sdCardExist) {        
               sdDir = Environment.getExternalStorageDirectory();         
               }    
           return sdDir == null ? null : sdDir.toString(); 
            
   }
}
