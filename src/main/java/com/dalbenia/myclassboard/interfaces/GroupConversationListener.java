package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.GroupsConversationModel;

/**
 * Listener to catch group conversation click event
 */
public interface GroupConversationListener {
    /**
     * The two flags separate a long press and an edit-button tap from a plain click.
     */
    void groupOnItemClick(GroupsConversationModel model, boolean isLongClick, boolean isEditButtonClicked);
}
