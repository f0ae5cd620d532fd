package app.correspondence.draft;

import app.error.ServiceException;

import correspondence.recipient.CorrespondenceConfiguration;

import java.util.List;

/**
 * Holds either loaded data or an error; inProgress is true while a loading step runs. The error
 * constructor leaves inProgress false and every data field null.
 */
public final class SendDraftState
{
    public boolean inProgress;
    public ServiceException exception;
    public CorrespondenceConfiguration configuration;
    public SendDraftConfiguration settings;
    public List staffs;
    public List groups;
    public ReferenceTypeHolder referenceTypes;

    public SendDraftState()
    {
        // The no-argument form counts as a step in progress, with all data fields null.
        inProgress = true;
    }

    public SendDraftState(ServiceException exception)
    {
        this.exception = exception;
    }

    public SendDraftState(boolean inProgress,
                          CorrespondenceConfiguration configuration,
                          SendDraftConfiguration settings,
                          List staffs,
                          List groups,
                          ReferenceTypeHolder referenceTypes)
    {
        this.inProgress = inProgress;

        this.configuration = configuration;
        this.settings = settings;
        this.staffs = staffs;
        this.groups = groups;
        this.referenceTypes = referenceTypes;
    }
}
