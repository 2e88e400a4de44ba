/*
 * Gson-mapped share record that becomes a ShareItem in a list and can find its images on disk.
 * getShareEnum sorts the record by its image count. concatImageUrl maps each image URL to a local
 * file path through getImagePath and joins the paths with semicolons.
 */
package com.torvedor.dotrice.model.torvedor;

import com.torvedor.dotrice.model.ItemConvert;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.ShareItem;
import com.torvedor.dotrice.utils.AppDirHelper;
import com.torvedor.dotrice.utils.UnitUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShareBean implements ItemConvert, Serializable {


    public static final int WAY_SHARE_SDK = 1;
    public static final int WAY_SHARE_NO_APP_ID = 2;
    public static final int WAY_SHARE_APK = 3;


    public static final int TYPE_SHARE_WX = 1;

    public static final int TYPE_SHARE_WXP = 2;

    public static final int TYPE_SHARE_QQ = 3;

    public static final int TYPE_SHARE_QZ = 4;

    /**
     * This is the result of getShareEnum, chosen only from the size of images.
     */
    public enum ShareEnum {
        SHARE_TEXT_ONLEY,       // 分享文字
        SHARE_SINGLE_IMAGE,     // 分享单张图片
        SHARE_MULTI_IMAGE       // 分享多张图片
    }

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("coin")
    public int coin;

    @Expose
    @SerializedName("images")
    public List<String> images;

    @Expose
    @SerializedName("packageName")
    public String packageName;

    @Expose
    @SerializedName("way")
    public int way;

    @Expose
    @SerializedName("index")
    public int index;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("icon")
    public String icon;

    @Expose
    @SerializedName("")
    public String sign;

    @Expose
    @SerializedName("appId")
    public String appId;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("createTime")
    public long createTime;

    @Expose
    @SerializedName("id")
    public int id;

    @Override
    public BaseItem convertItem() {
        return new ShareItem(this);
    }

    public ShareEnum getShareEnum() {
        // A null list and an empty list both count as text only.
        if (images == null || images.size() == 0) {
            return ShareEnum.SHARE_TEXT_ONLEY;
        }

        // Exactly one image gives SHARE_SINGLE_IMAGE, and two or more give SHARE_MULTI_IMAGE.
        if (images.size() > 1) {
            return ShareEnum.SHARE_MULTI_IMAGE;
        } else {
            return ShareEnum.SHARE_SINGLE_IMAGE;
        }
    }

    /**
     * One image returns just its path. Otherwise the result is the first path followed by each
     * later path after a semicolon, so URLs A and B give "pathA;pathB". It reads images.get(0)
     * directly, so it needs a list that is non-null and non-empty.
     */
    public String concatImageUrl() {
        String imageUrls = "";
        if (images.size() == 1) {
            imageUrls = getImagePath(images.get(0));
        } else {

            imageUrls += getImagePath(images.get(0));
            for (int i = 1; i < images.size(); i++) {
                imageUrls += ";" + getImagePath(images.get(i));
            }
        }

        return imageUrls;
    }


    /**
     * The file name is stringMd5 of the URL plus ".png" inside the share image directory, so the
     * same URL always maps to the same file name.
     */
    public static String getImagePath(String imageUrl) {
        String imagePath = AppDirHelper.getShareImageDir();
        String imageName = UnitUtils.stringMd5(imageUrl) + ".png";
        return AppDirHelper.getFilePath(imagePath, imageName);
    }
}
