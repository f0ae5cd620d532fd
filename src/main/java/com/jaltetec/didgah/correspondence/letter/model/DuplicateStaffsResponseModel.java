/*
 * Response holding a reference code and the list of strings a duplicate staff check returns.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import java.util.List;

public class DuplicateStaffsResponseModel
{
    public int referenceCode;
    public List<String> returnValue;

    public DuplicateStaffsResponseModel()
    {
    }
}
