package com.melsavel.applib.view.recyclerview.entity;

/**
 * One entry of a sectioned list: either a section header or an item.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
}
