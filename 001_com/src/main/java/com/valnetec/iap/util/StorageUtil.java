package com.valnetec.iap.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * Utility for listing storage volume paths. It has only static members and is never instantiated.
 */
public final class StorageUtil {

	/**
	 * Returns the paths of the mounted storage volumes.
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList getStoragePaths(final Context context) {

		// The initial capacity of 4 only matters below API 19. On API 19 and above this list is
		// replaced just below.
		ArrayList<String> storagePaths = new ArrayList<String>(4);
		// On API 19 and above only the primary external storage is reported. If it is unmounted,
		// the list stays empty and the older lookups below run.
		if (Build.VERSION.SDK_INT >= 19) {
			storagePaths = new ArrayList<String>();
			if (isExternalStorageMounted()) {
				storagePaths.add(Environment.getExternalStorageDirectory().getPath());
			}
		}
		// An empty list at this point means either API below 19 or no mounted primary storage.
		if (storagePaths.size() == 0) {
			if (Build.VERSION.SDK_INT >= 9) {
				final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
				// Any reflection failure is swallowed here, and control falls through to reading
				// the mount tables.
				try {
					// getVolumePaths() and getVolumeState() are hidden, so they are called via reflection.
					final Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
					final String[] paths = (String[]) getVolumePathsMethod.invoke(sm);
					// Keep only the volumes that are mounted
					if (paths != null) {
						for (int i = 0; i < paths.length; i++) {
							final Method getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", new Class[] { String.class });
							final String state = (String) getVolumeStateMethod.invoke(sm, paths[i]);
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								// A path reported twice is added only once.
								if (!storagePaths.contains(paths[i])) {
									storagePaths.add(paths[i]);
								}
							}
						}
					}
					// This returns even an empty list. The mount tables are read only when
					// reflection throws or the API level is below 9.
					return storagePaths;
				} catch (Exception e) {
				}
			}
			// Reflection failed or is unavailable: read the mount tables instead.
			storagePaths = getMountedVolumes();
		}
		
		return storagePaths;
	}

	/**
	 * @return true if external storage is mounted properly.
	 */
	public static boolean isExternalStorageMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	/**
	 * Collects the mount points listed in /proc/mounts and keeps only those that are also declared in vold.fstab.
	 * 
	 * @return list of mount point paths.
	 */
	private static ArrayList getMountedVolumes() {
		// The result is the intersection of both files. It is empty if either file is missing.
		final ArrayList sdPaths = getProcMountPoints();
		final List voldPaths = getVoldMountPoints();

		for (Iterator iter = sdPaths.iterator(); iter.hasNext();) {
			final String path = (String) iter.next();
			if (!voldPaths.contains(path)) {
				iter.remove();
			}
		}
		return sdPaths;
	}

	/**
	 * fetch the Mount Points information from /system/etc/vold.fstab. The format is like this:dev_mount sdcard /mnt/sdcard 1 on_boot
	 * /devices/platform/rk29_sdmmc.0/mmc_host/mmc1 vold.2.0 /mnt/sdcard2 /devices/platform/rk29_sdmmc.1/mmc_host/mmc2
	 * 
	 * @return mounted device list
	 */
	private static ArrayList getVoldMountPoints() {
		final ArrayList pathList = new ArrayList();

		final File vold_fstab = new File("/system/etc/vold.fstab");
		Scanner scanner = null;

		try {
			scanner = new Scanner(new FileInputStream(vold_fstab));
			while (scanner.hasNextLine()) {
				final String line = scanner.nextLine();
				// The mount point is the third whitespace-separated field, for example
				// "/mnt/sdcard" in the sample above. Any ":" suffix is cut off.
				if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
					final String[] lineElements = line.split("\\s+");
					String mountPoint = lineElements[2];
					if (mountPoint.contains(":")) {
						mountPoint = mountPoint.substring(0, mountPoint.indexOf(":"));
					}
					pathList.add(mountPoint);
				}
			}
		} catch (final FileNotFoundException e) {
			LogTag.verbose("getMountPoints error: " + e);
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}

		return pathList;
	}

	/**
	 * fetch the mounting information from /proc/mounts
	 * 
	 * @return mounted device list
	 */
	private static ArrayList getProcMountPoints() {
		final ArrayList pathList = new ArrayList();

		final File procMounts = new File("/proc/mounts");
		Scanner scanner = null;
		try {
			scanner = new Scanner(new FileInputStream(procMounts));
			while (scanner.hasNextLine()) {
				final String line = scanner.nextLine();
				// only vold block devices, skipping asec containers.
				if (line.startsWith("/dev/block/vold/") && !line.contains("asec")) {
					final String[] lineElements = line.split("\\s+"); // it is space char, not always only one.
					// In /proc/mounts the mount point is the second field.
					final String mountPoint = lineElements[1];
					if (!pathList.contains(mountPoint)) {
						pathList.add(mountPoint);
					}
				}
			}
		} catch (final FileNotFoundException e) {
			LogTag.verbose("getProcMounts error: " + e);
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}

		return pathList;
	}

}
