// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): a toolbar of tool items bound to one editor.
package com.chinalwb.are.styles.toolbar;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;

public interface IARE_Toolbar {
    void addToolbarItem(ARE_ToolItem_Image toolItem);

    void setEditText(AREditText editText);

    AREditText getEditText();
}
