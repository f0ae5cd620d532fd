/*
 * Holds a file token's type, configuration token and size limit, and wraps itself in a new
 * FileSelection whenever exchange is called.
 */
package com.jaltetec.didgah.common.network.model;

import app.network.FileSelection;

import core.DataExchange;

public class FileTokenModel implements DataExchange
{
    public int TokenType;
    public String ConfigurationToken;
    public int MaxSizeKb;

    @Override
    public FileSelection exchange(Object... objects)
    {
        return new FileSelection(this);
    }
}
