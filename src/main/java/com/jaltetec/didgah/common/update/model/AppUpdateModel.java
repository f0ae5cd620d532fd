package com.jaltetec.didgah.common.update.model;

import java.util.List;

/**
 * The update server's answer: the app's releases, newest first, and whether the app should ask
 * again at its next start.
 */
public class AppUpdateModel {

    public boolean CheckAgain;

    public List<ReleaseModel> Versions;
}
