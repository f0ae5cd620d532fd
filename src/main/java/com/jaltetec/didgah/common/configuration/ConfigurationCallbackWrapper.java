/*
 * Gives every Configuration.ConfigurationCallback method an empty body, so a caller can pass an
 * anonymous subclass that overrides only the results it waits for. Each method receives the
 * requestId of the request it answers, and any result a subclass does not override is ignored.
 */
package com.jaltetec.didgah.common.configuration;

import java.util.List;

import app.error.ServiceException;

/**
 * A ConfigurationCallback whose every method does nothing; subclasses override what they need.
 */
public abstract class ConfigurationCallbackWrapper implements Configuration.ConfigurationCallback {

    @Override
    public void onPrioritiesFetched(int requestId, List priorities) {
    }

    @Override
    public void onConfigurationFetched(int requestId, Configuration configuration) {
    }

    @Override
    public void onHotKeysFetched(int requestId, List hotKeys) {
    }

    @Override
    public void onReConfigurationDone(int requestId) {
    }

    @Override
    public void onStaffGroupsFetched(int requestId, List staffGroups) {
    }

    @Override
    public void onStaffsFetched(int requestId, List staffs) {
    }

    @Override
    public void onAccessCodesFetched(int requestId, AccessCode accessCode) {
    }

    @Override
    public void onFileTypeValidationInfoFetched(int requestId, FileTypeValidationInfo allowedFileTypesInfo) {
    }

    @Override
    public void onUserTrialRegistered(int requestId, boolean success) {
    }

    @Override
    public void onSoftwaresFetched(int requestId, List softwares) {
    }

    @Override
    public void onStandardRequestSent(int requestId) {
    }

    /**
     * Errors are ignored too unless this is overridden, so a subclass that must report a failed
     * request has to override it.
     */
    @Override
    public void onExceptionOccurred(int requestId, ServiceException exception) {
    }
}
