/*
 * Pairs a module name with the MenuModelClass list that Gson builds from the nested Menus array.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModuleModelClass {
    @SerializedName("Module")
    @Expose
    private String module;

    @SerializedName("Menus")
    @Expose
    private ArrayList<MenuModelClass> menus;

    /**
     * Rendering the object as text shows the module name, or null when Module was absent.
     */
    @Override
    public String toString() {
        return module;
    }

    public String getModule() {
        return module;
    }

    public ArrayList<MenuModelClass> getMenus() {
        return menus;
    }
}
