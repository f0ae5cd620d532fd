/*
 * Request to terminate one or more letter instances with comments; both Boolean options may be
 * null.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class LetterTerminateModel
{
    public List<String> encLetterInstanceIDs;
    public String comments;
    public Boolean showPublic;
    public Boolean terminateThread;

    public LetterTerminateModel()
    {
    }
}
