/*
 * Downloads an image from a URL on a background thread, passes the decoded bitmap to SZUtil's
 * gallery save, and reports the outcome as a success or failure toast. Both savePhoto overloads go
 * through startSave. It copies the caller's context, URL and optional name into the static fields
 * under the class lock, then runs the matching runnable on that same thread. The runnable reads
 * those fields, sets isSuccess, and posts a message whose what is 1 or 0 to messageHandler.
 */
package com.cn.quanerel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Download work runs on a new thread and shares the static fields below; each save holds the
 * class lock while it uses them, so saves started close together run one after another.
 */
public class SaveNetPhotoUtil {

	/**
	 * Holds the last decoded image. When the URL is empty no download runs, and whatever bitmap an
	 * earlier save left here (null before the first save) is what gets saved.
	 */
	private static Bitmap bitmap;
	private static String photoUrls;
	private static boolean isSuccess;
	private static Context contexts;
	private static String photoNames;
	public static boolean saveImageToGallery(Bitmap bmp) throws IOException{
		return SZUtil.saveImageToGallery(contexts, bmp);
	}
	
	public static void savePhoto(Context contexts,final String photoUrls){
		startSave(contexts,photoUrls,null,saveFileRunnable);
	}

	private static void startSave(final Context contexts,final String photoUrls,final String name,final Runnable save){
		new Thread(new Runnable() {
			public void run() {
				synchronized (SaveNetPhotoUtil.class) {
					// Reset first so the result of an earlier save never carries into this save's
					// message.
					isSuccess=false;
					SaveNetPhotoUtil.contexts=contexts;
					SaveNetPhotoUtil.photoUrls=photoUrls;
					SaveNetPhotoUtil.photoNames=name;
					save.run();
				}
			}
		}).start();
	}
	
	/**
	 * Catches every Exception, so any failure in download, decode or save ends in a what of 0
	 * instead of escaping the thread. The message is posted after the try in both cases.
	 */
	private static Runnable saveFileRunnable = new Runnable() {
		public void run() {
			try {
				if(!TextUtils.isEmpty(photoUrls)){
					URL myFileUrl = new URL(photoUrls);
					InputStream in = myFileUrl.openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				saveImageToGallery(bitmap);
				isSuccess=true;
			} catch (IOException e) {
				isSuccess=false;
				e.printStackTrace();
			}catch (Exception e) {
				isSuccess=false;
				e.printStackTrace();
			}
			messageHandler.sendMessage(messageHandler.obtainMessage(isSuccess ? 1 : 0));
		}
	};
	public static boolean saveImageToGallery(Bitmap bmp,String photoName) throws IOException{
		return SZUtil.saveImageToGallery(contexts, bmp, photoName);
	}
	
	public static void savePhoto(Context contexts,final String photoUrls,String name){
		startSave(contexts,photoUrls,name,saveFileRunnable2);
	}
	
	/**
	 * Same steps as saveFileRunnable, but passes photoNames to the two-argument gallery save.
	 */
	private static Runnable saveFileRunnable2 = new Runnable() {
		public void run() {
			try {
				if(!TextUtils.isEmpty(photoUrls)){
					URL myFileUrl = new URL(photoUrls);
					InputStream in = myFileUrl.openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				saveImageToGallery(bitmap,photoNames);
				isSuccess=true;
			} catch (IOException e) {
				isSuccess=false;
				e.printStackTrace();
			}catch (Exception e) {
				isSuccess=false;
				e.printStackTrace();
			}
			messageHandler.sendMessage(messageHandler.obtainMessage(isSuccess ? 1 : 0));
		}
	};


	@SuppressLint("HandlerLeak")
	private static Handler messageHandler = new Handler() {
		// Runs on the looper of the thread that created this handler; a what of 1 shows the
		// success toast and any other value shows the failure toast.
		public void handleMessage(Message msg) {
			 if(msg.what == 1)
			 	SZToast.success("保存成功！");
			 else
				 SZToast.error("保存失败！");
		}
	};
}
