// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): uploads a picked image, then inserts it through the style.
package com.chinalwb.are.strategies;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public interface ImageStrategy {
    void uploadAndInsertImage(String filePath, ARE_Style_Image areStyleImage);
}
