/*
 * Three boolean switches for forwarding: single-mode receiver checks, required comments, and
 * whether BCC is allowed.
 */
package com.jaltetec.didgah.correspondence.letter.model;

public class LetterConfigurationModel
{
    public boolean checkReceiversInSingleMode;
    public boolean isRequiredComments;
    public boolean bccIsAllowedInLetterForward;

    public LetterConfigurationModel()
    {
    }
}
