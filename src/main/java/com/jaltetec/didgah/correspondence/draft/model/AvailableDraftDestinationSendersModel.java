/*
 * Wraps a package-private list of destination-sender models, each convertible to a sender chip.
 */
package com.jaltetec.didgah.correspondence.draft.model;

import java.util.List;

public class AvailableDraftDestinationSendersModel {
    List<DraftDestinationSenderModel> DestinationSenderListItems;
}
