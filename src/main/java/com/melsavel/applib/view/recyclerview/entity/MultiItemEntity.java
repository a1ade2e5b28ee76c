/*
 * Lets an item report the view type it should be shown with.
 */
package com.melsavel.applib.view.recyclerview.entity;

public interface MultiItemEntity {
    int getItemType();
}
