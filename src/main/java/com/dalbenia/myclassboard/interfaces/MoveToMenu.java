package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.MenuModelClass;

/**
 * Listener to catch the selected menu
 */
public interface MoveToMenu {
    /**
     * Delivers the selected menu entry's model to the listener.
     */
    void moveToMenu(MenuModelClass model);
}
