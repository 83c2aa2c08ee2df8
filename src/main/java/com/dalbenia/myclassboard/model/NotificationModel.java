package com.dalbenia.myclassboard.model;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class NotificationModel {
}
