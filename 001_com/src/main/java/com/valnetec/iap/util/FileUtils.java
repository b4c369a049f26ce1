/*
 * Finds and manages the library's storage locations. resolveRootDir picks a writable root once and
 * caches it in rootDir. getSubDir creates folders under that root, and getChildFile builds paths
 * inside them, optionally creating the file. The read and write helpers handle whole files; they
 * log failures through LogTag and return null or do nothing instead of throwing. resolveRootDir is
 * reached only through the synchronized getSubDir, so its lazy setup runs under the class lock.
 */
package com.valnetec.iap.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class FileUtils {

    private static File rootDir;

    public static File getCacheDir(Context context) {
        File ret = null;
        if (null != context) {
            // Uses the external cache when storage is mounted and the internal cache otherwise. A
            // null context gives null.
            ret = StorageUtil.isExternalStorageMounted() ? context.getExternalCacheDir() : context.getCacheDir();
        }
        return ret;
    }

    private static File getFallbackDir(Context context) {
        // Probes whether the files dir is writable by creating and then deleting ".tmp". If
        // createNewFile returns false, for example because ".tmp" already exists, the result is
        // null. If createNewFile throws, the exception is ignored and the files dir is still
        // returned.
        File ret = context.getFilesDir();
        if (ret == null) {
            LogTag.warn("Failed to get files dir.");
            return null;
        }
        File tmp = new File(ret, ".tmp");
        try {
            if (!tmp.createNewFile()) {
                LogTag.warn("Failed to create temp file.");
                ret = null;
            }
        } catch (Exception ignored) {
        } finally {
        	try{
        		tmp.delete();
        	}catch(Exception e){}
        }
        return ret;
    }

    public static synchronized File getSubDir(Context context, String subPath) {
        File ret = null;
        try {
            // When no writable root exists, resolveRootDir throws. The catch below logs this and
            // returns null.
            ret = new File(resolveRootDir(context), subPath);
            if (!ret.exists()) {
                boolean result = ret.mkdirs();
                // A failed mkdirs is only logged, so the returned File may not exist.
                if (!result || !ret.canWrite()) {
                    LogTag.warn(ret + " mkdirs error");
                }
            }
        } catch (Exception e) {
            LogTag.warn("Unable to get files directory " + subPath);
        }
        return ret;
    }

    public static synchronized File getChildFile(File targetDir, String targetName, boolean truncate) {
        File ret = null;
        do {
            if (null == targetName) break;
            // A targetDir that exists but is not a directory gives null. A null targetDir gives a
            // path relative to the working directory.
            if ((null != targetDir) && (targetDir.isDirectory())) {
                ret = new File(targetDir, targetName);
            } else if (null == targetDir) {
                ret = new File(targetName);
            } else {
                ret = null;
            }
            // "truncate" here means create-if-absent; the contents of an existing file are kept.
            // With truncate false the file does not have to exist.
            if ((truncate) && (!createFileIfAbsent(ret))) {
                ret = null;
            }
        } while (false);
        return ret;
    }

    private static boolean createFileIfAbsent(File target) {
        // A null target is only logged. The exists() call below then throws, the catch handles it,
        // and the method returns false.
        if (target == null) {
            LogTag.warn("File path is null");
        }
        boolean ret = false;
        try {
            // A file that already exists counts as success.
            if ((!target.exists()) && (!target.createNewFile())) {
                LogTag.warn("Create New File " + target + " failed");
            } else {
                ret = true;
            }
        } catch (Exception e) {
            LogTag.verbose("create file error: " + e);
        }
        return ret;
    }

    public static void deleteFile(File targetFile) {
        do {
            // A directory's children are deleted first by recursion, because File.delete removes
            // only empty directories.
            if ((null == targetFile) || (!targetFile.exists())) break;
            if (targetFile.isFile()) {
                if (!targetFile.delete()) {
                    LogTag.warn("Delete File " + targetFile + " failed");
                }
            } else if (targetFile.isDirectory()) {
                File[] files = targetFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                targetFile.delete();
                break;
            }
        } while (false);
    }

    public static void writeBytes(byte[] srcBytes, File targetDir, String targetName) {
        FileOutputStream out = null;
        try {
            // getChildFile creates the file, then opening with append set to false replaces its
            // contents. Any failure is only logged.
            File target = getChildFile(targetDir, targetName, true);
            out = new FileOutputStream(target, false);
            out.write(srcBytes);
            out.flush();
        } catch (Exception e) {
            LogTag.verbose("write stream error: " + e);
        } finally {
        	try{
        		out.close();
        	}catch(Exception e){
        		LogTag.verbose("write stream error: " + e);
        	}
        }
    }

    /**
     * Cached after the first success. Tries the first storage path under
     * Android/data/com.valnetec.iap, then falls back to the internal files dir. Throws if the result
     * is null or not writable.
     */
    private static File resolveRootDir(Context context) {
        do {
            // After the first success the cached root is returned without checking it again.
            if (rootDir != null) return rootDir;
            try {
                List<String> envPaths = StorageUtil.getStoragePaths(context);
                // Only the first storage path is used. An empty list throws, and the outer catch
                // switches to the fallback dir.
                String extRoot = (String) envPaths.get(0);
                rootDir = new File(extRoot, "Android/data/com.valnetec.iap/");
                // An existing directory is accepted without the .tmp probe. The canWrite check at
                // the end still applies to it.
                if (rootDir.exists()) break;
                if (!rootDir.mkdirs()) {
                    rootDir = getFallbackDir(context);
                    break;
                }
                File tmp = new File(rootDir, ".tmp");
                try {
                    if (!tmp.createNewFile()) {
                        rootDir = getFallbackDir(context);
                        break;
                    }
                } catch (Exception ignored) {
                    // If the probe throws, the external root is kept and left to the final
                    // canWrite check.
                    break;
                } finally {
                	try{
                		tmp.delete();
                	}catch(Exception e){}
                }
            } catch (Exception e) {
                rootDir = getFallbackDir(context);
                break;
            }
        } while (false);
        if ((rootDir == null) || (!rootDir.canWrite())) {
            throw new IllegalArgumentException(rootDir + " mkdirs error");
        }
        LogTag.info("root: " + rootDir);
        return rootDir;
    }

    public static byte[] readBytes(File targetFile) {
        byte[] ret = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(targetFile);
            // The buffer is sized from available() and filled with a single read call.
            ret = new byte[in.available()];
            in.read(ret);
        } catch (Exception e) {
            LogTag.verbose("read stream error: " + e);
            ret = null;
        } finally {
        	try{
        		in.close();
        	}catch(Exception e) {
        		LogTag.verbose("read stream error: " + e);
        	}
        }
        return ret;
    }

    public static String readText(File targetFile) {
        String ret = null;
        FileInputStream in = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            in = new FileInputStream(targetFile);
            br = new BufferedReader(new InputStreamReader(in));
            String tmp;
            // readLine strips line endings, so the lines are joined with no separator; "a\nb"
            // becomes "ab". On failure the result stays null.
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }
            ret = sb.toString();
        } catch (Exception e) {
            LogTag.verbose("read data error: " + e);
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                LogTag.verbose("read data error: " + e);
            }
            try {
                br.close();
            } catch (Exception e) {
                LogTag.verbose("read data error: " + e);
            }
        }
        return ret;
    }
}
