/*
 * Data loaded before forwarding a letter: a file token, current status ID, nullable tracking
 * status, tracking status options, and earlier receivers.
 */
package com.jaltetec.didgah.correspondence.letter.model;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

import java.util.List;

public class LetterForwardPrimaryInfoModel
{
    public FileTokenModel fileToken;
    public int currentStatusID;
    public Integer letterTrackingStatus;
    public List<TrackingStatusModel> letterTrackingCollection;
    public List<StaffReceiverInfoModel> oldReceivers;

    public LetterForwardPrimaryInfoModel()
    {
    }
}
