/*
 * Stores one LocalStroeUpdateInfo as Gson JSON text in a file, through FileUtil2. loadUpdateInfo
 * reads the file and falls back to a built-in default name and number, so its result is never
 * null. saveUpdateInfo serializes the object, deletes any old file and writes the new one. Both
 * methods are static and stateless, and the file name and directory are passed on every call.
 */
package com.fenberix.live.sdk.interfaces.util;

import com.yaya.gson.Gson;
import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.interfaces.logic.model.LocalStroeUpdateInfo;

import java.io.File;

public class LocalStoreUpdateStore {
	private static final String TAG = LocalStoreUpdateStore.class.getSimpleName();
	
	//从本地文件缓存中读取
	public static LocalStroeUpdateInfo loadUpdateInfo(String storeFileName,String storeDir){	
		// A missing, empty, blank or damaged file is treated the same as no stored info, so callers
		// always get a non-null result.
		byte[] data=FileUtil2.readFile(storeFileName, storeDir);
		LocalStroeUpdateInfo localStroeUpdateInfo=null;
		if(data!=null&&data.length > 0){
			Gson gson=new Gson();
			// new String(data) uses the platform default charset, which matches json.getBytes() in
			// saveUpdateInfo, so a file written here reads back the same way.
			String json=new String(data);
			Log.w(TAG, "data!=null&&data.length > 0为："+json);
			try {
				localStroeUpdateInfo=gson.fromJson(json, LocalStroeUpdateInfo.class);
			} catch (RuntimeException e) {
				// Damaged JSON: the bundled version below is used instead.
			}
			Log.w(TAG, "data!=null&&data.length > 0为："+localStroeUpdateInfo);
		}
		// Reached when the file was absent or empty, when parsing threw, or when Gson produced
		// null; the default version number is 169.
		if(localStroeUpdateInfo==null){
			localStroeUpdateInfo=new LocalStroeUpdateInfo();
			localStroeUpdateInfo.setVerSionName("yaya_dynamic_livesdk_1.6.9_201510101634.jar");
			localStroeUpdateInfo.setVerSionNumber(169);
			Log.w(TAG, "data==null||data.length <= 0为："+localStroeUpdateInfo.toString());
		}
		return localStroeUpdateInfo;
	}
	
	//本地文件缓存到本地文件
	public static boolean saveUpdateInfo(String storeFileName,String storeDir, LocalStroeUpdateInfo localStroeUpdateInfo){
		Log.w(TAG, "需要存储的数据localStroeUpdateInfo为："+localStroeUpdateInfo);
		boolean issuccess=false;
		// A null argument writes nothing and returns false.
		if(localStroeUpdateInfo!=null){
			Gson gson =new Gson();
			String json=gson.toJson(localStroeUpdateInfo);
			Log.w(TAG, "需要存储的数据json格式为："+json);
			byte[] data=json.getBytes();
			// readFile takes the name before the directory, while writeFile takes the directory
			// first; keep each call's order. The delete's result is ignored, so the return value
			// reflects only writeFile.
			FileUtil2.deleteFile(storeDir + File.separator + storeFileName);
			issuccess=FileUtil2.writeFile(storeDir, storeFileName, data);
			return issuccess;
		}
		return issuccess;		
	}
}
