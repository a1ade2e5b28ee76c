package com.melsavel.applib.view.recyclerview.entity;

import java.util.List;

/**
 * A node whose sub items are shown or hidden by its expanded flag; getLevel gives its nesting
 * level.
 */
public interface IExpandable<T> {
    int getLevel();

    List<T> getSubItems();

    /**
     * if the node is expanded
     * @return true: the node is expanded, child nodes will be shown.
     *         false: the node is collapsed, child nodes will be hidden.
     */
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
