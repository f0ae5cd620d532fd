package app.correspondence.draft;

import app.error.ServiceException;

import correspondence.recipient.CorrespondenceConfiguration;

import java.util.List;

/**
 * Holds either loaded data or an error. The error constructor leaves success false and every data
 * field null.
 */
public final class SendDraftState
{
    public boolean success;
    public ServiceException exception;
    public CorrespondenceConfiguration configuration;
    public SendDraftConfiguration settings;
    public List staffs;
    public List groups;
    public ReferenceTypeHolder receiverOptions;

    public SendDraftState()
    {
        // The no-argument form counts as success, with all data fields null.
        success = true;
    }

    public SendDraftState(ServiceException exception)
    {
        this.exception = exception;
    }

    public SendDraftState(boolean success,
                          CorrespondenceConfiguration configuration,
                          SendDraftConfiguration settings,
                          List staffs,
                          List receiverOptions,
                          ReferenceTypeHolder references)
    {
        this.success = success;

        this.configuration = configuration;
        this.settings = settings;
        this.staffs = staffs;
        // The parameter names do not match the fields: receiverOptions fills groups, and
        // references fills receiverOptions.
        this.groups = receiverOptions;
        this.receiverOptions = references;
    }
}
