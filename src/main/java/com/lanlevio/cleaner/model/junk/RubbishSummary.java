/*
 * Aggregates RubbishGroup objects into one named scan result with finished and allSelected flags.
 * Totals are recomputed from the groups on every call rather than cached. The no-argument
 * constructor starts an unfinished, empty summary to be filled through addGroup. The other
 * constructor wraps a ready list and marks it finished.
 */
package com.lanlevio.cleaner.model.junk;

import java.util.ArrayList;
import java.util.List;

public class RubbishSummary {

    /**
     * 名称
     */
    private String name;

    private boolean finished;

    private boolean allSelected;

    private List<RubbishGroup> groups;

    public RubbishSummary() {
        groups = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public RubbishSummary(String name, List<RubbishGroup> groups) {
        this.name = name;
        this.groups = groups;
        finished = true;
    }

    public long getTotalSize() {
        long totalSize = 0;
        for (RubbishGroup group : groups) {
            totalSize += group.getTotalSize();
        }
        return totalSize;
    }

    /**
     * Counts whole groups by their own selected flag and ignores allSelected.
     */
    public long getSelectedSize() {
        long selectedSize = 0;
        for (RubbishGroup group : groups) {
            if (group.isSelected()) selectedSize += group.getTotalSize();
        }
        return selectedSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public List<RubbishGroup> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void addGroup(RubbishGroup group) {
        this.groups.add(group);
    }

    /**
     * Flattens every group's records, in group order, into a new list. Empty groups add nothing.
     */
    public List<RubbishRecord> getAllItems() {
        List<RubbishRecord> result = new ArrayList<>();
        for (RubbishGroup group : groups) {
            if (group.getItems().size() > 0) {
                result.addAll(group.getItems());
            }
        }
        return result;
    }

}
