package com.jaltetec.didgah.correspondence.base.model;

import java.util.List;

import core.DataExchange;
import util.MessageUtils;

import app.tag.MessageEntry;

public class TagModel implements DataExchange
{
    public String Id;
    public String Title;
    public String ParentTagId;
    public boolean Disable;
    public List<TagModel> TagChilds;

    public TagModel()
    {
    }

    /**
     * The arguments are ignored; TagChilds go through MessageUtils.exchangeList for the child
     * entries, and Disable maps to disabled.
     */
    @Override
    public MessageEntry exchange(Object... objects)
    {
        MessageEntry entry = new MessageEntry();

        entry.id = this.Id;
        entry.title = this.Title;
        entry.children = MessageUtils.exchangeList(this.TagChilds);
        entry.disabled = this.Disable;

        return entry;
    }
}
