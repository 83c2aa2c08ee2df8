/*
 * Describes one menu entry parsed by Gson, with an ID, name, title and several URL strings. Name,
 * title and icon URL also have setters, so callers can overwrite them after parsing, while the
 * other fields stay as parsed.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuModelClass {
    /**
     * Primitive int, so an absent MenuID yields 0.
     */
    @SerializedName("MenuID")
    @Expose
    private int menuId;

    @SerializedName("MenuName")
    @Expose
    private String menuName;

    @SerializedName("MenuTitle")
    @Expose
    private String menuTitle;

    @SerializedName("IconURL")
    @Expose
    private String iconURL;

    @SerializedName("FavouriteIconURL")
    @Expose
    private String favouriteIconURL;

    @SerializedName("RedirectURL")
    @Expose
    private String redirectURL;

    @SerializedName("WebViewURL")
    @Expose
    private String webViewURL;

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    /**
     * Overwrites the parsed MenuName value in this instance only, and no other field changes.
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getFavouriteIconURL() {
        return favouriteIconURL;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getWebViewURL() {
        return webViewURL;
    }
}
