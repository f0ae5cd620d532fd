/*
 * A trace tree node that can hold child nodes of the same type and turns itself into a tree item;
 * exchange picks the item class from a flag the caller passes.
 */
package com.jaltetec.didgah.correspondence.base.model;

import java.util.List;

import core.DataExchange;

import app.correspondence.trace.TraceTreeNode;

import app.tracetree.TraceTreeItem;

import correspondence.draft.trace.DraftTraceNode;

public class TraceTreeModel implements DataExchange
{
    public String encNodeId;
    public String encNodeID;
    public String title;
    public int flag;
    public List<TraceTreeModel> subNodes;

    public TraceTreeModel()
    {
    }

    @Override
    public TraceTreeItem exchange(Object... objects)
    {
        // Callers must pass a String at index 0 and a Boolean at index 1; fewer arguments throw
        // ArrayIndexOutOfBoundsException, and a null at index 1 throws NullPointerException when
        // it is unboxed.
        boolean isInShowMode = (boolean) objects[1];

        // True builds a TraceTreeNode and false a DraftTraceNode; both get this model and the
        // string from index 0.
        if (isInShowMode)
        {
            return new TraceTreeNode(this, (String) objects[0]);
        }
        else
        {
            return new DraftTraceNode(this, (String) objects[0]);
        }
    }
}
