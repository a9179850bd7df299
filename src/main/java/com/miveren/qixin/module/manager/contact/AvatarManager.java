/*
 * Static helpers that turn a user's avatar data into something the UI can load. Each lookup tries
 * the stored avatar URL first. Failing that, it writes the avatar bytes to a per-user JPEG file
 * and returns its file URI, and failing that it returns a drawable resource URI picked by the
 * user's isActive value. The file helpers give each user one fixed file name, so a new avatar
 * overwrites the old one and is evicted from Fresco's memory cache. The class also crops tall
 * images to a square and scales and crops header bitmaps to the screen width.
 */
package com.miveren.qixin.module.manager.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.UIUtils;
import com.miveren.qixin.utils.util.ConvertUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;

public class AvatarManager extends RuixinBaseModuleManager {

    /**
     * The file name is the MD5 of userId plus ".jpeg", inside a directory for the logged-in
     * account. The same user therefore always maps to the same file, and missing directories are
     * created first.
     */
    public static File getAvatarFile(String userId) {
        final String owner = RuixinInstance.getInstance().getRuixinAccount().userId();
        final String fileName = MD5Utils.digest(userId) + ".jpeg";
        String path = StorageUtils.getStorageDir(owner, 4, 5120);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(path, fileName);
    }

    /**
     * Only images taller than 1.2 times their width are cropped. In that branch h always exceeds
     * w, so the square side is w, x is 0 and y is h/20. Example: 100x150 gives ratio 1.5, so a
     * 100x100 square starting at y=7. Any other image is returned unchanged.
     */
    public static Bitmap ImageCrop(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        if ((float) h / w > 1.2) {
            int wh = w > h ? h : w;// 裁切后所取的正方形区域边长

            int retX = w > h ? (w - h) / 2 : 0;//基于原图，取正方形左上角x坐标
            int retY = w > h ? 0 : h / 20;
            Bitmap bmp = Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
            return bmp;
        } else {
            return bitmap;
        }
    }

