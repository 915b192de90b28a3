/*
 * Holds app-wide constants: page size, storage directory names and paths, and request codes for
 * activity results. The paths come from MyApplication's context, so SAVE_FILE_PATH_DIRECTORY and
 * SHARE_IMAGE_CACHE are computed when this class first loads, and the application instance must
 * exist by then.
 */
package com.galdaro.sns.common.data;

import com.galdaro.sns.MyApplication;

import java.io.File;

public class Constants {

	/**
	 * 分页大小
	 */
	public static final int PAGE_SIZE=20;

	/**
	 * SD卡保存根目录
	 */
	public static final String SAVE_IMAGE_DIRECTORY="虾皮快线";
	/**
	 * SD卡缓存目录
	 */
	public static final String SAVE_FILE_PATH_DIRECTORY=getSDCardPath()+"/snsDownload";
	/**
	 * Declared after SAVE_FILE_PATH_DIRECTORY so that field is already set when this one is built
	 * during static initialisation.
	 */
	public static final String SHARE_IMAGE_CACHE = Constants.SAVE_FILE_PATH_DIRECTORY + "/shareImage";


	/**
	 * 获取SD卡根目录
	 * @return 根目录; without shared storage the internal cache, as in ImageUtils.getStorageDir
	 */
	public static String getSDCardPath() {
		File dir = MyApplication.getInstance().getApplicationContext().getExternalFilesDir(null);
		return (dir != null ? dir : MyApplication.getInstance().getApplicationContext().getCacheDir())
				.getAbsolutePath();
	}
	/**
	 * Both returned paths end with a separator, so callers can append a file name directly.
	 */
	public static String getInvitePath(){
		return MyApplication.getInstance().getApplicationContext().getExternalFilesDir("sns").getAbsolutePath()+ File.separator + "invite" + File.separator;
	}
	public static String getHeadPath() {
		return MyApplication.getInstance().getApplicationContext().getExternalFilesDir("sns").getAbsolutePath() + File.separator + "head" +File.separator;
	}

	public static final int USER_COMPLETE_TIMES = 10;

	public static final int Set_Push_Times = 1; //获取设置推送标记


	public static final int IMAGE_REQUEST_CODE = 14001;
	public static final int CAMERA_REQUEST_CODE = 14002;
	public static final int QRCODE_REQUEST_CODE = 14101;

	public static final String IMAGE_FILE_NAME = "faceImage.png";

	public static final int UPLOAD_HEAD_IMG = 14003;  //修改头像

}