    /**
     * 存储下载之后的头像文件
     *
     * @param binaryVal
     * @return 保存为本地图片的url
     */
    public static String storeAvatarInLocal(byte[] binaryVal, String userId) {
        File oldFile = getAvatarFile(userId);
        getAvatarFile(userId + TimeUtils.getNowMills());
        // The old file must be deleted and recreated before anything is decoded; if that fails,
        // null is returned.
        if (FileUtils.createFileByDeleteOldFile(oldFile)) {
            Bitmap bitmap = ConvertUtils.bytes2Bitmap(binaryVal);
            // Bytes that do not decode to a bitmap give null.
            if (EmptyUtils.isEmpty(bitmap)) {
                return null;
            }
            Bitmap bitmap1 = ImageCrop(bitmap);
            if (EmptyUtils.isNotEmpty(bitmap1) && ImageUtils.save(bitmap1, oldFile, Bitmap.CompressFormat.JPEG, true)) {
                // The file path is reused for each user, so evicting it keeps Fresco from showing
                // the previous avatar from memory.
                if (EmptyUtils.isNotEmpty(Uri.fromFile(oldFile).toString())) {
                    Fresco.getImagePipeline().evictFromMemoryCache(Uri.fromFile(oldFile));
                }
                return Uri.fromFile(oldFile).toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Saves an already decoded bitmap as JPEG without cropping or cache eviction, and returns the
     * file path or null.
     */
    public static String storeAvatarInLocal(Bitmap bitmap, String userId) {
        File file = getAvatarFile(userId);
        if (FileUtils.createFileByDeleteOldFile(file)) {
            if (EmptyUtils.isNotEmpty(bitmap)) {
                if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, true)) {
                    return file.getPath();
                }
            }
        }
        return null;
    }

    /**
     * 通过用户的jid获取用户的头像-是本地的uri
     *
     * @param jid
     * @param callback
     */
    public static void getUserAvatarUriByJid(String jid, final IResultCallback<Uri> callback) {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                // Order: a non-empty avatar URL is used as is, then non-empty avatar bytes are
                // saved locally, and otherwise the default drawable for the user's isActive value
                // is used.
                if (!TextUtils.isEmpty(result.getAvatarUrl())) {
                    Uri avatarUri = Uri.parse(result.getAvatarUrl());
                    callback.onResult(avatarUri);
                } else if (result.getAvatarBlob() != null && result.getAvatarBlob().length != 0) {
                    String avatarUrl = storeAvatarInLocal(result.getAvatarBlob(), result.getLoginid());
                    if (avatarUrl != null) {
                        Uri avatarUri = Uri.parse(avatarUrl);
                        // Records the new local URI on the returned UserInfo object so later reads
                        // of it can use the URL branch.
                        result.setAvatarUrl(avatarUri.toString());
                        callback.onResult(avatarUri);
                    } else {
                        callback.onResult(FileUtils.getResourceUri(AvatarManager.getDefaultUserAvatarByIsActive(result.getIsActive()), AppUtils.getAppPackageName()));
                    }
                } else {
                    callback.onResult(FileUtils.getResourceUri(AvatarManager.getDefaultUserAvatarByIsActive(result.getIsActive()), AppUtils.getAppPackageName()));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Shared by the network and database lookups. It follows the same order as
     * getUserAvatarUriByJid, adds the avatar state to each result, and reports a null user as
     * onError(-1, "").
     */
    private static IResultCallback<UserInfo> newCAvatarCallback(final IPersonAvatarCallback callback) {
        return new IResultCallback<UserInfo>() {

            @Override
            public void onResult(UserInfo result) {
                if (result != null) {

                    PersonAvatarView.AvatarState avatarState = getAvatarState(result.getIsActive());
                    if (!TextUtils.isEmpty(result.getAvatarUrl())) {
                        Uri avatarUri = Uri.parse(result.getAvatarUrl());
                        callback.onResult(avatarUri, avatarState);
                    } else if (result.getAvatarBlob() != null && result.getAvatarBlob().length != 0) {
                        String avatarUrl = storeAvatarInLocal(result.getAvatarBlob(), result.getLoginid());
                        if (avatarUrl != null) {
                            Uri avatarUri = Uri.parse(avatarUrl);
                            result.setAvatarUrl(avatarUri.toString());
                            callback.onResult(avatarUri, avatarState);
                        } else {
                            callback.onResult(FileUtils.getResourceUri(AvatarManager.getDefaultUserAvatarByIsActive(result.getIsActive()), AppUtils.getAppPackageName()), avatarState);
                        }
                    } else {
                        callback.onResult(FileUtils.getResourceUri(AvatarManager.getDefaultUserAvatarByIsActive(result.getIsActive()), AppUtils.getAppPackageName()), avatarState);
                    }

                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };

    }

    /**
     * 通过用户的jid获取用户的头像-是本地的uri 使用library
     *
     * @param jid
     * @param callback
     */
    public static void getPersonAvatarByJid(String jid, final IPersonAvatarCallback callback) {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, newCAvatarCallback(callback));
    }

    /**
     * 通过用户的jid从本地数据库获取用户的头像-是本地的uri
     *
     * @param jid
     * @param callback
     */
    public static void getLocalPersonAvatarByJid(String jid, final IPersonAvatarCallback callback) {
        // Same resolution as getPersonAvatarByJid, but the user is read only from the local
        // database.
        RuixinInstance.getInstance().getVCardManager().getUserFromDB(jid, newCAvatarCallback(callback));
    }

    public static String getUserAvatarUriByUserInfo(UserInfo userInfo) {
        // This is a null check, so an empty URL string is returned as is, while the callbacks
        // above treat an empty URL as missing.
        if (userInfo.getAvatarUrl() != null) {
            return userInfo.getAvatarUrl();
        } else {
            if (userInfo.getAvatarBlob() != null && userInfo.getAvatarBlob().length > 0) {
                // The stored URI, or null if saving failed, is written back to userInfo before it
                // is checked.
                userInfo.setAvatarUrl(storeAvatarInLocal(userInfo.getAvatarBlob(), userInfo.getLoginid()));
                if (EmptyUtils.isNotEmpty(userInfo.getAvatarUrl())) {
                    return userInfo.getAvatarUrl();
                } else {
                    return FileUtils.getResourceUri(getDefaultUserAvatarByIsActive(userInfo.getIsActive()), AppUtils.getAppPackageName()).toString();
                }
            } else {
                return FileUtils.getResourceUri(getDefaultUserAvatarByIsActive(userInfo.getIsActive()), AppUtils.getAppPackageName()).toString();
            }
        }
    }

    public static int getDefaultUserAvatarByIsActive(String isActive) {
        return isUsed(isActive) ? R.drawable.common_avatar : R.drawable.common_avatar_unused;
    }

    /**
     * Only "1" counts as unused; "0", null and any other value count as used.
     */
    private static boolean isUsed(String isActive) {
        return "0".equals(isActive) ? true : ("1".equals(isActive) ? false : true);
    }

    /**
     * Only "0" gives USED; null, empty, "1" and anything else give UNUSED. A value such as "2"
     * therefore gets the used drawable from isUsed but the UNUSED state here.
     */
    public static PersonAvatarView.AvatarState getAvatarState(String isActive) {
        if (EmptyUtils.isNotEmpty(isActive)) {
            return "0".equals(isActive) ? PersonAvatarView.AvatarState.USED : PersonAvatarView.AvatarState.UNUSED;
        }
        return PersonAvatarView.AvatarState.UNUSED;
    }

    public static Bitmap scaleHeaderBitmap(Bitmap bm, Activity activity, int newHeight) {
        if (bm != null && newHeight > 0) {
            int statusBarHeight = UIUtils.getStatusBarHeight(activity);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  //获取屏幕信息
            int screenWidth = dm.widthPixels;    //获取屏幕宽度

            float scaleWidth = (float) screenWidth / bm.getWidth();
            Matrix matrix = new Matrix();
            if (screenWidth < bm.getWidth()) {
                matrix.postScale(scaleWidth, scaleWidth);
            } else {
                matrix.postScale(1 / scaleWidth, 1 / scaleWidth);
            }

            // The bitmap is stretched to a screenWidth square whatever its aspect ratio.
            bm = Bitmap.createScaledBitmap(bm, screenWidth, screenWidth, false);  //根据屏幕，将图片缩放

            // The crop is centred vertically and extended by the status bar height. Example:
            // screen 1080, newHeight 600, status bar 60 gives heightDis 240 and rows 240 to 900. A
            // crop that runs past the bitmap throws, and the method then returns null.
            int heightDis = (bm.getHeight() - newHeight) / 2;
            Bitmap cutBitmap;
            try {
                cutBitmap = Bitmap.createBitmap(bm, 0, heightDis, bm.getWidth(), newHeight + statusBarHeight);  //按屏幕所剪，应包括状态栏的高度
                bm.recycle();
            } catch (Exception e) {
                return null;
            }

            if (!bm.isRecycled()) {
                bm.recycle();
            }
            return cutBitmap;
        } else {
            return null;
        }
    }


    /**
     * Receives a resolved avatar URI together with the active or inactive state used to draw the
     * avatar.
     */
    public interface IPersonAvatarCallback {
        void onResult(Uri avatarUri, PersonAvatarView.AvatarState avatarState);

        void onError(int errorCode, String errorMsg);
    }
}
